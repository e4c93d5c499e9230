package com.lanbetec.util;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.photoeditormaster.minebex.R;

/**
 * Applies the light or dark theme the gallery settings choose, before the views are made, and
 * gives the theme colours to the screens that animate their bars.
 */
public abstract class BaseThemeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(GalleryPrefs.isDarkTheme(this) ? getDarkTheme() : getDefaultTheme());
        super.onCreate(savedInstanceState);
        if (isImmersiveMode()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    protected int getDarkTheme() {
        return R.style.AppTheme_Gallery_Dark;
    }

    protected int getDefaultTheme() {
        return R.style.AppTheme_Gallery;
    }

    /** Whether the screen hides the status bar for its whole life. */
    protected boolean isImmersiveMode() {
        return false;
    }

    public int getPrimaryColor() {
        return ResourceUtils.getAttrColor(this, R.attr.colorPrimary);
    }

    public int getPrimaryDarkColor() {
        return ResourceUtils.getAttrColor(this, R.attr.colorPrimaryDark);
    }

    public int getAccentColor() {
        return ResourceUtils.getAttrColor(this, R.attr.colorAccent);
    }

    public int getStatusBarColor() {
        return getPrimaryDarkColor();
    }
}
