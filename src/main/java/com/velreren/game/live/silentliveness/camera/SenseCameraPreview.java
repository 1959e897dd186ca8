/*
 * Hosts one SurfaceView that shows the preview of an attached CameraSession, sized to cover the
 * view at the preview's aspect ratio. Starting the preview needs two conditions held in shared
 * flags: a session was attached (mPreviewRequested) and the surface exists (mSurfaceReady).
 * Whichever of attachCamera, surfaceCreated or onLayout first sees both starts it, once per
 * attach. transformRect maps rects from view space into preview-frame space, using the same
 * session's rotation, preview size and facing.
 */
package com.velreren.game.live.silentliveness.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.IOException;

public class SenseCameraPreview extends ViewGroup {
    private Context mContext;
    private SurfaceView mSurfaceView;
    /**
     * Set by attachCamera and cleared as soon as the preview starts, so later layouts or a
     * recreated surface do not start it again.
     */
    private boolean mPreviewRequested;
    private boolean mSurfaceReady;
    private CameraSession mCameraSession;
    /**
     * Written by transformRect as a side effect: the input rect scaled to preview size, before any
     * rotation or mirroring.
     */
    public Rect previewRect = null;

    private StartListener mStartListener;

    public SenseCameraPreview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        mContext = context;
        mPreviewRequested = false;
        mSurfaceReady = false;

        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(mSurfaceView);
    }

    // Maps a rect in view coordinates to camera preview coordinates, undoing rotation and front camera mirroring
    public Rect transformRect(Rect rect) {
        // Needs an attached session with a known preview size; both are dereferenced without
        // checks.
        int widthScreen = getWidth();
        int heightScreen = getHeight();

        int mCameraRotation = mCameraSession.getCameraRotation();

        float xScale = 0;
        float yScale = 0;

        int width = mCameraSession.getPreviewSize().getWidth();
        int height = mCameraSession.getPreviewSize().getHeight();

        // At 90 or 270 degrees the preview height runs along the screen width, so the axes pair
        // crosswise. Example: preview 640x480, view 1080x1440, rotation 90 gives xScale 480/1080
        // and yScale 640/1440, both 0.444.
        if (mCameraRotation == 90 || mCameraRotation == 270) {
            xScale = (float) height / widthScreen;
            yScale = (float) width / heightScreen;
        } else {
            xScale = (float) width / widthScreen;
            yScale = (float) height / heightScreen;
        }

        // The smaller factor is applied to both axes, and adding 0.5 before the int cast rounds to
        // nearest. Example: (108,144,540,720) at 0.444 becomes (48,64,240,320).
        float scale = Math.min(xScale, yScale);

        this.previewRect = new Rect((int) (rect.left * scale + 0.5F), (int) (rect.top * scale + 0.5F),
                (int) (rect.right * scale + 0.5F), (int) (rect.bottom * scale + 0.5F));

        Rect screenRect = new Rect(previewRect);

        // Rotates the scaled rect into sensor orientation; any rotation other than the four listed
        // leaves it unchanged. Example at 90 with height 480: (48,64,240,320) becomes
        // (64,240,320,432).
        switch (mCameraRotation) {
            case 0:
                break;
            case 90:
                screenRect = new Rect(previewRect.top, height - previewRect.right, previewRect.bottom, height - previewRect.left);
                break;
            case 180:
                screenRect = new Rect(width - previewRect.right, height - previewRect.bottom,
                        width - previewRect.left, height - previewRect.top);
                break;
            case 270:
                screenRect = new Rect(width - previewRect.bottom, previewRect.left,
                        width - previewRect.top, previewRect.right);
                break;
        }

        Rect showPreviewRect = new Rect(screenRect);

        // Only the front camera is mirrored, so every other facing returns here.
        if (mCameraSession.getCameraFacing() != Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return showPreviewRect;
        }

        // Flips across the width at 0 and 180 degrees and across the height at 90 and 270.
        // Continuing the example: (64,240,320,432) becomes (64,48,320,240).
        switch (mCameraRotation) {
            case 0:
            case 180:
                showPreviewRect = new Rect(width - screenRect.right, screenRect.top,
                        width - screenRect.left, screenRect.bottom);
                break;
            case 90:
            case 270:
                showPreviewRect = new Rect(screenRect.left, height - screenRect.bottom,
                        screenRect.right, height - screenRect.top);
        }

        return showPreviewRect;
    }

    /**
     * Undefined or any non-portrait orientation counts as landscape.
     */
    private boolean isPortrait() {
        Configuration config = mContext.getResources().getConfiguration();
        int orientation = config.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Once the field is null, onLayout skips sizing, and transformRect must not be called until
     * another attach.
     */
    public void releaseCamera() {
        if (mCameraSession != null) {
            mCameraSession.release();
            mCameraSession = null;
        }
    }

    /**
     * The parameter shadows the field. The null check tests the argument, and stopCamera then
     * stops the session still held in the field before the field becomes null. A non-null session
     * starts now if the surface exists, otherwise on surfaceCreated or the next layout. Failures
     * from startPreview reach the caller.
     */
    public void attachCamera(CameraSession mCameraSession) throws IOException, RuntimeException {
        if (mCameraSession == null) {
            stopCamera();
        }
        this.mCameraSession = mCameraSession;
        if (this.mCameraSession != null) {
            mPreviewRequested = true;
            startPreviewIfReady();
        }
    }

    /**
     * Stops without releasing or clearing the field.
     */
    public void stopCamera() {
        if (mCameraSession != null) {
            mCameraSession.stop();
        }
    }

    private void startPreviewIfReady() throws IOException, RuntimeException {
        if (mPreviewRequested && mSurfaceReady) {
            mCameraSession.startPreview(mSurfaceView.getHolder());

            // A fresh layout lets onLayout size the surface for the preview size the session now
            // reports.
            requestLayout();

            mPreviewRequested = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mCameraSession == null) {
            return;
        }

        // Without a preview size no sizing happens, and children keep their previous bounds.
        Size size = mCameraSession.getPreviewSize();
        if (size == null) {
            return;
        }

        int previewWidth = size.getWidth();
        int previewHeight = size.getHeight();

        // Swap width and height sizes when in portrait, since it will be rotated 90 degrees
        if (isPortrait()) {
            int temp = previewWidth;
            previewWidth = previewHeight;
            previewHeight = temp;
        }

        int width = r - l;
        int height = b - t;
        int nw = width;
        int nh = height;
        float aspectRatio = (float) previewWidth / previewHeight;

        // Cover fit: the child grows past the view in one dimension, anchored at the top-left.
        // Example: view 1080x1920 with a portrait 640x480 preview swapped to 480x640 gives a ratio
        // of 0.75. Since 1080/1920 = 0.5625 <= 0.75, nw = 1920*0.75 = 1440, so the surface is
        // 1440x1920.
        if (Float.compare((float) nw / nh, aspectRatio) <= 0) {
            nw = (int) (nh * aspectRatio);
        } else {
            nh = (int) (nw / aspectRatio);
        }

        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).layout(0, 0, nw, nh);
        }
        // Layout is one of the points where a deferred start can happen. Only SecurityException
        // and IOException are swallowed here; other runtime exceptions leave onLayout.
        try {
            startPreviewIfReady();
        } catch (SecurityException se) {
            se.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Called only when starting the preview from surfaceCreated throws.
     */
    public interface StartListener {
        void onFail();
    }

    public void setStartListener(StartListener listener) {
        mStartListener = listener;
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Marking ready first lets a session attached before the surface existed start now.
            mSurfaceReady = true;
            try {
                startPreviewIfReady();
            } catch (Exception e) {
                if (mStartListener != null) {
                    mStartListener.onFail();
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Later starts wait for the next surfaceCreated; the session itself is not stopped
            // here.
            mSurfaceReady = false;
        }

    }

}
