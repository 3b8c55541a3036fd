/*
 * Asks the package manager, through reflection, to free storage by requesting almost the whole
 * size of the data partition, and ignores the outcome. A null context returns at once, and any
 * reflection failure is printed and swallowed.
 */
package com.welnedor.alpha.launcher.memory;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.lang.reflect.Method;

public class StorageCleaner {

    private PackageManager packageManager;


    private long spareBytes = 0;
    private long reservedBytes = 0;



    /**
     * 清理存储。
     */
    public void clearStorage(Context context) {
        if (context == null) {
            return;
        }
        this.packageManager = context.getPackageManager();
        try {
            // freeStorageAndNotify is looked up by name with long and observer parameter types; if
            // it is missing, the exception lands in the catch below.
            Method thisMethod =
                    packageManager.getClass().getMethod("freeStorageAndNotify",
                            long.class, IPackageDataObserver.class);
            // 请求释放接近全部存储空间大小的字节数
            thisMethod.invoke(packageManager, getTotalStorageBytes() - 1,
                    new ClearObserver(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取总共的存储空间大小。
     */
    private static long getTotalStorageBytes() {
        long total = 0;
        File dir = Environment.getDataDirectory();
        if (dir == null) {
            return total;
        }
        StatFs fs = new StatFs(dir.getPath());
        // blockLength is a long, so the product is computed in long arithmetic: 1,000,000 blocks
        // of 4,096 bytes gives 4,096,000,000, which would overflow an int, and the request then
        // asks for 4,095,999,999 bytes.
        long blockLength = fs.getBlockCount();

        total = blockLength * fs.getBlockSize();
        return total;
    }

}
