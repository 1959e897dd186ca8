/*
 * Posted to the UI thread on the first camera frame; tells the base listener, if set, passing the
 * fixed argument 0.
 */
package com.renvaza.api;

class FirstFrameRunnable implements Runnable {
    final CameraEventsCallback owner;

    FirstFrameRunnable(CameraEventsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.manager.baseListener != null) {
            owner.manager.baseListener.onFirstFrameAvailable(0);
        }
    }
}
