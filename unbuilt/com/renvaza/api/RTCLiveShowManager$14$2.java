/*
 * On the UI thread, this reports first-frame availability of the local camera to the base listener
 * with argument 0.
 */
package com.renvaza.api;

class RTCLiveShowManager$14$2 implements Runnable {
    final RTCLiveShowManager$14 parent;

    RTCLiveShowManager$14$2(RTCLiveShowManager$14 parent) {
        this.parent = parent;
    }

    public void run() {
        if (this.parent.manager.baseListener != null) {
            this.parent.manager.baseListener.onFirstFrameAvailable(0);
        }

    }
}
