/*
 * Sizes, reads and sets the system wallpaper. getWallpaperSize derives a size from the display
 * once and caches it; adjustWallpaperSize suggests that size, or one stored in preferences, to
 * WallpaperManager when it differs from the current one. processWallpaperBitmap center-crops a
 * bitmap to the shape of two screens side by side and scales it to twice the screen width.
 * setWallpaperBitmap and setWallpaperStream apply an image and print I/O failures instead of
 * throwing.
 */
package com.android.launcher3.actions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

import com.android.launcher3.LauncherFlags;

import java.io.IOException;
import java.io.InputStream;

public final class WallpaperUtils {
    /**
     * Filled on the first getWallpaperSize call; later calls return it unchanged, whatever
     * arguments they pass.
     */
    private static Point cachedSize;

    public static void adjustWallpaperSize(Resources resources, SharedPreferences prefs, WindowManager windowManager, WallpaperManager wallpaperManager, boolean useDefaultSize) {
        Point defaultSize = getWallpaperSize(resources, windowManager);
        int width = prefs.getInt("wallpaper.width", -1);
        int height = prefs.getInt("wallpaper.height", -1);
        // A stored width or height of -1 (the default) means no saved size; the call then does
        // nothing unless useDefaultSize asks for the computed display size.
        if (width == -1 || height == -1) {
            if (!useDefaultSize) {
                return;
            }

            width = defaultSize.x;
            height = defaultSize.y;
        }

        // Only a changed size is suggested, so repeated calls with the same size never call
        // suggestDesiredDimensions again.
        if (width != wallpaperManager.getDesiredMinimumWidth() || height != wallpaperManager.getDesiredMinimumHeight()) {
            wallpaperManager.suggestDesiredDimensions(width, height);
        }

    }

    /**
     * A linear function of the aspect ratio: a 1920x1200 display gives 1.6 * 0.30769226 +
     * 1.0076923, just under 1.5.
     */
    public static float getAspectScale(int longSide, int shortSide) {
        float slope = 0.30769226F;
        return (float) longSide / shortSide * slope + 1.0076923F;
    }

    @TargetApi(17)
    public static Point getWallpaperSize(Resources resources, WindowManager windowManager) {
        if (cachedSize == null) {
            Point smallestSize = new Point();
            Point largestSize = new Point();
            // Fills the smallest and largest sizes the display takes across orientations; maxDim
            // keeps the longest side seen.
            windowManager.getDefaultDisplay().getCurrentSizeRange(smallestSize, largestSize);
            int maxDim = Math.max(largestSize.x, largestSize.y);
            int minDim = Math.max(smallestSize.x, smallestSize.y);
            // When real display size is supported, the full physical size replaces both values,
            // with minDim as the shorter side.
            if (LauncherFlags.SUPPORTS_REAL_DISPLAY_SIZE) {
                Point realSize = new Point();
                windowManager.getDefaultDisplay().getRealSize(realSize);
                maxDim = Math.max(realSize.x, realSize.y);
                minDim = Math.min(realSize.x, realSize.y);
            }

            int defaultWidth;
            // On large screens (smallest width 720dp and up), the long side is scaled by the
            // aspect factor: 1920x1200 gives 1920 * 1.4999999, truncated to 2879. Other screens
            // use twice the short side or the long side, whichever is larger: 1080x1920 gives
            // max(2160, 1920) = 2160.
            if (resources.getConfiguration().smallestScreenWidthDp >= 720) {
                float scale = getAspectScale(maxDim, minDim);
                defaultWidth = (int)((float)maxDim * scale);
            } else {
                defaultWidth = Math.max((int)((float)minDim * 2.0F), maxDim);
            }

            // The height is always the long side, so the wallpaper covers the display in either
            // orientation.
            cachedSize = new Point(defaultWidth, maxDim);
        }

        return cachedSize;
    }

    public static Drawable getWallpaperDrawable(Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        // A live wallpaper (non-null WallpaperInfo) yields its thumbnail; a static one yields the
        // current wallpaper drawable.
        return wallpaperInfo != null ? wallpaperInfo.loadThumbnail(context.getPackageManager()) : wallpaperManager.getDrawable();
    }

    public static Bitmap processWallpaperBitmap(Context context, Bitmap bitmap) {

        int screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = DisplayUtils.getScreenHeight(context);
        System.out.println("processWallpaperBitmap start");
        System.out.println("screenSize:" + screenWidth + "_" + screenHeight);

        // Two screens' width over one screen's height: 1080x1920 gives 2160 / 1920 = 1.125.
        float screenRatio = screenWidth * 2.0F / screenHeight;
        // A bitmap is returned unchanged only when the ratio is exactly 1.125 and it is already
        // two screens wide; any other screen shape or width goes through crop and scale.
        if ((screenRatio != 1.125F) || (bitmap.getWidth() != 2 * screenWidth)) {

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            System.out.println("bitmapSize:" + width + "_" + height);

            // crop a centered band matching the screen ratio
            int targetHeight = (int) (width * (1.0F / screenRatio));
            int cropWidth = width;
            if (targetHeight > height) {
                cropWidth = (int) (height * screenRatio);
                targetHeight = height;
            }
            // Example: a 2000x2000 bitmap at ratio 1.125 gives a 1777-high band at offset 111. A
            // bitmap too short for the ratio is cropped to a horizontally centered band instead.
            int offsetX = (width - cropWidth) / 2;
            int offsetY = (height - targetHeight) / 2;

            System.out.println("offsetY" + offsetY);
            System.out.println("targetSize:" + width + "_" + targetHeight);
            bitmap = Bitmap.createBitmap(bitmap, offsetX, offsetY, cropWidth, targetHeight);
            System.out.println("processWallpaperBitmap end");
            // The target is two screens wide, with the height taken from the ratio, so 1080x1920
            // gives 2160x1920.
            int targetWidth = screenWidth * 2;
            targetHeight = (int) ((1.0F / screenRatio) * targetWidth);
            // Scaling is skipped when the crop already has the target width. Otherwise the cropped
            // bitmap is recycled once its scaled copy exists; filter false scales without bilinear
            // filtering.
            if (bitmap.getWidth() != targetWidth) {
                Bitmap cloneBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
                BitmapRecycler.recycle(bitmap);
                bitmap = cloneBitmap;
            }
        }


        return bitmap;
    }

    public static void setWallpaperBitmap(final Activity activity, final Bitmap bitmap) {
        final WallpaperManager instance = WallpaperManager.getInstance(activity);
        // The result may be the caller's bitmap itself or a new one.
        final Bitmap processedBitmap = processWallpaperBitmap(activity, bitmap);
        try {
            instance.setBitmap(processedBitmap);
            // Recycles the processed bitmap only when it is a different object from the one the
            // caller passed.
            if (processedBitmap != bitmap) {
                BitmapRecycler.recycle(processedBitmap);
            }
            long t = System.currentTimeMillis();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void setWallpaperStream(Activity context, InputStream inputStream) {
        // A null stream is ignored. The stream is not closed here, so closing it stays with the
        // caller.
        if (inputStream != null) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            try {
                // Failures are printed and swallowed, so callers get no signal that the wallpaper
                // was not set.
                wallpaperManager.setStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
