/*
 * Posted to the UI thread when the camera closes; tells the base listener, if set, whether the
 * user disconnected.
 */
package com.renvaza.api;

class CameraClosedRunnable implements Runnable {
    final CameraEventsCallback owner;

    CameraClosedRunnable(CameraEventsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.manager.baseListener != null) {
            owner.manager.baseListener.onCameraClosed(owner.manager.mIsUserDisconnect);
        }
    }
}
