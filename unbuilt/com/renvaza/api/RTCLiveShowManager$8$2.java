/*
 * On the UI thread, this reports the first rendered frame to the base listener with argument 0, if
 * a listener is set.
 */
package com.renvaza.api;

class RTCLiveShowManager$8$2 implements Runnable {
    final RTCLiveShowManager$8 parent;

    RTCLiveShowManager$8$2(RTCLiveShowManager$8 parent) {
        this.parent = parent;
    }

    public void run() {
        if (this.parent.manager.baseListener != null) {
            this.parent.manager.baseListener.onFirstFrameRendered(0);
        }

    }
}
