/*
 * On the UI thread, this reports error code 302 from a camera error to the base listener, together
 * with the manager's mUserRestart flag.
 */
package com.renvaza.api;

class RTCLiveShowManager$14$1 implements Runnable {
    final RTCLiveShowManager$14 parent;

    RTCLiveShowManager$14$1(RTCLiveShowManager$14 parent) {
        this.parent = parent;
    }

    public void run() {
        if (this.parent.manager.baseListener != null) {
            this.parent.manager.baseListener.onError(302, parent.manager.mUserRestart);
        }

    }
}
