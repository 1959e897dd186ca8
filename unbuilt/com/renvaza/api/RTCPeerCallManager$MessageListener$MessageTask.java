package com.renvaza.api;

import android.text.TextUtils;

import com.renvaza.common.log4j.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one signaling message on the UI thread. args are fromId, the JSON text, and an optional
 * third message.
 */
class RTCPeerCallManager$MessageListener$MessageTask implements Runnable
{
    final RTCPeerCallManager$MessageListener parent;
    final Object[] args;

    RTCPeerCallManager$MessageListener$MessageTask(RTCPeerCallManager$MessageListener parent, Object[] args)
    {
        this.parent = parent;
        this.args = args;
    }

    @Override
    public void run()
    {
        String fromId = (String) args[0];
        String jsonString = (String) args[1];
        try
        {
            JSONObject json = new JSONObject(jsonString);
            String type = json.optString("type");
            // Group-chat invitations are checked before the sender check, so they are accepted
            // from any sender.
            if (type.equals("groupChat"))
            {
                // Transfer needs it enabled, a listener, and the third argument holding the
                // message text.
                if (parent.outer.canTransfer && args.length > 2 && parent.outer.listener != null)
                {
                    String alteRoomId = json.optString("roomId");
                    String message = (String) args[2];
                    // Only an invitation for this call's reserved room counts; any other room id
                    // is ignored.
                    if (alteRoomId.equals(parent.outer.mReservedRoomId))
                    {
                        parent.outer.transferToGroup = true;
                        parent.outer.listener.onPeerCallToGroupCall(jsonString, fromId, message);
                    }
                }
            }
            else
            {
                // Every other type must come from the current peer.
                if (!parent.outer.peerId.equals(fromId))
                {
                    LogUtil.w("VideoConf", "RTCPeerCallManager", "It's not the calling peer's message! ignore it!");
                    return;

                }
                String messageAsid = json.optString("asid");
                // A missing or empty asid is accepted; a non-empty asid must match this call's
                // asid.
                if (!TextUtils.isEmpty(messageAsid) && !messageAsid.equals(parent.outer.callASID))
                {
                    LogUtil.w("VideoConf", "RTCPeerCallManager", "receive sip msg with wrong asid.");
                    return;
                }

                switch (type)
                {
                    // offer, answer and candidate pass to the client only if validMD5 accepts the
                    // raw JSON, and are dropped silently otherwise.
                    case "offer":
                    {
                        if (parent.outer.validMD5(jsonString) && parent.outer.appRtcClient != null)
                        {
                            parent.outer.appRtcClient.a(jsonString);
                        }
                        return;
                    }
                    case "answer":
                    {
                        if (parent.outer.validMD5(jsonString) && parent.outer.appRtcClient != null)
                        {
                            parent.outer.appRtcClient.b(jsonString);
                        }
                        return;
                    }
                    case "candidate":
                    {
                        if (parent.outer.validMD5(jsonString) && parent.outer.appRtcClient != null)
                        {
                            parent.outer.appRtcClient.c(jsonString);
                        }
                        return;
                    }
                    // The callee's side of reconnect: stop its own reconnect timer, acknowledge
                    // the request, then tear down the connection.
                    case "reconnect":
                        LogUtil.d("VideoConf", "RTCPeerCallManager", "receive reconnect msg");
                        if (!parent.outer.initiator)
                        {
                            if (parent.outer.mReconnectTimer != null)
                            {
                                parent.outer.mReconnectTimer.cancel();
                                parent.outer.mReconnectTimer = null;
                            }
                            LogUtil.d("VideoConf", "RTCPeerCallManager", "receive reconnect msg, send ack.");
                            JSONObject json2 = new JSONObject();
                            try
                            {
                                json2.put("type", "reconnect_ack");
                            }
                            catch (JSONException e)
                            {
                                // Putting a string constant cannot realistically fail; rethrowing
                                // keeps the checked exception out of this method.
                                throw new RuntimeException(e);
                            }
                            // The ack is sent even if teardown is skipped below, so the caller
                            // always leaves WAIT_ACK_MSG.
                            parent.outer.sendLocalMessage(parent.outer.peerId, json2.toString(), false);
                            // Skipped while already closing or connecting, so repeated reconnect
                            // messages do not tear down twice.
                            if (parent.outer.mConnectionState != RTCPeerCallManager$ConnectionState.CLOSING
                                    && parent.outer.mConnectionState != RTCPeerCallManager$ConnectionState.CONNECTING)
                            {
                                parent.outer.mConnectionState = RTCPeerCallManager$ConnectionState.CLOSING; // update state.
                                if (parent.outer.peerConnectionClient != null)
                                {
                                    parent.outer.peerConnectionClient.c();
                                }
                                if (parent.outer.appRtcClient != null)
                                {
                                    parent.outer.appRtcClient.c();
                                }
                                // Clearing the stored hashes and the answer flag lets the
                                // renegotiated offer and answer pass validMD5 and be answered
                                // again.
                                parent.outer.MD5s.clear();
                                parent.outer.bCreateAnswer = false;
                            }
                        }
                        break;
                    // Only an initiator that is waiting for the ack acts; late or duplicate acks
                    // are ignored.
                    case "reconnect_ack":
                        LogUtil.d("VideoConf", "RTCPeerCallManager", "receive reconnect_ack.");
                        if (parent.outer.initiator
                                && parent.outer.mConnectionState == RTCPeerCallManager$ConnectionState.WAIT_ACK_MSG)
                        {
                            // State is set to CLOSING before closing the peer connection, so later
                            // messages see the teardown underway.
                            parent.outer.mConnectionState = RTCPeerCallManager$ConnectionState.CLOSING;
                            if (parent.outer.mReconnectTimer != null)
                            {
                                parent.outer.mReconnectTimer.cancel();
                                parent.outer.mReconnectTimer = null;
                            }
                            if (parent.outer.peerConnectionClient != null)
                            {
                                parent.outer.peerConnectionClient.c();
                            }
                        }
                        break;
                    // The initiator restarts the connection when the peer reports a network
                    // change, unless it is already closing or connecting.
                    case "net_type_changed":
                        LogUtil.d("VideoConf", "RTCPeerCallManager", "receive net_type_changed.");
                        if (parent.outer.initiator &&
                                parent.outer.mConnectionState != RTCPeerCallManager$ConnectionState.CLOSING &&
                                parent.outer.mConnectionState != RTCPeerCallManager$ConnectionState.CONNECTING)
                        {
                            parent.outer.mConnectionState = RTCPeerCallManager$ConnectionState.CLOSING;
                            if (parent.outer.mReconnectTimer != null)
                            {
                                parent.outer.mReconnectTimer.cancel();
                                parent.outer.mReconnectTimer = null;
                            }
                            if (parent.outer.peerConnectionClient != null)
                            {
                                parent.outer.peerConnectionClient.c();
                            }
                        }
                        break;
                    // getString throws when roomId is missing, which ends in the JSON error path
                    // with code 306.
                    case "reservedRoom":
                        if (parent.outer.canTransfer)
                        {
                            parent.outer.mReservedConferenceId = json.getString("roomId");
                            LogUtil.d("VideoConf",
                                    "RTCPeerCallManager",
                                    "Receive reserved conferenceID = " + parent.outer.mReservedConferenceId);

                            parent.outer.receiveReservedRoom(parent.outer.mReservedConferenceId);
                        }
                        break;

                    case "constraints":
                        LogUtil.d("VideoConf", "RTCPeerCallManager", "receive constraints");
                        // A message without a constraints object makes this null, and the next
                        // line would throw a NullPointerException.
                        JSONObject constraints = json.optJSONObject("constraints");

                        // Missing keys default to video on and screen sharing off.
                        parent.outer.useVideo = constraints.optBoolean("video", true);
                        parent.outer.shareScreen = constraints.optBoolean("screen", false);

                        if (parent.outer.shareScreen)
                        {
                            if (parent.outer.baseListener != null)
                            {
                                parent.outer.baseListener.onScreenSwitch();
                            }
                            parent.outer.switchToScreen();
                        }
                        else
                        {
                            // Records which constraint arrived so it is known whether audio or
                            // video was requested.
                            if (parent.outer.useVideo)
                            {
                                parent.outer.bReceivedVideoConstrain = true;
                            }
                            else
                            {
                                parent.outer.bReceivedAudioConstrain = true;
                            }

                            if (parent.outer.baseListener != null)
                            {
                                // The argument is true when the call switched to audio only.
                                parent.outer.baseListener.onAudioVideoSwitch(!parent.outer.useVideo);
                            }
                        }
                        break;

                    case "streamState":
                        boolean cameraState = json.optBoolean("camera");
                        LogUtil.d("VideoConf",
                                "RTCPeerCallManager",
                                "receive stream state change, camera on: " + cameraState);
                        if (parent.outer.listener != null)
                        {
                            // Listener code is 0 when the peer's camera is on and 1 when it is
                            // off.
                            parent.outer.listener.onPeerStreamStateChange(cameraState ? 0 : 1);
                        }
                        break;
                    default:
                        LogUtil.w("VideoConf", "RTCPeerCallManager", "Unsupport message type! ignore it!");
                }
            }

        }
        catch (JSONException e)
        {
            // Any malformed JSON, including a missing roomId, reports error 306 to the base
            // listener.
            LogUtil.e("VideoConf", "RTCPeerCallManager", "Error : " + e.getMessage());
            if (parent.outer.baseListener != null)
            {
                parent.outer.baseListener.onError(306);
            }
        }
    }
}
