package org.webrtc;

import android.content.Context;

/**
 * Stand-in for the WebRTC SDK's Camera1Capturer (org.webrtc, not served): a camera capturer whose
 * frames the absent media engine would take; it keeps the device and reports its lifecycle.
 */
public class Camera1Capturer implements CameraVideoCapturer {
    private String deviceName;
    private final CameraEventsHandler eventsHandler;
    private CapturerObserver observer;
    private android.hardware.Camera.Parameters cameraParameters;

    public Camera1Capturer(String deviceName, CameraEventsHandler eventsHandler, boolean captureToTexture) {
        this.deviceName = deviceName;
        this.eventsHandler = eventsHandler;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.observer = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        if (eventsHandler != null) {
            eventsHandler.onCameraOpening(deviceName);
        }
        if (observer != null) {
            observer.onCapturerStarted(true);
        }
    }

    @Override
    public void stopCapture() {
        if (observer != null) {
            observer.onCapturerStopped();
        }
        if (eventsHandler != null) {
            eventsHandler.onCameraClosed();
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
        observer = null;
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    /** Moves to the next camera index and reports whether it faces front. */
    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        Camera1Enumerator enumerator = new Camera1Enumerator();
        String[] names = enumerator.getDeviceNames();
        if (names.length < 2) {
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchError("No camera to switch to.");
            }
            return;
        }
        int next = (Integer.parseInt(deviceName) + 1) % names.length;
        deviceName = names[next];
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchDone(enumerator.isFrontFacing(deviceName));
        }
    }

    /** The parameters of the open camera; null while no camera is open (the stand-in opens none). */
    public android.hardware.Camera.Parameters getCameraParameters() {
        return cameraParameters;
    }

    public void setCameraParameters(android.hardware.Camera.Parameters parameters) {
        this.cameraParameters = parameters;
    }
}
