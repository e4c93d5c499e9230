/*
 * Stand-in for the audio merge inside the native libraries libqupai-media-thirdparty/libffmpegapi
 * that util.ffmpeg.MediaApi loads (not to be had here). The stand-in libffmpegapi (stubs/native)
 * hands MediaApi.mergeVideoEx on to this class, which muxes the video with the audio track with
 * mp4parser, the audio repeated or cut to the video's length.
 */
package jni.ffmpeg;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.googlecode.mp4parser.authoring.tracks.MP3TrackImpl;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioMerger {
    /** MediaApi.MERGE_STRATEGY_AUDIO_CIRCULATION: the audio starts over until the video ends. */
    private static final int AUDIO_CIRCULATION = 1;

    /**
     * Writes output with the video track of videoPath and the audio of audioPath (MP3, ADTS AAC
     * or an MP4/M4A). Returns 0, or -1 when either file has no such track.
     */
    public static int merge(String videoPath, String audioPath, String output, int strategy) throws IOException {
        Track video = findTrack(MovieCreator.build(videoPath), "vide");
        Track audio = readAudio(audioPath);
        if (video == null || audio == null || audio.getDuration() <= 0) {
            return -1;
        }
        double videoSeconds = (double) video.getDuration() / video.getTrackMetaData().getTimescale();
        long audioScale = audio.getTrackMetaData().getTimescale();
        long[] durations = audio.getSampleDurations();

        List<Track> pieces = new ArrayList<Track>();
        double covered = 0;
        while (covered < videoSeconds) {
            double audioSeconds = (double) audio.getDuration() / audioScale;
            if (covered + audioSeconds <= videoSeconds) {
                pieces.add(audio);
                covered += audioSeconds;
            } else {
                // The last piece ends with the sample that reaches the end of the video.
                long time = 0;
                int samples = 0;
                while (samples < durations.length && covered + (double) time / audioScale < videoSeconds) {
                    time += durations[samples++];
                }
                pieces.add(new CroppedTrack(audio, 0, samples));
                covered = videoSeconds;
            }
            if (strategy != AUDIO_CIRCULATION) {
                break;
            }
        }

        Movie movie = new Movie();
        movie.addTrack(video);
        movie.addTrack(pieces.size() == 1 ? pieces.get(0) : new AppendTrack(pieces.toArray(new Track[0])));
        Container container = new DefaultMp4Builder().build(movie);
        FileOutputStream out = new FileOutputStream(output);
        try {
            container.writeContainer(out.getChannel());
        } finally {
            out.close();
            video.close();
            audio.close();
        }
        return 0;
    }

    private static Track readAudio(String path) throws IOException {
        String name = path.toLowerCase();
        if (name.endsWith(".mp3")) {
            return new MP3TrackImpl(new FileDataSourceImpl(path));
        }
        if (name.endsWith(".aac")) {
            return new AACTrackImpl(new FileDataSourceImpl(path));
        }
        return findTrack(MovieCreator.build(path), "soun");
    }

    private static Track findTrack(Movie movie, String handler) {
        for (Track track : movie.getTracks()) {
            if (handler.equals(track.getHandler())) {
                return track;
            }
        }
        return null;
    }
}
