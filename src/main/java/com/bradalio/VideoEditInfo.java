/*
 * Serializable value that pairs a saved frame's file path with its time in milliseconds, as posted
 * by FrameExtractor.
 */
package com.bradalio;

import java.io.Serializable;

public class VideoEditInfo implements Serializable {
    public String path;
    public long time;

    @Override
    public String toString() {
        return "VideoEditInfo{" +
                "path='" + path + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
