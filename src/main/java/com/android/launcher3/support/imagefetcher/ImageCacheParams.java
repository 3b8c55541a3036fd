package com.android.launcher3.support.imagefetcher;

import android.content.Context;

import java.io.File;

/**
 * Where an ImageCache keeps its files, and how many bytes of bitmaps it holds in memory.
 */
public class ImageCacheParams {
    final File diskCacheDir;
    final int memCacheSize;

    public ImageCacheParams(Context context, String diskCacheDirPath) {
        diskCacheDir = new File(diskCacheDirPath);
        memCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
    }
}
