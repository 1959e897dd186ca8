/*
 * Handles one incoming signalling message on the UI thread, where args[0] is the sender id and
 * args[1] is the raw JSON text. Messages of type groupChat carry a status that drives the call
 * flow (custom text, ringing, hang-up, cancel, accept, busy, reject) and set the manager's call
 * flags. Every other type is taken only from the current peerId and covers SDP offers, answers and
 * candidates for appRtcClient, the reconnect handshake, and media changes. The handler reads and
 * writes the manager's fields directly and is posted through runOnUiThread by
 * RTCPeerCallGroupSipManager$5.
 */
package com.renvaza.api;

import android.text.TextUtils;

import com.renvaza.common.log4j.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RTCPeerCallGroupSipManager$5$1 implements Runnable {
    RTCPeerCallGroupSipManager$5$1(RTCPeerCallGroupSipManager$5 listener, Object[] args) {
        this.parent = listener;
        this.args = args;
    }

    @Override
    public void run() {
        // Both casts assume the emitter passes two String arguments; fewer arguments or other
        // types throw here, before the try block, so the 306 error path is not reached.
        String fromId = (String)this.args[0];
        String message = (String)this.args[1];
        JSONObject messageJson = null;

        try {
            // Text that is not valid JSON throws here and ends in the catch below, which reports
            // error 306 to the listener.
            messageJson = new JSONObject(message);
            String type = messageJson.optString("type");
            // A missing or empty type drops the message without a log.
            if(!TextUtils.isEmpty(type)) {
                String extra;
                String ptMessage;
                // groupChat events are not checked against peerId; the only filter on them is the
                // asid.
                if(type.equals("groupChat")) {
                    extra = messageJson.optString("asid");
                    ptMessage = messageJson.optString("status");
                    JSONObject extra1 = messageJson.optJSONObject("extra");
                    LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "Got a p2p chat event(asid=" + extra + ", status=" + ptMessage + "): " + messageJson);
                    String calleePtcaKey = this.parent.this$0.getCallASID();
                    // The event is dropped only when both the message asid and the call asid are
                    // non-empty and differ. For example, asid "x" against call asid "y" is
                    // ignored, while an empty asid against "y" is accepted.
                    if(!TextUtils.isEmpty(extra) && !TextUtils.isEmpty(calleePtcaKey) && !extra.equals(calleePtcaKey)) {
                        LogUtil.w("VideoConf", "RTCPeerCallGroupSipManager", "Invalid asid, ignore this event");
                        return;
                    }

                    // An empty or missing status ends handling here; unknown statuses fall to the
                    // empty default case.
                    if(TextUtils.isEmpty(ptMessage)) {
                        return;
                    }

                    switch(ptMessage) {
                        case "message":
                            // The content goes to the listener as it stands, or as an empty string
                            // if the key is absent.
                            String subcontent = messageJson.optString("content");
                            if(this.parent.this$0.listener != null) {
                                this.parent.this$0.listener.onCustomMessageReceived(subcontent);
                            }
                            break;
                        case "ack_self":
                            // hasRemoteRing makes a repeated ack_self raise onPeerCallRinging and
                            // flush the queued messages only once. The flush here passes false,
                            // while accept_self passes true.
                            if(!this.parent.this$0.hasRemoteRing) {
                                this.parent.this$0.hasRemoteRing = true;
                                this.parent.this$0.sendQueuedLocalMessages(false);
                                if(this.parent.this$0.listener != null) {
                                    this.parent.this$0.listener.onPeerCallRinging();
                                }
                            }
                            break;
                        case "bye_self":
                            // hasByeSelfReceived limits the hang-up report to one per call,
                            // however many bye_self events arrive.
                            if(!this.parent.this$0.hasByeSelfReceived) {
                                this.parent.this$0.hasByeSelfReceived = true;
                                if(this.parent.this$0.listener != null) {
                                    this.parent.this$0.listener.onPeerCallHungup();
                                }
                            }
                            break;
                        case "cancel_self":
                            // The extra variable is reused to hold the cancel text from the extra
                            // object's ptMessage. It is empty when the message has no extra
                            // object.
                            extra = "";
                            if(extra1 != null) {
                                extra = extra1.optString("ptMessage");
                            }

                            if(this.parent.this$0.listener != null) {
                                this.parent.this$0.listener.onPeerCallCanceled(extra);
                            }
                            break;
                        case "accept_self":
                            ptMessage = "";
                            if(extra1 != null) {
                                ptMessage = extra1.optString("ptMessage");
                            }

                            // Accepting sets the proceeding, ringing and answer flags together,
                            // even if ack_self never arrived. Queued messages are then flushed
                            // with true, and mIsAcceptRemoteHandle is cleared, as it is on busy
                            // and deny.
                            this.parent.this$0.hasProceeding = true;
                            this.parent.this$0.hasRemoteRing = true;
                            this.parent.this$0.hasRemoteAnswer = true;
                            this.parent.this$0.mIsAcceptRemoteHandle = false;
                            this.parent.this$0.sendQueuedLocalMessages(true);
                            if(this.parent.this$0.listener != null) {
                                this.parent.this$0.listener.onPeerCallAccepted(ptMessage);
                            }
                            break;
                        case "busy_self":
                            this.parent.this$0.mIsAcceptRemoteHandle = false;
                            if(this.parent.this$0.listener != null) {
                                this.parent.this$0.listener.onPeerCallBusy();
                            }
                            break;
                        case "deny_self":
                            String rejectMessage = "";
                            if(extra1 != null) {
                                rejectMessage = extra1.optString("ptMessage");
                            }

                            this.parent.this$0.mIsAcceptRemoteHandle = false;
                            if(this.parent.this$0.listener != null) {
                                this.parent.this$0.listener.onPeerCallRejected(rejectMessage);
                            }
                            break;
                        default:
                            break;
                    }
                } else if(this.parent.this$0.peerId.equals(fromId)) {
                    extra = messageJson.optString("asid");
                    // Unlike the groupChat check, this one compares with callASID itself. An empty
                    // asid passes, while a non-empty asid must equal callASID.
                    if(!TextUtils.isEmpty(extra) && !extra.equals(this.parent.this$0.callASID)) {
                        LogUtil.w("VideoConf", "RTCPeerCallGroupSipManager", "receive sip msg with wrong asid.");
                        return;
                    }

                    switch(type) {
                        case "offer":
                            // Offer, answer and candidate are each handed on only when validMD5
                            // accepts the raw message text and appRtcClient exists. Otherwise they
                            // are dropped without a log.
                            if(this.parent.this$0.validMD5(message) && this.parent.this$0.appRtcClient != null) {
                                this.parent.this$0.appRtcClient.a(message);
                            }
                            break;
                        case "answer":
                            if(this.parent.this$0.validMD5(message) && this.parent.this$0.appRtcClient != null) {
                                this.parent.this$0.appRtcClient.b(message);
                            }
                            break;
                        case "candidate":
                            if(this.parent.this$0.validMD5(message) && this.parent.this$0.appRtcClient != null) {
                                this.parent.this$0.appRtcClient.c(message);
                            }
                            break;
                        case "reconnect":
                            LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "receive reconnect msg");
                            // Only the answering side acts on reconnect. It stops its own wait
                            // timer, replies with reconnect_ack, and tears down the connection
                            // unless it is already CLOSING or CONNECTING.
                            if(!this.parent.this$0.initiator) {
                                if(this.parent.this$0.mReconnectTimer != null) {
                                    this.parent.this$0.mReconnectTimer.cancel();
                                    this.parent.this$0.mReconnectTimer = null;
                                }

                                LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "receive reconnect msg, send ack.");
                                JSONObject ackMessage = new JSONObject();

                                try {
                                    ackMessage.put("type", "reconnect_ack");
                                } catch (JSONException e) {
                                    // A failed put is rethrown as an unchecked exception, which
                                    // the outer JSONException catch does not handle.
                                    throw new RuntimeException(e);
                                }

                                // The ack is sent every time, including when the state check below
                                // skips the teardown.
                                this.parent.this$0.sendLocalMessage(this.parent.this$0.peerId, ackMessage.toString(), false);
                                // CLOSING is set before the teardown starts. Along with
                                // peerConnectionClient and appRtcClient, the MD5s set is cleared
                                // and bCreateAnswer is reset.
                                if(this.parent.this$0.mConnectionState != RTCPeerCallGroupSipManager$ConnectionState.CLOSING && this.parent.this$0.mConnectionState != RTCPeerCallGroupSipManager$ConnectionState.CONNECTING) {
                                    this.parent.this$0.mConnectionState = RTCPeerCallGroupSipManager$ConnectionState.CLOSING;
                                    if(this.parent.this$0.peerConnectionClient != null) {
                                        this.parent.this$0.peerConnectionClient.c();
                                        this.parent.this$0.peerConnectionClient = null;
                                    }

                                    if(this.parent.this$0.appRtcClient != null) {
                                        this.parent.this$0.appRtcClient.c();
                                    }

                                    this.parent.this$0.MD5s.clear();
                                    this.parent.this$0.bCreateAnswer = false;
                                }
                            }
                            break;
                        case "reconnect_ack":
                            LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "receive reconnect_ack.");
                            // The initiator acts on the ack only while in WAIT_ACK_MSG, so a late
                            // or duplicate ack is ignored. It stops the retry timer and closes
                            // peerConnectionClient, but unlike the reconnect branch it leaves
                            // appRtcClient and MD5s untouched.
                            if(this.parent.this$0.initiator && this.parent.this$0.mConnectionState == RTCPeerCallGroupSipManager$ConnectionState.WAIT_ACK_MSG) {
                                this.parent.this$0.mConnectionState = RTCPeerCallGroupSipManager$ConnectionState.CLOSING;
                                if(this.parent.this$0.mReconnectTimer != null) {
                                    this.parent.this$0.mReconnectTimer.cancel();
                                    this.parent.this$0.mReconnectTimer = null;
                                }

                                if(this.parent.this$0.peerConnectionClient != null) {
                                    this.parent.this$0.peerConnectionClient.c();
                                    this.parent.this$0.peerConnectionClient = null;
                                }
                            }
                            break;
                        case "net_type_changed":
                            LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "receive net_type_changed.");
                            // Only the initiator handles a network-type change. It runs the same
                            // teardown as reconnect_ack, but from any state except CLOSING or
                            // CONNECTING, and it sends no ack.
                            if(this.parent.this$0.initiator && this.parent.this$0.mConnectionState != RTCPeerCallGroupSipManager$ConnectionState.CLOSING && this.parent.this$0.mConnectionState != RTCPeerCallGroupSipManager$ConnectionState.CONNECTING) {
                                this.parent.this$0.mConnectionState = RTCPeerCallGroupSipManager$ConnectionState.CLOSING;
                                if(this.parent.this$0.mReconnectTimer != null) {
                                    this.parent.this$0.mReconnectTimer.cancel();
                                    this.parent.this$0.mReconnectTimer = null;
                                }

                                if(this.parent.this$0.peerConnectionClient != null) {
                                    this.parent.this$0.peerConnectionClient.c();
                                    this.parent.this$0.peerConnectionClient = null;
                                }
                            }
                            break;
                        case "constraints":
                            LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "receive constraints");
                            JSONObject constraints = messageJson.optJSONObject("constraints");
                            // video defaults to true when the key is absent. The remote value
                            // overwrites useVideo and sets one of the two received flags; neither
                            // flag is cleared here.
                            boolean video = constraints.optBoolean("video", true);
                            this.parent.this$0.useVideo = video;
                            if(this.parent.this$0.useVideo) {
                                this.parent.this$0.bReceivedVideoConstrain = true;
                            } else {
                                this.parent.this$0.bReceivedAudioConstrain = true;
                            }

                            if(this.parent.this$0.listener != null) {
                                // The listener receives audio-only, so the flag is inverted: video
                                // true becomes onAudioVideoSwitch(false).
                                this.parent.this$0.listener.onAudioVideoSwitch(!this.parent.this$0.useVideo);
                            }
                            break;
                        case "streamState":
                            boolean cameraOn = messageJson.optBoolean("camera");
                            LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "receive stream state change, camera on: " + cameraOn);
                            if(this.parent.this$0.listener != null) {
                                // Camera on maps to state 0. Camera off, or a missing camera key,
                                // maps to 1.
                                this.parent.this$0.listener.onPeerStreamStateChange(!cameraOn?1:0);
                            }
                            break;
                        default:
                            LogUtil.w("VideoConf", "RTCPeerCallGroupSipManager", "Unsupport message type! ignore it!");
                    }
                } else {
                    LogUtil.w("VideoConf", "RTCPeerCallGroupSipManager", "It\'s not the calling peer\'s message! ignore it!");
                }
            }
        } catch (JSONException e) {
            // Only JSON errors reach this point, and each one reports error 306 when a listener is
            // set.
            LogUtil.e("VideoConf", "RTCPeerCallGroupSipManager", "Error : " + e.getMessage());
            if(this.parent.this$0.listener != null) {
                this.parent.this$0.listener.onError(306);
            }
        }

    }
    final RTCPeerCallGroupSipManager$5 parent;
    final Object[] args;
}
