/*
 * Reports null connection status to the base listener: the remote side (false) when the given
 * remote stream is null, the local side (true) when the manager has no local stream; both calls
 * may happen, or neither.
 */
package com.renvaza.api;

import com.intel.webrtc.base.aa;

class ConnectionStatusRunnable implements Runnable {
    final RTCGroupCallManager manager;
    final aa remoteStream;

    ConnectionStatusRunnable(RTCGroupCallManager manager, aa remoteStream) {
        this.manager = manager;
        this.remoteStream = remoteStream;
    }

    @Override
    public void run() {
        if (manager.baseListener != null) {
            if (remoteStream == null) {
                manager.baseListener.onConnectionStatus(null, false);
            }
            if (manager.localStream == null) {
                manager.baseListener.onConnectionStatus(null, true);
            }
        }
    }
}
