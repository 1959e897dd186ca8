/*
 * Run on the UI thread, this reports the first rendered frame to the base listener with argument
 * 1, and does nothing when no listener is set.
 */
package com.renvaza.api;

class RTCLiveShowManager$10$2 implements Runnable {
    final RTCLiveShowManager$10 parent;

    RTCLiveShowManager$10$2(RTCLiveShowManager$10 parent) {
        this.parent = parent;
    }

    public void run() {
        if (this.parent.manager.baseListener != null) {
            this.parent.manager.baseListener.onFirstFrameRendered(1);
        }

    }
}
