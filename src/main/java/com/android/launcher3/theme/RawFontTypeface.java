/*
 * Loads a font stored as a raw resource in another package and turns it into a Typeface.
 * applyResources runs ensureLoaded once, which has copyToCache write the resource into the app's
 * private "fonts" directory and then builds the Typeface from that file. getTypeface only returns
 * the field, so it yields null until applyResources has run, and also when the copy produced no
 * file.
 */
package com.android.launcher3.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RawFontTypeface extends ThemeFontBase {
    private String resourceName;
    /**
     * Holds the same package name given to the superclass; it selects whose raw resources are
     * searched and names the cached file.
     */
    private String packageName2;
    private Typeface typeface;
    /**
     * Set after the first attempt whether or not a file was produced, so a failed load is not
     * tried again on this instance.
     */
    private boolean loaded = false;

    RawFontTypeface(String packageName, String resourceName) {
        super(packageName);
        this.resourceName = resourceName;
        this.packageName2 = packageName;
    }

    /**
     * Synchronized so that two callers on one instance cannot copy the file or build the Typeface
     * at the same time.
     */
    private synchronized void ensureLoaded(Context context, Resources resources, String packageName) {
        if (!loaded) {
            File file = copyToCache(context, resources, packageName);
            if (file != null) {
                this.typeface = Typeface.createFromFile(file);
            }
            this.loaded = true;
        }
    }

    private File copyToCache(Context context, Resources resources, String fontPkg) {
        File dir = context.getDir("fonts", Context.MODE_PRIVATE);
        // The name joins package and resource, e.g. package p with resource r gives "p-r", so each
        // font has its own file.
        File outFile = new File(dir, fontPkg + "-" + resourceName);
        // Remove other font files.
        for (File file : dir.listFiles()) {
            if (!file.equals(outFile)) {
                file.delete();
            }
        }
        // copy
        if (!outFile.exists()) {
            // A zero id means fontPkg has no raw resource of that name, and the method falls
            // through to return null.
            int resId = resources.getIdentifier(resourceName, "raw", fontPkg);
            if (resId != 0) {
                InputStream inputStream = resources.openRawResource(resId);
                if (inputStream != null) {
                    // The resource is streamed in 1024-byte chunks until read returns -1 at end of
                    // stream.
                    byte buffer[] = new byte[1024];
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(outFile);
                        while (true) {
                            int n = inputStream.read(buffer);
                            if (n == -1) {
                                break;
                            }
                            outputStream.write(buffer, 0, n);
                        }
                        outputStream.flush();
                        return outFile;
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        return null;
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
            return null;
        } else {
            // A file left by an earlier call is reused without reading the resource again.
            return outFile;
        }
    }

    @Override
    public Typeface getTypeface(Context context) {
        return typeface;
    }

    @Override
    public void applyResources(Context context, Resources resources) {
        ensureLoaded(context, resources, packageName2);
    }
}
