/*
 * Fills in ImageWorker's processBitmap: the request data is turned into a URL string, fetched
 * whole into memory, and decoded twice, first for bounds only and then subsampled. The cache and
 * the early-exit flag belong to ImageWorker; addImageCache and release only hand work to it.
 */
package com.android.launcher3.support.imagefetcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * An ImageWorker that downloads http images, subsampled to the requested size.
 */
public class ImageFetcher extends ImageWorker {
    private final int imageWidth;
    private final int imageHeight;

    public ImageFetcher(Context context, int imageWidth, int imageHeight) {
        super(context);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public ImageFetcher(Context context, int imageSize) {
        // A square request uses the one size for both sides.
        this(context, imageSize, imageSize);
    }

    public void addImageCache(FragmentManager fragmentManager, ImageCacheParams cacheParams) {
        setupCache(fragmentManager, cacheParams);
    }

    /**
     * Ends the work: running tasks drop their results and the cache is closed.
     */
    public void release() {
        exitTasksEarly = true;
        new WorkerCommandTask(this).execute(3);
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        try (InputStream in = new URL(String.valueOf(data)).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads the whole stream first, since the same bytes are decoded twice.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            byte[] bytes = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            // Takes the smaller ratio so both sides stay at least the requested size: a 1000x800
            // image asked for at 200x200 gives min(5, 4) = 4 and decodes to 250x200. Math.max(1,
            // …) keeps a zero size from dividing by zero, and keeps an image smaller than the
            // request at full size.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth / Math.max(1, imageWidth),
                    options.outHeight / Math.max(1, imageHeight)));
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (Exception e) {
            // Any failure, in the network or in decoding, is printed and yields null.
            e.printStackTrace();
            return null;
        }
    }
}
