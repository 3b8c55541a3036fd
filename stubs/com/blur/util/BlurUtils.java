package com.blur.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the blur library that the wizard calls and that no registry serves: written for this
 * project, it blurs the bitmap by three box-blur passes each way, close to a Gaussian blur of the
 * given radius.
 */
public class BlurUtils {

    /**
     * A new blurred bitmap of the same size; the source stays as it is.
     */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int box = Math.max(1, radius / 3);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, height, width, box, 1, width);
            boxBlur(buffer, pixels, width, height, box, width, 1);
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Each pixel of src becomes, in dst, the mean of the pixels up to r away along its line (the
     * edge pixels repeat past the ends). Line i starts at i * lineStep; its count pixels lie step apart.
     */
    private static void boxBlur(int[] src, int[] dst, int lines, int count, int r, int step, int lineStep) {
        int size = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int[] sum = new int[4];
            for (int k = -r; k <= r; k++) {
                add(sum, src[start + clamp(k, count) * step], 1);
            }
            for (int j = 0; j < count; j++) {
                dst[start + j * step] = (sum[0] / size) << 24 | (sum[1] / size) << 16
                        | (sum[2] / size) << 8 | sum[3] / size;
                add(sum, src[start + clamp(j + r + 1, count) * step], 1);
                add(sum, src[start + clamp(j - r, count) * step], -1);
            }
        }
    }

    private static void add(int[] sum, int pixel, int sign) {
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * ((pixel >> 16) & 0xff);
        sum[2] += sign * ((pixel >> 8) & 0xff);
        sum[3] += sign * (pixel & 0xff);
    }

    private static int clamp(int index, int count) {
        return Math.max(0, Math.min(count - 1, index));
    }
}
