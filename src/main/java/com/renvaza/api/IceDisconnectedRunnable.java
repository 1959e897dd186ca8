/*
 * Reacts to ICE losing its connection: it notifies the base listener, marks ICE as down, restamps
 * the build-up time and then picks the next wait state from network availability and call role.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.NetTypeUtils;

class IceDisconnectedRunnable implements Runnable {
    final RTCPeerCallManager peerCallManager;

    IceDisconnectedRunnable(RTCPeerCallManager manager) {
        this.peerCallManager = manager;
    }

    @Override
    public void run() {
        LogUtil.d("VideoConf", "RTCPeerCallManager", "onIceDisconnected");
        if (this.peerCallManager.baseListener != null) {
            this.peerCallManager.baseListener.onPeerCallDisconnectAndRecover();
        }
        this.peerCallManager.iceConnected = false;
        // Restamped with the current time at every disconnect, not only the first.
        this.peerCallManager.callBuildupTimeMs = System.currentTimeMillis();
        // With no network both roles wait for it to return; with a network only the callee moves
        // to waiting for a reconnect message, and the initiator's state is left as it was.
        if (NetTypeUtils.getNetDetailType(this.peerCallManager.context) == NetTypeUtils.NET_SUB_TYPE_NONE) {
            LogUtil.d("VideoConf", "RTCPeerCallManager", "net is unavailable.");
            this.peerCallManager.mConnectionState = RTCPeerCallManager.ConnectionState.WAIT_NET_RECOVER;
        } else if (!this.peerCallManager.initiator) {
            this.peerCallManager.mConnectionState = RTCPeerCallManager.ConnectionState.WAIT_RECONNECT_MSG;
        }
    }
}
