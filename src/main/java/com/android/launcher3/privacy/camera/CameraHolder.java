/*
 * Holds at most one Camera in a static field that all callers share. openCamera opens and
 * configures it only when none is held, getCamera returns whatever is held (possibly null), and
 * release stops and frees it so a later openCamera can open a camera again.
 */
package com.android.launcher3.privacy.camera;

import android.hardware.Camera;

import com.android.launcher3.actions.ErrorLogger;

import java.util.List;

public class CameraHolder {

    private static Camera camera;

    static {
        camera = null;
    }
    
    public static void release() {
        if(CameraHolder.camera != null) {
            try {
                CameraHolder.camera.setPreviewCallback(null);
                CameraHolder.camera.stopPreview();
                CameraHolder.camera.release();
                CameraHolder.camera = null;
            }
            catch(Throwable e) {
            }
            // Cleared again outside the try, so the holder forgets the camera even if stopping or
            // releasing it threw.
            CameraHolder.camera = null;
        }
    }

    public static Camera getCamera() {
        return CameraHolder.camera;
    }
    
    /**
     * Returns an already held camera whatever frontCamera says, so switching between index 0 and 1
     * needs release first. Returns null when the device has no camera at the chosen index or
     * opening fails.
     */
    public static Camera openCamera(boolean frontCamera) {
        if(CameraHolder.camera == null) {
            try {
                int camId;
                if(frontCamera) {
                    camId = 1;
                }
                else {
                    camId = 0;
                }
                if(Camera.getNumberOfCameras() <= camId) {
                    return null;
                }
                CameraHolder.camera = Camera.open(camId);
                Camera.Parameters parameters =  camera.getParameters();
                parameters.setPictureFormat(256);
                List<Camera.Size> supportedSize = parameters.getSupportedPreviewSizes();
                // Takes the entry a quarter of the way into the supported list, for example index
                // 2 of 8 sizes; with fewer than 4 sizes it uses index 0.
                Camera.Size size = supportedSize.get(supportedSize.size() / 4);
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
            }
            catch(Throwable e) {
                try {
                    // Frees a camera that opened but failed during configuration; if open itself
                    // threw, camera is still null and the resulting exception is swallowed here.
                    CameraHolder.camera.release();
                }
                catch(Throwable e2) {
                }
                ErrorLogger.log(e);
                CameraHolder.camera = null;
            }
        }
        return CameraHolder.camera;
    }
}
