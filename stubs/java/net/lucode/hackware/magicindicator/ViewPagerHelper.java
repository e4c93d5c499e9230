/* Stand-in for net.lucode.hackware.magicindicator.ViewPagerHelper (the MagicIndicator library, not served). */
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public final class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    /** Makes the indicator follow the pager. */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // The scroll-state callback and the pixel offset are dropped here, whereas the library's
        // bind also hands both on to the indicator.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int offsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
    }
}
