/*
 * Captures a series of evenly spaced frames from a video file between two times given in
 * milliseconds, saves each to outputDir as an image file, and posts each saved path with its time
 * to the Handler given at construction. extractFrames runs the whole loop on the calling thread.
 * cancel, called from another thread, sets a volatile flag that the loop reads before each frame,
 * so extraction stops before the next capture.
 */
package com.bradalio;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import lombok.SneakyThrows;

public class FrameExtractor {
    private Handler handler;
    private int frameWidth;
    private int frameHeight;
    private volatile boolean cancelRequested;

    public FrameExtractor(int frameWidth, int frameHeight, Handler handler) {
        this.handler = handler;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    @SneakyThrows
    public void extractFrames(String videoPath, String outputDir, long startTime, long endTime, int count) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            long duration = endTime - startTime;
            // Spreads count frames so the first lands on startTime and the last near endTime;
            // count must be at least 2 for this division. Example: 0 to 10000 with count 5 gives
            // an interval of 2500.
            long interval = duration / (count - 1);
            for (int i = 0; i < count; ++i) {
                if (cancelRequested) {
                    break;
                }
                long frameTime = startTime + interval * i;
                String path;
                if (i == count - 1) {
                    // When frames are more than a second apart, the last one is taken 800 ms
                    // before endTime, so in the example above it lands at 9200 instead of 10000.
                    if (interval > 1000) {
                        path = captureFrame(retriever, endTime - 800,  outputDir);
                        sendFrame(path, endTime - 800);
                    } else {
                        path = captureFrame(retriever, endTime,  outputDir);
                        sendFrame(path, endTime);
                    }
                } else {
                    path = captureFrame(retriever, frameTime, outputDir);
                    sendFrame(path, frameTime);
                }
            }
        } finally {
            // Runs after a cancel break and after an exception alike.
            retriever.release();
        }
    }

    /**
     * Posts a message with what 0 carrying the path and time, which is handled on the Handler's
     * thread.
     */
    private void sendFrame(String path, long time) {
        VideoEditInfo info = new VideoEditInfo();
        info.path = path;
        info.time = time;
        Message message = handler.obtainMessage(0);
        message.obj = info;
        handler.sendMessage(message);
    }

    private String captureFrame(MediaMetadataRetriever retriever, long frameTime, String outputDir) {
        String path = null;
        // Times are kept in milliseconds and multiplied by 1000 because getFrameAtTime takes
        // microseconds; the nearest sync frame is returned, which can sit away from the exact
        // time.
        Bitmap bitmap = retriever.getFrameAtTime(frameTime * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (bitmap != null) {
            path = MediaUtils.saveBitmap(bitmap, outputDir, System.currentTimeMillis() + "_" + frameTime + ".jpeg.tmp");
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return path;
        }
        // A null path from here is still posted by sendFrame, so receivers can get a VideoEditInfo
        // with a null path.
        return path;
    }

    public void cancel() {
        cancelRequested = true;
    }
}
