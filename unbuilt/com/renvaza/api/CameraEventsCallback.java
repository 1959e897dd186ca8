/*
 * Receives camera capturer events and keeps the manager's mCameraOpenStatus flag current: true
 * once a first frame arrives, false on error, disconnect, freeze or close. Error, first-frame and
 * close events post runnables through runOnUiThread to notify listeners, while disconnect, freeze
 * and opening only log. The first-frame handler also counts opens in mCameraOpenCount to handle a
 * delayed video start.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.base.v;

import org.webrtc.CameraVideoCapturer.CameraEventsHandler;

class CameraEventsCallback implements CameraEventsHandler {
    final RTCGroupCallManager manager;

    CameraEventsCallback(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCameraError(String s) {
        manager.mCameraOpenStatus = false;
        LogUtil.e("VideoConf", "RTCGroupCallManager", "onCameraError : " + s);
        manager.runOnUiThread(new CameraErrorRunnable(this));
    }

    @Override
    public void onCameraDisconnected() {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "onCameraDisconnected");
        manager.mCameraOpenStatus = false;
    }

    @Override
    public void onCameraFreezed(String s) {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "onCameraFreezed");
        manager.mCameraOpenStatus = false;
    }

    @Override
    public void onCameraOpening(String s) {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "onCameraOpening");
    }

    @Override
    public void onFirstFrameAvailable() {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "onFirstFrameAvailable local stream");
        manager.mCameraOpenStatus = true;
        manager.runOnUiThread(new FirstFrameRunnable(this));
        // With mVideoOpenDelay set, the first open (count 0) calls localStream.k(), marks local
        // video off and draws the no-frame image; later opens attach a renderer.
        if (manager.mVideoOpenDelay) {
            if (manager.mCameraOpenCount == 0) {
                LogUtil.d("VideoConf", "RTCGroupCallManager", "initLocalStream: mVideoOpenDelay");
                manager.localStream.k();
                manager.isLocalVideoOn = false;
                manager.drawLocalRenderNoFrameImage(manager.mLocalRenderBgImageUri);
            } else {
                // Both arms of the stream choice give localStream; only the renderer varies,
                // forwardStreamRenderer when bRenderSwitched is set, else localStreamRenderer. A
                // thrown v is printed, not rethrown.
                try {
                    ((manager.bRenderSwitched) ? manager.localStream :
                            manager.localStream).a(((manager.bRenderSwitched) ? manager.forwardStreamRenderer :
                            manager.localStreamRenderer));
                } catch (v e) {
                    e.printStackTrace();
                }
            }
        }
        // Counted after the check, so the second first-frame event sees 1 and takes the renderer
        // branch.
        manager.mCameraOpenCount++;
    }

    @Override
    public void onCameraClosed() {
        manager.mCameraOpenStatus = false;
        LogUtil.d("VideoConf", "RTCGroupCallManager", "onCameraClosed");
        manager.runOnUiThread(new CameraClosedRunnable(this));
    }
}
