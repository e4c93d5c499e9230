package util.photovideo.create;

/**
 * The preview that a MusicController plays along with.
 */
public interface MusicHost {
    void setMusicPath(String path);

    void hideMusicLayout();

    int getPlayButtonVisibility();

    /**
     * Milliseconds into the preview sequence.
     */
    int getCurrentPosition();
}
