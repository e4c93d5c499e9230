/*
 * Plain holder for one text overlay's text, style, bounds and timing; VideoCreator reads it when
 * it builds a TextDrawer for export. Several setters are aliases that write the same field as
 * another setter.
 */
package util.photovideo.create;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Holds a text overlay's style and placement for export. The bounds are left, top, right and
 * bottom in frame pixels; the start and end times, in ms, are its time window in the video.
 */
public class TextOverlay {
    private int alignment;
    private float textSize;
    /**
     * Written by both setColor and setTextColor; the last call wins.
     */
    private int color;
    private int startTime;
    private int endTime;
    /**
     * Export builds a Rect straight from these four values with no size check, unlike stickers,
     * which are skipped when they are under 2 pixels wide or tall.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;
    /**
     * Whole degrees, written directly by setAngle and, after truncation, by setRotation.
     */
    private int angle;
    private float strokeWidth;
    private float letterSpacing;
    /**
     * Written by both setView and setTextView; export hands it to the TextDrawer unchanged.
     */
    private TextView view;
    private String text;
    private Typeface typeface;
    /**
     * Kept apart from the start and end times and stored as a float; export passes it unchanged to
     * TextDrawer.setDuration.
     */
    private float duration;
    private int shadowColor;
    private float shadowSize;
    private float textAlpha;
    private float scale;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public TextView getView() {
        return view;
    }

    public void setView(TextView view) {
        this.view = view;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }

    /**
     * Alias of setColor, writing the same field.
     */
    public void setTextColor(int textColor) {
        this.color = textColor;
    }

    /**
     * The sticker view's rotation in degrees, kept as the whole-degree angle.
     */
    public void setRotation(float rotation) {
        // The cast truncates toward zero, so 45.9 becomes 45 and -10.7 becomes -10.
        this.angle = (int) rotation;
    }

    /**
     * Alias of setView, writing the same field.
     */
    public void setTextView(TextView textView) {
        this.view = textView;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowSize(float shadowSize) {
        this.shadowSize = shadowSize;
    }

    public void setTextAlpha(float textAlpha) {
        this.textAlpha = textAlpha;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
