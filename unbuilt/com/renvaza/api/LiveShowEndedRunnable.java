/*
 * Tells the extra listener, when one is set, that the live show ended; with no listener registered
 * it does nothing.
 */
package com.renvaza.api;

class LiveShowEndedRunnable implements Runnable {
    final RTCGroupCallManager manager;

    LiveShowEndedRunnable(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.extraListener != null) {
            manager.extraListener.onLiveShowEnded();
        }
    }
}
