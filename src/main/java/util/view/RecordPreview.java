/*
 * ImageView that shows frames from a PhotoAnimator. setRecorder must run before any frame arrives:
 * it registers this view as the listener and allocates a reusable ARGB_8888 bitmap matching the
 * recorder's bitmap size. Each received frame is drawn into that bitmap, and the view is
 * invalidated to repaint it.
 */
package util.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import util.photovideo.PhotoAnimator;

@SuppressLint("AppCompatCustomView")
public class RecordPreview extends ImageView implements PhotoAnimator.OnFrameListener {

    private PhotoAnimator recorder;

    private Bitmap frameBitmap;
    private Canvas canvas;
    private Paint paint;
    private Rect srcRect;
    private Rect dstRect;

    public RecordPreview(Context context) {
        super(context);
    }

    public RecordPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public RecordPreview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setRecorder(PhotoAnimator recorder) {
        this.recorder = recorder;
        recorder.setListener(this);
        Bitmap recorderBitmap = recorder.getBitmap();
        // One bitmap is allocated here and reused for every frame, so per-frame work is only a
        // draw into it.
        frameBitmap = Bitmap.createBitmap(recorderBitmap.getWidth(),
                recorderBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas();
        paint = new Paint();
        // Both rectangles come from the recorder's bitmap size, so frames of that size copy 1:1; a
        // larger frame is cropped to its top-left region.
        srcRect = new Rect(0, 0, recorderBitmap.getWidth(), recorderBitmap.getHeight());
        dstRect = new Rect(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());
        setImageBitmap(frameBitmap);
    }

    @Override
    public void onFrameReceived(Bitmap bitmap) {
        // The canvas is bound to the target only while drawing, then detached with null so it
        // holds no bitmap between frames.
        canvas.setBitmap(frameBitmap);
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        canvas.setBitmap(null);
        // The bitmap was changed in place, so the ImageView must be invalidated to show the new
        // frame.
        invalidate();
    }
}
