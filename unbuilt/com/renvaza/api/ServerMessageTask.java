/*
 * Parses one server message as JSON and acts on its type field. A reconnRoom message meant for
 * this user either sets mServerReconnectRequest and leaves the room, or rejoins directly if the
 * manager is already disconnected. A groupChat message is matched against the current call's asid,
 * and its status becomes a listener callback; some statuses also clear bAcceptRemoteHandler or
 * call joinRoom. Unknown types and empty types are ignored, and malformed JSON only prints a stack
 * trace.
 */
package com.renvaza.api;

import android.text.TextUtils;

import com.renvaza.api.RTCGroupCallManager.ConnectStatus;
import com.renvaza.common.log4j.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ServerMessageTask implements Runnable {
    final String msg;
    final String peerId;
    final RTCGroupCallManager manager;

    ServerMessageTask(RTCGroupCallManager manager, String msg, String peerId) {
        this.manager = manager;
        this.msg = msg;
        this.peerId = peerId;
    }

    public void run() {
        try {
            JSONObject json = new JSONObject(this.msg);
            // optString returns an empty string rather than null for a missing key, so
            // TextUtils.isEmpty covers both an absent and a blank type.
            String type = json.optString("type");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("reconnRoom")) {
                    String name = json.optString("uid");
                    String roomId = json.optString("roomID");
                    String role = json.optString("role");
                    // Proceeds only when uid and roomID are non-empty and role equals mMyId.
                    // Otherwise the message is dropped without logging.
                    if (!(TextUtils.isEmpty(name) || TextUtils.isEmpty(roomId) || !this.manager.mMyId.equals(role))) {
                        // A second reconnRoom that arrives while mServerReconnectRequest is
                        // already set is logged and ignored.
                        if (this.manager.mServerReconnectRequest) {
                            LogUtil.i("VideoConf", "RTCGroupCallManager", "server reconnect request already run");
                            return;
                        } else if (this.manager.mConnectStatus != ConnectStatus.DISCONNECTED) {
                            this.manager.mServerReconnectRequest = true;
                            LogUtil.i("VideoConf", "RTCGroupCallManager", "server reconnect request start : leave->rejoin");
                            this.manager.leaveRoom(false);
                            return;
                        } else {
                            LogUtil.i("VideoConf", "RTCGroupCallManager", "server reconnect request start : rejoin");
                            // When already disconnected, the message's room id is stored in
                            // mRoomId, and setAsidAndCallId runs before joinRoom.
                            this.manager.mRoomId = roomId;
                            this.manager.setAsidAndCallId();
                            this.manager.joinRoom(null);
                            return;
                        }
                    }
                } else if (type.equals("groupChat")) {
                    String Asid = json.optString("asid");
                    String status = json.optString("status");
                    JSONObject extrContent = json.optJSONObject("extra");
                    LogUtil.d("VideoConf", "RTCGroupCallManager", "Got a group chat event(asid=" + Asid + ", status=" + status + "): " + json);
                    String currentCallAsid = this.manager.getCallASID();
                    // The event is accepted when either asid is empty or when both match. Example:
                    // message asid a1 with current asid a1 passes, while a1 against b2 falls
                    // through to the warning.
                    if (TextUtils.isEmpty(Asid) || TextUtils.isEmpty(currentCallAsid) || Asid.equals(currentCallAsid)) {
                        // An accepted event with an empty status returns silently.
                        if (!TextUtils.isEmpty(status)) {
                            String ptMessage;
                            String content;
                            // Paired statuses such as busy and busy_self share one branch, so the
                            // listener cannot tell them apart. peerId is passed through as given.
                            switch (status) {
                                case "busy":
                                case "busy_self":
                                    // busy, deny and accept all clear bAcceptRemoteHandler, while
                                    // cancel leaves it unchanged.
                                    this.manager.bAcceptRemoteHandler = false;
                                    if (this.manager.listener != null) {
                                        this.manager.listener.onGroupCallBusy(this.peerId);
                                        return;
                                    }
                                    return;
                                case "cancel":
                                case "cancel_self":
                                    // ptMessage stays empty unless the optional extra object
                                    // supplies it.
                                    ptMessage = "";
                                    if (extrContent != null) {
                                        ptMessage = extrContent.optString("ptMessage");
                                    }
                                    if (this.manager.listener != null) {
                                        this.manager.listener.onGroupCallCancel(this.peerId, ptMessage);
                                        return;
                                    }
                                    return;
                                case "deny":
                                case "deny_self":
                                    ptMessage = "";
                                    if (extrContent != null) {
                                        ptMessage = extrContent.optString("ptMessage");
                                    }
                                    this.manager.bAcceptRemoteHandler = false;
                                    if (this.manager.listener != null) {
                                        this.manager.listener.onGroupCallRejected(this.peerId, ptMessage);
                                        return;
                                    }
                                    return;
                                case "accept":
                                case "accept_self":
                                    ptMessage = "";
                                    if (extrContent != null) {
                                        ptMessage = extrContent.optString("ptMessage");
                                    }
                                    this.manager.bAcceptRemoteHandler = false;
                                    if (this.manager.listener != null) {
                                        this.manager.listener.onGroupCallAccepted(this.peerId, ptMessage);
                                    }
                                    // In invite-only mode the first accept makes this side join.
                                    // mAcceptOnce then stops later accepts from joining again,
                                    // although the listener still hears each one.
                                    if (this.manager.mInviteOnly && !this.manager.mAcceptOnce) {
                                        this.manager.mAcceptOnce = true;
                                        this.manager.joinRoom(null);
                                        return;
                                    }
                                    return;
                                case "bye_self":
                                    if (this.manager.listener != null) {
                                        this.manager.listener.onGroupCallUserByeSelf();
                                        return;
                                    }
                                    return;
                                case "message":
                                    // A custom message carries its text in the top-level content
                                    // field, not in extra.
                                    content = json.optString("content");
                                    if (this.manager.listener != null) {
                                        this.manager.listener.onCustomMessageReceived(this.peerId, content);
                                        return;
                                    }
                                    return;
                                default:
                                    return;
                            }
                        }
                        return;
                    }
                    // Reached only for groupChat events whose non-empty asid differs from the
                    // current call's non-empty asid.
                    LogUtil.w("VideoConf", "RTCGroupCallManager", "Invalid asid, ignore this event");
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is handled by printing the stack trace only, and no listener is told.
            e.printStackTrace();
        }
    }
}
