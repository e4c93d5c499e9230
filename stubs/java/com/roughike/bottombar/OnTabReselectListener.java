/* Stand-in for com.roughike.bottombar.OnTabReselectListener (the BottomBar library, not served). */
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
