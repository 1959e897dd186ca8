/*
 * Runnable posted by the camera-switch callback so that the manager's video view update runs on
 * the UI thread after a switch completes.
 */
package com.renvaza.api;

class CameraSwitchUiTask implements Runnable {

    final CameraSwitchCallback cameraCallback;

    CameraSwitchUiTask(CameraSwitchCallback cameraCallback) {
        this.cameraCallback = cameraCallback;
    }

    @Override
    public void run() {
        cameraCallback.sipManager.updateVideoView();
    }
}
