/*
 * Camera event handler for the local capturer. Errors become a UI-thread error 302 through $14$1,
 * and close events become a UI-thread onCameraClosed through $14$3. Disconnect, freeze and opening
 * events are only logged. On the first local frame it notifies the listener, clears the local
 * renderer, adjusts the preview mirror and sets the encode mirror flag.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

import org.webrtc.CameraVideoCapturer$CameraEventsHandler;
import org.webrtc.CustomCapturerTextureHelper;

class RTCLiveShowManager$14 implements CameraVideoCapturer$CameraEventsHandler {
    final RTCLiveShowManager manager;

    RTCLiveShowManager$14(RTCLiveShowManager manager) {
        this.manager = manager;
    }

    public void onCameraError(String error) {
        LogUtil.e("VideoConf", "RTCLiveShowManager", "onCameraError : " + error);
        this.manager.runOnUiThread(new RTCLiveShowManager$14$1(this));
    }

    public void onCameraDisconnected() {
        LogUtil.i("VideoConf", "RTCLiveShowManager", "onCameraDisconnected");
    }

    public void onCameraFreezed(String error) {
        LogUtil.i("VideoConf", "RTCLiveShowManager", "onCameraFreezed: " + error);
    }

    public void onCameraOpening(String cameraName) {
        LogUtil.i("VideoConf", "RTCLiveShowManager", "onCameraOpening");
    }

    public void onFirstFrameAvailable() {
        LogUtil.d("VideoConf", "RTCLiveShowManager", "onFirstFrameAvailable local stream");
        // Only the listener call is queued through runOnUiThread; the renderer and encode-mirror
        // updates below run directly inside this callback.
        this.manager.runOnUiThread(new RTCLiveShowManager$14$2(this));
        if (this.manager.localStreamRenderer != null) {
            this.manager.localStreamRenderer.cleanFrame();
            // Preview mirroring follows the lens only for camera capture: a front camera gives
            // setMirror(true), a back camera gives setMirror(false), and other capture types leave
            // the mirror untouched here.
            if (this.manager.mRtcCallCaptureType == RTCCallCaptureType.CAMERA_CAPTURE) {
                this.manager.localStreamRenderer.setMirror(this.manager.mFrontCamera);
            }
        }

        // Encoded front-camera frames are mirrored unless a custom encode mirror is set
        CustomCapturerTextureHelper.setTextureEncodeMirror(this.manager.mRtcCallCaptureType == RTCCallCaptureType.CAMERA_CAPTURE && this.manager.mFrontCamera ? !this.manager.mCustomEncodeMirror : false);
    }

    public void onCameraClosed() {
        LogUtil.d("VideoConf", "RTCLiveShowManager", "onCameraClosed");
        this.manager.runOnUiThread(new RTCLiveShowManager$14$3(this));
    }
}
