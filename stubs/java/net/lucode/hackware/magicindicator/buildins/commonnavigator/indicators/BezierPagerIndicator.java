/*
 * Stand-in for ...commonnavigator.indicators.BezierPagerIndicator (the MagicIndicator library, not
 * served): a dot under the titles that slides from one title to the next as the pager scrolls, in
 * the first colour given (a plain dot, without the library's stretching curve).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class BezierPagerIndicator extends View implements IPagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float centerX = -1;

    public BezierPagerIndicator(Context context) {
        super(context);
        radius = 3.5f * getResources().getDisplayMetrics().density;
    }

    public void setColors(Integer... colors) {
        paint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onPageScrolled(List<Rect> titleBounds, int position, float positionOffset) {
        if (position >= titleBounds.size()) {
            return;
        }
        Rect current = titleBounds.get(position);
        Rect next = titleBounds.get(Math.min(position + 1, titleBounds.size() - 1));
        centerX = current.exactCenterX() + (next.exactCenterX() - current.exactCenterX()) * positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (centerX >= 0) {
            canvas.drawCircle(centerX, getHeight() - radius * 2, radius, paint);
        }
    }
}
