/*
 * Maps an index in filterIcons to a newly built GPUImage filter with fixed settings, so the icon
 * array and the switch must stay in step: both cover indices 0 to 11. Each call returns a new
 * instance, and callers have to check for null outside that range.
 */
package com.minebex.util;

import android.content.Context;

import com.photoeditormaster.minebex.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The collage's photo filters, one icon each; index 0 is the unfiltered original, so choosing
 * it undoes an earlier filter.
 */
public class FilterFactory {

    /**
     * Public and mutable; position i is the icon shown for createFilter(i).
     */
    public static int[] filterIcons = {R.drawable.filter_0, R.drawable.filter_1, R.drawable.filter_2,
            R.drawable.filter_3, R.drawable.filter_4, R.drawable.filter_5, R.drawable.filter_6,
            R.drawable.filter_7, R.drawable.filter_8, R.drawable.filter_9, R.drawable.filter_10,
            R.drawable.filter_11};

    /**
     * The filter for an icon index; null for an index without one.
     */
    public static GPUImageFilter createFilter(Context context, int index) {
        switch (index) {
            case 0:
                // The plain GPUImageFilter draws the image unchanged.
                return new GPUImageFilter();
            case 1:
                return new GPUImageGrayscaleFilter();
            case 2:
                return new GPUImageSepiaToneFilter();
            case 3:
                // Adds 0.15 to each colour channel; 0 would leave the image as it is.
                return new GPUImageBrightnessFilter(0.15f);
            case 4:
                // Rotates the hue by 200 degrees.
                return new GPUImageHueFilter(200f);
            case 5:
                // 1.0 is unchanged saturation, so 1.8 strengthens colours.
                return new GPUImageSaturationFilter(1.8f);
            case 6:
                // 1.0 is normal contrast; 1.6 raises it.
                return new GPUImageContrastFilter(1.6f);
            case 7:
                // Darkens the edges with the library's default vignette settings.
                return new GPUImageVignetteFilter();
            case 8:
                // Reduces each channel to 6 levels.
                return new GPUImagePosterizeFilter(6);
            case 9:
                return new GPUImageSketchFilter();
            case 10:
                return new GPUImageColorInvertFilter();
            case 11:
                return new GPUImageToonFilter();
            default:
                return null;
        }
    }
}
