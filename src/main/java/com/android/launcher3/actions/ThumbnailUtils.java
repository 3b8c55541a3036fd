package com.android.launcher3.actions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;

/**
 * Small bitmaps of image files and of the wallpaper, and the media scan of saved files.
 */
public class ThumbnailUtils {

    private static final int THUMBNAIL_WIDTH = 270;

    // The current wallpaper, small, for the theme screens.
    private static Bitmap wallpaperThumbnail;

    /**
     * Decodes an image file sampled down by powers of two while its short side stays at least
     * minSide, and further while it has more than maxPixels pixels, turned by degrees; null if it
     * does not decode.
     */
    public static Bitmap decodeBitmap(String path, int minSide, int maxPixels, int degrees) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int sample = 1;
        while (Math.min(width, height) / (sample * 2) >= minSide) {
            sample *= 2;
        }
        while ((long) width * height / ((long) sample * sample) > maxPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return rotate(BitmapFactory.decodeFile(path, options), degrees);
    }

    static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        BitmapRecycler.recycle(bitmap);
        return rotated;
    }

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Keeps a small copy of the wallpaper just set; the caller keeps its own bitmap.
     */
    public static void updateThumbnail(Bitmap wallpaper) {
        int height = THUMBNAIL_WIDTH * wallpaper.getHeight() / wallpaper.getWidth();
        wallpaperThumbnail = Bitmap.createScaledBitmap(wallpaper, THUMBNAIL_WIDTH, height, true);
    }
}
