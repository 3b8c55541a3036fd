/*
 * Keeps a camera preview running on a surface, holds the most recent preview frame, and on demand
 * turns that frame into a JPEG in the app's files directory with a PrivateFile record.
 * startPreview opens the shared camera through CameraHolder and registers this object as the frame
 * callback, so onPreviewFrame then replaces frameData with each new frame. capture needs at least
 * one frame to have arrived. It converts the NV21 bytes with yuvToArgb and the static lookup
 * tables, rotates landscape frames by -90 degrees and writes the file. stop releases the shared
 * camera and drops the stored frame.
 */
package com.android.launcher3.privacy.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.privacy.data.PrivateFile;

import java.io.File;
import java.io.FileOutputStream;

public class CameraCapture implements Camera.PreviewCallback {
    /**
     * Latest preview frame from onPreviewFrame; null until the first frame and again after stop,
     * and capture returns null while it is null.
     */
    private byte[] frameData;
    private final SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Indexed [y][v] for red and [y][u] for blue, each holding an already clamped 18-bit value, so
     * yuvToArgb does no per-pixel clamping for these two channels.
     */
    private static final int[][] redTable = new int[256][256];
    private static final int[][] blueTable = new int[256][256];
    /**
     * Green depends on y, u and v together, so only its per-component terms are tabulated;
     * yuvToArgb combines them and clamps the sum itself.
     */
    private static final int[] vGreenTable = new int[256];
    private static final int[] uGreenTable = new int[256];
    private static final int[] yTable = new int[256];
    
    // Fixed-point YUV to RGB lookup tables; red and blue results are clamped to 18 bits
    static {
        int i = 0;
        while(i < 256) {
            vGreenTable[i] = (i - 128) * 833;
            uGreenTable[i] = (i - 128) * 400;
            yTable[i] = (i - 16) * 1192;
            ++i;
        }
        for(i = 0; i < 256; ++i) {
            int j;
            for(j = 0; j < 256; ++j) {
                // Example: y=235, v=128 gives 1192*219 = 261048, below the 262143 cap, which
                // yuvToArgb turns into red byte 254; y=16, v=128 gives 0.
                int red = 1192 * (i - 16) + (j - 128) * 1634;
                if(red < 0) {
                    red = 0;
                }
                else if(red > 262143) {
                    red = 262143;
                }
                redTable[i][j] = red;
                int blue = 1192 * (i - 16) + 2066 * (j - 128);
                if(blue < 0) {
                    blue = 0;
                }
                else if(blue > 262143) {
                    blue = 262143;
                }
                blueTable[i][j] = blue;
            }
        }
    }

    public CameraCapture(SurfaceView surface) {
        super();
        this.surfaceView = surface;
        // The holder is taken once here and reused by every startPreview call.
        this.surfaceHolder = surface.getHolder();
    }

    public void startPreview() {
        // Opens camera index 1 only when CameraHolder holds no camera yet; if that fails,
        // getCamera returns null and the preview is skipped without error.
        CameraHolder.openCamera(true);
        Camera cam = CameraHolder.getCamera();
        if(cam != null) {
            try {
                // A failure to attach the surface is only logged; the callback and preview are
                // still started.
                cam.setPreviewDisplay(this.surfaceHolder);
            }
            catch(Exception e) {
                ErrorLogger.log(e);
            }
            cam.setPreviewCallback(this);
            cam.startPreview();
        }
    }

    public void stop() {
        // Releases the camera held in CameraHolder's static field, which other users of
        // CameraHolder share.
        CameraHolder.release();
        this.frameData = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The callback is detached while frameData is replaced and then attached again; capture
        // detaches it the same way before reading the frame.
        cam.setPreviewCallback(null);
        // Only the array reference is kept, and each new frame replaces the previous one.
        this.frameData = data;
        cam.setPreviewCallback(this);
    }

    public PrivateFile capture() {
        boolean rotate = false;
        FileOutputStream fos = null;
        File written = null;
        Camera camera = null;
        if(this.frameData == null) {
            return null;
        }
        try {
            camera = CameraHolder.getCamera();
            if(camera == null) {
                return null;
            }
            // Stops frame delivery so frameData stays the same array during conversion; the
            // finally block registers the callback again on every exit once a camera was obtained.
            camera.setPreviewCallback(null);
            // frameData is read using the current preview size, so this size must match the one
            // the frame was produced with.
            int width = camera.getParameters().getPreviewSize().width;
            int height = camera.getParameters().getPreviewSize().height;
            if(width < 0 || height < 0) {
                return null;
            }
            final int[] rgb = new int[(width * height)];
            // A landscape frame such as 640x480 is marked for rotation so the saved image is
            // 480x640; square and portrait frames are saved unrotated.
            if(width > height) {
                rotate = true;
            }
            CameraCapture.yuvToArgb(rgb, this.frameData, width, height, rotate);
            Bitmap bi = Bitmap.createBitmap(rgb, width, height, Bitmap.Config.ARGB_8888);
            if(rotate) {
                Matrix m = new Matrix();
                // Rotating around the bitmap centre with a filtered createBitmap yields a new
                // bitmap, so the unrotated one is recycled and replaced.
                m.setRotate(-90f, bi.getWidth() / 2.0f, bi.getHeight() / 2.0f);
                final Bitmap jpeg = Bitmap.createBitmap(bi, 0, 0, bi.getWidth(), bi.getHeight(), m, true);
                bi.recycle();
                bi = jpeg;
            }

            // The millisecond timestamp is both the file name in the files directory and the value
            // given to PrivateFile, which ties the record to the JPEG.
            final long stamp = System.currentTimeMillis();
            File dir = LauncherApplication.getInstance().getFilesDir();
            File cam = new File(dir + "/" + stamp);
            // A file already carrying this timestamp name is deleted and recreated empty before
            // writing.
            if(cam.exists()) {
                cam.delete();
                cam.createNewFile();
            }
            // Set before the stream opens so the catch block can delete a partly written file.
            written = cam;
            fos = new FileOutputStream(cam);
            bi.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            bi.recycle();
            PrivateFile result = new PrivateFile(stamp);
            // If the record cannot be saved, the JPEG file is deleted and null is returned.
            if(result.save()) {
                return result;
            }
            cam.delete();
            return null;
        }
        catch(Throwable throwable) {
            // Any throwable, errors included, is logged wrapped in an Exception; the written file
            // is removed and null is returned.
            ErrorLogger.log(new Exception(throwable));
            if(written != null) {
                written.delete();
            }
            return null;
        }
        finally {
            if(camera != null) {
                try {
                    camera.setPreviewCallback(this);
                }
                catch(Throwable th) {
                }
            }
            if(fos != null) {
                try {
                    // Closes the stream on paths where an exception skipped the close in the try
                    // block.
                    fos.close();
                }
                catch(Exception e) {
                }
            }
        }
    }

    // Converts an NV21 frame (Y plane followed by interleaved V/U samples) to ARGB pixels
    private static void yuvToArgb(final int[] rgb, final byte[] yuv, int width, int height, boolean check) {
        // yuv must hold at least size*3/2 bytes: size luma bytes, then height/2 rows of width
        // interleaved chroma bytes.
        final int size = width * height;
        int offset = 0;
        int i, j, y, ind;
        for (j = 0; j < height; j++) {
            // Rows j and j+1 share one chroma row: with width 4 and height 2, size is 8 and both
            // rows start reading chroma at index 8.
            ind = size + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (i = 0; i < width; i++) {
                y = (0xff & ((int) yuv[offset]));
                if (y < 0)
                    y = 0;
                // A new V,U pair is read on even columns and reused on the following odd column,
                // so each pair covers a 2x2 pixel block.
                if ((i & 1) == 0) {
                    v = (0xff & yuv[ind++]);
                    u = (0xff & yuv[ind++]);
                }
                int y1192 = yTable[y];
                int r = redTable[y][v];
                int g = (y1192 - vGreenTable[v] - uGreenTable[u]);
                int b = blueTable[y][u];
                if (g < 0)
                    g = 0;
                else if (g > 262143)
                    g = 262143;
                // Each channel keeps bits 10 to 17 of its 18-bit value: red shifted left 6 lands
                // in bits 16-23, green shifted right 2 in bits 8-15, blue shifted right 10 in bits
                // 0-7, and alpha is fixed at 0xff. For example r = 261048 gives red byte 254.
                rgb[offset] = 0xff000000 | ((r << 6) & 0xff0000)
                        | ((g >> 2) & 0xff00) | (b >> 10);
                offset++;
            }
        }
    }
}
