// Stand-in for the com.marvhong.videoeffect video-effect library (published nowhere): the effects
// the filter screen lists. No filter is applied to the video; thumbnails use GPUImage's filters.
package com.marvhong.videoeffect.helper;

public enum MagicFilterType {
    NONE, BILATERAL, BOXBLUR, BULGEDISTORTION, CGACOLORSPACE, GAUSSIANBLUR, GRAYSCALE, HAZE,
    INVERT, LUT, MONOCHROME, SEPIA, SHARPEN, SPHEREREFRACTION, TONECURVE, VIGNETTE, BLACKANDWHITE,
    OVERLAY, BARRELBLUR, POSTERIZE, CONTRAST, GAMMA, CROSSPROCESS, HUE, TEMPERATURE, SKETCH
}
