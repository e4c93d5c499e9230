// Stand-in for the com.marvhong.videoeffect video-effect library (published nowhere): the callback
// through which GlVideoView hands over the texture the player draws into.
package com.marvhong.videoeffect;

import android.graphics.SurfaceTexture;

public interface IVideoSurface {
    void onCreated(SurfaceTexture surfaceTexture);
}
