/*
 * Preference row built from the gallery_preference layout, showing a colored circle beside its
 * text. setColors may be called before or after binding, because both it and onBindView call
 * updateCircle, which does nothing until a view is bound.
 */
package com.lanbetec.setting;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.photoeditormaster.minebex.R;

public class GalleryPreference extends Preference {

    private int color;
    private int borderColor;

    private View view;

    public GalleryPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryPreference(Context context) {
        this(context, null, 0);
    }

    public GalleryPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setLayoutResource(R.layout.gallery_preference);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        this.view = view;
        updateCircle();
    }

    public void setColors(final int color, final int borderColor) {
        this.color = color;
        this.borderColor = borderColor;

        updateCircle();
    }

    /**
     * A color of 0 hides the circle. Any other value shows it filled with color and ringed with
     * borderColor.
     */
    private void updateCircle() {
        if (view != null) {
            PreferenceCircleView circle = (PreferenceCircleView) view.findViewById(R.id.circle);
            if (color != 0) {
                circle.setVisibility(View.VISIBLE);
                circle.setBackgroundColor(color);
                circle.setBorderColor(borderColor);
            } else {
                circle.setVisibility(View.GONE);
            }
        }
    }
}
