/*
 * Applies a remote SDP to the peer connection. It first scans the extras for a desired resolution
 * to pass on, then applies the description, and on the callee creates an answer only for the first
 * SDP since bCreateAnswer was last cleared.
 */
package com.renvaza.api;

import android.text.TextUtils;

import com.renvaza.common.log4j.LogUtil;

import java.util.Map;

import org.json.JSONObject;
import org.webrtc.SessionDescription;

class RemoteDescriptionRunnable implements Runnable {
    final long delta;

    final Map<String, Object> extras;

    final RTCPeerCallManager peerCallManager;

    final SessionDescription sdp;

    RemoteDescriptionRunnable(RTCPeerCallManager manager, Map<String, Object> map, SessionDescription sessionDescription, long delta) {
        this.peerCallManager = manager;
        this.extras = map;
        this.sdp = sessionDescription;
        this.delta = delta;
    }

    @Override
    public void run() {
        LogUtil.d("VideoConf", "RTCPeerCallManager", "onRemoteDescription");
        // Set even when the SDP is then dropped for lack of a peer connection.
        this.peerCallManager.hasReceiveSdp = true;
        if (this.peerCallManager.peerConnectionClient == null) {
            LogUtil.e("VideoConf", "RTCPeerCallManager", "Received remote SDP for non-initilized peer connection.");
            return;
        }
        for (Map.Entry<String, Object> entry : this.extras.entrySet()) {
            LogUtil.d("VideoConf", "RTCPeerCallManager", "onRemoteDescription extra key=" + entry.getKey() + ", value=" + entry.getValue());
            // The key match ignores case, and the value must be a JSONObject, otherwise the cast
            // fails and the error is only logged; optInt gives 0 for a missing w or h.
            if (!TextUtils.isEmpty(entry.getKey()) && "Desired-Resolution".equalsIgnoreCase(entry.getKey())) {
                try {
                    JSONObject jsonValue = (JSONObject) entry.getValue();
                    this.peerCallManager.peerConnectionClient.a(jsonValue.optInt("w"), jsonValue.optInt("h"), 15);
                } catch (Exception e) {
                    LogUtil.e("VideoConf", "RTCPeerCallManager", e.getMessage());
                }
            }
        }
        LogUtil.d("VideoConf", "RTCPeerCallManager", "Received remote " + this.sdp.type + ", delay=" + this.delta + "ms");
        // Applied before the duplicate check, so a repeated SDP is still passed on and only answer
        // creation is skipped.
        this.peerCallManager.peerConnectionClient.a(this.sdp);
        if (!this.peerCallManager.initiator) {
            if (this.peerCallManager.bCreateAnswer) {
                LogUtil.w("VideoConf", "RTCPeerCallManager", "Already receive remote sdp, ignore it and ignore create answer.");
                return;
            }
            // Set before the answer is created so that a later SDP takes the early return;
            // NetChangeListener clears it on teardown.
            this.peerCallManager.bCreateAnswer = true;
            LogUtil.d("VideoConf", "RTCPeerCallManager", "Creating ANSWER...");
            this.peerCallManager.peerConnectionClient.e();
        }
    }
}
