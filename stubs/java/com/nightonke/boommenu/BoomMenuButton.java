/*
 * Stand-in for com.nightonke.boommenu.BoomMenuButton (the BoomMenu library, not served). boom()
 * lays a dimmed layer over the window with one round button per added builder, in a row; a tap on
 * a button closes the layer and calls that builder's listener with the button's index, and a tap
 * beside the buttons only closes the layer. The kinds and places that the app sets don't change
 * the row.
 */
package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.SimpleCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends FrameLayout {

    private static final int LAYER_COLOR = 0x99000000;
    private static final int BUTTON_COLOR = 0xFFFF9800;

    private final List<SimpleCircleButton.Builder> builders = new ArrayList<>();
    private FrameLayout layer;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Only simple circle buttons exist here. */
    public void setButtonEnum(ButtonEnum buttonEnum) {
    }

    /** The dots of the button are not drawn here. */
    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
    }

    /** The buttons always sit in one row. */
    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
    }

    public void addBuilder(SimpleCircleButton.Builder builder) {
        builders.add(builder);
    }

    /** Shows the buttons over the window. */
    public void boom() {
        if (layer != null) {
            return;
        }
        ViewGroup root = (ViewGroup) getRootView();
        layer = new FrameLayout(getContext());
        layer.setBackgroundColor(LAYER_COLOR);
        layer.setClickable(true);
        layer.setOnClickListener(v -> dismiss());
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52,
                getResources().getDisplayMetrics());
        for (int i = 0; i < builders.size(); i++) {
            row.addView(createButton(i, builders.get(i)), new LinearLayout.LayoutParams(size, size));
        }
        layer.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        root.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View createButton(final int index, final SimpleCircleButton.Builder builder) {
        ImageButton button = new ImageButton(getContext());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(BUTTON_COLOR);
        circle.setStroke(2, Color.WHITE);
        button.setBackground(circle);
        if (builder.normalImageRes != 0) {
            button.setImageResource(builder.normalImageRes);
        }
        button.setOnClickListener(v -> {
            dismiss();
            if (builder.listener != null) {
                builder.listener.onBoomButtonClick(index);
            }
        });
        return button;
    }

    private void dismiss() {
        if (layer != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
            layer = null;
        }
    }
}
