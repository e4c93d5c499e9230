/* Stand-in for ...commonnavigator.abs.IPagerIndicator (the MagicIndicator library, not served): the mark under the titles. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    /** titleBounds holds each title's place within the navigator. */
    void onPageScrolled(List<Rect> titleBounds, int position, float positionOffset);
}
