/*
 * Within this stub, connectToPartner stores the partner and posts onConnectedToRoom to the
 * executor, so it fires later on the executor's thread. An initiator is ready at once; for a
 * non-initiator, receive queues each incoming message, and processPendingMessages replays them in
 * arrival order. Outgoing messages reach onLocalMessageReady only between connectToPartner and
 * disconnect; at other times they are dropped without notice. The "asid" key added to outgoing
 * messages is not read back by dispatch.
 */
package org.appspot.apprtc;

import android.content.Context;

import org.appspot.apprtc.util.LooperExecutor;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppRTC signalling client that the RTC SDK carries (not served): turns local
 * descriptions and candidates into JSON messages for the partner (delivered by the app through
 * onLocalMessageReady) and the partner's JSON messages back into descriptions and candidates.
 * Messages: {"type":"offer"|"answer","sdp":...,"extras":{...}} and
 * {"type":"candidate","label":n,"id":mid,"candidate":...}. A non-initiator keeps the partner's
 * messages until processPendingMessages, once its peer connection exists.
 */
public class AppRtcClient {
    private final AppRtcRoomEvents events;
    private final LooperExecutor executor;
    private final List<String> pendingMessages = new ArrayList<>();
    private PartnerConnectionParameters partner;
    private boolean initiator;
    private boolean connected;
    private boolean ready;

    public AppRtcClient(Context context, AppRtcRoomEvents events, LooperExecutor executor, boolean needSplitSdp) {
        this.events = events;
        this.executor = executor;
    }

    public void setInitiator(boolean initiator) {
        this.initiator = initiator;
    }

    public void connectToPartner(final PartnerConnectionParameters partner, final boolean initiator) {
        this.partner = partner;
        this.initiator = initiator;
        this.connected = true;
        this.ready = initiator;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                events.onConnectedToRoom(new SignalingParameters(initiator, partner.selfId, null, null));
            }
        });
    }

    public void disconnect() {
        connected = false;
        ready = false;
        pendingMessages.clear();
    }

    public void processPendingMessages() {
        ready = true;
        List<String> messages = new ArrayList<>(pendingMessages);
        pendingMessages.clear();
        for (String message : messages) {
            dispatch(message);
        }
    }

    public void handleOffer(String message) {
        receive(message);
    }

    public void handleAnswer(String message) {
        receive(message);
    }

    public void handleCandidate(String message) {
        receive(message);
    }

    private void receive(String message) {
        if (!ready) {
            pendingMessages.add(message);
            return;
        }
        dispatch(message);
    }

    private void dispatch(String message) {
        try {
            JSONObject json = new JSONObject(message);
            String type = json.optString("type");
            if ("candidate".equals(type)) {
                events.onRemoteIceCandidate(new IceCandidate(json.optString("id"), json.optInt("label"), json.optString("candidate")));
            } else if ("offer".equals(type) || "answer".equals(type)) {
                Map<String, Object> extras = null;
                JSONObject extraJson = json.optJSONObject("extras");
                if (extraJson != null) {
                    extras = new HashMap<>();
                    Iterator<String> keys = extraJson.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        extras.put(key, extraJson.get(key));
                    }
                }
                events.onRemoteDescription(new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), json.optString("sdp")), extras);
            } else {
                events.onChannelError("Unexpected message type: " + type);
            }
        } catch (JSONException e) {
            events.onChannelError("Malformed message: " + e.getMessage());
        }
    }

    public void sendLocalDescription(SessionDescription sdp, Map<String, Object> extras) {
        sendLocalDescription(sdp, null, extras);
    }

    public void sendLocalDescription(SessionDescription sdp, String callId) {
        sendLocalDescription(sdp, callId, null);
    }

    /** Sends the description to the partner, marked with the call's id when one is given. */
    public void sendLocalDescription(SessionDescription sdp, String callId, Map<String, Object> extras) {
        JSONObject json = new JSONObject();
        try {
            if (callId != null) {
                json.put("asid", callId);
            }
            json.put("type", sdp.type.canonicalForm());
            json.put("sdp", sdp.description);
            if (extras != null) {
                json.put("extras", new JSONObject(extras));
            }
        } catch (JSONException e) {
            events.onChannelError(e.getMessage());
            return;
        }
        send(json);
    }

    public void sendLocalIceCandidate(IceCandidate candidate) {
        sendLocalIceCandidate(candidate, null);
    }

    /** Sends the candidate to the partner, marked with the call's id when one is given. */
    public void sendLocalIceCandidate(IceCandidate candidate, String callId) {
        JSONObject json = new JSONObject();
        try {
            if (callId != null) {
                json.put("asid", callId);
            }
            json.put("type", "candidate");
            json.put("label", candidate.sdpMLineIndex);
            json.put("id", candidate.sdpMid);
            json.put("candidate", candidate.sdp);
        } catch (JSONException e) {
            events.onChannelError(e.getMessage());
            return;
        }
        send(json);
    }

    private void send(JSONObject json) {
        if (!connected || partner == null) {
            return;
        }
        events.onLocalMessageReady(partner.partnerId, json.toString());
    }
}
