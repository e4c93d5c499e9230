/*
 * Drives one MediaPlayer for the chosen track. The player is created and prepared on the first
 * play after a track is set. Each play seeks to the host's current position, wrapped by the track
 * length, so the music follows the looping preview. Setting a new track, or a failed play,
 * releases the player; stop only pauses it.
 */
package util.photovideo.create;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import util.media.AudioTrack;

/**
 * Plays the track with a MediaPlayer in step with the preview: each play starts at the preview's
 * position, looping the track. A track chosen in the music picker (request 100) replaces the
 * current one.
 */
public class DefaultMusicController implements MusicController {
    private MusicHost host;
    private AudioTrack audioTrack;
    private MediaPlayer player;

    public DefaultMusicController(MusicHost host) {
        this.host = host;
    }

    @Override
    public void setAudioTrack(AudioTrack track) {
        // Releasing first makes the next play build a fresh player for the new track.
        release();
        audioTrack = track;
    }

    @Override
    public AudioTrack getAudioTrack() {
        return audioTrack;
    }

    @Override
    public void play() {
        if (audioTrack == null) {
            return;
        }
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setDataSource(audioTrack.getPath());
                player.setLooping(true);
                player.prepare();
            }
            int length = player.getDuration();
            // The modulo wraps the preview position into the track: a preview at 47000 ms with a
            // 20000 ms track starts playback at 7000 ms. A length of 0 or less seeks to 0 and
            // avoids dividing by zero.
            player.seekTo(length > 0 ? host.getCurrentPosition() % length : 0);
            player.start();
        } catch (Exception e) {
            // An unreadable track plays as silence.
            e.printStackTrace();
            release();
        }
    }

    @Override
    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void stop() {
        pause();
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            AudioTrack track = (AudioTrack) data.getSerializableExtra("intent_media");
            if (track != null) {
                setAudioTrack(track);
                host.setMusicPath(track.getName());
            }
        }
    }
}
