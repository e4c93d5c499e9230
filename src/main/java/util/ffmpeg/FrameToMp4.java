/*
 * Encodes a sequence of Bitmaps into an MP4 file through native code. The native encoder handle
 * lives in ptr. The first writeFrame creates it from that bitmap's width and height, and each
 * write passes it along. release hands it to complete after zeroing the field. A bitrate of 0
 * selects fixed quality values; otherwise they are derived from bits per pixel.
 */
package util.ffmpeg;

import android.graphics.Bitmap;

public class FrameToMp4 {

    static {
        System.loadLibrary("ffmpegutil");
        System.loadLibrary("ffmpegapi");
    }

    private String output;
    private int frameRate;
    private int bitrate;

    /**
     * 0 means not prepared yet or already released.
     */
    private long ptr;

    public FrameToMp4(String output) {
        this.output = output;
        this.frameRate = 30;
        this.bitrate = 0;
    }

    public FrameToMp4(String output, int frameRate) {
        this.output = output;
        this.frameRate = frameRate;
        this.bitrate = 0;
    }

    public FrameToMp4(String output, int frameRate, int bitrate) {
        this.output = output;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
    }

    public void writeFrame(Bitmap bitmap, int millis) {
        if (ptr == 0) {
            prepare(bitmap);
        }
        // millis is paired with a timescale of 1000, so it is read in milliseconds.
        writeFrame(ptr, bitmap, millis, 1000);
    }

    public void writeFrame(Bitmap bitmap) {
        if (ptr == 0) {
            prepare(bitmap);
        }
        // At the default 30 fps this is 1000 / 30 = 33; a frameRate of 0 throws
        // ArithmeticException here.
        int millis = 1000 / frameRate;
        writeFrame(ptr, bitmap, millis, 1000);
    }

    public void release() {
        if (ptr == 0)
            return;

        long ptr = this.ptr;
        // Zeroing before complete makes a second release return early instead of completing the
        // same handle twice.
        this.ptr = 0;
        complete(ptr);
    }

    private void prepare(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (bitrate == 0) {
            this.ptr = prepare(output, width, height, 10, 26);
        } else {
            int maxQp = 51;
            float factor = 0.3f;
            // Example: bitrate 1,000,000 at 1280x720 (921,600 px) gives a ratio of 1.085. Raised
            // to 0.3 that is about 1.025, and 51/1.025 is 49.77, so qp is 49 and qpMin is 48. More
            // bitrate per pixel gives smaller values.
            int qp = (int)(maxQp / Math.pow((float) bitrate / (width * height), factor));
            int qpMin=qp-1;
            this.ptr = prepare(output, width, height, qpMin, qp);
        }
    }

    private native long prepare(String output, int width, int height, int qpMin, int qp);

    private native void writeFrame(long ptr, Bitmap bitmap, int millis, int timescale);

    private native void complete(long ptr);

    public void exception(int errCode){
        throw new RuntimeException("frame to mp4 error " + errCode);
    }
}
