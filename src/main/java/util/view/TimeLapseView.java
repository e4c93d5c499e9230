/*
 * Shows the time elapsed since the view last became visible. A Handler refreshes it every half
 * second while the view is visible, and it stops when the view is hidden or detached. Visibility
 * changes start and stop the clock. updateText formats the span as mm:ss, as HH:mm:ss, or, once a
 * day is reached, as hours followed by mm:ss.
 */
package util.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("AppCompatCustomView")
public class TimeLapseView extends TextView {
    public static final SimpleDateFormat minuteSecondFormat = new SimpleDateFormat("mm:ss");
    public static final SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm:ss");

    static {
        // The elapsed span is formatted as a Date after the epoch, so no zone offset may apply.
        minuteSecondFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        hourFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private long startMillis;
    private long elapsedMillis;

    private Runnable tickTask;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * view.
     */
    private Handler handler = new Handler();

    public TimeLapseView(Context context) {
        super(context);
    }

    public TimeLapseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeLapseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TimeLapseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setVisibility(int visibility) {
        // Setting the same visibility again passes through without restarting the clock, so
        // repeated VISIBLE calls keep the elapsed time.
        if (visibility == getVisibility()) {
            super.setVisibility(visibility);
            return;
        }
        super.setVisibility(visibility);

        // INVISIBLE and GONE both stop ticking; becoming visible resets the start time.
        if (visibility == VISIBLE) {
            start();
        } else {
            stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops posting ticks once the view leaves the window.
        stop();
    }

    private void start() {
        startMillis = System.currentTimeMillis();
        scheduleTick();
    }

    private void scheduleTick() {
        // An existing task is kept, so only one chain of ticks is posted at a time.
        if (tickTask != null) return;

        tickTask = new Runnable() {
            @Override
            public void run() {
                // Reposts itself before updating, which keeps a 500 ms period until stop removes
                // it.
                handler.postDelayed(tickTask, 500);
                updateText();
            }
        };
        handler.postDelayed(tickTask, 500);
        updateText();
    }

    /**
     * Removing the callbacks and clearing the field lets the next start create a fresh task.
     */
    private void stop() {
        if (tickTask != null) {
            handler.removeCallbacks(tickTask);
            tickTask = null;
        }
    }

    private void updateText() {
        long time = System.currentTimeMillis();
        elapsedMillis = time - startMillis;

        // Hours are shown only once the elapsed time reaches one hour
        int hours = (int) (elapsedMillis / 1000) / 3600;
        // Example: 3,725,000 ms is 1 hour and shows 01:02:05; 90,061,000 ms is 25 hours and shows
        // 25:01:01.
        SimpleDateFormat dateFormat = (hours == 0) ? minuteSecondFormat : hourFormat;
        // The elapsed span is formatted as a Date in UTC; HH wraps at 24, so from a day on the
        // counted hours are put before the minutes and seconds.
        String display = (hours < 24) ? dateFormat.format(new Date(elapsedMillis))
                : String.format(Locale.US, "%d:", hours) + minuteSecondFormat.format(new Date(elapsedMillis));

        setText(display);
    }
}
