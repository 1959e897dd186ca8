/*
 * Run on the UI thread, this reports first-frame availability to the base listener with argument
 * 1, and skips the call when no listener is set.
 */
package com.renvaza.api;

class RTCLiveShowManager$10$1 implements Runnable {
    final RTCLiveShowManager$10 parent;

    RTCLiveShowManager$10$1(RTCLiveShowManager$10 parent) {
        this.parent = parent;
    }

    public void run() {
        if (this.parent.manager.baseListener != null) {
            this.parent.manager.baseListener.onFirstFrameAvailable(1);
        }

    }
}
