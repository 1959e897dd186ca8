/*
 * Reacts to network change events during a call. When the network differs from the one the call
 * connected on, the initiator marks a CONNECTED call FAILED, while the other side notifies the
 * peer, closes its clients and resets answer state. Afterwards it either requests a reconnect on
 * Wi-Fi or accepted mobile data, or asks the user about mobile data now or after the activity
 * resumes.
 */
package com.renvaza.api;

import com.renvaza.common.emit.Emitter;
import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.NetTypeUtils;

class NetChangeListener implements Emitter.Listener {

    final RTCPeerCallGroupSipManager sipManager;

    NetChangeListener(RTCPeerCallGroupSipManager sipManager) {
        this.sipManager = sipManager;
    }

    @Override
    public void call(Object... args) {
        // args[0] is unboxed to boolean, so it must be a non-null Boolean; when it is false the
        // event is ignored.
        if ((boolean)args[0]) {
            int currNetType = NetTypeUtils.getNetDetailType(sipManager.context);
            // Requiring mConnectedTimes above zero limits the comparison to calls that have
            // connected at least once; the stored type and Wi-Fi name are recorded by the ICE
            // connected handler.
            if(sipManager.mConnectedTimes > 0 && sipManager.NetTypeChanged(currNetType, sipManager.mOrgConnectedNetType, sipManager.mOrgWifiExtraName)) {
                if(sipManager.initiator) {
                    if(sipManager.mConnectionState == RTCPeerCallGroupSipManager.ConnectionState.CONNECTED) {
                        // 发起者要设置状态是FAILED 因为他是做reconnect的
                        sipManager.mConnectionState = RTCPeerCallGroupSipManager.ConnectionState.FAILED;
                        LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "send mConnectionState to FAILED.");
                    }
                } else {
                    if(sipManager.mConnectionState == RTCPeerCallGroupSipManager.ConnectionState.CONNECTED) {
                        LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "send net_type_changed.");
                        sipManager.mConnectionState = RTCPeerCallGroupSipManager.ConnectionState.CLOSING;
                        sipManager.sendNetChangeMsg();

                        if (sipManager.peerConnectionClient != null) {
                            sipManager.peerConnectionClient.c();
                            sipManager.peerConnectionClient = null;
                        }
                        if (sipManager.appRtcClient != null) {
                            sipManager.appRtcClient.c();
                        }
                        // Resetting bCreateAnswer lets the next remote description create a fresh
                        // answer instead of being ignored as a repeat.
                        sipManager.MD5s.clear();
                        sipManager.bCreateAnswer = false;
                    }
                }

            }

            // On Wi-Fi, or once mobile data is accepted, no prompt is needed; only an initiator in
            // FAILED sends a reconnect request.
            if (sipManager.mAcceptMobileNet || currNetType == NetTypeUtils.NET_SUB_TYPE_WIFI) {
                if (sipManager.mConnectionState == RTCPeerCallGroupSipManager.ConnectionState.FAILED && sipManager.initiator) {
                    sipManager.sendReconnectRequest();
                }
                return;
            }
            if ((sipManager.mConnectionState == RTCPeerCallGroupSipManager.ConnectionState.FAILED || (!sipManager.initiator && sipManager.hasLocalAnswer))) {
                // When the activity is not running, the question is deferred through
                // mAskUserAcceptMobileAfterResume instead of prompting now.
                if(sipManager.activityRunning) {
                    sipManager.mAskUserAcceptMobileAfterResume = false;
                    if (sipManager.listener != null) {
                        sipManager.listener.onPeerCallUsingMobileData(new NetChangeMobileDataCallback(this));
                    }
                } else {
                    sipManager.mAskUserAcceptMobileAfterResume = true;
                }
            }
        }
    }


}
