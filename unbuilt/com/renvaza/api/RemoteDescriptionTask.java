/*
 * Runnable that applies a remote session description. It marks the SDP as received, applies any
 * Desired-Resolution extra to the peer connection client and hands the description to the client;
 * on the answering side it also creates an answer, once.
 */
package com.renvaza.api;

import android.text.TextUtils;

import com.renvaza.common.log4j.LogUtil;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.webrtc.SessionDescription;

class RemoteDescriptionTask implements Runnable {
    final RTCPeerCallGroupSipManager sipManager;

    final Map extras;
    final SessionDescription sdp;
    final long delta;

    RemoteDescriptionTask(RTCPeerCallGroupSipManager sipManager, Map extras, SessionDescription sdp, long delta) {
        this.sipManager = sipManager;
        this.extras = extras;
        this.sdp = sdp;
        this.delta = delta;
    }

    @Override
    public void run() {
        LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "onRemoteDescription");
        sipManager.hasReceiveSdp = true;

        // hasReceiveSdp is set above even when this check drops the description.
        if (sipManager.peerConnectionClient == null) {
            LogUtil.e("VideoConf", "RTCPeerCallGroupSipManager",
                    "Received remote SDP for non-initilized peer connection.");
            return;
        }
        Iterator iter = extras.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "onRemoteDescription extra key=" + (String) entry.getKey() + ", value=" + entry.getValue());
            // Null or empty keys are skipped, and the match ignores case, so desired-resolution
            // also applies.
            if (!TextUtils.isEmpty((String) entry.getKey()) && "Desired-Resolution".equalsIgnoreCase((String) entry.getKey())) {
                try {
                    // The value must be a JSONObject; any other type throws here and the error is
                    // only logged. optInt returns 0 for a missing key, so {"w":640} leads to
                    // a(640, 0, 15).
                    JSONObject size = (JSONObject) entry.getValue();
                    int w = size.optInt("w");
                    int h = size.optInt("h");
                    sipManager.peerConnectionClient.a(w, h, 15);
                } catch (Exception e) {
                    LogUtil.e("VideoConf", "RTCPeerCallGroupSipManager", e.getMessage());
                }
            }
        }
        LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "Received remote " + sdp.type + ", delay=" + delta + "ms");
        sipManager.peerConnectionClient.a(sdp);
        // The description is applied above, before this check. A repeated remote SDP on the
        // answering side therefore still reaches the client, but no second answer is created until
        // bCreateAnswer is reset, as NetChangeListener does.
        if (!sipManager.initiator) {
            // Create answer. Answer SDP will be sent to offering client in
            // PeerConnectionEvents.onLocalDescription event.
            if (sipManager.bCreateAnswer) {
                LogUtil.w("VideoConf", "RTCPeerCallGroupSipManager", "Already receive remote sdp, ignore it and ignore create answer.");
                return;
            }
            sipManager.bCreateAnswer = true;
            LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "Creating ANSWER...");
            sipManager.peerConnectionClient.e();
        }
    }
}
