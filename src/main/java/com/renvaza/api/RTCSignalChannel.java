/*
 * Connects a bound SipChannelInterface to the app by receiving its SIP callbacks as the
 * SipEventListener. Each incoming call, message or event is sorted and then either handed to the
 * RTCCallListener, emitted through Emitter, or queued when nobody listens yet. Queued entries can
 * be read back for 5000 ms after they arrive. Outgoing call control goes to the bound channel, and
 * every such method does nothing, or returns false or "", while no channel is bound, so
 * bindChannelInterface should come before open and login. Call state is shared through the
 * SipStatusManager and SipRegStateStrategy singletons, and open and close register and remove the
 * phone-state and connectivity listeners.
 */
package com.renvaza.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.renvaza.bean.GroupCallInfo;
import com.renvaza.bean.PeerCallGroupSipInfo;
import com.renvaza.bean.PeerCallInfo;
import com.renvaza.bean.SipQueryMsgReq;
import com.renvaza.bean.SipQueryMsgResp;
import com.renvaza.common.emit.Emitter;
import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.sip.SipAccount;
import com.renvaza.common.sip.SipChannelInterface;
import com.renvaza.common.sip.SipChannelInterface.CommonEvent;
import com.renvaza.common.sip.SipChannelInterface.HeartbeatStrategyType;
import com.renvaza.common.sip.SipChannelInterface.PeerCallType;
import com.renvaza.common.sip.SipChannelInterface.SipEventListener;
import com.renvaza.common.sip.SipStatusManager;
import com.renvaza.common.sip.SipStatusManager.SipStatus;
import com.renvaza.common.utils.NetTypeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Emits under three names: RTC_EVENT with (event kind, peer id, data), RTC_MESSAGE with (peer id,
 * JSON text), plus a call id for group invites, and RTC_NETWORK_CHANGE with one Boolean. The
 * nested listener classes turn these argument lists into JSON objects.
 */
public class RTCSignalChannel extends Emitter implements SipEventListener {
    private static final String SUB_TAG = "RTCSignalChannel";
    private static final String TAG = "Sip";
    private Context context;
    /** The app's context, for listeners that describe the network. */
    private static Context appContext;
    private RTCCallListener listener;
    /**
     * Set by login and relogin and cleared by logout. While false, registration results and
     * network loss are not passed to SipRegStateStrategy.
     */
    boolean hasLogin = false;
    /**
     * Built eagerly, so unregNetWorkReceiver always has an instance to pass. It is registered only
     * by open.
     */
    private NetworkReceiver mNetworkReceiver = new NetworkReceiver(this);
    /**
     * Bound to the main looper of the context given to the constructor. setNetworkReachable posts
     * its work here.
     */
    private Handler mainHandler;
    /**
     * Stays null until bindChannelInterface is called. Every delegating method checks it first, so
     * calls made before binding have no effect on the SIP side.
     */
    SipChannelInterface mSipChannelInterface = null;
    private PhoneStateListener phoneStateListener;
    /**
     * Copy-on-write lists let the getters iterate while SIP callbacks add entries, because
     * iterators work on a snapshot and never throw ConcurrentModificationException.
     */
    private List<SipEventEntity> queuedSipEvents = new CopyOnWriteArrayList<SipEventEntity>();
    /**
     * Holds messages that arrived while no RTC_MESSAGE listener was registered. Each entry is
     * flagged as group or plain.
     */
    private List<SipMessageEntity> queuedSipMessages = new CopyOnWriteArrayList<SipMessageEntity>();
    private SipQueryListener sipQueryListener;
    TelephoneCallListener telephoneCallListener;

    /**
     * Values accepted by setSipHeartbeatStrategy. Only 601 selects the calling heartbeat.
     */
    public static final int RTC_SIP_HEARTBEAT_IDLE = 600;
    public static final int RTC_SIP_HEARTBEAT_CALLING = 601;

    /**
     * Name of the Emitter event that carries every peer-call event kind listed below as its first
     * argument.
     */
    public static final String RTC_EVENT = "event";
    public static final String RTC_EVENT_RINGING = "ringing";
    public static final String RTC_EVENT_PROCEEDING = "proceeding";
    public static final String RTC_EVENT_VIDEO_INVITE = "video-invite";
    public static final String RTC_EVENT_VIDEO_ANSWER = "video-answer";
    public static final String RTC_EVENT_AUDIO_INVITE = "audio-invite";
    public static final String RTC_EVENT_AUDIO_ANSWER = "audio-answer";
    public static final String RTC_EVENT_ANSWERACK = "answerack";
    public static final String RTC_EVENT_CANCEL = "cancel";
    public static final String RTC_EVENT_REJECT = "reject";
    public static final String RTC_EVENT_HANGUP = "hangup";
    public static final String RTC_EVENT_BUSY = "busy";
    public static final String RTC_EVENT_INCALL_INVITE = "incall-invite";
    public static final String RTC_EVENT_SHARESCREEN_INVITE = "sharescreen-invite";
    public static final String RTC_EVENT_REMOTEHANDLE = "remotehandle";
    public static final String RTC_EVENT_CALLFAILURE = "callfailure";
    public static final String RTC_REQUEST_LANDSCAPE = "requestlandscape";
    /**
     * Emitter event name used by setNetworkReachable, with a single Boolean argument.
     */
    public static final String RTC_NETWORK_CHANGE = "networkchange";
    /**
     * Emitter event name for plain and group SIP messages that are not handled internally.
     */
    public static final String RTC_MESSAGE = "message";
    public static final String RTC_NEGOTIATE_VCODEC = "negotiatevcodec";

    /**
     * Each construction overwrites the static appContext and clears the global SIP status, so a
     * new channel always starts from a cleared status.
     */
    public RTCSignalChannel(Context context) {
        this.context = context;
        appContext = context.getApplicationContext();
        Looper mainLooper = context.getMainLooper();
        this.mainHandler = new Handler(mainLooper);
        SipStatusManager.getInstance().clearSipStatus();
    }

    /**
     * Records the peer id, the event kind and the peer-call ASID current at queue time, with a
     * timestamp used later for the 5000 ms expiry.
     */
    private void addQueuedSipEvent(String str, String str2) {
        SipEventEntity sipEventEntity = new SipEventEntity(str, str2, getCallASID());
        this.queuedSipEvents.add(sipEventEntity);
        LogUtil.d(TAG, SUB_TAG, "add queued sip event[" + str + "] : " + sipEventEntity.getEvent());
    }

    /**
     * The boolean marks a group-type message. getQueuedGroupSipMessages returns only entries with
     * that flag.
     */
    private void addQueuedSipMessage(String str, String str2, boolean z) {
        SipMessageEntity sipMessageEntity = new SipMessageEntity(this, str, str2, z);
        this.queuedSipMessages.add(sipMessageEntity);
        LogUtil.d(TAG, SUB_TAG, "add queued sip message[" + str + "] : " + sipMessageEntity.getMsg());
    }

    /**
     * Passes the same listener instance that initPhoneCallListener registered, with LISTEN_NONE,
     * so the system stops delivering call-state changes to it.
     */
    private void destroyPhoneCallListener() {
        ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
        this.phoneStateListener = null;
    }

    /**
     * Returns null when "extra" is missing or is not an object, because getJSONObject throws.
     * Returns "" when "extra" exists without "ptMessage", because optString falls back to "".
     */
    private String getPtMessage(JSONObject jSONObject) {
        String optString = null;
        try {
            optString = jSONObject.getJSONObject("extra").optString("ptMessage");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return optString;
    }

    /**
     * Follows the same rules as getPtMessage. A non-empty result marks an invite that turns a
     * single call into a group call.
     */
    private String getSingleTalkReserveRoomMessage(JSONObject jSONObject) {
        String optString = null;
        try {
            optString = jSONObject.getJSONObject("extra").optString("single-talk-reserve-room-id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return optString;
    }

    /**
     * Takes the sender id, the sender name and the JSON text. Only messages whose type is
     * "groupChat" are handled, and any other type is dropped. An empty status or
     * "inviteMessage"/"inviteMessage_self" counts as an invite. Any other status is forwarded or
     * queued as a group message.
     */
    private void handleGroupMessage(String str, String str2, String str3) {
        try {
            JSONObject jSONObject = new JSONObject(str3);
            String type = jSONObject.optString("type");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("groupChat")) {
                    String status = jSONObject.optString("status");
                    if (TextUtils.isEmpty(status) || "inviteMessage".equals(status) || "inviteMessage_self".equals(status)) {
                        boolean isGroupScreenShare = isGroupScreenShare(jSONObject);
                        boolean isGroupAudio = isGroupAudio(jSONObject);
                        String ptMessage = getPtMessage(jSONObject);
                        String singleTalkReserveRoomMessage = getSingleTalkReserveRoomMessage(jSONObject);
                        String optString = jSONObject.optString("roomId");
                        // An invite with an empty roomId gets no ack, no deny and no callback.
                        if (!TextUtils.isEmpty(optString)) {
                            // Builds a local call id from the room id and the current time. For
                            // example, room "r1" at 1000 ms gives "r1_1000".
                            String str4 = optString + "_" + System.currentTimeMillis();
                            // An active or ringing phone call wins over the SIP invite. The sender
                            // gets a deny with busy set to true.
                            if (telephoneInUse()) {
                                LogUtil.d(TAG, SUB_TAG, "In a telephone call, ignore this sip group call.");
                                sendGroupChatBusyMessage(str, optString, str4, null, true);
                                return;
                            }
                            SipStatus currentSipStatus = SipStatusManager.getInstance().getCurrentSipStatus();
                            // While already in a group call, a normal invite is denied as busy. An
                            // invite carrying a reserve-room id is dropped without any reply.
                            if (currentSipStatus == SipStatus.GROUPBUSY) {
                                if (TextUtils.isEmpty(singleTalkReserveRoomMessage)) {
                                    sendGroupChatBusyMessage(str, optString, str4, null, true);
                                } else {
                                    LogUtil.w(TAG, SUB_TAG, "Ignore single call to group call from when group busy");
                                }
                            } else if (currentSipStatus == SipStatus.BUSY) {
                                sendGroupChatAckMessage(str, optString, str4, "inviteMessage_self".equals(status));
                                emit(RTC_MESSAGE, str, str3, str4);
                            } else if (TextUtils.isEmpty(singleTalkReserveRoomMessage)) {
                                // The ack goes out before the listener check, so the sender is
                                // acked even when no RTCCallListener is registered.
                                boolean equals = "inviteMessage_self".equals(status);
                                sendGroupChatAckMessage(str, optString, str4, equals);
                                if (this.listener != null) {
                                    // In P2P self-call mode, an invite sent by the user's own
                                    // account becomes a self peer invite and is also emitted. It
                                    // never reaches onGroupInvited.
                                    if (RTCConfig.getInstance().getSelfCallMode() == RTCConfig.SelfCallMode.P2P_MODE && equals) {
                                        PeerCallGroupSipInfo peerCallGroupSipInfo = new PeerCallGroupSipInfo();
                                        peerCallGroupSipInfo.setRoomId(optString);
                                        peerCallGroupSipInfo.setPeerId(str);
                                        peerCallGroupSipInfo.setPeerName(str2);
                                        peerCallGroupSipInfo.setCallId(str4);
                                        peerCallGroupSipInfo.setAudioOnly(isGroupAudio);
                                        LogUtil.d(TAG, SUB_TAG, "Receive a calling self call from " + peerCallGroupSipInfo.peerId + "(" + peerCallGroupSipInfo.peerName + ")");
                                        this.listener.onSelfPeerInvited(peerCallGroupSipInfo);
                                        emit(RTC_MESSAGE, str, str3, str4);
                                        return;
                                    }
                                    GroupCallInfo groupCallInfo = new GroupCallInfo();
                                    groupCallInfo.setRoomId(optString);
                                    groupCallInfo.setPeerId(str);
                                    groupCallInfo.setPeerName(str2);
                                    groupCallInfo.setCallId(str4);
                                    groupCallInfo.setAudioOnly(isGroupAudio);
                                    groupCallInfo.setGroupId(jSONObject.optString("groupId"));
                                    groupCallInfo.setCreatorId(jSONObject.optString("creator"));
                                    groupCallInfo.setShareScreen(isGroupScreenShare);
                                    groupCallInfo.setMembers(jSONObject.optString("members"));
                                    // ptMessage is only set when non-empty, so a missing value and
                                    // "" both leave the GroupCallInfo default in place.
                                    if (!TextUtils.isEmpty(ptMessage)) {
                                        groupCallInfo.setPtMessage(ptMessage);
                                    }
                                    LogUtil.d(TAG, SUB_TAG, "Receive a group call from " + groupCallInfo.peerId + "(" + groupCallInfo.peerName + ")");
                                    this.listener.onGroupInvited(groupCallInfo);
                                }
                            } else {
                                LogUtil.w(TAG, SUB_TAG, "Ignore single call to group call from when idle");
                            }
                        }
                    } else if (hasListeners(RTC_MESSAGE)) {
                        emit(RTC_MESSAGE, str, str3);
                    } else {
                        addQueuedSipMessage(str, str3, true);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first argument is the inviter id and the second is JSON with "call_type" and
     * "extra_info". call_type 0 means a peer invite and 1 a group invite, and any other value is
     * ignored. A missing call_type makes getInt throw, and the invite is only logged.
     */
    private void handleInCallInvite(String str, String str2) {
        try {
            if (!TextUtils.isEmpty(str)) {
                if (!TextUtils.isEmpty(str2)) {
                    JSONObject jSONObject = new JSONObject(str2);
                    int i = jSONObject.getInt("call_type");
                    String optString = jSONObject.optString("extra_info");
                    if (i == 0) {
                        if (this.listener != null) {
                            LogUtil.d(TAG, SUB_TAG, "Receive a in peer call invite from " + str);
                            this.listener.onInCallPeerInvited(parsePeerCallInfoJson(str, optString));
                            return;
                        }
                        return;
                    } else if (i == 1 && this.listener != null) {
                        LogUtil.d(TAG, SUB_TAG, "Receive a in group call invite from " + str);
                        this.listener.onInCallGroupInvited(parseGroupCallInfoJson(str, optString));
                        return;
                    } else {
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.d(TAG, SUB_TAG, "handleInCallInvite failure.");
        }
    }

    /**
     * Query-type messages go only to the SipQueryListener and are never emitted or queued. Other
     * messages are emitted, or queued as non-group when there is no RTC_MESSAGE listener.
     */
    private void handleNormalMessage(String str, String str2, String str3) {
        if (isQueryMessage(str3)) {
            handleQueryMessage(str, str3);
        } else if (hasListeners(RTC_MESSAGE)) {
            emit(RTC_MESSAGE, str, str3);
        } else {
            addQueuedSipMessage(str, str3, false);
        }
    }

    /**
     * "request" is checked before "response", so an object carrying both is treated as a request.
     * Both are dropped, not queued, when no SipQueryListener is registered.
     */
    private void handleQueryMessage(String str, String str2) {
        try {
            JSONObject jSONObject = new JSONObject(str2);
            if (jSONObject.has("request")) {
                String optString = jSONObject.optString("request");
                String optString2 = jSONObject.optString("uqid");
                if (this.sipQueryListener != null) {
                    SipQueryMsgReq sipQueryMsgReq = new SipQueryMsgReq();
                    sipQueryMsgReq.setPeerId(str);
                    sipQueryMsgReq.setRequest(optString);
                    sipQueryMsgReq.setUqid(optString2);
                    this.sipQueryListener.onSipQueryMessageRequestReceived(sipQueryMsgReq);
                }
            } else if (jSONObject.has("response")) {
                String optString3 = jSONObject.optString("response");
                String optString4 = jSONObject.optString("uqid");
                if (this.sipQueryListener != null) {
                    SipQueryMsgResp sipQueryMsgResp = new SipQueryMsgResp();
                    sipQueryMsgResp.setPeerId(str);
                    sipQueryMsgResp.setResponse(optString3);
                    sipQueryMsgResp.setUqid(optString4);
                    this.sipQueryListener.onSipQueryMessageResponseReceived(sipQueryMsgResp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The anonymous listener reads telephoneCallListener at callback time, so registering or
     * unregistering it after open still takes effect. The instance is kept in a field so
     * destroyPhoneCallListener can stop the same one.
     */
    private void initPhoneCallListener() {
        ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this.phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        LogUtil.d(TAG, SUB_TAG, "TelephoneCall: onTelephoneCallIdle");
                        if (telephoneCallListener != null) {
                            LogUtil.d(TAG, SUB_TAG, "TelephoneCall: notify RTCManager");
                            telephoneCallListener.onTelephoneCallIdle();
                            return;
                        }
                        return;
                    case TelephonyManager.CALL_STATE_RINGING:
                        LogUtil.d(TAG, SUB_TAG, "TelephoneCall: onTelephoneCallRinging");
                        if (telephoneCallListener != null) {
                            LogUtil.d(TAG, SUB_TAG, "TelephoneCall: notify RTCManager");
                            telephoneCallListener.onTelephoneCallRinging();
                            return;
                        }
                        return;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        LogUtil.d(TAG, SUB_TAG, "TelephoneCall: onTelephoneCallOffHook");
                        if (telephoneCallListener != null) {
                            LogUtil.d(TAG, SUB_TAG, "TelephoneCall: notify RTCManager");
                            telephoneCallListener.onTelephoneCallOffHook();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * True only when extra.type is exactly "audio". A missing "extra" gives false after a logged
     * exception. It reads the same field as isGroupScreenShare, so the two cannot both be true.
     */
    private boolean isGroupAudio(JSONObject jSONObject) {
        try {
            String optString = jSONObject.getJSONObject("extra").optString("type");
            if (!TextUtils.isEmpty(optString) && "audio".equals(optString)) {
                LogUtil.d(TAG, SUB_TAG, "receive a group audio call.");
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false for empty input, for text that is not JSON and for any type other than
     * "groupChat".
     */
    private boolean isGroupChat(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                String optString = new JSONObject(str).optString("type");
                if (!TextUtils.isEmpty(optString) && optString.equals("groupChat")) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean isGroupScreenShare(JSONObject jSONObject) {
        try {
            String optString = jSONObject.getJSONObject("extra").optString("type");
            if (!TextUtils.isEmpty(optString) && "screen".equals(optString)) {
                LogUtil.d(TAG, SUB_TAG, "receive a group screen call.");
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Any failure, including null or text that is not JSON, counts as not a query.
     */
    private boolean isQueryMessage(String str) {
        try {
            return TextUtils.equals("query", new JSONObject(str).optString("type"));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The peer id is set only after the JSON parses. An empty or invalid extra_info therefore
     * yields a GroupCallInfo with no fields set. Room, group, creator and member values default to
     * "" when their keys are absent.
     */
    private GroupCallInfo parseGroupCallInfoJson(String str, String str2) {
        GroupCallInfo groupCallInfo = new GroupCallInfo();
        try {
            JSONObject jSONObject = new JSONObject(str2);
            String ptMessage = getPtMessage(jSONObject);
            groupCallInfo.setPeerId(str);
            groupCallInfo.setRoomId(jSONObject.optString("roomId"));
            groupCallInfo.setGroupId(jSONObject.optString("groupId"));
            groupCallInfo.setCreatorId(jSONObject.optString("creator"));
            groupCallInfo.setAudioOnly(isGroupAudio(jSONObject));
            groupCallInfo.setShareScreen(isGroupScreenShare(jSONObject));
            groupCallInfo.setMembers(jSONObject.optString("members"));
            if (!TextUtils.isEmpty(ptMessage)) {
                groupCallInfo.setPtMessage(ptMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return groupCallInfo;
    }

    /**
     * Only the peer id is filled. The extra info string does not affect the result.
     */
    private PeerCallInfo parsePeerCallInfoJson(String str, String str2) {
        PeerCallInfo peerCallInfo = new PeerCallInfo();
        peerCallInfo.peerId = str;
        return peerCallInfo;
    }

    /**
     * Registers on the application context, which unregNetWorkReceiver also uses, because a
     * receiver must be unregistered from the same context it was registered on.
     */
    private void regNetWorkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.context.getApplicationContext().registerReceiver(this.mNetworkReceiver, intentFilter);
    }

    /**
     * Posts instead of running directly, so the runnable always runs later on the main looper,
     * even when the caller is already on the main thread.
     */
    private void runOnUiThread(Runnable runnable) {
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * Sets the group call ASID to the room id before sending, and the ack carries the same value
     * as "asid". "ack_self" answers an "inviteMessage_self" invite. An empty peer id skips both
     * the ASID update and the send.
     */
    private void sendGroupChatAckMessage(String str, String str2, String str3, boolean z) {
        if (!TextUtils.isEmpty(str)) {
            setGroupChatASID(str2);
            LogUtil.d(TAG, SUB_TAG, "set group ASID: " + str2);
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("type", "groupChat");
                jSONObject.put("roomId", str2);
                jSONObject.put("callId", str3);
                jSONObject.put("asid", str2);
                jSONObject.put("status", z ? "ack_self" : "ack");
                sendMessage(str, jSONObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * "deny_self" is chosen when the recipient is the logged-in account's own uid, which is only
     * known when a channel is bound. The "extra" object is always sent, and it is empty when no
     * ptMessage is given. The busy flag goes out as the string "true" or "false".
     */
    private void sendGroupChatBusyMessage(String str, String str2, String str3, String str4, boolean z) {
        if (!TextUtils.isEmpty(str)) {
            boolean z2 = false;
            if (this.mSipChannelInterface != null) {
                z2 = str.equals(this.mSipChannelInterface.getSipAccountInfo().getUid());
            }
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("type", "groupChat");
                jSONObject.put("roomId", str2);
                jSONObject.put("callId", str3);
                jSONObject.put("asid", str2);
                jSONObject.put("status", z2 ? "deny_self" : "deny");
                jSONObject.put("busy", String.valueOf(z));
                JSONObject jSONObject2 = new JSONObject();
                if (!TextUtils.isEmpty(str4)) {
                    jSONObject2.put("ptMessage", str4);
                }
                jSONObject.put("extra", jSONObject2);
                sendMessage(str, jSONObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any connectivity change first marks the SIP status UNREGISTERED. Regained network triggers a
     * relogin. Lost network is reported to SipRegStateStrategy only after login. The Boolean is
     * then emitted as RTC_NETWORK_CHANGE.
     */
    final void setNetworkReachable(final boolean z) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SipStatusManager.getInstance().setCurrentSipStatus(SipStatus.UNREGISTERED);
                if (z) {
                    if (RTCSignalChannel.this.mSipChannelInterface != null) {
                        RTCSignalChannel.this.mSipChannelInterface.relogin();
                    }
                } else if (RTCSignalChannel.this.hasLogin) {
                    SipRegStateStrategy.getInstance().onNetworkLost();
                }
                RTCSignalChannel.this.emit(RTCSignalChannel.RTC_NETWORK_CHANGE, Boolean.valueOf(z));
            }
        });
    }

    /**
     * Queries the current state directly instead of using the registered PhoneStateListener, so it
     * works even before open. Ringing and off-hook both count as in use, and unknown states count
     * as idle.
     */
    private boolean telephoneInUse() {
        switch (((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:
                LogUtil.d(TAG, SUB_TAG, "TelephonyManager: CALL_STATE_IDLE");
                return false;
            case TelephonyManager.CALL_STATE_RINGING:
                LogUtil.d(TAG, SUB_TAG, "TelephonyManager: CALL_STATE_RINGING");
                return true;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                LogUtil.d(TAG, SUB_TAG, "TelephonyManager: CALL_STATE_OFFHOOK");
                return true;
            default:
                return false;
        }
    }

    private void unregNetWorkReceiver() {
        NetworkReceiver networkReceiver = this.mNetworkReceiver;
        if (networkReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, for example after close without open or on a second close. That
                // exception is swallowed here.
                this.context.getApplicationContext().unregisterReceiver(networkReceiver);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * Forwards the boolean flag together with an empty extra string. Returns false when no channel
     * is bound.
     */
    boolean answer(boolean z) {
        SipChannelInterface sipChannelInterface = this.mSipChannelInterface;
        return sipChannelInterface != null ? sipChannelInterface.answer(z, "") : false;
    }

    /**
     * Makes this object the channel's event listener. Binding null leaves every delegating method
     * without a channel.
     */
    public void bindChannelInterface(SipChannelInterface sipChannelInterface) {
        this.mSipChannelInterface = sipChannelInterface;
        SipChannelInterface sipChannelInterface2 = this.mSipChannelInterface;
        if (sipChannelInterface2 != null) {
            sipChannelInterface2.setSipEventListener(this);
        }
    }

    /**
     * Returns the channel's result, or false without a channel.
     */
    boolean cancel() {
        SipChannelInterface sipChannelInterface = this.mSipChannelInterface;
        return sipChannelInterface != null ? sipChannelInterface.cancel() : false;
    }

    void clearAllNativeSipStatus() {
        SipChannelInterface sipChannelInterface = this.mSipChannelInterface;
        if (sipChannelInterface != null) {
            sipChannelInterface.clearAllNativeSipStatus();
        }
    }

    /**
     * Only empties the list, so events already read by a caller are unaffected.
     */
    void clearQueuedSipEvent() {
        this.queuedSipEvents.clear();
        LogUtil.d(TAG, SUB_TAG, "clear queued sip events");
    }

    void clearQueuedSipMessage() {
        this.queuedSipMessages.clear();
        LogUtil.d(TAG, SUB_TAG, "clear queued sip messages");
    }

    /**
     * Destroys the channel first, then resets the registration strategy, and then removes the
     * phone-state and connectivity listeners that open added.
     */
    public void close() {
        LogUtil.d(TAG, SUB_TAG, "close");
        SipChannelInterface sipChannelInterface = this.mSipChannelInterface;
        if (sipChannelInterface != null) {
            sipChannelInterface.destroy();
        }
        SipRegStateStrategy.getInstance().reset();
        destroyPhoneCallListener();
        unregNetWorkReceiver();
    }

    /**
     * Returns "" without a channel, so events queued before binding carry an empty ASID.
     */
    String getCallASID() {
        SipChannelInterface sipChannelInterface = this.mSipChannelInterface;
        return sipChannelInterface != null ? sipChannelInterface.getPeerCallASID() : "";
    }

    /**
     * Returns only group-type messages at most 5000 ms old, and leaves the queue as it is. For
     * example, a message queued at 1000 ms is returned at 6000 ms (5000 ≤ 5000) but not at 6001
     * ms.
     */
    List<Pair<String, String>> getQueuedGroupSipMessages() {
        ArrayList arrayList = new ArrayList();
        LogUtil.d(TAG, SUB_TAG, "start get queued group type sip message");
        long currentTimeMillis = System.currentTimeMillis();
        for (SipMessageEntity sipMessageEntity : this.queuedSipMessages) {
            if (sipMessageEntity.isGroupType() && currentTimeMillis - sipMessageEntity.timestamp <= 5000) {
                arrayList.add(new Pair(sipMessageEntity.getPeerId(), sipMessageEntity.getMsg()));
                LogUtil.d(TAG, SUB_TAG, "get queued group type sip message[" + sipMessageEntity.getPeerId() + "] : " + sipMessageEntity.getMsg());
            }
        }
        return arrayList;
    }

    /**
     * A null or empty peer id matches every peer. After collecting, the whole event queue is
     * cleared, including entries for other peers and expired ones, so a second call returns
     * nothing until new events arrive. SipEventEntity keeps identity equality, so the set holds
     * each entry separately.
     */
    Set<SipEventEntity> getQueuedSipEvents(String str) {
        HashSet hashSet = new HashSet();
        LogUtil.d(TAG, SUB_TAG, "start get queued sip event[" + str + "]");
        long currentTimeMillis = System.currentTimeMillis();
        for (SipEventEntity sipEventEntity : this.queuedSipEvents) {
            if ((TextUtils.isEmpty(str) || str.equals(sipEventEntity.getPeerId())) && currentTimeMillis - sipEventEntity.timestamp <= 5000) {
                hashSet.add(sipEventEntity);
                LogUtil.d(TAG, SUB_TAG, "get queued sip message[" + str + "][" + sipEventEntity.getAsid() + "] : " + sipEventEntity.getEvent());
            }
        }
        clearQueuedSipEvent();
        return hashSet;
    }

    /**
     * Needs a non-null peer id, which is dereferenced. Returns group and plain messages alike, at
     * most 5000 ms old, and does not remove them from the queue.
     */
    List<String> getQueuedSipMessages(String str) {
        ArrayList arrayList = new ArrayList();
        LogUtil.d(TAG, SUB_TAG, "start get queued sip message[" + str + "]");
        long currentTimeMillis = System.currentTimeMillis();
        for (SipMessageEntity sipMessageEntity : this.queuedSipMessages) {
            if (str.equals(sipMessageEntity.getPeerId()) && currentTimeMillis - sipMessageEntity.timestamp <= 5000) {
                arrayList.add(sipMessageEntity.getMsg());
                LogUtil.d(TAG, SUB_TAG, "get queued sip message[" + str + "] : " + sipMessageEntity.getMsg());
            }
        }
        return arrayList;
    }

    /**
     * Sends a deny with busy "false" and the given text as ptMessage, then sets the global status
     * to IDLE. A null GroupCallInfo sends nothing and returns false.
     */
    public boolean groupCallReject(GroupCallInfo groupCallInfo, String str) {
        LogUtil.i(TAG, SUB_TAG, "groupCallReject");
        if (groupCallInfo == null) {
            return false;
        }
        sendGroupChatBusyMessage(groupCallInfo.peerId, groupCallInfo.roomId, groupCallInfo.callId, str, false);
        SipStatusManager.getInstance().setCurrentSipStatus(SipStatus.IDLE);
        return true;
    }

    /**
     * Callers get false whether or not a channel is bound.
     */
    boolean hangup() {
        SipChannelInterface sipChannelInterface = this.mSipChannelInterface;
        if (sipChannelInterface != null) {
            sipChannelInterface.hangup();
        }
        return false;
    }

    /**
     * Forwards to the channel with an extra trailing empty string. Returns false without a
     * channel.
     */
    boolean invite(String str, String str2, boolean z, String str3) {
        SipChannelInterface sipChannelInterface = this.mSipChannelInterface;
        return sipChannelInterface != null ? sipChannelInterface.invite(str, str2, z, str3, "") : false;
    }

    /**
     * Uses "" for the second argument of the four-argument invite.
     */
    boolean invite(String str, boolean z, String str2) {
        return invite(str, "", z, str2);
    }

    /**
     * Reads the global SipStatusManager, so it reflects every channel that shares that status.
     */
    @Deprecated
    public boolean isBusy() {
        return SipStatusManager.getInstance().isBusy();
    }

    /**
     * hasLogin is set even when no channel is bound, so later registration events are still
     * reported to SipRegStateStrategy.
     */
    public void login(SipAccount sipAccount) {
        LogUtil.d(TAG, SUB_TAG, "login");
        // A null account returns before hasLogin is set.
        if (sipAccount == null) {
            LogUtil.w(TAG, SUB_TAG, "login failed: invalid params");
            return;
        }
        SipChannelInterface sipChannelInterface = this.mSipChannelInterface;
        if (sipChannelInterface != null) {
            sipChannelInterface.login(sipAccount);
        }
        this.hasLogin = true;
    }

    /**
     * The uid and both tokens must be non-empty. The nickname and device id may be empty. The
     * result is built into a SipAccount and passed to login(SipAccount).
     */
    public void login(String str, String str2, String str3, String str4, long j, String str5) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str3) || TextUtils.isEmpty(str4)) {
            LogUtil.w(TAG, SUB_TAG, "login failed: invalid params");
            return;
        }
        SipAccount sipAccount = new SipAccount();
        sipAccount.setUid(str);
        sipAccount.setNickname(str2);
        sipAccount.setToken(str3);
        sipAccount.setServerToken(str4);
        sipAccount.setDeviceId(str5);
        sipAccount.setExpireTime(j);
        login(sipAccount);
    }

    /**
     * Clearing hasLogin makes later registration results and network loss stop reaching
     * SipRegStateStrategy, which is also reset here.
     */
    public void logout() {
        LogUtil.d(TAG, SUB_TAG, "logout");
        SipChannelInterface sipChannelInterface = this.mSipChannelInterface;
        if (sipChannelInterface != null) {
            sipChannelInterface.logout();
        }
        this.hasLogin = false;
        SipRegStateStrategy.getInstance().reset();
    }

    @Override
    public void onReceiveCommonEvent(CommonEvent commonEvent, String str) {
        String str2 = "";
        String str3 = "";
        try {
            JSONObject jSONObject = new JSONObject(str);
            str2 = jSONObject.optString("arg1");
            str3 = jSONObject.optString("arg2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (commonEvent) {
            case COMMON_EVENT_REG_SUCCESS:
                if (this.hasLogin) {
                    SipRegStateStrategy.getInstance().onRegisterResult(true, false);
                }
                return;
            case COMMON_EVENT_REG_FAILURE:
                if (!this.hasLogin) {
                    return;
                }
                // A 403 on registration is reported to SipRegStateStrategy separately from other failures. Both are
                // ignored when not logged in.
                if ("403".equals(str2)) {
                    LogUtil.d(TAG, SUB_TAG, "SipRegStateStrategy : 403 forbidden");
                    SipRegStateStrategy.getInstance().onRegisterResult(false, true);
                    return;
                }
                LogUtil.d(TAG, SUB_TAG, "SipRegStateStrategy : unknown failed");
                SipRegStateStrategy.getInstance().onRegisterResult(false, false);
                return;
            case COMMON_EVENT_IN_CALL_INVITE:
                handleInCallInvite(str2, str3);
                return;
            // Only an "authcookie_expire" server event, matched case-insensitively, is reported,
            // as login failure code "201", and only when a login status listener exists.
            case COMMON_EVENT_SERVER_EVENT:
                LogUtil.d(TAG, SUB_TAG, "It's a server event : " + str3);
                if (RTCLoginStatusManager.getInstance().getLoginStatusListener() != null && "authcookie_expire".equalsIgnoreCase(str3)) {
                    LogUtil.d(TAG, SUB_TAG, "call onRTCLoginFailure : ERR_CODE_AUTHCOOKIE_ERR");
                    RTCLoginStatusManager.getInstance().getLoginStatusListener().onRTCLoginFailure("201", str3);
                }
                return;
            case COMMON_EVENT_REMOTE_HANDLE:
                // Remote-handle and cancel are the only peer events queued when RTC_EVENT has no
                // listener. Call failure and landscape requests are emitted without queueing.
                if (!hasListeners(RTC_EVENT)) {
                    addQueuedSipEvent(str2, RTC_EVENT_REMOTEHANDLE);
                } else {
                    emit(RTC_EVENT, RTC_EVENT_REMOTEHANDLE, str2, str3);
                }
                return;
            case COMMON_EVENT_REQUEST_FAILURE:
                emit(RTC_EVENT, RTC_EVENT_CALLFAILURE, str2, str3);
                return;
            case COMMON_EVENT_REQUEST_LANDSCAPE:
                emit(RTC_EVENT, RTC_REQUEST_LANDSCAPE, str2, str3);
                return;
            default:
                return;
        }
    }

    @Override
    public void onReceiveGroupCallMessage(String str, String str2, String str3) {
        handleGroupMessage(str, str2, str3);
    }

    @Override
    public void onReceiveMessage(String str, String str2, String str3) {
        handleNormalMessage(str, str2, str3);
    }

    @Override
    public void onReceivePeerCallAnswer(String str, String str2, PeerCallType peerCallType) {
        switch (peerCallType) {
            case TYPE_AUDIO_CALL:
                emit(RTC_EVENT, RTC_EVENT_AUDIO_ANSWER, str, str2);
                return;
            case TYPE_VIDEO_CALL:
                emit(RTC_EVENT, RTC_EVENT_VIDEO_ANSWER, str, str2);
                return;
            default:
                return;
        }
    }

    @Override
    public void onReceivePeerCallAnswerAck(String str, String str2) {
        emit(RTC_EVENT, RTC_EVENT_ANSWERACK, str, str2);
    }

    @Override
    public void onReceivePeerCallBusy(String str, String str2) {
        emit(RTC_EVENT, RTC_EVENT_BUSY, str, str2);
    }

    @Override
    public void onReceivePeerCallCancel(String str, String str2) {
        // A cancel that arrives before any RTC_EVENT listener is registered is queued, so the
        // caller can replay it with getQueuedSipEvents.
        if (!hasListeners(RTC_EVENT)) {
            addQueuedSipEvent(str, RTC_EVENT_CANCEL);
        } else {
            emit(RTC_EVENT, RTC_EVENT_CANCEL, str, str2);
        }
    }

    @Override
    public void onReceivePeerCallHangup(String str, String str2) {
        emit(RTC_EVENT, RTC_EVENT_HANGUP, str, str2);
    }

    @Override
    public void onReceivePeerCallInvite(String str, String str2, PeerCallType peerCallType) {
        // Clears queued events first, so a cancel left over from an earlier call cannot be
        // replayed against this one.
        clearQueuedSipEvent();
        if (telephoneInUse()) {
            LogUtil.d(TAG, SUB_TAG, "In a telephone call, reject this sip call.");
            reject();
            return;
        }
        boolean z = true;
        // Every type except audio counts as video, so share-screen and projection calls also set
        // useVideo. Projection is the only type for which the second argument is a pincode instead
        // of a peer name.
        boolean z2 = peerCallType != PeerCallType.TYPE_AUDIO_CALL;
        boolean z3 = peerCallType == PeerCallType.TYPE_SHARE_SCREEN;
        if (peerCallType != PeerCallType.TYPE_PROJECTION) {
            z = false;
        }
        SipStatus currentSipStatus = SipStatusManager.getInstance().getCurrentSipStatus();
        // A peer or group call in progress rejects the new invite. With no RTCCallListener and an
        // idle status, the invite is neither rejected nor delivered.
        if (currentSipStatus == SipStatus.BUSY || currentSipStatus == SipStatus.GROUPBUSY) {
            reject();
        } else if (this.listener != null) {
            PeerCallInfo peerCallInfo = new PeerCallInfo();
            peerCallInfo.setPeerId(str);
            if (z) {
                peerCallInfo.setProjectionPincode(str2);
            } else {
                peerCallInfo.setPeerName(str2);
            }
            peerCallInfo.setUseVideo(z2);
            peerCallInfo.setShareScreen(z3);
            peerCallInfo.setProjection(z);
            LogUtil.d(TAG, SUB_TAG, (z ? "Receive a projection call from " : "Receive a peer call from ") + peerCallInfo.peerId + "(" + peerCallInfo.peerName + ")");
            this.listener.onPeerInvited(peerCallInfo);
        }
    }

    @Override
    public void onReceivePeerCallProceeding(String str, String str2) {
        emit(RTC_EVENT, RTC_EVENT_PROCEEDING, str, str2);
    }

    @Override
    public void onReceivePeerCallReject(String str, String str2) {
        emit(RTC_EVENT, RTC_EVENT_REJECT, str, str2);
    }

    @Override
    public void onReceivePeerCallRinging(String str, String str2) {
        emit(RTC_EVENT, RTC_EVENT_RINGING, str, str2);
    }

    /**
     * Initializes the channel, then starts watching phone-call state and connectivity. close
     * undoes all three steps.
     */
    public void open() {
        Log.d(TAG, "RTCSignalChannel open.");
        SipChannelInterface sipChannelInterface = this.mSipChannelInterface;
        if (sipChannelInterface != null) {
            sipChannelInterface.init();
        }
        initPhoneCallListener();
        regNetWorkReceiver();
    }

    /**
     * Holds a single listener, so a new registration replaces the previous one.
     */
    public void registerListener(RTCCallListener rTCCallListener) {
        this.listener = rTCCallListener;
    }

    public void registerSipQueryListener(SipQueryListener sipQueryListener2) {
        LogUtil.d(TAG, SUB_TAG, "registerSipQueryListener");
        this.sipQueryListener = sipQueryListener2;
    }

    public void registerTelephoneCallListener(TelephoneCallListener telephoneCallListener2) {
        this.telephoneCallListener = telephoneCallListener2;
    }

    /**
     * The status is set to IDLE only when a channel is bound, and that happens whatever the
     * channel's reject returns.
     */
    public boolean reject() {
        SipChannelInterface sipChannelInterface = this.mSipChannelInterface;
        boolean z = false;
        if (sipChannelInterface != null) {
            z = sipChannelInterface.reject();
            SipStatusManager.getInstance().setCurrentSipStatus(SipStatus.IDLE);
        }
        return z;
    }

    /**
     * Marks the channel as logged in even when no channel is bound, so registration events that
     * arrive later are reported.
     */
    public void relogin() {
        LogUtil.d(TAG, SUB_TAG, "relogin");
        SipChannelInterface sipChannelInterface = this.mSipChannelInterface;
        if (sipChannelInterface != null) {
            sipChannelInterface.relogin();
        }
        this.hasLogin = true;
    }

    boolean sendMessage(String str, String str2) {
        return sendMessageWithPassThrough(str, str2, false, "");
    }

    boolean sendMessage(String str, String str2, String str3) {
        return sendMessageWithPassThrough(str, str2, false, str3);
    }

    boolean sendMessageWithPassThrough(String str, String str2, boolean z) {
        return sendMessageWithPassThrough(str, str2, z, "");
    }

    /**
     * The boolean is the pass-through flag and the last string is an extra value, followed by a
     * fixed empty argument. Without a channel it returns false and logs nothing.
     */
    boolean sendMessageWithPassThrough(String str, String str2, boolean z, String str3) {
        SipChannelInterface sipChannelInterface = this.mSipChannelInterface;
        if (sipChannelInterface == null) {
            return false;
        }
        boolean sendMessage = sipChannelInterface.sendMessage(str, str2, z, str3, "");
        LogUtil.i(TAG, SUB_TAG, "send sipMessage[" + str + "][" + z + "] : " + str2);
        return sendMessage;
    }

    /**
     * Builds the JSON form that handleQueryMessage recognizes on the receiving side: type "query",
     * a "uqid" and a "request". A request without a peer id is not sent.
     */
    public void sendQueryMessageRequest(SipQueryMsgReq sipQueryMsgReq) {
        if (sipQueryMsgReq == null || TextUtils.isEmpty(sipQueryMsgReq.getPeerId())) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("type", "query");
            jSONObject.put("uqid", sipQueryMsgReq.getUqid());
            jSONObject.put("request", sipQueryMsgReq.getRequest());
            sendMessage(sipQueryMsgReq.getPeerId(), jSONObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors sendQueryMessageRequest with a "response" key. The uqid from the request should be
     * reused so the receiver can match the pair.
     */
    public void sendQueryMessageResponse(SipQueryMsgResp sipQueryMsgResp) {
        if (sipQueryMsgResp == null || TextUtils.isEmpty(sipQueryMsgResp.getPeerId())) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("type", "query");
            jSONObject.put("uqid", sipQueryMsgResp.getUqid());
            jSONObject.put("response", sipQueryMsgResp.getResponse());
            sendMessage(sipQueryMsgResp.getPeerId(), jSONObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setGroupChatASID(String str) {
        SipChannelInterface sipChannelInterface = this.mSipChannelInterface;
        if (sipChannelInterface != null) {
            sipChannelInterface.setGroupCallASID(str);
        }
    }

    void setGroupChatCallId(String str) {
        SipChannelInterface sipChannelInterface = this.mSipChannelInterface;
        if (sipChannelInterface != null) {
            sipChannelInterface.setGroupCallCallId(str);
        }
    }

    /**
     * Only RTC_SIP_HEARTBEAT_CALLING (601) selects the calling heartbeat. 600 and every other
     * value select idle, so for example 0 also gives TYPE_IDLE.
     */
    void setSipHeartbeatStrategy(int i) {
        if (i != RTC_SIP_HEARTBEAT_IDLE) {
            if (i != RTC_SIP_HEARTBEAT_CALLING) {
                SipChannelInterface sipChannelInterface = this.mSipChannelInterface;
                if (sipChannelInterface != null) {
                    sipChannelInterface.setHeartbeatStrategy(HeartbeatStrategyType.TYPE_IDLE);
                    return;
                }
                return;
            }
            SipChannelInterface sipChannelInterface2 = this.mSipChannelInterface;
            if (sipChannelInterface2 != null) {
                sipChannelInterface2.setHeartbeatStrategy(HeartbeatStrategyType.TYPE_CALLING);
            }
        } else if (this.mSipChannelInterface != null) {
            this.mSipChannelInterface.setHeartbeatStrategy(HeartbeatStrategyType.TYPE_IDLE);
        }
    }

    /**
     * Without a channel it returns the literal placeholder text instead of null.
     */
    public String sipStackInfo() {
        SipChannelInterface sipChannelInterface = this.mSipChannelInterface;
        return sipChannelInterface != null ? sipChannelInterface.sdkInfo() : "Unknow";
    }

    public void unregisterListener() {
        this.listener = null;
    }

    public void unregisterSipQueryListener() {
        LogUtil.d(TAG, SUB_TAG, "unregisterSipQueryListener");
        this.sipQueryListener = null;
    }

    public void unregisterTelephoneCallListener() {
        this.telephoneCallListener = null;
    }

    /**
     * Holds the channel explicitly and forwards each connectivity broadcast to
     * setNetworkReachable.
     */
    class NetworkReceiver extends BroadcastReceiver {
        final RTCSignalChannel owner;
        NetworkReceiver(RTCSignalChannel rTCSignalChannel) {
            this.owner = rTCSignalChannel;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                // A net type of 0 is reported as unreachable, and any other type as reachable.
                if (NetTypeUtils.GetNetType(context) != 0) {
                    LogUtil.d(TAG, SUB_TAG, "NetworkReceiver: true");
                    this.owner.setNetworkReachable(true);
                    return;
                }
                LogUtil.d(TAG, SUB_TAG, "NetworkReceiver: false");
                this.owner.setNetworkReachable(false);
            }
        }
    }

    /** An event listener that gets each event as JSON: its type, sender and data. */
    public abstract static class RTCSignalChannelEventListener implements Emitter.Listener {
        @Override
        public void call(Object... args) {
            JSONObject event = new JSONObject();
            try {
                event.put("type", args.length > 0 ? String.valueOf(args[0]) : "");
                event.put("from", args.length > 1 ? String.valueOf(args[1]) : "");
                event.put("data", args.length > 2 ? String.valueOf(args[2]) : "");
            } catch (JSONException e) {
                return;
            }
            onPeerEvent(event);
        }

        public abstract void onPeerEvent(JSONObject eventMsgObj);
    }

    /** A message listener that gets each message's JSON content with its sender as "from". */
    public abstract static class RTCPeerCallGroupMessageListener implements Emitter.Listener {
        @Override
        public void call(Object... args) {
            if (args.length < 2) {
                return;
            }
            try {
                JSONObject message = new JSONObject(String.valueOf(args[1]));
                message.put("from", String.valueOf(args[0]));
                onReceiveMessage(message);
            } catch (JSONException e) {
                // a message that is not JSON is not for a peer call
            }
        }

        public abstract void onReceiveMessage(JSONObject msg);
    }

    /**
     * A network listener that gets the network as JSON: its type, detail type and Wi-Fi name (the
     * RTCBaseManager.NetworkReceiver keys); no network gives type NET_NONE.
     */
    public abstract static class RTCSignalChannelNetworkStatusListener implements Emitter.Listener {
        @Override
        public void call(Object... args) {
            if (args.length > 0 && args[0] instanceof JSONObject) {
                onNetworkChanged((JSONObject) args[0]);
                return;
            }
            boolean reachable = args.length > 0 && Boolean.TRUE.equals(args[0]);
            JSONObject info = new JSONObject();
            try {
                Context context = appContext;
                boolean known = reachable && context != null;
                info.put(RTCBaseManager.NetworkReceiver.NETWORK_TYPE, known ? NetTypeUtils.GetNetType(context) : NetTypeUtils.NET_NONE);
                info.put(RTCBaseManager.NetworkReceiver.NETWORK_DETAIL_TYPE, known ? NetTypeUtils.getNetDetailType(context) : NetTypeUtils.NET_SUB_TYPE_NONE);
                info.put(RTCBaseManager.NetworkReceiver.NETWORK_WIFI_SSID, known ? NetTypeUtils.getWifiExtraName(context) : "");
            } catch (JSONException e) {
                return;
            }
            onNetworkChanged(info);
        }

        public abstract void onNetworkChanged(JSONObject msg);
    }

    /**
     * Receives invites that need a decision from the app. When none is registered, peer invites
     * are not delivered and group invites are still acked.
     */
    public interface RTCCallListener {
        void onGroupInvited(GroupCallInfo groupCallInfo);

        void onInCallGroupInvited(GroupCallInfo groupCallInfo);

        void onInCallPeerInvited(PeerCallInfo peerCallInfo);

        void onPeerInvited(PeerCallInfo peerCallInfo);

        void onSelfPeerInvited(PeerCallGroupSipInfo peerCallGroupSipInfo);
    }

    /**
     * The timestamp is set at construction and is compared against the 5000 ms window. equals is
     * not overridden, so two identical events are still separate entries in a set.
     */
    public class SipEventEntity {
        String peerId;
        String event;
        String asid;
        long timestamp;
        public SipEventEntity(String str, String str2, String str3) {
            this.peerId = str;
            this.event = str2;
            this.asid = str3;
            this.timestamp = System.currentTimeMillis();
        }
        public String getAsid() {
            return this.asid;
        }
        public String getEvent() {
            return this.event;
        }
        public String getPeerId() {
            return this.peerId;
        }
        public long getTimestamp() {
            return this.timestamp;
        }
    }

    /**
     * The group flag decides whether getQueuedGroupSipMessages returns the entry, while
     * getQueuedSipMessages returns entries of both kinds.
     */
    class SipMessageEntity {
        final RTCSignalChannel owner;
        String peerId;
        String msg;
        long timestamp;
        boolean isGroupType;
        public SipMessageEntity(RTCSignalChannel rTCSignalChannel, String str, String str2, boolean isGroupType) {
            this.owner = rTCSignalChannel;
            this.peerId = str;
            this.msg = str2;
            this.isGroupType = isGroupType;
            this.timestamp = System.currentTimeMillis();
        }
        public String getMsg() {
            return this.msg;
        }
        public String getPeerId() {
            return this.peerId;
        }
        public boolean isGroupType() {
            return this.isGroupType;
        }
    }

    /**
     * Requests and responses are paired by their uqid value, which this class passes through
     * unchanged.
     */
    public interface SipQueryListener {
        void onSipQueryMessageRequestReceived(SipQueryMsgReq sipQueryMsgReq);

        void onSipQueryMessageResponseReceived(SipQueryMsgResp sipQueryMsgResp);
    }

    /**
     * Called from the PhoneStateListener registered in open, once per call-state change.
     */
    public interface TelephoneCallListener {
        void onTelephoneCallIdle();

        void onTelephoneCallOffHook();

        void onTelephoneCallRinging();
    }
}
