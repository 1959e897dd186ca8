/*
 * Runnable run when ICE disconnects. It notifies the listener, marks ICE as down and restarts
 * callBuildupTimeMs. It then picks a waiting state based on whether any network is available and
 * whether this side initiated the call.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.NetTypeUtils;

class IceDisconnectedTask implements Runnable {

    final RTCPeerCallGroupSipManager sipManager;

    IceDisconnectedTask(RTCPeerCallGroupSipManager sipManager) {
        this.sipManager = sipManager;
    }

    @Override
    public void run() {
        LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "onIceDisconnected");
        if (sipManager.listener != null) {
            sipManager.listener.onPeerCallDisonnectAndRecover();
        }
        sipManager.iceConnected = false;
        sipManager.callBuildupTimeMs = System.currentTimeMillis();

        if (NetTypeUtils.getNetDetailType(sipManager.context) == NetTypeUtils.NET_SUB_TYPE_NONE) {
            LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "net is unavailable.");
            sipManager.mConnectionState = RTCPeerCallGroupSipManager.ConnectionState.WAIT_NET_RECOVER;
        } else {
            // With a network present, the initiator's state is left unchanged here; only the
            // answering side moves into a waiting state.
            if (!sipManager.initiator) {
                // wait reconnect notify from initiator
                sipManager.mConnectionState = RTCPeerCallGroupSipManager.ConnectionState.WAIT_RECONNECT_MSG;
            }
        }
    }
}
