package com.lanbetec.util;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;

/**
 * Scrim behind the viewer's bars: the colour at the gravity edge fading to transparent along a
 * cubic curve, which looks smoother than a linear fade.
 */
public class GradientScrim {

    public static Drawable create(final int baseColor, int numStops, final int gravity) {
        numStops = Math.max(numStops, 2);
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());

        final int[] stopColors = new int[numStops];
        int alpha = Color.alpha(baseColor);
        for (int i = 0; i < numStops; i++) {
            float x = i * 1f / (numStops - 1);
            float opacity = (float) Math.pow(1 - x, 3);
            stopColors[i] = Color.argb((int) (alpha * opacity), Color.red(baseColor),
                    Color.green(baseColor), Color.blue(baseColor));
        }

        paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // The gradient starts at the gravity edge and runs to the opposite one.
                float x0 = 0, y0 = 0, x1 = 0, y1 = 0;
                switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.LEFT: x1 = width; break;
                    case Gravity.RIGHT: x0 = width; break;
                }
                switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.TOP: y1 = height; break;
                    case Gravity.BOTTOM: y0 = height; break;
                }
                return new LinearGradient(x0, y0, x1, y1, stopColors, null, Shader.TileMode.CLAMP);
            }
        });
        return paintDrawable;
    }
}
