/*
 * Abstract base for a SIP signalling channel. Subclasses implement registration (init, login,
 * logout, relogin), call control (invite, answer, reject, cancel, hangup), messaging, and HTTP or
 * upload proxying. The base keeps the Context and the listener slots that those implementations
 * report to, along with the enums and callback interfaces they share. The constructor builds a
 * Handler on the context's main looper, so subclasses can call runOnUiThread to hand work such as
 * listener callbacks to the UI thread. Listeners are plain fields that the setters overwrite. Null
 * is accepted, and the base never checks them before use.
 */
package com.renvaza.common.sip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public abstract class SipChannelInterface {
    protected Context context;
    /**
     * This class has no setter for this field, so only subclass code can assign it.
     */
    protected SipLoginListener sipLoginListener = null;
    protected SipEventListener sipEventListener = null;

    protected SipSimpleEventListener sipSimpleEventListener = null;

    protected SipHttpListener sipHttpListener = null;
    protected SipUploadInternalListener sipUploadInternalListener = null;

    public SipChannelInterface(Context context) {
        this.context = context;
        // The context must be non-null here, because calling getMainLooper on null throws a
        // NullPointerException before any field but context is set.
        Looper mainLooper = context.getMainLooper();
        mainHandler = new Handler(mainLooper);
    }

    public abstract void init();

    public abstract void destroy();

    public abstract void login(SipAccount sipAccount);

    public abstract void login(SipAccount sipAccount, SipLoginListener sipLoginListener);

    public abstract void logout();

    public abstract void relogin();

    public abstract boolean invite(String number, String callID, boolean videoFlag, String extra, String extraTwo);

    public abstract boolean sendMessage(String aSID, String msg);

    public abstract boolean sendMessage(String to, String msg, String extra);

    public abstract boolean sendMessage(String aSID, String msg, boolean p2pFlag, String asid, String extra);

    public abstract boolean answer(boolean audioOnly, String dstASID);

    public abstract boolean reject();

    public abstract boolean cancel();

    public abstract boolean hangup();

    public abstract SipAccount getSipAccountInfo();

    public abstract String sdkInfo();

    public abstract String getPeerCallASID();

    public abstract String getAppId();

    public abstract void setHeartbeatStrategy(HeartbeatStrategyType heartbeatStrategyType);

    public abstract void setGroupCallASID(String callASID);

    public abstract void clearAllNativeSipStatus();

    public abstract boolean isDisasterRecovery();

    public abstract void sendGeneralMessage(String to, String msg);

    public abstract void sendGeneralMessage(List<String> to, String msg);

    public abstract void sendSipHttpMsg(SipHttpMsgReq httpMsgReq);

    public abstract void resetServerUrl(String serverUrl);
    public abstract void httpUploadProxy(SipUploadProxyRequest request, SipUploadProxyCallback callback);

    public abstract void setGroupCallCallId(String callId);

    /**
     * Gets raw JSON strings for incoming upload-related messages and their acks.
     * unsetSipUploadInternalListener clears it, which has the same effect as passing null to the
     * setter.
     */
    public interface SipUploadInternalListener {
        void onReceiveMessage(String jsonStr);

        void onReceiveMessageAck(String jsonStr);
    }

    public enum PeerCallType {
        TYPE_AUDIO_CALL,
        TYPE_VIDEO_CALL,
        TYPE_SHARE_SCREEN,
        TYPE_PROJECTION
    }

    /**
     * These values reach listeners through SipEventListener.onReceiveCommonEvent, paired with a
     * free-form string payload whose format the implementation defines.
     */
    public enum CommonEvent {
        COMMON_EVENT_REG_SUCCESS,
        COMMON_EVENT_REG_FAILURE,
        COMMON_EVENT_IN_CALL_INVITE,
        COMMON_EVENT_SERVER_EVENT,
        COMMON_EVENT_REMOTE_HANDLE,
        COMMON_EVENT_REQUEST_FAILURE,
        COMMON_EVENT_REQUEST_LANDSCAPE,
        COMMON_EVENT_NEGOTIATE_VCODEC
    }

    private Handler mainHandler;

    /**
     * Handler.post queues the runnable on the main looper instead of running it inline. Even a
     * call made on the main thread therefore runs only after the current message finishes, so
     * callers must not expect its effects to be visible when this returns.
     */
    protected void runOnUiThread(Runnable r) {
        if (mainHandler != null) {
            mainHandler.post(r);
        }
    }

    public void setSipEventListener(SipEventListener sipEventListener) {
        this.sipEventListener = sipEventListener;
    }


    public void setSipSimpleEventListener(SipSimpleEventListener sipSimpleEventListener) {
        this.sipSimpleEventListener = sipSimpleEventListener;
    }

    public void setSipUploadInternalListener(SipUploadInternalListener sipUploadInternalListener) {
        this.sipUploadInternalListener = sipUploadInternalListener;
    }

    public void unsetSipUploadInternalListener() {
        this.sipUploadInternalListener = null;
    }

    public void setSipHttpEventListener(SipHttpListener sipHttpListener) {
        this.sipHttpListener = sipHttpListener;
    }

    /**
     * Detailed per-call callbacks keyed by peer uid and asid. The simple listener and the HTTP
     * listener are stored in separate fields, so all three can be set at once and an
     * implementation may notify each of them.
     */
    public interface SipEventListener {
        void onReceiveCommonEvent(CommonEvent sipEvent, String strData);

        void onReceivePeerCallInvite(String peerUid, String asid, PeerCallType callType);

        void onReceivePeerCallProceeding(String peerUid, String asid);

        void onReceivePeerCallRinging(String peerUid, String asid);

        void onReceivePeerCallAnswer(String peerUid, String asid, PeerCallType callType);

        void onReceivePeerCallAnswerAck(String peerUid, String asid);

        void onReceivePeerCallReject(String peerUid, String asid);

        void onReceivePeerCallBusy(String peerUid, String asid);

        void onReceivePeerCallHangup(String peerUid, String asid);

        void onReceivePeerCallCancel(String peerUid, String asid);

        void onReceiveMessage(String uid, String aSID, String message);

        void onReceiveGroupCallMessage(String uid, String aSID, String message);
    }

    public interface SipSimpleEventListener {

        void onRegisterSuccess(String message);

        void onRegisterFailure(String message);

        void onReceiveGeneralMessage(String uid, String aSID, String message);
    }

    public interface SipLoginListener {
        void onLoginSuccess();

        void onLoginFailure(String message);
    }

    /**
     * Passed to setHeartbeatStrategy to choose between an idle and an in-call heartbeat. How each
     * one behaves is left to the implementation.
     */
    public enum HeartbeatStrategyType {
        TYPE_IDLE,
        TYPE_CALLING
    }


    public interface SipHttpListener {
        void onSipHttpMsgResp(SipHttpMsgResp msgResp);

        void onSipHttpMsgReceived(String message);
    }

    /**
     * Result callback for httpUploadProxy. A failure carries one of the SipUploadProxyError kinds
     * plus a message, while onProgress reports a float percent during the upload.
     */
    public interface SipUploadProxyCallback {
        void onSuccess(String jsonRespones);

        void onFailure(SipUploadProxyError error, String errMsg);

        void onProgress(float percent);
    }

    public enum SipUploadProxyError {
        INTERNAL_ERROR,
        PARAMS_ERROR,
        TIME_OUT
    }

}
