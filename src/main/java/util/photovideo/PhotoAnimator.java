package util.photovideo;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The preview loop: draws the sequence into its bitmap on the main thread at fps frames a
 * second, by the clock, and starts over at the end. Each frame goes to the frame listener (the
 * view showing it); the export listener hears of start, progress and finish.
 */
public class PhotoAnimator {

    public interface OnFrameListener {
        void onFrameReceived(Bitmap frame);
    }

    private final Bitmap bitmap;
    protected final int fps;
    protected SequenceController source;
    protected ExportListener listener;
    private OnFrameListener frameListener;
    /**
     * Ticks and all listener calls run on the main looper's thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    private boolean running;
    private boolean paused;
    private long startTime;
    private int position;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick still queued after pause or stop returns without posting again.
            if (!running || paused) {
                return;
            }
            int duration = source.getDuration();
            // With a duration of 0 nothing is drawn, but the loop keeps ticking.
            if (duration > 0) {
                // The position comes from the clock, so a late tick skips frames rather than
                // slowing down. For a duration of 5000, 5200 ms after the start gives 200.
                position = (int) ((SystemClock.uptimeMillis() - startTime) % duration);
                // startTime is moved forward by whole loops, so the elapsed time stays below
                // duration.
                startTime = SystemClock.uptimeMillis() - position;
                source.advance(position, position);
                if (frameListener != null) {
                    frameListener.onFrameReceived(bitmap);
                }
                if (listener != null) {
                    // Milliseconds turned into frames: 2500 ms at 25 fps is frame 62.
                    listener.onProgress(position * fps / 1000, duration * fps / 1000);
                }
            }
            // 1000 / fps in ms, so fps must be above 0. At 30 fps that is 33 ms.
            handler.postDelayed(this, 1000 / fps);
        }
    };

    /**
     * bitrate is the export's; the preview doesn't encode.
     */
    public PhotoAnimator(Bitmap target, int fps, int bitrate) {
        this.bitmap = target;
        this.fps = fps;
    }

    public void setListener(ExportListener listener) {
        this.listener = listener;
    }

    public void setListener(OnFrameListener listener) {
        this.frameListener = listener;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setSource(SequenceController source) {
        this.source = source;
    }

    /**
     * Plays from the start. onStart is posted, as the caller may still be setting up.
     */
    public void start() {
        running = true;
        paused = false;
        position = 0;
        startTime = SystemClock.uptimeMillis();
        // Earlier posts are removed, so calling start twice doesn't run two loops.
        handler.removeCallbacks(tick);
        handler.removeCallbacks(notifyStart);
        handler.post(notifyStart);
        handler.post(tick);
    }

    /** Posted by start; a pause or stop before it runs takes it back. */
    private final Runnable notifyStart = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onStart();
            }
        }
    };

    public boolean isRunning() {
        return running;
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(tick);
        handler.removeCallbacks(notifyStart);
    }

    public void resume() {
        // Only a running, paused animator resumes.
        if (running && paused) {
            paused = false;
            // startTime is moved back by the position, so playback goes on from the paused frame
            // instead of jumping ahead by the paused time.
            startTime = SystemClock.uptimeMillis() - position;
            handler.post(tick);
        }
    }

    public void stop(boolean saved) {
        running = false;
        paused = false;
        handler.removeCallbacks(tick);
        handler.removeCallbacks(notifyStart);
        // Called at once, on the caller's thread.
        if (listener != null) {
            listener.onFinish(saved);
        }
    }

    /**
     * Milliseconds into the sequence of the frame last drawn.
     */
    public int getCurrentPosition() {
        return position;
    }
}
