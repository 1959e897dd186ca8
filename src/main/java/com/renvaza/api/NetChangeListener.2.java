/*
 * Reacts to network-availability events during a call. When the network returns after ICE has
 * connected at least once and the network differs from the one recorded at connection, the
 * initiator marks a live call FAILED while the callee tears its side down and notifies the peer.
 * It then lets the initiator request a reconnect on an allowed network, or, on mobile data without
 * consent, asks the user through the base listener, deferring the prompt while the activity is
 * paused.
 */
package com.renvaza.api;

import com.renvaza.common.emit.Emitter;
import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.NetTypeUtils;

class NetChangeListener implements Emitter.Listener {
    final RTCPeerCallManager peerCallManager;

    NetChangeListener(RTCPeerCallManager manager) {
        this.peerCallManager = manager;
    }

    @Override
    public void call(Object... args) {
        // args[0] must be a Boolean; only true events are handled, and a null or non-Boolean value
        // would throw.
        if (((Boolean) args[0]).booleanValue()) {
            int currConnectedNetType = NetTypeUtils.getNetDetailType(this.peerCallManager.context);
            if (this.peerCallManager.mConnectedTimes > 0 && this.peerCallManager.NetTypeChanged(currConnectedNetType, this.peerCallManager.mOrgConnectedNetType, this.peerCallManager.mOrgWifiExtraName)) {
                if (this.peerCallManager.initiator) {
                    if (this.peerCallManager.mConnectionState == RTCPeerCallManager.ConnectionState.CONNECTED) {
                        this.peerCallManager.mConnectionState = RTCPeerCallManager.ConnectionState.FAILED;
                        LogUtil.d("VideoConf", "RTCPeerCallManager", "send mConnectionState to FAILED.");
                    }
                } else if (this.peerCallManager.mConnectionState == RTCPeerCallManager.ConnectionState.CONNECTED) {
                    LogUtil.d("VideoConf", "RTCPeerCallManager", "send net_type_changed.");
                    // Reached only from CONNECTED, so setting CLOSING keeps a second change event
                    // from repeating this teardown.
                    this.peerCallManager.mConnectionState = RTCPeerCallManager.ConnectionState.CLOSING;
                    this.peerCallManager.sendNetChangeMsg();
                    if (this.peerCallManager.peerConnectionClient != null) {
                        this.peerCallManager.peerConnectionClient.close();
                    }
                    if (this.peerCallManager.appRtcClient != null) {
                        this.peerCallManager.appRtcClient.disconnect();
                    }
                    this.peerCallManager.MD5s.clear();
                    // Cleared so the next remote SDP creates a fresh answer in
                    // RemoteDescriptionRunnable.
                    this.peerCallManager.bCreateAnswer = false;
                }
            }
            // Runs whether or not a change was detected; for example, an initiator just set to
            // FAILED while on Wi-Fi sends its reconnect request at once.
            if (this.peerCallManager.mAcceptMobileNet || currConnectedNetType == NetTypeUtils.NET_SUB_TYPE_WIFI) {
                if (this.peerCallManager.mConnectionState == RTCPeerCallManager.ConnectionState.FAILED && this.peerCallManager.initiator) {
                    this.peerCallManager.sendReconnectRequest();
                }
            } else if (this.peerCallManager.mConnectionState == RTCPeerCallManager.ConnectionState.FAILED || (!this.peerCallManager.initiator && this.peerCallManager.hasLocalAnswer)) {
                // On mobile data the user is asked first; if the activity is paused, ask after resume
                if (this.peerCallManager.activityRunning) {
                    this.peerCallManager.mAskUserAcceptMobileAfterResume = false;
                    if (this.peerCallManager.baseListener != null) {
                        this.peerCallManager.baseListener.onPeerCallUsingMobileData(new NetChangeMobileCallback(this));
                    }
                } else {
                    this.peerCallManager.mAskUserAcceptMobileAfterResume = true;
                }
            }
        }
    }
}
