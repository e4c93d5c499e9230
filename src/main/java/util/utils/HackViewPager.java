/*
 * A ViewPager whose touch handling can be switched off with setSwipeEnabled.
 */
package util.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping between pages can be switched off; pages still change through
 * setCurrentItem.
 */
public class HackViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public HackViewPager(Context context) {
        super(context);
    }

    public HackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, the && returns false before calling super, so the pager never takes
        // touches from its children and starts no drag.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns false without calling super, so the pager ignores any drag of its own while
        // swiping is off.
        return swipeEnabled && super.onTouchEvent(ev);
    }
}
