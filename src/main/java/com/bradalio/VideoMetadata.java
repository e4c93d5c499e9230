package com.bradalio;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * Reads a video's duration, size, bit rate and a frame through MediaMetadataRetriever. Call release
 * when done.
 */
public class VideoMetadata {
    /**
     * One retriever per instance. It is opened on the path at construction and held until release.
     */
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public VideoMetadata(String path) {
        retriever.setDataSource(path);
    }

    /**
     * The duration in milliseconds as decimal text, "0" when the video reports none.
     */
    public String getDuration() {
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return duration == null ? "0" : duration;
    }

    public int getWidth() {
        return readInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public int getHeight() {
        return readInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    /**
     * In bits per second.
     */
    public int getBitRate() {
        return readInt(MediaMetadataRetriever.METADATA_KEY_BITRATE);
    }

    /**
     * The first frame, or null when none can be decoded.
     */
    public Bitmap extractFrame() {
        return retriever.getFrameAtTime();
    }

    public void release() {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private int readInt(int key) {
        String value = retriever.extractMetadata(key);
        // A missing key reads as 0, so width, height and bit rate can be 0. Text that isn't a
        // whole decimal number throws NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value);
    }
}
