/* Stand-in for net.lucode.hackware.magicindicator.abs.IPagerNavigator (the MagicIndicator library, not served). */
package net.lucode.hackware.magicindicator.abs;

/** What MagicIndicator shows: it follows the pager's scrolling and selection. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset);

    void onPageSelected(int position);
}
