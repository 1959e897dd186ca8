/*
 * Runnable that calls onRoomPKEnd on the base listener when one is set, and otherwise does
 * nothing.
 */
package com.renvaza.api;

class RTCLiveShowManager$23 implements Runnable {
    final RTCLiveShowManager manager;

    RTCLiveShowManager$23(RTCLiveShowManager manager) {
        this.manager = manager;
    }

    public void run() {
        if (this.manager.baseListener != null) {
            this.manager.baseListener.onRoomPKEnd();
        }

    }
}
