/*
 * Runnable run when ICE reports a connection. It marks the call connected in the shared manager,
 * records timing on the first connection only and tells the listener. It also remembers the
 * network the call connected on for later change detection, cancels pending recall and reconnect
 * timers, and sets the audio manager mode from the VoIP setting.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.NetTypeUtils;

class IceConnectedTask implements Runnable {

    final RTCPeerCallGroupSipManager sipManager;

    IceConnectedTask(RTCPeerCallGroupSipManager sipManager) {
        this.sipManager = sipManager;
    }

    @Override
    public void run() {
        LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "onIceConnected");
        sipManager.iceConnected = true;
        sipManager.hasCallConnected = true;
        // -1 means no connection has been timed yet. The duration and connected timestamp are
        // therefore set, and the data logger opened, once; later reconnects only increment
        // mConnectedTimes. For example, connecting 2300 ms after callConnectingTimeMs stores 2300.
        if (sipManager.iceConnectedDurationTimesMs == -1L) {
            sipManager.iceConnectedDurationTimesMs = System.currentTimeMillis() - sipManager.callConnectingTimeMs;
            sipManager.callConnectedTimeMs = System.currentTimeMillis();

            sipManager.openDataLogger();
        }
        sipManager.mConnectedTimes++;
        if (!sipManager.useVideo) {
            LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "receive a audio call, stop local video publish");
            if (sipManager.peerConnectionClient != null) {
                sipManager.peerConnectionClient.j();
            }
        }
        if (sipManager.listener != null) {
            if (sipManager.peerConnectionClient == null) {
                LogUtil.w("VideoConf", "RTCPeerCallGroupSipManager", "Call is connected in closed or error state");
                // Returning here also skips setting CONNECTED, recording the network and
                // cancelling both timers.
                return;
            }
            sipManager.peerConnectionClient.a(true, 1000);
            sipManager.listener.onPeerCallConnected();
        }
        sipManager.mConnectionState = RTCPeerCallGroupSipManager.ConnectionState.CONNECTED;
        sipManager.mOrgConnectedNetType = NetTypeUtils.getNetDetailType(sipManager.context);
        // A non-Wi-Fi connection counts as mobile data already accepted. On Wi-Fi, the network
        // name is kept so NetChangeListener can detect a switch between Wi-Fi networks.
        if (sipManager.mOrgConnectedNetType != NetTypeUtils.NET_SUB_TYPE_WIFI) {
            sipManager.mAcceptMobileNet = true;
        } else {
            sipManager.mAcceptMobileNet = false;
            sipManager.mOrgWifiExtraName = NetTypeUtils.getWifiExtraName(sipManager.context);
        }

        if (sipManager.recallTimer != null) {
            sipManager.recallTimer.cancel();
            sipManager.recallTimer = null;
        }

        if (sipManager.mReconnectTimer != null) {
            sipManager.mReconnectTimer.cancel();
            sipManager.mReconnectTimer = null;
        }

        if (sipManager.audioManager != null) {
            sipManager.audioManager.a(true);
            if (RTCConfig.getInstance().isDisableVoIPMode()) {
                sipManager.audioManager.d();
            } else {
                sipManager.audioManager.c();
            }
        }
    }
}
