package util.photovideo;

import android.graphics.Bitmap;

import util.ffmpeg.FrameToMp4;

/**
 * Renders the whole sequence off-line, frame by frame at fps, on a background thread, and writes
 * each frame through FrameToMp4 into outputPath. Start, progress and finish are reported on the
 * main thread.
 */
public class VideoRenderer extends PhotoAnimator {
    private final String outputPath;
    private final int bitrate;
    private volatile boolean rendering;

    public VideoRenderer(String outputPath, Bitmap target, int fps, int bitrate) {
        super(target, fps, bitrate);
        this.outputPath = outputPath;
        this.bitrate = bitrate;
    }

    @Override
    public void start() {
        rendering = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                render();
            }
        }, "VideoRenderer").start();
    }

    @Override
    public boolean isRunning() {
        return rendering;
    }

    private void render() {
        boolean saved = false;
        try {
            FrameToMp4 encoder = new FrameToMp4(outputPath, fps, bitrate);
            int duration = source.getDuration();
            final int totalFrames = (int) Math.ceil(duration * (double) fps / 1000);
            for (int i = 0; i < totalFrames; i++) {
                // Frame i shows time i / fps and lasts until the next one, so the frame lengths
                // add up to the sequence's duration exactly.
                int time = (int) ((long) i * 1000 / fps);
                int next = (int) Math.min(duration, (long) (i + 1) * 1000 / fps);
                source.advance(time, time);
                encoder.writeFrame(getBitmap(), next - time);
                final int frame = i + 1;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onProgress(frame, totalFrames);
                        }
                    }
                });
            }
            encoder.release();
            saved = totalFrames > 0;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            final boolean result = saved;
            rendering = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFinish(result);
                    }
                }
            });
        }
    }
}
