/*
 * Stand-in for com.roughike.bottombar.BottomBarTab (the BottomBar library, not served by the
 * registry): one tab of BottomBar, an icon over its title, dimmed while it is not selected.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarTab extends LinearLayout {

    private static final float INACTIVE_ALPHA = 0.55f;

    BottomBarTab(Context context, int id, int iconRes, String title) {
        super(context);
        setId(id);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ImageView iconView = new ImageView(context);
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        addView(iconView, new LayoutParams(iconSize, iconSize));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setActive(false);
    }

    void setActive(boolean active) {
        setSelected(active);
        setAlpha(active ? 1f : INACTIVE_ALPHA);
    }
}
