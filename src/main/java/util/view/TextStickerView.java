/*
 * Text sticker that adds a font, text opacity, a background color and a colored shadow to the base
 * sticker. Each setting is stored in a field so it can be re-applied and copied to another
 * sticker. Its container is the preview text layout of PhotoVideoActivity.instance.
 */
package util.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.minebex.collage.CollageState;
import com.jalvomex.musicvideo.PhotoVideoActivity;

@SuppressLint("ResourceAsColor")
public class TextStickerView extends StickerView {
    float myAlpha = 1;
    Typeface typeface = Typeface.create("System", Typeface.BOLD);

    int shadowColor = Color.WHITE;
    float shadowSize = 0;
    float textAlpha = 1;
    float shadowAlpha = 1;
    private int fontNum = 0;
    private int textBackground = 0;

    public TextStickerView(Context context, StickerListener listener, CharSequence seq) {
        super(context, listener, seq);
    }

    @Override
    public ViewGroup getContainer() {
        return PhotoVideoActivity.instance.previewTextLayout;
    }

    /**
     * The base constructor writes to the TextView directly, so this override first runs after the
     * fields here are initialized. It re-applies every stored style, including a shadow offset
     * recomputed from the current size.
     */
    @Override
    public void setText(CharSequence seq) {
        super.setText(seq);

        setFont(fontNum);
        setTextAlpha(textAlpha);
        setTextBackground(textBackground);
        applyShadow();
    }

    public void setFont(int num) {
        fontNum = num;
        // Nonzero numbers index CollageState.fontFileNames and must be in range.
        if (fontNum == 0) typeface = Typeface.create("System", Typeface.BOLD);
        else typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + CollageState.fontFileNames[num]);
        textView.setTypeface(typeface);
    }

    public int getFontNum() {
        return fontNum;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    @Override
    public void setAlpha(float alpha) {
        // The value is only stored: the view's own alpha is left unchanged, and copyStyle carries
        // the stored value to another sticker.
        myAlpha = alpha;
    }

    public float getMyAlpha() {
        return myAlpha;
    }

    public void setTextAlpha(float alpha) {
        textAlpha = alpha;
        textView.setAlpha(textAlpha);
    }

    public float getTextAlpha() {
        return textAlpha;
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        applyShadow();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowAlpha(float alpha) {
        shadowAlpha = alpha;
        applyShadow();
    }

    public float getShadowAlpha() {
        return shadowAlpha;
    }

    public void setShadowSize(float size) {
        shadowSize = size;
        applyShadow();
    }

    public float getShadowSize() {
        return shadowSize;
    }

    /**
     * The shadow offset is proportional to the scaled text size, so a negative size moves the
     * shadow up and to the left. The shadow alpha sets the color's opacity.
     */
    public void applyShadow() {
        // Example: a shadow size of -0.5 with a text size of 20 gives an offset of -10 on both
        // axes, and a shadow alpha of 0.5 gives a color alpha of 127.
        textView.setShadowLayer(1, shadowSize * getTextSize(), shadowSize * getTextSize(),
                Color.argb((int) (255 * shadowAlpha), Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor)));
    }

    public void setTextBackground(int color) {
        textBackground = color;
        textView.setBackgroundColor(textBackground);
    }

    public int getTextBackground() {
        return textBackground;
    }

    public static void copyStyle(TextStickerView target, TextStickerView source) {
        // Setting the text first re-applies the target's old style. Each later setter then
        // overwrites one setting, and the shadow setters recompute the shadow with the copied
        // values.
        target.setText(source.getText());
        target.setFont(source.getFontNum());
        target.setTextAlpha(source.getTextAlpha());
        target.setAlpha(source.getMyAlpha());
        target.setTextColor(source.getTextColor());
        target.setShadowAlpha(source.getShadowAlpha());
        target.setShadowSize(source.getShadowSize());
        target.setShadowColor(source.getShadowColor());
        target.setTextBackground(source.getTextBackground());
    }
}
