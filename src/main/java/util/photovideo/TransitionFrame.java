package util.photovideo;

import android.graphics.Bitmap;

/**
 * One timed piece of a slideshow. It draws into a shared target bitmap: advance turns the time
 * elapsed since its start into a progress from 0 to 1, and reports the end once its duration has
 * passed.
 */
public abstract class TransitionFrame {
    private Bitmap bitmap;
    private int duration;

    public void setBitmap(Bitmap target) {
        this.bitmap = target;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Draws the frame at elapsedTime ms; ts is only handed on to children. Returns true, after
     * onFinish, once elapsedTime has reached the duration.
     */
    public boolean advance(int elapsedTime, int ts) {
        int duration = getDuration();
        float progress = duration <= 0 ? 1f : Math.max(0f, Math.min(1f, (float) elapsedTime / duration));
        setProgress(progress);
        if (elapsedTime >= duration) {
            onFinish();
            return true;
        }
        return false;
    }

    protected abstract void setProgress(float progress);

    public void onFinish() {
    }
}
