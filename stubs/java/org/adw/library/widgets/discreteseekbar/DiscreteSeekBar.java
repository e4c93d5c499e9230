/*
 * Stand-in for org.adw.library.widgets.discreteseekbar.DiscreteSeekBar (the DiscreteSeekBar
 * library, not served): a seek bar over whole values from dsb_min to dsb_max, starting at
 * dsb_value, that reports the value (not the raw progress) to its OnProgressChangeListener.
 */
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.photoeditormaster.minebex.R;

public class DiscreteSeekBar extends SeekBar {

    private final int min;

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DiscreteSeekBar);
        min = a.getInt(R.styleable.DiscreteSeekBar_dsb_min, 0);
        int max = a.getInt(R.styleable.DiscreteSeekBar_dsb_max, 100);
        int value = a.getInt(R.styleable.DiscreteSeekBar_dsb_value, min);
        a.recycle();
        // Progress is kept as an offset from min, so the inherited setProgress and getProgress
        // work in 0..max-min, whereas the library's DiscreteSeekBar takes and returns the value
        // itself.
        setMax(max - min);
        setProgress(value - min);
    }

    public void setOnProgressChangeListener(final OnProgressChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(DiscreteSeekBar.this, min + progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }
}
