/*
 * Stand-in for com.roughike.bottombar.BottomBar (the BottomBar library, not served by the
 * registry). Written here from the app's calls: a row of tabs read from a tab XML resource, given
 * by the layout attribute bb_tabXmlResource or by setItems(int). Each <tab> element carries id,
 * icon and title. A tap selects a tab and calls the select listener; a tap on the selected tab
 * calls the reselect listener.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.photoeditormaster.minebex.R;

import org.xmlpull.v1.XmlPullParser;

public class BottomBar extends LinearLayout implements View.OnClickListener {

    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;
    private BottomBarTab currentTab;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomBar);
        int tabXml = a.getResourceId(R.styleable.BottomBar_bb_tabXmlResource, 0);
        a.recycle();
        if (tabXml != 0) {
            setItems(tabXml);
        }
    }

    /** Replaces the tabs with those of the given tab XML resource; the first one is selected. */
    public void setItems(int xmlRes) {
        removeAllViews();
        currentTab = null;
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                    event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    BottomBarTab tab = new BottomBarTab(getContext(),
                            parser.getAttributeResourceValue(null, "id", View.NO_ID),
                            parser.getAttributeResourceValue(null, "icon", 0),
                            readTitle(parser));
                    tab.setOnClickListener(this);
                    addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad tab XML resource " + xmlRes, e);
        } finally {
            parser.close();
        }
        if (getChildCount() > 0) {
            select((BottomBarTab) getChildAt(0));
        }
    }

    private String readTitle(XmlResourceParser parser) {
        int titleRes = parser.getAttributeResourceValue(null, "title", 0);
        return titleRes != 0 ? getResources().getString(titleRes)
                : parser.getAttributeValue(null, "title");
    }

    /**
     * The listener is not called when it is set; the library calls it at once with the selected
     * tab's id.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    public BottomBarTab getTabWithId(int tabId) {
        return (BottomBarTab) findViewById(tabId);
    }

    @Override
    public void onClick(View view) {
        if (!(view instanceof BottomBarTab)) {
            return;
        }
        BottomBarTab tab = (BottomBarTab) view;
        if (tab == currentTab) {
            if (onTabReselectListener != null) {
                onTabReselectListener.onTabReSelected(tab.getId());
            }
            return;
        }
        select(tab);
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tab.getId());
        }
    }

    private void select(BottomBarTab tab) {
        if (currentTab != null) {
            currentTab.setActive(false);
        }
        currentTab = tab;
        tab.setActive(true);
    }
}
