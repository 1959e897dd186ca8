/*
 * Tells the extra listener, when one is set, that the live show started; with no listener
 * registered it does nothing.
 */
package com.renvaza.api;

class LiveShowStartedRunnable implements Runnable {
    final RTCGroupCallManager manager;

    LiveShowStartedRunnable(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.extraListener != null) {
            manager.extraListener.onLiveShowStarted();
        }
    }
}
