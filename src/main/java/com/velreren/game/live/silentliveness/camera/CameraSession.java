/*
 * Wraps one legacy android.hardware.Camera for the liveness preview. A Builder fixes the facing
 * (front by default) and the wanted size (640x480 by default). The first startPreview opens the
 * camera. Opening picks the supported preview size whose area is closest to the wanted one and
 * works out the rotation between frames and screen. stop halts frames; release also frees the
 * camera, and a later startPreview opens it again.
 */
package com.velreren.game.live.silentliveness.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.IOException;
import java.util.List;

/**
 * One opened camera for the liveness preview: built with the wanted facing and preview size, it
 * opens the camera, picks the supported preview size nearest to the wanted one and tells the
 * rotation between the camera frames and the screen.
 */
public class CameraSession {

    private final Context context;
    private final int facing;
    private final int wantedWidth;
    private final int wantedHeight;
    private Camera camera;
    private Size previewSize;
    /**
     * Computed in open from the sensor orientation and the display rotation at that moment; 0
     * before the camera is opened.
     */
    private int cameraRotation;

    private CameraSession(Builder builder) {
        this.context = builder.context;
        this.facing = builder.facing;
        this.wantedWidth = builder.width;
        this.wantedHeight = builder.height;
    }

    public int getCameraFacing() {
        return facing;
    }

    /** Rotation in degrees that turns a camera frame upright on the screen. */
    public int getCameraRotation() {
        return cameraRotation;
    }

    public int getRotation() {
        return cameraRotation;
    }

    /** Null until the preview has started. */
    public Size getPreviewSize() {
        return previewSize;
    }

    public void startPreview(SurfaceHolder holder) throws IOException {
        // Opening is lazy, so the size and rotation are only valid after the first call.
        if (camera == null) {
            open();
        }
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    public void stop() {
        if (camera != null) {
            // The preview callback is cleared before stopping, so no frame is delivered while the
            // preview winds down.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public void release() {
        stop();
        if (camera != null) {
            camera.release();
            // Nulling lets a later startPreview reopen the camera instead of using a released one.
            camera = null;
        }
    }

    private void open() {
        // If no camera has the wanted facing, camera 0 is used.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        // Info is read again for the chosen id. After a loop with no match it would still describe
        // the last camera checked.
        Camera.getCameraInfo(id, info);
        camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Areas are compared, not sides, and a strict less-than keeps the first of equal
                // candidates. Wanted 640x480 (307200): 640x360 differs by 76800, 800x600 by
                // 172800, 1280x720 by 614400, so 640x360 wins.
                if (best == null || Math.abs(size.width * size.height - wantedWidth * wantedHeight)
                        < Math.abs(best.width * best.height - wantedWidth * wantedHeight)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
            previewSize = new Size(best.width, best.height);
        } else {
            // With no supported list, the wanted size is reported, but the camera keeps its own
            // default.
            previewSize = new Size(wantedWidth, wantedHeight);
        }
        int degrees = displayDegrees();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored, so the display orientation is the inverse of the frame
            // rotation. Sensor 270 with the screen at 90 gives rotation 0 and display orientation
            // 0; at screen 0 it gives 270 and display 90.
            cameraRotation = (info.orientation + degrees) % 360;
            camera.setDisplayOrientation((360 - cameraRotation) % 360);
        } else {
            // Back camera: sensor 90 with the screen at 0 gives 90. The +360 keeps the result
            // positive, e.g. sensor 90 with the screen at 270 gives 180.
            cameraRotation = (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(cameraRotation);
        }
    }

    private int displayDegrees() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public static class Builder {
        private final Context context;
        private int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        private int width = 640;
        private int height = 480;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder setPreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public CameraSession build() {
            return new CameraSession(this);
        }
    }
}
