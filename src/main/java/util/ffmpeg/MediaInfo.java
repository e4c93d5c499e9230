package util.ffmpeg;

/**
 * What getMediaInfo learns of a media file; the container format comes from its name.
 */
public class MediaInfo {
    public enum VideoFormat {
        /**
         * NONE when the name matches none of these.
         */
        MP4, AVI, MKV, FLV, THREEGP, NONE
    }

    /**
     * null until setVideoFormat is called.
     */
    private VideoFormat videoFormat;

    public void setVideoFormat(VideoFormat videoFormat) {
        this.videoFormat = videoFormat;
    }
}
