// Stand-in for the com.marvhong.videoeffect video-effect library (published nowhere): names each
// effect and gives the GL filter for the chosen one, which the stand-in view and composer do not
// apply. The filter screen's thumbnails use GPUImage's real filters, picked here per effect.
package com.marvhong.videoeffect.helper;

import com.marvhong.videoeffect.filter.base.GlFilter;
import com.marvhong.videoeffect.utils.ConfigUtils;
import com.photoeditormaster.minebex.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

public class MagicFilterFactory {

    /** The filter for the effect set in ConfigUtils. */
    public static GlFilter getFilter() {
        return new GlFilter(ConfigUtils.getInstance().getMagicFilterType());
    }

    /** A GPUImage filter close to the effect, for still thumbnails; the plain filter otherwise. */
    public static GPUImageFilter getGpuImageFilter(MagicFilterType type) {
        switch (type) {
            case BILATERAL: return new GPUImageBilateralBlurFilter();
            case BOXBLUR: return new GPUImageBoxBlurFilter();
            case BULGEDISTORTION: return new GPUImageBulgeDistortionFilter();
            case CGACOLORSPACE: return new GPUImageCGAColorspaceFilter();
            case GAUSSIANBLUR: return new GPUImageGaussianBlurFilter();
            case GRAYSCALE: return new GPUImageGrayscaleFilter();
            case HAZE: return new GPUImageHazeFilter();
            case INVERT: return new GPUImageColorInvertFilter();
            case MONOCHROME: return new GPUImageMonochromeFilter();
            case SEPIA: return new GPUImageSepiaToneFilter();
            case SHARPEN: return new GPUImageSharpenFilter();
            case SPHEREREFRACTION: return new GPUImageSphereRefractionFilter();
            case TONECURVE: return new GPUImageToneCurveFilter();
            case VIGNETTE: return new GPUImageVignetteFilter();
            case BLACKANDWHITE: return new GPUImageLuminanceThresholdFilter();
            case POSTERIZE: return new GPUImagePosterizeFilter();
            case CONTRAST: return new GPUImageContrastFilter();
            case GAMMA: return new GPUImageGammaFilter();
            case HUE: return new GPUImageHueFilter();
            case TEMPERATURE: return new GPUImageWhiteBalanceFilter();
            case SKETCH: return new GPUImageSketchFilter();
            default: return new GPUImageFilter();
        }
    }

    public static int filterType2Name(MagicFilterType type) {
        switch (type) {
            case BILATERAL: return R.string.video_filter_bilateral;
            case BOXBLUR: return R.string.video_filter_boxblur;
            case BULGEDISTORTION: return R.string.video_filter_bulgedistortion;
            case CGACOLORSPACE: return R.string.video_filter_cgacolorspace;
            case GAUSSIANBLUR: return R.string.video_filter_gaussianblur;
            case GRAYSCALE: return R.string.video_filter_grayscale;
            case HAZE: return R.string.video_filter_haze;
            case INVERT: return R.string.video_filter_invert;
            case LUT: return R.string.video_filter_lut;
            case MONOCHROME: return R.string.video_filter_monochrome;
            case SEPIA: return R.string.video_filter_sepia;
            case SHARPEN: return R.string.video_filter_sharpen;
            case SPHEREREFRACTION: return R.string.video_filter_sphererefraction;
            case TONECURVE: return R.string.video_filter_tonecurve;
            case VIGNETTE: return R.string.video_filter_vignette;
            case BLACKANDWHITE: return R.string.video_filter_blackandwhite;
            case OVERLAY: return R.string.video_filter_overlay;
            case BARRELBLUR: return R.string.video_filter_barrelblur;
            case POSTERIZE: return R.string.video_filter_posterize;
            case CONTRAST: return R.string.video_filter_contrast;
            case GAMMA: return R.string.video_filter_gamma;
            case CROSSPROCESS: return R.string.video_filter_crossprocess;
            case HUE: return R.string.video_filter_hue;
            case TEMPERATURE: return R.string.video_filter_temperature;
            case SKETCH: return R.string.video_filter_sketch;
            default: return R.string.video_filter_none;
        }
    }
}
