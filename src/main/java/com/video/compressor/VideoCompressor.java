/*
 * Holds one shared compressor, created lazily with double-checked locking on a volatile field, and
 * hands compression to MediaController. Only the first caller's context counts; the builder
 * rejects null and keeps the application context.
 */
package com.video.compressor;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class VideoCompressor {
  static volatile VideoCompressor instance;
  private static Context appContext;
  private final static String TAG = "h";

  public VideoCompressor(Context appContext) {
    VideoCompressor.appContext = appContext;
  }

  public static VideoCompressor getInstance(Context context) {
    if (instance == null) {
      synchronized (VideoCompressor.class) {
        if (instance == null) {
          instance = new Builder(context).build();
        }
      }
    }

    return instance;
  }

  public String compressVideo(String sourcePath, String destDir, int outWidth, int outHeight, int bitrate) {
    if (MediaController.getInstance().convertVideo(sourcePath, new File(destDir), outWidth, outHeight, bitrate)) {
      Log.v(TAG, "Video Conversion Complete");
    } else {
      Log.v(TAG, "Video conversion in progress");
    }

    // The path is read from MediaController.outputFile after convertVideo returns, whether it
    // reported true or false.
    return MediaController.outputFile.getPath();
  }

  /**
   * Builds a video compressor bound to the application context.
   */
  public static class Builder {
    private final Context context;

    public Builder(Context context) {
      if (context == null) {
        throw new IllegalArgumentException("Context must not be null.");
      }
      this.context = context.getApplicationContext();
    }

    /**
     * Creates a video compressor.
     *
     * @return The newly created video compressor.
     */
    public VideoCompressor build() {
      return new VideoCompressor(context);
    }
  }

}
