package util.photovideo.create;

import android.content.Intent;

import java.util.List;

/**
 * The slideshow editor's player and exporter, as the activity and the sticker managers use it.
 */
public interface VideoPresenter {
    /**
     * Starts the preview from the beginning.
     */
    void playVideo();

    void loadEffect(int effect);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void togglePlayback();

    void resumeRecording();

    void pausePlayback();

    void exportVideo(int quality);

    /**
     * Stops the preview and releases the music.
     */
    void releaseMusic();

    int getCurrentPosition();

    boolean isPlaying();

    int totalDuration();

    void setTextOverlays(List<TextOverlay> list);

    /**
     * Milliseconds per photo.
     */
    void setSpeed(int speed);
}
