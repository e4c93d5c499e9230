package util.media;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/** The music list shows each track's size and length as AudioTrack builds them. */
public class AudioTrackTest {

    @Test
    public void infoJoinsRoundedUpSizeAndDuration() {
        // The US locale fixes the decimal point in "1.5MB".
        Locale.setDefault(Locale.US);
        AudioTrack track = new AudioTrack(1, "Song", "Album", "Artist", "/music/song.mp3",
                "song.mp3", "audio/mpeg", 3725000, 1572864);
        // 1572864 bytes is 1.5 × 1048576; 3725000 ms is 1 h 2 min 5 s.
        assertEquals("1.5MB  1:02:05", track.getInfo());
        // 1000 bytes rounds up to 0.01MB, and 400 ms shows as 00:01.
        assertEquals("0.01MB  00:01", new AudioTrack(2, "t", "a", "r", "/p", "n", "audio/mpeg",
                400, 1000).getInfo());
    }
}
