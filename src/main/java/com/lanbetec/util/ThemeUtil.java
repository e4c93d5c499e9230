package com.lanbetec.util;

import android.content.Context;
import android.util.TypedValue;

public class ThemeUtil {

    /**
     * Resource id the current theme gives to a reference attribute, 0 when the theme lacks it.
     */
    public static int resolveResourceId(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }
}
