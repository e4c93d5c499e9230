// Stand-in for the com.marvhong.videoeffect video-effect library (published nowhere): how the
// composer fits the picture into the output size. The stand-in composer applies no fill.
package com.marvhong.videoeffect;

public enum FillMode {
    PRESERVE_ASPECT_FIT
}
