// Stand-in for the com.marvhong.videoeffect video-effect library (published nowhere). The library's
// composer re-encodes the video through a GL filter, which needs the device's codecs. This stand-in
// writes the source's tracks to the destination unchanged (isoparser): no filter, size, fill mode
// or flip is applied; mute leaves out the sound tracks.
package com.marvhong.videoeffect.composer;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.marvhong.videoeffect.FillMode;
import com.marvhong.videoeffect.filter.base.GlFilter;

import java.io.FileOutputStream;

public class Mp4Composer {
    private final String srcPath;
    private final String destPath;
    private boolean mute;
    private Listener listener;
    private volatile boolean canceled;

    public Mp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public Mp4Composer size(int width, int height) {
        return this;
    }

    public Mp4Composer fillMode(FillMode fillMode) {
        return this;
    }

    public Mp4Composer filter(GlFilter filter) {
        return this;
    }

    public Mp4Composer mute(boolean mute) {
        this.mute = mute;
        return this;
    }

    public Mp4Composer flipVertical(boolean flip) {
        return this;
    }

    public Mp4Composer flipHorizontal(boolean flip) {
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /** Composes on its own thread; the listener is called there. */
    public Mp4Composer start() {
        new Thread(this::compose, "Mp4Composer").start();
        return this;
    }

    public void cancel() {
        canceled = true;
    }

    private void compose() {
        try {
            listener.onProgress(0);
            Movie source = MovieCreator.build(srcPath);
            Movie movie = new Movie();
            for (Track track : source.getTracks()) {
                if (!(mute && "soun".equals(track.getHandler()))) {
                    movie.addTrack(track);
                }
            }
            Container container = new DefaultMp4Builder().build(movie);
            try (FileOutputStream out = new FileOutputStream(destPath)) {
                container.writeContainer(out.getChannel());
            }
            for (Track track : source.getTracks()) {
                track.close();
            }
            if (canceled) {
                listener.onCanceled();
                return;
            }
            listener.onProgress(1);
            listener.onCompleted();
        } catch (Exception e) {
            listener.onFailed(e);
        }
    }

    public interface Listener {
        void onProgress(double progress);

        void onCompleted();

        void onCanceled();

        void onFailed(Exception exception);
    }
}
