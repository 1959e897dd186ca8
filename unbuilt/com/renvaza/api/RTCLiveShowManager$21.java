/*
 * Runnable that tells the base listener the local stream was published, passing the stream id
 * captured at construction. It does nothing when there is no listener.
 */
package com.renvaza.api;

class RTCLiveShowManager$21 implements Runnable {
    final RTCLiveShowManager manager;
    final String selfStreamId;

    RTCLiveShowManager$21(RTCLiveShowManager manager, String selfStreamId) {
        this.manager = manager;
        this.selfStreamId = selfStreamId;
    }

    public void run() {
        if (this.manager.baseListener != null) {
            this.manager.baseListener.onLocalStreamPublished(this.selfStreamId);
        }

    }
}
