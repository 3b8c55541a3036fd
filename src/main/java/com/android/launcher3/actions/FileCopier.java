/*
 * Copies one file to another path in 1 KB chunks, creating missing parent directories first.
 * copyFile returns true only when the whole copy finishes without an IOException, and it prints
 * I/O errors and turns them into false.
 */
package com.android.launcher3.actions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier {
    public static boolean copyFile(File srcFile, File destFile) {
        boolean result = false;
        // Null arguments or a missing source return false before anything is created.
        if (srcFile == null || destFile == null || !srcFile.exists())
            return false;
        InputStream in = null;
        OutputStream out = null;
        try {
            File parent = destFile.getParentFile();
            if(parent != null && !parent.exists()) parent.mkdirs();

            in = new FileInputStream(srcFile);
            // An existing destination file is overwritten from its start.
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            // This line is reached only after the loop, so a failure partway through returns false
            // even if a partial file remains.
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
