/*
 * Parses one JSON message from peerId and acts on its type. "reconnRoom" drives a server-requested
 * leave or rejoin, and "groupChat" maps a status to listener callbacks and invite state. An empty
 * or unknown type does nothing, and malformed JSON only prints a stack trace.
 */
package com.renvaza.api;

import android.text.TextUtils;

import com.renvaza.common.log4j.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RTCVoiceCallManager$8 implements Runnable {
    
    final String message;
    
    final String peerId;
    
    final RTCVoiceCallManager manager;
    
    RTCVoiceCallManager$8(RTCVoiceCallManager manager, String message, String peerId) {
        this.manager = manager;
        this.message = message;
        this.peerId = peerId;
    }
    
    @Override
    public void run() {
        try {
            // A parse error jumps to the catch below. optString returns an empty string for a
            // missing key, which the isEmpty checks treat as absent.
            JSONObject json = new JSONObject(this.message);
            String type = json.optString("type");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("reconnRoom")) {
                    String uid = json.optString("uid");
                    String roomId = json.optString("roomID");
                    String role = json.optString("role");
                    // Acts only when uid and roomID are present and role equals mMyId; any other
                    // reconnRoom message is dropped without logging.
                    if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(roomId) && this.manager.mMyId.equals(role)) {
                        // Once the leave path below has set this flag, further reconnRoom messages
                        // are ignored until other code clears it.
                        if (this.manager.mServerReconnectRequest) {
                            LogUtil.i("VideoConf", "RTCVoiceCallManager","server reconnect request already run");
                            return;
                        }
                        // Still connecting or connected: the manager only leaves here, and the
                        // roomID from this message is not stored on this path.
                        if (this.manager.mConnectStatus != RTCVoiceCallManager$ConnectStatus.DISCONNECTED) {
                            this.manager.mServerReconnectRequest = true;
                            LogUtil.i("VideoConf", "RTCVoiceCallManager","server reconnect request start : leave->rejoin");
                            this.manager.leaveRoom(false);
                        } else {
                            LogUtil.i("VideoConf", "RTCVoiceCallManager","server reconnect request start : rejoin");
                            // Already disconnected: adopt the server's roomID, update the
                            // channel's ASID and call id when a channel exists, then join.
                            // joinRoom runs even when channel is null.
                            this.manager.mRoomId = roomId;
                            if (this.manager.channel != null) {
                                this.manager.channel.setGroupChatASID(this.manager.mRoomId);
                                LogUtil.d("VideoConf", "RTCVoiceCallManager","set group ASID: " + this.manager.mRoomId);
                                this.manager.generateCallId(this.manager.mRoomId);
                            }
                            this.manager.joinRoom(null);
                        }
                    }
                } else if (type.equals("groupChat")) {
                    // asid, status and extra are optional. extra stays null when absent, so each
                    // ptMessage below then defaults to an empty string.
                    String asid = json.optString("asid");
                    String status = json.optString("status");
                    JSONObject extra = json.optJSONObject("extra");
                    LogUtil.d("VideoConf", "RTCVoiceCallManager","Got a group chat event(asid=" + asid + ", status=" + status + "): " + json);
                    String callASID = this.manager.getCallASID();
                    // Drops events for another call, but only when both asid and the current call
                    // ASID are non-empty. For example, asid "A" against callASID "B" is ignored,
                    // while an empty asid against "B" goes on to the status switch.
                    if (!TextUtils.isEmpty(asid) && !TextUtils.isEmpty(callASID) && !asid.equals(callASID)) {
                        LogUtil.w("VideoConf", "RTCVoiceCallManager","Invalid asid, ignore this event");
                        return;
                    } else if (!TextUtils.isEmpty(status)) {
                        // Each status shares a branch with its _self variant; an empty status or
                        // one not listed ends without action.
                        switch (status) {
                            case "busy":
                            case "busy_self":
                                // busy, deny and accept clear bAcceptRemoteHandler, so a later
                                // remotehandle SIP event is ignored; cancel, bye_self and message
                                // leave it unchanged.
                                this.manager.bAcceptRemoteHandler = false;
                                if (this.manager.listener != null) {
                                    this.manager.listener.onGroupCallBusy(this.peerId);
                                }
                                return;
                            case "cancel":
                            case "cancel_self": {
                                String ptMessage = "";
                                if (extra != null) {
                                    ptMessage = extra.optString("ptMessage");
                                }
                                if (this.manager.listener != null) {
                                    this.manager.listener.onGroupCallCancel(this.peerId, ptMessage);
                                }
                                return;
                            }
                            case "deny":
                            case "deny_self": {
                                String ptMessage = "";
                                if (extra != null) {
                                    ptMessage = extra.optString("ptMessage");
                                }
                                this.manager.bAcceptRemoteHandler = false;
                                if (this.manager.listener != null) {
                                    this.manager.listener.onGroupCallRejected(this.peerId, ptMessage);
                                }
                                return;
                            }
                            case "accept":
                            case "accept_self": {
                                String ptMessage = "";
                                if (extra != null) {
                                    ptMessage = extra.optString("ptMessage");
                                }
                                this.manager.bAcceptRemoteHandler = false;
                                if (this.manager.listener != null) {
                                    this.manager.listener.onGroupCallAccepted(this.peerId, ptMessage);
                                }
                                // With mInviteOnly, the first accept calls joinRoom and
                                // mAcceptOnce stops later accepts from joining again. Without
                                // mInviteOnly, no join happens here.
                                if (this.manager.mInviteOnly && !this.manager.mAcceptOnce) {
                                    this.manager.mAcceptOnce = true;
                                    this.manager.joinRoom(null);
                                }
                                return;
                            }
                            case "bye_self":
                                if (this.manager.listener != null) {
                                    this.manager.listener.onGroupCallUserByeSelf();
                                }
                                return;
                            case "message": {
                                // The text comes from the top-level content key, not from extra.
                                String content = json.optString("content");
                                if (this.manager.listener != null) {
                                    this.manager.listener.onCustomMessageReceived(this.peerId, content);
                                }
                                return;
                            }
                            default:
                                return;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
