// Stand-in for the com.marvhong.videoeffect video-effect library (published nowhere). The library's
// view is a GL renderer that draws the video through the chosen filter. This stand-in is a plain
// TextureView: it hands its SurfaceTexture to the callback so the player can prepare and play, and
// no filter is applied.
package com.marvhong.videoeffect;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.marvhong.videoeffect.filter.base.GlFilter;

public class GlVideoView extends TextureView {
    private GlFilter filter;

    public GlVideoView(Context context) {
        super(context);
    }

    public GlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(final IVideoSurface callback) {
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                callback.onCreated(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    /** Keeps the filter; the stand-in draws the video unfiltered. */
    public void setFilter(GlFilter filter) {
        this.filter = filter;
    }
}
