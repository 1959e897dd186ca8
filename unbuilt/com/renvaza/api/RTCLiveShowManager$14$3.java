/*
 * On the UI thread, this tells the base listener that the camera closed, and does nothing if no
 * listener is set.
 */
package com.renvaza.api;

class RTCLiveShowManager$14$3 implements Runnable {
    final RTCLiveShowManager$14 parent;

    RTCLiveShowManager$14$3(RTCLiveShowManager$14 parent) {
        this.parent = parent;
    }

    public void run() {
        if (this.parent.manager.baseListener != null) {
            this.parent.manager.baseListener.onCameraClosed();
        }

    }
}
