package util.photovideo.create;

/**
 * A picture sticker placed on the video: its asset path, bounds in frame pixels, rotation and
 * time window in milliseconds.
 */
public class StickerInfo {
    private String path;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private float rotation;
    private int startTime;
    private int endTime;

    public String getPath() {
        return path;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public float getRotation() {
        return rotation;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
