/*
 * Two tiers: an LruCache of drawables weighed in bitmap bytes, and PNG files named by key hash
 * under the configured directory. The disk tier is used only while diskOpen is true; resume sets
 * it, and pause and close clear it. The memory tier works regardless of that flag.
 */
package com.android.launcher3.support.imagefetcher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps by key: drawables in memory, and the bitmaps of downloaded images as files in the
 * cache directory, while the cache is resumed.
 */
public class ImageCache {
    private final ImageCacheParams params;
    private final LruCache<String, BitmapDrawable> memoryCache;
    private volatile boolean diskOpen;

    private ImageCache(ImageCacheParams params) {
        this.params = params;
        memoryCache = new LruCache<String, BitmapDrawable>(params.memCacheSize) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Weighs entries in bitmap bytes to match memCacheSize; a drawable without a
                // bitmap counts as 1, so it still takes space.
                return value.getBitmap() == null ? 1 : value.getBitmap().getByteCount();
            }
        };
    }

    public static ImageCache getInstance(FragmentManager fragmentManager, ImageCacheParams params) {
        return new ImageCache(params);
    }

    public BitmapDrawable getBitmapDrawable(String key) {
        return memoryCache.get(key);
    }

    public Bitmap getBitmap(String key) {
        File file = fileOf(key);
        // Null while the disk tier is closed or the file is absent; the file is decoded afresh on
        // each call.
        return diskOpen && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public void put(String key, BitmapDrawable drawable) {
        memoryCache.put(key, drawable);
        Bitmap bitmap = drawable.getBitmap();
        if (diskOpen && bitmap != null && key.startsWith("http://")) {
            try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private File fileOf(String key) {
        // The file name is the key's String hashCode in decimal, so it can carry a minus sign.
        return new File(params.diskCacheDir, String.valueOf(key.hashCode()));
    }

    public void resume() {
        // Opens the disk tier only if the directory exists or can be made.
        diskOpen = params.diskCacheDir.isDirectory() || params.diskCacheDir.mkdirs();
    }

    public void pause() {
        diskOpen = false;
    }

    public void flush() {
    }

    public void close() {
        diskOpen = false;
        // Empties the memory tier as well as closing the disk tier.
        memoryCache.evictAll();
    }
}
