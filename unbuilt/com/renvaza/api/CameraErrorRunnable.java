/*
 * Posted to the UI thread on a camera error; reports code 302 to the base listener if one is
 * registered.
 */
package com.renvaza.api;

class CameraErrorRunnable implements Runnable {
    final CameraEventsCallback owner;

    CameraErrorRunnable(CameraEventsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.manager.baseListener != null) {
            owner.manager.baseListener.onError(302);
        }
    }
}
