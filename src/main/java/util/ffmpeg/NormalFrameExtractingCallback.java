/*
 * Saves each extracted video frame as dir/<index>.jpeg after rotating it and fitting it onto a
 * white canvas of bounded size. As a MediaApi.ExtractFrameCallback, each frame goes through
 * createRotateBitmap and then save, reusing one Paint for every frame.
 */
package util.ffmpeg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class NormalFrameExtractingCallback implements MediaApi.ExtractFrameCallback {
    private Paint paint;
    private File dir;
    private int maxHeight;
    private int maxWidth;

    public NormalFrameExtractingCallback(File dir, int maxHeight, int maxWidth) {
        this.dir = dir;
        this.maxHeight = maxHeight;
        this.maxWidth = maxWidth;
        paint = new Paint();
    }

    @Override
    public void onExtractedFrame(Bitmap tempBitmap, int index, int count, int rotate) {
        Log.i("NormalFrameExtractingCb", "onExtractedFrame " + index + " "+ count + " " + rotate);
        final Bitmap bitmap = createRotateBitmap(tempBitmap, rotate, maxWidth, maxHeight, paint);
        save(bitmap, index, count);
    }

    /**
     * w and h are the frame size after rotation. With both limits set, the axes scale
     * independently, so the aspect can change. With one limit, the other is derived from the
     * aspect: a 1280x720 frame at 90 degrees gives w 720 and h 1280, and maxW 360 with maxH 0
     * yields maxH 640 and scale 0.5. With neither, the original size is kept at scale 1.
     */
    public static Bitmap createRotateBitmap(Bitmap tempBitmap, int rotate, int maxW, int maxH, Paint paint) {
        int originW = tempBitmap.getWidth();
        int originH = tempBitmap.getHeight();
        int w;
        int h;
        if (rotate % 180 != 0) {
            w = originH;
            h = tempBitmap.getWidth();
        } else {
            w = originW;
            h = originH;
        }
        float scaleW, scaleH;
        if (maxW > 0 && maxH > 0){
            scaleW = (float) maxW / w;
            scaleH = (float) maxH / h;
        } else if (maxW > 0) {
            maxH = h * maxW / w;
            scaleW = scaleH = (float) maxW / w;
        } else if (maxH > 0) {
            maxW = w * maxH / h;
            scaleW = scaleH = (float) maxH / h;
        } else {
            scaleW = scaleH = 1f;
            maxW = w;
            maxH = h;
        }
        final Bitmap bitmap = Bitmap.createBitmap(maxW, maxH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White shows wherever the scaled frame does not cover the canvas.
        canvas.drawARGB(255, 255, 255, 255);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        // postRotate turns the frame about the origin into negative coordinates; these
        // translations move it back into view before scaling, and only exactly 90, 180 and 270 get
        // one.
        if (rotate == 90) {
            matrix.postTranslate(originH, 0);
        } else if (rotate == 180) {
            matrix.postTranslate(originW, originH);
        } else if (rotate == 270) {
            matrix.postTranslate(0, originW);
        }
        matrix.postScale(scaleW, scaleH);
        canvas.drawBitmap(tempBitmap, matrix, paint);
        return bitmap;
    }

    /**
     * Creates dir on every call; any failure is printed and swallowed, so that frame's file is
     * simply absent.
     */
    private void save(Bitmap bitmap, final int frameIndex, final int extractTotalCount){
        BufferedOutputStream bos = null;
        try {
            dir.mkdirs();
            File file = new File(dir, String.valueOf(frameIndex) + ".jpeg");
            bos = new BufferedOutputStream(new FileOutputStream(file), 1024 * 10);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            MediaApi.closeSilently(bos);
        }
    }
}
