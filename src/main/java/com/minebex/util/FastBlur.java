package com.minebex.util;

import android.graphics.Bitmap;

/**
 * Stack blur on a copy of the given bitmap: each pass weighs the pixels of a window of
 * 2 * radius + 1 by their nearness, first along the rows, then along the columns.
 */
public class FastBlur {
    private final int width;
    private final int height;
    private final int[] pixels;

    public FastBlur(Bitmap source) {
        width = source.getWidth();
        height = source.getHeight();
        pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    public void blur(int radius) {
        // A radius below 1 leaves the pixels as they were.
        if (radius < 1) {
            return;
        }
        int[] buffer = new int[pixels.length];
        // Rows go from pixels into buffer, then columns go from buffer back into pixels, so
        // toBitmap sees both passes.
        pass(pixels, buffer, width, height, 1, width, radius);
        pass(buffer, pixels, height, width, width, 1, radius);
    }

    public Bitmap toBitmap() {
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Blurs lines of length count (step apart within a line, lineStep apart between lines) from
     * src into dst; the edge pixels repeat past the ends.
     */
    private static void pass(int[] src, int[] dst, int count, int lines, int step, int lineStep, int radius) {
        // The sum of all weights. For radius 2 the weights are 1, 2, 3, 2, 1, which add up to 9,
        // or (2 + 1)².
        int divisor = (radius + 1) * (radius + 1);
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < count; i++) {
                // long sums, so the products of channel and weight can't overflow.
                long a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int weight = radius + 1 - Math.abs(k);
                    // Clamping the index repeats the edge pixel for window places past either end.
                    int p = src[base + Math.min(count - 1, Math.max(0, i + k)) * step];
                    // >>> keeps the alpha byte from being sign-extended.
                    a += (long) (p >>> 24) * weight;
                    r += (long) ((p >> 16) & 0xff) * weight;
                    g += (long) ((p >> 8) & 0xff) * weight;
                    b += (long) (p & 0xff) * weight;
                }
                dst[base + i * step] = (int) (a / divisor) << 24 | (int) (r / divisor) << 16
                        | (int) (g / divisor) << 8 | (int) (b / divisor);
            }
        }
    }
}
