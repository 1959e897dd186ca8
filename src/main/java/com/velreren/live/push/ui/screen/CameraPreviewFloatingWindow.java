/*
 * Puts a 90 by 160 dp TextureView into a window of its own through WindowManager and moves it with
 * the finger. The front camera is opened into the view only once the view's surface exists. show
 * adds the window at most once, and dismiss removes it and frees the camera. The surface's
 * destruction also frees the camera, so the camera is held only while the preview is on screen.
 * Callers read the x and y offsets after dragging to store a Position for the next window.
 */
package com.velreren.live.push.ui.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.WindowManager;

import com.velreren.live.push.ui.utils.FloatWindowUtil;
import com.velreren.live.push.utils.DisplayHelper;

/**
 * The anchor's own face over other apps during a screen live: a small draggable window with the
 * front camera's preview. It opens at the position it was last dismissed from, if any.
 */
public class CameraPreviewFloatingWindow implements TextureView.SurfaceTextureListener {

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private final TextureView previewView;
    private Camera camera;
    private boolean showing;
    private float lastX;
    private float lastY;

    @SuppressLint("ClickableViewAccessibility")
    public CameraPreviewFloatingWindow(Context context, Position position) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        previewView = new TextureView(context);
        previewView.setSurfaceTextureListener(this);
        // The window is not focusable and not touch modal, so it never takes keyboard focus and
        // touches outside it go to whatever lies behind.
        layoutParams = new WindowManager.LayoutParams(FloatWindowUtil.getFloatWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.RGBA_8888);
        // Top-left gravity makes x and y plain offsets from the screen's top-left corner, which is
        // what the drag deltas and Position use.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = DisplayHelper.Companion.dp2px(90);
        layoutParams.height = DisplayHelper.Companion.dp2px(160);
        layoutParams.x = position != null ? position.getXposition() : DisplayHelper.Companion.dp2px(10);
        layoutParams.y = position != null ? position.getYposition() : DisplayHelper.Companion.dp2px(200);
        // Every event stores the raw finger position, and a move shifts the window by the change
        // since the previous event. A down at (100, 300) followed by a move to (130, 320) moves
        // the window 30 px right and 20 px down. Returning true claims the gesture so that the
        // moves keep arriving.
        previewView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                layoutParams.x += (int) (event.getRawX() - lastX);
                layoutParams.y += (int) (event.getRawY() - lastY);
                windowManager.updateViewLayout(previewView, layoutParams);
            }
            lastX = event.getRawX();
            lastY = event.getRawY();
            return true;
        });
    }

    public void show(Context context) {
        // Adding the same view twice would fail, so a window that is already showing is left
        // alone.
        if (showing) {
            return;
        }
        try {
            windowManager.addView(previewView, layoutParams);
            showing = true;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        windowManager.removeView(previewView);
        // releaseCamera runs here and again when the surface is destroyed. Whichever call comes
        // second finds camera null and does nothing.
        releaseCamera();
    }

    public int getPreviewPositionX() {
        return layoutParams.x;
    }

    public int getPreviewPositionY() {
        return layoutParams.y;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Opens the first front-facing camera it finds. When there is none, Camera.open()
            // opens the first back-facing camera instead.
            for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    camera = Camera.open(id);
                    break;
                }
            }
            if (camera == null) {
                camera = Camera.open();
            }
            // Turns the preview a quarter turn to match the upright 9:16 window.
            camera.setDisplayOrientation(90);
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releaseCamera();
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview stops before release, and the field is cleared so that later calls skip
            // this step.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
