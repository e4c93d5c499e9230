/*
 * AppCompat check box tinted with the widget color from the material-dialogs ThemeSingleton. Each
 * constructor applies the tint right after the superclass setup. The color is read only at
 * creation, so later changes to the singleton leave existing boxes unchanged.
 */
package com.lanbetec.setting;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.afollestad.materialdialogs.internal.ThemeSingleton;

public class GalleryCheckBox extends AppCompatCheckBox {

    public GalleryCheckBox(final Context context) {
        super(context);
        applyTheme();
    }

    public GalleryCheckBox(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyTheme();
    }

    public GalleryCheckBox(final Context context,
                           final AttributeSet attrs,
                           final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme();
    }

    private void applyTheme() {
        MDTintHelper.setTint(this, ThemeSingleton.get().widgetColor);
    }
}
