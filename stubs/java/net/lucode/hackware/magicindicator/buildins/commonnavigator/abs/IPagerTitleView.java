/* Stand-in for ...commonnavigator.abs.IPagerTitleView (the MagicIndicator library, not served): a view of one page's title. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
