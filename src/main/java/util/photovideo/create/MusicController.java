package util.photovideo.create;

import android.content.Intent;

import util.media.AudioTrack;

/**
 * Plays the slideshow's music. A null track means no music.
 */
public interface MusicController {
    void setAudioTrack(AudioTrack track);

    AudioTrack getAudioTrack();

    void play();

    void pause();

    void stop();

    void release();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
