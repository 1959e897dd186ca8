/*
 * Runs one group call over SIP signaling on Android, with WebRTC carrying the media and MQTT as a
 * second path for signaling. The constructor does the whole setup in a fixed order: it reads the
 * options, sets the process-wide audio settings, builds the renderers and the MQTT client, fixes
 * the call ASID, replays SIP messages queued for the peer, chooses hardware codecs, opens the log,
 * prepares the peer connection factory, and then starts connecting. After that, AppRtcClient and
 * PeerConnectionClient drive the call through the callbacks here, and most callbacks switch to the
 * UI thread with runOnUiThread. Outgoing signaling goes through sendLocalMessage, which stamps the
 * ASID on each message; messages are held in a capped queue until the peer rings or the answer is
 * acknowledged. Incoming offers, answers and candidates are filtered by ASID and de-duplicated
 * with MD5 hashes. After an ICE failure, ReconnectTimer runs the reconnect or give-up flow, and
 * destroy releases everything once.
 */
package com.renvaza.api;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvaza.quality.QualityDegreeManager;
import com.renvaza.quality.ConferenceEventListener;
import com.renvaza.mqtt.MqttEventListener;
import com.renvaza.mqtt.MqttClient;
import com.renvaza.bean.AudioDevice;
import com.renvaza.common.emit.Emitter;
import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.sip.SipStatusManager;
import com.renvaza.common.utils.NetTypeUtils;
import com.renvaza.device.DisplayMetricsUtil;
import com.renvaza.qos.DataLoggerConfig;
import com.renvaza.qos.PeerDataLogger;
import com.renvaza.qos.SessionInfoProvider;
import com.renvaza.pingback.PeerPingBack;
import com.renvaza.rtc.R;
import com.renvaza.utils.Cons;
import com.renvaza.utils.DigestUtils;
import com.renvaza.utils.SdkUtils;
import com.renvaza.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.appspot.apprtc.AppRtcClient;
import org.appspot.apprtc.AppRtcRoomEvents;
import org.appspot.apprtc.PartnerConnectionParameters;
import org.appspot.apprtc.PeerConnectionClient;
import org.appspot.apprtc.PeerConnectionEvents;
import org.appspot.apprtc.PeerConnectionParameters;
import org.appspot.apprtc.SignalingParameters;
import org.appspot.apprtc.util.LooperExecutor;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.Camera1Capturer;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.CustomizedVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.ICustomizedVideoFrameGenerator;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaCodecVideoDecoder;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.MediaStream;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.voiceengine.WebRtcAudioRecord;
import org.webrtc.voiceengine.WebRtcAudioTrack;

public class RTCPeerCallGroupSipManager extends RTCBaseManager implements ConferenceEventListener, RTCSignalChannel.TelephoneCallListener, MqttEventListener, AppRtcRoomEvents, PeerConnectionEvents, WebRtcAudioRecord.WebRtcAudioRecordDataCallback {
    /**
     * Public codes that callers pass around to describe stream changes: video on/off are 0/1 and
     * audio on/off are 2/3; none of them is read in this class.
     */
    public static final int STREAM_CHANGE_AUDIO_OFF = 3;
    public static final int STREAM_CHANGE_AUDIO_ON = 2;
    public static final int STREAM_CHANGE_VIDEO_OFF = 1;
    public static final int STREAM_CHANGE_VIDEO_ON = 0;
    /**
     * Tells the local stream (0) apart from the remote stream (1) for callers of this manager.
     */
    public static final int STREAM_TYPE_LOCAL_STREAM = 0;
    public static final int STREAM_TYPE_REMOTE_STREAM = 1;
    /**
     * Every LogUtil call passes both tags; TAG is also the logger name that initializeLogger gives
     * to LogUtil.configureLog.
     */
    private static final String SUB_TAG = "RTCPeerCallGroupSipManager";
    private static final String TAG = "VideoConf";

    /**
     * Used by the reconnect flow: fatal peer errors set FAILED, the initiator's reconnect message
     * sets WAIT_ACK_MSG, the answer side waits in WAIT_RECONNECT_MSG, and onPeerConnectionClosed
     * rebuilds the connection only when it sees CLOSING.
     */
    enum ConnectionState {
        CONNECTING,
        CLOSING,
        WAIT_ACK_MSG,
        WAIT_RECONNECT_MSG,
        FAILED,
    }

    /**
     * Optional second listener for raw microphone data and phone call states. Audio data only
     * arrives when enableAudioRecordData was set in the options, because the record callback is
     * registered only then.
     */
    public interface ExtraListener {
        void onGotRecordAudioData(byte[] audioData, int audioFormat, int sampleRateInHz, int channelConfig, int bufferSizeInBytes);

        /**
         * Receives 0 when the phone call goes idle, 1 while it rings and 2 when it is off hook, as
         * mapped by the onTelephoneCall callbacks below.
         */
        void onTelephoneCallStateChanged(int state);
    }

    /**
     * Main callback set for the app. Some methods are called on the UI thread and some are not:
     * ReconnectTimer calls onError and onMediaDisconnected from the Timer thread.
     */
    public interface Listener {
        /**
         * Called both with a text dump of the stats and level -1, and with null text and a quality
         * degree as the level; the null text is how the two cases are told apart.
         */
        void onAudioLevelUpdate(String stats, int level);

        /**
         * Receives true when the peer asked for audio only and false when it asked for video; it
         * is replayed once from registerListener.
         */
        void onAudioVideoSwitch(boolean isAudio);

        /**
         * Receives numeric codes; the same code is first turned into log text with
         * RTCError.parseErrorCode at each call site.
         */
        void onError(int errorCode);

        void onMediaConnected();

        void onMediaDisconnected();

        void onOtherEvent(String event, String detail);

        /**
         * The app must answer through the callback: true continues the pending invite, answer or
         * reconnect, and false ends the call with an error report.
         */
        void onPeerCallUsingMobileData(RTCActionCallback<Boolean> callback);

        void onProceeding();

        void onRemoteHangUp(boolean fromRemote);

        void onSipHangUp();
    }

    // Counts reconnect attempts, or gives up when the network does not come back.
    private class ReconnectTimer extends TimerTask {
        /**
         * Each run checks mConnectFail, then mEnableCountTimes, and the first of them that is set
         * picks the branch, so a fatal error reported meanwhile takes priority over counting.
         */
        private ReconnectTimer() {
        }

        @Override
        public void run() {
            // mConnectFail is set by an unhandled fatal peer connection error; this tick reports
            // it once more as error 101 and clears the flag so the next tick falls through to the
            // other branches.
            if (RTCPeerCallGroupSipManager.this.mConnectFail) {
                LogUtil.e(TAG, SUB_TAG, "Error : " + RTCError.parseErrorCode(101));
                if (RTCPeerCallGroupSipManager.this.listener != null) {
                    RTCPeerCallGroupSipManager.this.listener.onError(101);
                }
                RTCPeerCallGroupSipManager.this.mConnectFail = false;
            } else if (RTCPeerCallGroupSipManager.this.mEnableCountTimes) {
                // Counting mode comes from the one-second periodic schedule set up after a
                // reconnect message. Ticks one to five only raise the count from 0 to 5, so the
                // sixth tick, about six seconds in, resets the count, turns counting off and
                // reports onMediaDisconnected.
                if (RTCPeerCallGroupSipManager.this.mReconnectTimerCount < 5) {
                    RTCPeerCallGroupSipManager.this.mReconnectTimerCount++;
                    return;
                }
                RTCPeerCallGroupSipManager.this.mReconnectTimerCount = 0;
                RTCPeerCallGroupSipManager.this.mEnableCountTimes = false;
                if (RTCPeerCallGroupSipManager.this.listener != null) {
                    RTCPeerCallGroupSipManager.this.listener.onMediaDisconnected();
                }
            } else {
                LogUtil.d(TAG, SUB_TAG, "No net work And give up reconnect.");
                RTCPeerCallGroupSipManager.this.mConnectionState = ConnectionState.FAILED;
                RTCPeerCallGroupSipManager.this.mReconnectTimer = null;
                if (RTCPeerCallGroupSipManager.this.initiator) {
                    // The initiator sends its queued messages once more but keeps them in the
                    // buffer, so a later flush can still deliver them.
                    RTCPeerCallGroupSipManager.this.sendQueuedLocalMessages(false);
                }
                // Marks the call as no longer running, the same way enterBackground and destroy
                // do, before telling the app the connection failed.
                RTCPeerCallGroupSipManager.this.activityRunning = false;
                LogUtil.e(TAG, SUB_TAG, "Error : " + RTCError.parseErrorCode(101));
                if (RTCPeerCallGroupSipManager.this.listener != null) {
                    RTCPeerCallGroupSipManager.this.listener.onError(101);
                }
            }
        }
    }

    /**
     * Signaling client for offers, answers and candidates. destroy sets it to null, and most
     * callbacks check it for null before use for that reason.
     */
    AppRtcClient appRtcClient;
    /**
     * Cleared by enterBackground, destroy and the give-up path of ReconnectTimer; set again only
     * by enterForeground.
     */
    boolean activityRunning;
    org.appspot.apprtc.AudioManager2 audioManager = null;
    boolean bCreateAnswer = false;
    private boolean bListenersRegistered = false;
    /**
     * Set when a queued constraints message asked for audio only (or, in the next field, video).
     * registerListener replays it, and switchToAudio or switchToVideo consume it so the peer's own
     * request is not sent back to it.
     */
    boolean bReceivedAudioConstrain = false;
    boolean bReceivedVideoConstrain = false;
    /**
     * True after this side has sent an audio-only constraints message, false after a video one.
     */
    private boolean bSentAudioConstrain = false;
    /**
     * Identifies this call in both directions. It is stamped as "asid" on outgoing messages, any
     * incoming message with a different non-empty asid is dropped, and it is the first part of
     * both MQTT topics.
     */
    String callASID = "";
    /**
     * Start time used to compute setup delays in the callbacks; startRTCConnect sets it together
     * with callStartedTimeMs.
     */
    long callBuildupTimeMs;
    /**
     * Replaced by inviteInternal with the ASID plus a millisecond timestamp, and again by any
     * "call_id" found in the extras of a remote SDP.
     */
    private String mCallId = "";
    long callConnectedTimeMs;
    long callConnectingTimeMs;
    private long callStartedTimeMs;
    int collectedCanCounts = 0;
    /**
     * The collect and receive flags are set as SDP and candidates flow, and analyzeICEErrorCode
     * turns the first one missing into a setup error code for the pingback.
     */
    boolean hasCollectCandidate;
    boolean hasCollectSdp;
    private boolean hasConnectFailed;
    boolean hasByeSelfReceived;
    boolean hasCallConnected;
    private boolean hasDestroyResource;
    boolean hasLocalAnswer;
    boolean hasLocalFirstFrameRendered;
    private boolean hasOtherCauseError;
    boolean hasProceeding;
    boolean hasReceiveCandidate;
    boolean hasReceiveSdp;
    boolean hasRemoteAnswer;
    boolean hasRemoteFirstFrameRendered;
    boolean hasRemoteRing;
    private boolean hasRemoteStream;
    int receivedCanCounts = 0;
    /**
     * Set by answerInternal after the accept message goes out. Both onIceCandidate and
     * onRemoteIceCandidate exchange candidates only once it is set.
     */
    private boolean hasAnswerAck;
    /**
     * When set, the constructor opens the camera and shows only the local preview before the call
     * is answered.
     */
    private boolean mPreviewBeforeAnswer;
    /**
     * Sent as extra.ptMessage in the invite, and only when it is non-empty.
     */
    private String mPtMessage = "";
    /**
     * Default texture type for video pre-processing; the pre-process entity from the options
     * replaces it.
     */
    private int drawTextureType = 1;
    private IGLVideoPreProcessHandler glVideoPreProcessHandler;

    /**
     * Read only for the pingback report, together with the other call-progress flags.
     */
    private boolean isInviteSent;

    boolean useVideo = false;
    boolean initiator = false;
    /**
     * Forces 1280x720 at a maximum of 1000 in initializePeerConnectionSetting, whatever size and
     * bitrate were requested.
     */
    private boolean qijuMode = false;

    /**
     * The network type the call connected on, used by the reconnect and network-change checks.
     * onIceConnected resets it, together with mOrgWifiExtraName, after each connection.
     */
    int mOrgConnectedNetType = NetTypeUtils.NET_SUB_TYPE_NONE;
    /**
     * Counts ICE connections. While it is zero, an ICE failure is treated as a plain fatal error
     * and network changes are ignored; after the first connection, both start the reconnect
     * handling.
     */
    int mConnectedTimes = 0;
    /**
     * Set by a camera error, even on audio calls; updateVideoView then keeps the local preview
     * hidden.
     */
    private boolean mOpenCameraFailure = false;
    private boolean mOpenMicFailure = false;
    /**
     * Once true, invite, answer, enterForeground and the network handler go ahead on mobile data
     * without asking the user.
     */
    boolean mAcceptMobileNet = false;
    private boolean mEnableAudioProcessing = true;
    private boolean mEnableAudioRecordData = false;
    private RTCCallCaptureType mRtcCallCaptureType;
    private ICustomizedVideoFrameGenerator mICustomizedVideoFrameGenerator = null;
    /**
     * Read once in enterForeground and then cleared, so the mobile-data question after a resume is
     * asked at most once for each time it is set.
     */
    boolean mAskUserAcceptMobileAfterResume = false;
    String mOrgWifiExtraName = null;
    private QualityDegreeManager qualityDegreeManager;
    private String myId;
    private EglBase rootEglBase;
    private VideoCapturer videoCapturer;
    private int videoWidth;
    private int videoHeight;
    private int videoMaxBitrate;
    private int videoMinBitrate;
    private int videoDesiredWidth;
    private int videoDesiredHeight;
    boolean mConnectFail = false;

    /**
     * Cleared each time this side sends an accept, bye, cancel or deny status message.
     */
    boolean mIsAcceptRemoteHandle = true;
    /**
     * Shared by the reconnect paths; sendNetChangeMsg, sendReconnectRequest and destroy cancel it
     * and set it to null.
     */
    Timer mReconnectTimer = null;
    int mReconnectTimerCount = 0;
    boolean mEnableCountTimes = false;
    private MqttClient mqttClient;
    /**
     * Stays -1 until invite or answer reads it. Type 2 goes through the mobile-data question,
     * types 1 and 3 proceed directly, and any other value is reported as error 301.
     */
    private int netType = -1;
    private PeerPingBack peerPingBack;
    private PeerDataLogger peerDataLogger;
    Timer recallTimer;
    ConnectionState mConnectionState;

    private int roomType;
    private int localRenderScaleType;
    private int remoteRenderScaleType;
    private int localBackgroundColor;
    private int remotegroundColor;
    private EglBase.Context eglShareContext;
    private RTCVideoCodecType customPreferVideoCodec;
    private PartnerConnectionParameters parternerConnectionParameters;
    private PeerConnectionParameters peerConnectionParameters;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
    boolean mIsFrontCamera = true;
    /**
     * Milliseconds from the call start to the first ICE connection; it stays -1 when ICE never
     * connected, and the pingback reports that value.
     */
    long iceConnectedDurationTimesMs = -1;
    boolean iceConnected;
    private long callDurationTimesMs = -1;
    /**
     * Hashes of every offer, answer and candidate already handled, so the same message arriving
     * over both SIP and MQTT is processed only once. The set only grows during the call.
     */
    Set<String> MD5s = new HashSet<>();
    /**
     * Outgoing messages waiting to be flushed, limited by addMessageToQueue to 100 with the oldest
     * dropped first.
     */
    private List<String> queuedMessages = new CopyOnWriteArrayList<>();
    /**
     * Remote candidates that arrived before peerConnectionClient existed; answerInternal replays
     * them in the order they arrived.
     */
    List<IceCandidate> remoteIceCandidates = new CopyOnWriteArrayList<>();
    String peerId;
    PeerConnectionClient peerConnectionClient = null;
    SignalingParameters signalingParameters;
    SurfaceViewRenderer localRender;
    private SurfaceViewRenderer remoteRender;
    FrameLayout localRenderLayout;
    private FrameLayout remoteRenderLayout;

    RTCPeerCallGroupSipManager.Listener listener;
    RTCPeerCallGroupSipManager.ExtraListener extraListener;

    /**
     * Throws when the channel is null, and also when the native WebRTC library fails to load in
     * initializeLogger. The calls below depend on each other's results, so their order matters.
     */
    public RTCPeerCallGroupSipManager(Context context, RTCSignalChannel channel, RTCPeerCallGroupSipOptions options)   throws Exception {
        super(context, channel);
        // The null check runs after super because Java requires super to be called first; the base
        // class therefore receives the null channel before the exception is thrown.
        if (channel == null) {
            throw new IllegalArgumentException("RTCPeerCallManager must be init with RTCSignalChannel");
        }
        this.initiator = options.initiator;
        this.qijuMode = options.qijuMode;
        this.useVideo = options.useVideo;
        this.mEnableAudioProcessing = options.enableAudioProcessing;
        this.mEnableAudioRecordData = options.enableAudioRecordData;
        this.mPreviewBeforeAnswer = options.previewBeforeAnswer;
        this.mRtcCallCaptureType = options.rtcCallCaptureType;
        this.mICustomizedVideoFrameGenerator = options.customizedVideoFrameGenerator;
        this.myId = options.myId;
        this.peerId = options.peerId;
        this.callASID = options.roomId;
        this.mCallId = options.callId;
        this.eglShareContext = options.eglShareContext;
        this.mPtMessage = options.ptMessage;
        // A zero option means the default is used: 640x480, a maximum of 1000 and a minimum of 30.
        // initializePeerConnectionSetting later clamps both bitrates to the range 30 to 10000.
        this.videoWidth = options.videoWidth == 0 ? 640 : options.videoWidth;
        this.videoHeight = options.videoHeight == 0 ? 480 : options.videoHeight;
        this.videoMaxBitrate = options.videoMaxBitrate == 0 ? 1000 : options.videoMaxBitrate;
        this.videoMinBitrate = options.videoMinBitrate == 0 ? 30 : options.videoMinBitrate;
        this.videoDesiredWidth = options.videoDesiredWidth;
        this.videoDesiredHeight = options.videoDesiredHeight;
        this.customPreferVideoCodec = options.videoCodecType;
        this.localRenderLayout = options.localRenderLayout;
        this.remoteRenderLayout = options.remoteRenderLayout;
        this.localRenderScaleType = options.localRenderScaleType;
        this.remoteRenderScaleType = options.remoteRenderScaleType;
        // An array gives separate colors, local at index 0 and remote at index 1. Otherwise a
        // single non-zero backgroundColor is used for both, and if neither is given both stay 0.
        int[] backgroundColors = options.getBackgroundColors();
        if (backgroundColors != null) {
            this.localBackgroundColor = backgroundColors[0];
            this.remotegroundColor = backgroundColors[1];
        } else if (options.backgroundColor != 0) {
            this.localBackgroundColor = options.backgroundColor;
            this.remotegroundColor = options.backgroundColor;
        }
        // These setters are static, so they change audio for the whole process; each new manager
        // resets both volume scales to 100 and the communication mode from RTCConfig.
        WebRtcAudioTrack.setAudioTrackVolumeScale(100);
        WebRtcAudioRecord.setAudioRecordVolumeScale(100);
        WebRtcAudioTrack.setCommunicationMode(!RTCConfig.getInstance().isDisableVoIPMode());
        WebRtcAudioRecord.setCommunicationMode(!RTCConfig.getInstance().isDisableVoIPMode());
        // The record-data callback is registered only when raw audio was requested, and destroy
        // removes it again.
        WebRtcAudioRecord.setRecordDataCallback(this.mEnableAudioRecordData ? this : null);
        if (options.rtcVideoPreProcessEntity != null) {
            this.glVideoPreProcessHandler = options.rtcVideoPreProcessEntity.getGlVideoPreProcessHandler();
            this.drawTextureType = options.rtcVideoPreProcessEntity.getDrawTextureType();
        }
        // Both renderers are created here but only initialized in initializeRenders, once the EGL
        // context has been chosen.
        this.localRender = new SurfaceViewRenderer(this.context);
        this.localRender.setId(R.id.local_surface_render);
        this.localRender.setRenderScaleType(this.localRenderScaleType);
        this.remoteRender = new SurfaceViewRenderer(this.context);
        this.remoteRender.setId(R.id.remote_surface_render);
        this.remoteRender.setRenderScaleType(this.remoteRenderScaleType);
        this.appRtcClient = new AppRtcClient(this.context, this, new LooperExecutor(), options.needSplitSdp);
        // The MQTT client must exist before the ASID is set, because setCallAsid subscribes with
        // it right away.
        initializeMqttClient();
        // The initiator creates a new ASID. The answering side keeps the roomId from the options,
        // passes it to the channel and subscribes to MQTT with it.
        if (this.initiator) {
            generateAndSetCallAsid();
        } else {
            setCallAsid();
        }
        // Must follow the creation of appRtcClient and the setting of callASID, because queued
        // messages are filtered by ASID and offers and candidates are handed to appRtcClient.
        fetchQueuedSipMessage();
        this.peerPingBack = new PeerPingBack(this.context, this.initiator, this.useVideo);
        this.qualityDegreeManager = new QualityDegreeManager();
        this.qualityDegreeManager.setQualityDegreeListener(this);
        // Marks the SIP side as busy in a group call until destroy sets it back to IDLE.
        SipStatusManager.getInstance().setCurrentSipStatus(SipStatusManager.SipStatus.GROUPBUSY);
        channel.registerTelephoneCallListener(this);
        // VP8 turns every hardware encoder and decoder off. H264 turns on hardware H264 and turns
        // off hardware VP8. Any other choice lets DisplayMetricsUtil decide from the device.
        if (this.customPreferVideoCodec == RTCVideoCodecType.VP8) {
            MediaCodecVideoEncoder.setEnableHwH264(0);
            MediaCodecVideoEncoder.setEnableHwVP8(0);
            MediaCodecVideoDecoder.setEnableHwH264(0);
            MediaCodecVideoDecoder.setEnableHwVP8(0);
        } else if (this.customPreferVideoCodec == RTCVideoCodecType.H264) {
            MediaCodecVideoEncoder.setEnableHwH264(1);
            MediaCodecVideoEncoder.setEnableHwVP8(0);
            MediaCodecVideoDecoder.setEnableHwH264(1);
            MediaCodecVideoDecoder.setEnableHwVP8(0);
        } else {
            DisplayMetricsUtil.initCodecSettings(this.context);
        }
        DisplayMetricsUtil.initDeviceSettings(this.context);
        // Throws when the native logging library cannot be loaded, and the constructor passes that
        // exception on.
        initializeLogger();
        initializeRenders();
        // Builds parternerConnectionParameters, which startRTCConnect needs next, so these two
        // calls cannot swap places.
        initializePeerConnectionSetting();
        RTCManagerContainer.getInstance().setPeerCallGroupSipManager(this);
        startRTCConnect();
        // Runs last, after the peer connection factory exists, because the preview starts the
        // video source through peerConnectionClient.
        if (this.mPreviewBeforeAnswer) {
            showPreviewBeforeAnswer();
        }
    }

    // True when the net type differs, or the Wi-Fi name changed on the same Wi-Fi type.
    final boolean NetTypeChanged(int actived_nettype, int nettype, String wifi_ssid) {
        // Any difference in the type counts as a change. With the same type, only Wi-Fi with a
        // known SSID is compared against the current Wi-Fi name: for example, Wi-Fi on SSID "A"
        // while the phone now reports "B" returns true.
        if (actived_nettype != nettype) {
            LogUtil.d(TAG, SUB_TAG, "net type changed");
            return true;
        } else if (actived_nettype != NetTypeUtils.NET_SUB_TYPE_WIFI || wifi_ssid == null || wifi_ssid.equals(NetTypeUtils.getWifiExtraName(this.context))) {
            return false;
        } else {
            LogUtil.d(TAG, SUB_TAG, "wifi net type changed");
            return true;
        }
    }

    /**
     * Keeps at most 100 messages: adding the 101st removes the oldest one at index 0 first.
     */
    private void addMessageToQueue(String str) {
        if (this.queuedMessages == null) {
            this.queuedMessages = new CopyOnWriteArrayList<>();
        }
        if (this.queuedMessages.size() >= 100) {
            this.queuedMessages.remove(0);
        }
        this.queuedMessages.add(str);
        LogUtil.d(TAG, SUB_TAG, "Add a message in queue message buffer first.");
    }

    /**
     * Applies the buffered candidates in the order they arrived, and skips each one while
     * peerConnectionClient is null; the list itself is left as it is.
     */
    private void addQueuedIceCandidates() {
        if (this.remoteIceCandidates != null) {
            for (IceCandidate candidate : this.remoteIceCandidates) {
                if (this.peerConnectionClient != null) {
                    this.peerConnectionClient.addRemoteIceCandidate(candidate);
                }
            }
        }
    }

    /**
     * Returns "000" once the call has connected. Otherwise it returns the code of the first setup
     * step that did not happen. The order of checks depends on the role, because the answering
     * side must receive the offer before it can produce anything. For example, an initiator that
     * sent and received SDP but gathered no candidates gets "105". When all four steps happened, a
     * fatal failure gives "101", another error gives "106", and anything else gives "107".
     */
    private String analyzeICEErrorCode() {
        if (this.hasCallConnected) {
            return "000";
        }
        if (this.initiator) {
            if (!this.hasCollectSdp) {
                return "104";
            }
            if (!this.hasReceiveSdp) {
                return "102";
            }
            if (!this.hasCollectCandidate) {
                return "105";
            }
            if (!this.hasReceiveCandidate) {
                return "103";
            }
        } else if (!this.hasReceiveSdp) {
            return "102";
        } else {
            if (!this.hasCollectSdp) {
                return "104";
            }
            if (!this.hasReceiveCandidate) {
                return "103";
            }
            if (!this.hasCollectCandidate) {
                return "105";
            }
        }
        return this.hasConnectFailed ? "101" : this.hasOtherCauseError ? "106" : "107";
    }

    /**
     * Shows the renderers for video calls (0 is View.VISIBLE), subscribes through setCallAsid,
     * applies the buffered candidates, then sends the accept. hasAnswerAck is set before the queue
     * is flushed and cleared, so messages produced after this go out directly instead of being
     * queued. Returns only whether the accept message was sent.
     */
    final boolean answerInternal(String extra) {
        this.hasLocalAnswer = true;
        this.callConnectingTimeMs = System.currentTimeMillis();
        if (this.useVideo) {
            if (this.localRender != null) {
                this.localRender.setVisibility(0);
            }
            if (this.localRenderLayout != null) {
                this.localRenderLayout.setVisibility(0);
            }
            if (this.remoteRender != null) {
                this.remoteRender.setVisibility(0);
            }
            if (this.remoteRenderLayout != null) {
                this.remoteRenderLayout.setVisibility(0);
            }
        }
        setCallAsid();
        addQueuedIceCandidates();
        boolean acceptAnswer = sendAcceptSelfMessage(extra);
        this.hasAnswerAck = true;
        sendQueuedLocalMessages(true);
        return acceptAnswer;
    }

    /**
     * Returns null unless both desired dimensions are positive. For example, 1280 by 720 gives
     * {"Desired-Resolution": {"w":1280,"h":720}}. Only the initiator's local SDP carries these
     * extras.
     */
    final Map<String, Object> buildSDPExtras() {
        if (this.videoDesiredWidth <= 0 || this.videoDesiredHeight <= 0) {
            return null;
        }
        Map<String, Object> desiredResolutionMap = new HashMap<>();
        try {
            JSONObject resolutionJsonObject = new JSONObject();
            resolutionJsonObject.put("w", this.videoDesiredWidth);
            resolutionJsonObject.put("h", this.videoDesiredHeight);
            desiredResolutionMap.put("Desired-Resolution", resolutionJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return desiredResolutionMap;
    }

    private boolean cancel(String extra) {
        LogUtil.d(TAG, SUB_TAG, "User choose cancel, " + extra);
        return sendCancelSelfMessage(extra);
    }

    /**
     * Only cancels recallTimer; the field keeps its reference afterwards.
     */
    private void cancelTimer() {
        if (this.recallTimer != null) {
            LogUtil.d(TAG, SUB_TAG, "cancel the timer");
            this.recallTimer.cancel();
            return;
        }
        LogUtil.e(TAG, SUB_TAG, "recallTimer is null");
    }

    private void clearQueuedMessages() {
        if (this.queuedMessages != null) {
            this.queuedMessages.clear();
        }
    }

    private void closeDataLogger() {
        if (this.peerDataLogger != null) {
            this.peerDataLogger.close();
            this.peerDataLogger = null;
        }
    }

    /**
     * Tries front-facing cameras first and then all the others, and returns the first capturer
     * that is not null; returns null when the device has none.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator cameraEnumerator) {
        CameraVideoCapturer videoCapturer;
        String[] deviceNames = cameraEnumerator.getDeviceNames();
        LogUtil.d(TAG, SUB_TAG, "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (cameraEnumerator.isFrontFacing(deviceName)) {
                LogUtil.d(TAG, SUB_TAG, "Creating front facing camera capturer.");
                videoCapturer = cameraEnumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        LogUtil.d(TAG, SUB_TAG, "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!cameraEnumerator.isFrontFacing(deviceName)) {
                LogUtil.d(TAG, SUB_TAG, "Creating other camera capturer.");
                videoCapturer = cameraEnumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        return null;
    }

    private VideoCapturer createCustomCapturer() {
        if (this.mICustomizedVideoFrameGenerator != null) {
            return new CustomizedVideoCapturer(this.mICustomizedVideoFrameGenerator);
        }
        LogUtil.e(TAG, SUB_TAG, "Failed to create custom capturer: frame generator is null.");
        return null;
    }

    /**
     * CUSTOM_CAPTURE wraps the frame generator from the options; every other type uses the Camera1
     * enumerator. The result is also stored in videoCapturer, which the flash light control reads
     * later.
     */
    private VideoCapturer createVideoCapturer() {
        if (this.mRtcCallCaptureType == RTCCallCaptureType.CUSTOM_CAPTURE) {
            LogUtil.d(TAG, SUB_TAG, "Creating customized video capturer.");
            this.videoCapturer = createCustomCapturer();
        } else {
            LogUtil.d(TAG, SUB_TAG, "Creating capturer using camera1 API.");
            this.videoCapturer = createCameraCapturer(new Camera1Enumerator(true));
        }
        if (this.videoCapturer == null) {
            LogUtil.e(TAG, SUB_TAG, "Failed to create video capture");
            return null;
        }
        return this.videoCapturer;
    }

    /**
     * Always refreshes the pingback with the call-progress flags and the error code from
     * analyzeICEErrorCode, but sends it only when RTCConfig asks for pingbacks; destroy calls it
     * before the channel state is cleared.
     */
    private void doPeerPingBack() {
        this.peerPingBack.updateCallInfo(this.isInviteSent, this.hasLocalAnswer, this.hasRemoteAnswer, this.hasProceeding, this.hasAnswerAck, this.hasCallConnected, NetTypeUtils.GetNetType(this.context), this.iceConnectedDurationTimesMs, this.callStartedTimeMs, this.callConnectedTimeMs, this.myId, NetTypeUtils.getNetDetail(this.context), analyzeICEErrorCode());
        if (RTCConfig.getInstance().isNeedPingback()) {
            this.peerPingBack.send();
        }
    }

    // The answering side replays signaling messages that arrived before this manager existed.
    private void fetchQueuedSipMessage() {
        // Only the answering side replays queued messages; the initiator starts the exchange
        // itself.
        if (!this.initiator && this.channel != null) {
            List<String> queuedMsgList = this.channel.getQueuedSipMessages(this.peerId);
            for (String queuedmsg : queuedMsgList) {
                try {
                    JSONObject jsonObject = new JSONObject(queuedmsg);
                    String type = jsonObject.optString("type");
                    String asid = jsonObject.optString("asid");
                    // Messages without an asid are accepted, and messages that carry another
                    // call's asid are skipped.
                    if (!TextUtils.isEmpty(asid) && !asid.equals(this.callASID)) {
                        LogUtil.w(TAG, SUB_TAG, "receive queued sip msg with wrong asid.");
                        continue;
                    }
                    switch (type) {
                        case "offer":
                            // validMD5 records the hash even when appRtcClient is null, so the
                            // same offer arriving later over MQTT is dropped.
                            if (validMD5(queuedmsg) && this.appRtcClient != null) {
                                this.appRtcClient.handleOffer(queuedmsg);
                            }
                            break;
                        case "candidate":
                            if (validMD5(queuedmsg) && this.appRtcClient != null) {
                                this.appRtcClient.handleCandidate(queuedmsg);
                            }
                            break;
                        case "constraints":
                            // A constraints message without a video flag counts as video. The
                            // flags set here are what registerListener later reports to the app.
                            this.useVideo = jsonObject.optJSONObject("constraints").optBoolean("video", true);
                            if (!this.useVideo) {
                                this.bReceivedAudioConstrain = true;
                                break;
                            } else {
                                this.bReceivedVideoConstrain = true;
                                break;
                            }
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Works only with the rear camera and a Camera1Capturer: it sets the Camera.Parameters flash
     * mode to "torch" or "off" and writes the parameters back. Synchronized so that two calls do
     * not interleave their read-modify-write of the parameters.
     */
    private synchronized void flashLightControlInternal(boolean toTurnLightOn) {
        if (this.mIsFrontCamera) {
            LogUtil.w(TAG, SUB_TAG, "Failed to turn off flash light: front camera");
        } else if (this.videoCapturer == null || !(this.videoCapturer instanceof Camera1Capturer)) {
            LogUtil.e(TAG, SUB_TAG, "Failed to turn off flash light, camera destroy.");
        } else {
            Camera.Parameters parameters = ((Camera1Capturer) this.videoCapturer).getCameraParameters();
            if (parameters == null) {
                LogUtil.e(TAG, SUB_TAG, "Failed to control flash light. Camera.Parameters is null");
            } else {
                LogUtil.d(TAG, SUB_TAG, "Flash light " + (toTurnLightOn ? "on" : "off"));
                parameters.setFlashMode(toTurnLightOn ? "torch" : "off");
                ((Camera1Capturer) this.videoCapturer).setCameraParameters(parameters);
            }
        }
    }

    // ASID format: Android_<random>_<timestamp>_<my id>
    private void generateAndSetCallAsid() {
        // Java integer division truncates toward zero, so nextInt()/100000 lies between -21474 and
        // 21474 and the random part between 78526 and 121474. Unlike setCallAsid, this makes no
        // MQTT subscription.
        this.callASID = "Android_" + (new Random().nextInt() / 100000 + 100000) + "_" + System.currentTimeMillis() + "_" + this.myId;
        this.channel.setGroupChatASID(this.callASID);
    }

    /**
     * Builds the constraints message with audio always true. For example, false gives
     * {"type":"constraints","myuid":<userId>,"constraints":{"audio":true,"video":false}}.
     */
    private String getAudioOnlyMessage(boolean toUseVideo) {
        JSONObject json = new JSONObject();
        try {
            JSONObject constraintsJson = new JSONObject();
            json.put("type", "constraints");
            json.put("myuid", this.userId);
            constraintsJson.put("audio", true);
            constraintsJson.put("video", toUseVideo);
            json.put("constraints", constraintsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Builds {"type":"streamState","camera":true|false}, which openMyCamera and closeMyCamera send
     * to the peer.
     */
    private String getCameraStateChangeMessage(boolean isCameraOn) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "streamState");
            json.put("camera", isCameraOn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private boolean hungup() {
        LogUtil.d(TAG, SUB_TAG, "User choose hangup.");
        return sendByeSelfMessage();
    }

    /**
     * The log file name is SV_, then I_ for the initiator or A_ for the answering side, then myId,
     * peerId, a yyyyMMddHHmmss time, the app id and .txt. File.mkdir creates only the last
     * directory, so the parent path must already exist.
     */
    private void initializeLogger() throws Exception {
        String logName;
        String formatTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE).format(new Date());
        String rootDirPath = Cons.ROOT_STORAGE_DIR + File.separator + RTCConfig.getInstance().getLogRootdir() + File.separator + "hydra_log";
        if (this.initiator) {
            logName = rootDirPath + File.separator + "SV_" + "I_" + this.myId + "_" + this.peerId + "_" + formatTime + "." + RTCConfig.getInstance().getAppId() + ".txt";
        } else {
            logName = rootDirPath + File.separator + "SV_" + "A_" + this.myId + "_" + this.peerId + "_" + formatTime + "." + RTCConfig.getInstance().getAppId() + ".txt";
        }
        File file = new File(rootDirPath);
        if (!file.exists()) {
            file.mkdir();
        }
        LogUtil.configureLog(logName, TAG, RTCConfig.getInstance().getLog4jLevel());
        // Native log registration and the header lines happen only when the native library loads;
        // otherwise the method throws and the constructor fails.
        if (Logging.loadNativeLibrary()) {
            Logging.enableLogRegister();
            LogUtil.d(TAG, SUB_TAG, "Start single video call log : <" + this.myId + "> and <" + this.peerId + ">.");
            LogUtil.d(TAG, SUB_TAG, "Hydra WebRTC SDK Info : " + SdkUtils.getSdkInfo());
            LogUtil.d(TAG, SUB_TAG, "Sip Stack Info : " + this.channel.sipStackInfo());
            return;
        }
        throw new Exception("failed to load rtc native lib.");
    }

    private void initializeMqttClient() {
        // The broker depends on the debug flag. The client id is built from the device id, and the
        // user id and token from RTCConfig are the credentials; this manager receives the MQTT
        // events.
        this.mqttClient = new MqttClient(RTCPeerCallGroupSipManager.this.context,
                RTCConfig.getInstance().isDebug() ? "tcp://203.0.113.10:1883" : "tcp://mqtt.example:1883",
                "Android_mqtt_" + SdkUtils.getDeviceId(context),
                RTCConfig.getInstance().getUid(),
                RTCConfig.getInstance().getToken());
        mqttClient.setEventListener(RTCPeerCallGroupSipManager.this);
    }

    private void initializePeerConnectionSetting() {
        String str;
        boolean disableAutoGainControl = !this.mEnableAudioProcessing;
        // Both bitrates are clamped to the range 30 to 10000. For example, a requested maximum of
        // 20000 becomes 10000 and a minimum of 10 becomes 30.
        if (this.videoMaxBitrate < 30) {
            this.videoMaxBitrate = 30;
            str = "Maximum video bitrate cannot smaller than 30k.";
            LogUtil.w(TAG, SUB_TAG, str);
        } else if (this.videoMaxBitrate > 10000) {
            this.videoMaxBitrate = 10000;
            str = "Maximum video bitrate cannot bigger than 10M.";
            LogUtil.w(TAG, SUB_TAG, str);
        }
        if (this.videoMinBitrate < 30) {
            this.videoMinBitrate = 30;
            str = "Minimum video bitrate cannot smaller than 0k.";
            LogUtil.w(TAG, SUB_TAG, str);
        } else if (this.videoMinBitrate > 10000) {
            this.videoMinBitrate = 10000;
            str = "Minimum video bitrate cannot bigger than 10M.";
            LogUtil.w(TAG, SUB_TAG, str);
        }
        // Keeps the clamped maximum before the qijuMode override, so the separate argument below
        // still carries the caller's value when the mode forces 1000.
        int rtc_videoMaxBitrate = this.videoMaxBitrate;
        if (this.qijuMode) {
            this.videoWidth = 1280;
            this.videoHeight = 720;
            this.videoMaxBitrate = 1000;
        }
        // The literal arguments are the same for every call. Only the size, the bitrates, the FEC
        // status from RTCConfig and the auto gain control flag depend on the options.
        this.peerConnectionParameters = new PeerConnectionParameters(
                true,
                true,
                false,
                false,
                this.videoWidth,
                this.videoHeight,
                15,
                this.videoMinBitrate,
                this.videoMaxBitrate,
                rtc_videoMaxBitrate,
                "H264",
                true,
                true,
                RTCConfig.getInstance().getCustomH264FecStatus(),
                64,
                "OPUS",
                disableAutoGainControl,
                false,
                false,
                false,
                false,
                false,
                true,
                false,
                true,
                null);
        this.parternerConnectionParameters = new PartnerConnectionParameters(this.peerId, RTCConfig.getInstance().getUid());
        // Prepares the shared PeerConnectionClient instance before creating the factory with this
        // manager as the event sink; audio-only calls stop the video source right away.
        this.peerConnectionClient = PeerConnectionClient.getInstance();
        if (this.peerConnectionClient != null) {
            this.peerConnectionClient.prepare();
            this.peerConnectionClient.createPeerConnectionFactory(this.context, this.peerConnectionParameters, this);
            if (!this.useVideo) {
                this.peerConnectionClient.stopVideoSource();
            }
        }
    }

    private void initializeRenders() {
        // Either shares the caller's EGL context or creates its own and publishes that context, so
        // both renderers and video pre-processing use the same context.
        if (this.eglShareContext != null) {
            this.rootEglBase = EglBase.create(this.eglShareContext);
        } else {
            this.rootEglBase = EglBase.create();
            this.eglShareContext = this.rootEglBase.getEglBaseContext();
        }
        LogUtil.d(TAG, SUB_TAG, "eglShareContext: " + this.eglShareContext);
        this.localRender.init(this.eglShareContext, new RendererCommon.RendererEvents() {
            public void onFirstFrameRendered() {
                LogUtil.d(TAG, SUB_TAG, "local FirstFrameRendered");
                // Read by the self-test in onIceConnected: a video call whose local preview never
                // rendered a frame reports an error there.
                RTCPeerCallGroupSipManager.this.hasLocalFirstFrameRendered = true;
            }

            public void onFrameResolutionChanged(final int videoWidth, final int videoHeight, int rotation) {
                LogUtil.d(TAG, SUB_TAG, "local video width=" + videoWidth + " height=" + videoHeight + " rotations=" + rotation);
                if (RTCPeerCallGroupSipManager.this.glVideoPreProcessHandler != null && RTCPeerCallGroupSipManager.this.peerConnectionClient != null) {
                    // Pre-processing needs API level 18 or higher. Below that the handler is
                    // detached and dropped, so later resolution changes skip it.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        LogUtil.w(TAG, SUB_TAG, "OpenGL ES3.0 is unsupported. Skip video pre-processing.");
                        RTCPeerCallGroupSipManager.this.glVideoPreProcessHandler.onDetached();
                        RTCPeerCallGroupSipManager.this.glVideoPreProcessHandler = null;
                    } else {
                        // Every new local resolution reconfigures pre-processing on the UI thread
                        // with the new width and height.
                        RTCPeerCallGroupSipManager.this.runOnUiThread(new Runnable() {
                            public void run() {
                                RTCPeerCallGroupSipManager.this.peerConnectionClient.setVideoPreProcess(videoWidth, videoHeight, RTCPeerCallGroupSipManager.this.glVideoPreProcessHandler, RTCPeerCallGroupSipManager.this.drawTextureType, RTCPeerCallGroupSipManager.this.eglShareContext);
                            }
                        });
                    }
                }
            }
        });
        this.remoteRender.init(this.eglShareContext, new RendererCommon.RendererEvents() {
            public void onFirstFrameRendered() {
                LogUtil.d(TAG, SUB_TAG, "remote FirstFrameRendered");
                // A remote frame counts as media connected only after hasCallConnected is set.
                if (RTCPeerCallGroupSipManager.this.hasCallConnected) {
                    RTCPeerCallGroupSipManager.this.hasRemoteFirstFrameRendered = true;
                    if (RTCPeerCallGroupSipManager.this.listener != null) {
                        RTCPeerCallGroupSipManager.this.listener.onMediaConnected();
                    }
                }
            }

            public void onFrameResolutionChanged(int width, int height, int rotation) {
            }
        });
        this.localRender.setMirror(this.mIsFrontCamera);
        this.localRender.setZOrderMediaOverlay(true);
        this.localRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        this.remoteRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so each renderer fills its container. Each
        // container is emptied before the renderer is added.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        this.localRender.setLayoutParams(layoutParams);
        if (this.localRenderLayout != null) {
            this.localRenderLayout.removeAllViews();
            this.localRenderLayout.addView(this.localRender);
        }
        this.remoteRender.setLayoutParams(layoutParams);
        if (this.remoteRenderLayout != null) {
            this.remoteRenderLayout.removeAllViews();
            this.remoteRenderLayout.addView(this.remoteRender);
        }
        // The answering side starts with everything hidden (4 is View.INVISIBLE); answerInternal
        // or the preview option shows the views again.
        if (!this.initiator) {
            this.localRender.setVisibility(4);
            if (this.localRenderLayout != null) {
                this.localRenderLayout.setVisibility(4);
            }
            this.remoteRender.setVisibility(4);
            if (this.remoteRenderLayout != null) {
                this.remoteRenderLayout.setVisibility(4);
            }
        }
    }

    final boolean inviteInternal(String partners) {
        // Gives each invite a new call id, made of the ASID and the current milliseconds.
        this.mCallId = this.callASID + "_" + System.currentTimeMillis();
        this.isInviteSent = true;
        // A null or empty partner list is sent as "", which means every device.
        if (TextUtils.isEmpty(partners)) {
            LogUtil.i(TAG, SUB_TAG, "invite all devices");
            partners = "";
        } else {
            LogUtil.i(TAG, SUB_TAG, "invite specified devices: " + partners);
        }
        return sendInviteSelfMessage(partners, this.useVideo);
    }

    /**
     * Creates the capturer and the peer connection with both renderers. The initiator then creates
     * the offer; the answering side processes the messages appRtcClient has been holding, such as
     * an offer replayed from the SIP queue.
     */
    final void onConnectedToRoomInternal(SignalingParameters params) {
        long delta = System.currentTimeMillis() - this.callBuildupTimeMs;
        if (this.peerConnectionClient == null) {
            LogUtil.e(TAG, SUB_TAG, "ConnectedToRoomInternal for non-initilized peer connection.");
            return;
        }
        this.signalingParameters = params;
        this.videoCapturer = createVideoCapturer();
        this.peerConnectionClient.createPeerConnection(this.eglShareContext, this.localRender, this.remoteRender, this.videoCapturer, this.signalingParameters);
        if (this.signalingParameters.initiator) {
            this.peerConnectionClient.createOffer();
            return;
        }
        if (this.appRtcClient != null) {
            this.appRtcClient.processPendingMessages();
        }
    }

    /**
     * If open fails, the logger is set back to null, so the null checks at each write site skip
     * logging.
     */
    final void openDataLogger() {
        DataLoggerConfig config = new DataLoggerConfig();
        config.sessionInfo = SessionInfoProvider.get();
        config.callAsid = this.callASID;
        config.userId = this.myId;
        this.peerDataLogger = new PeerDataLogger(config, RTCConfig.getInstance().getLogRootdir());
        if (!this.peerDataLogger.open()) {
            this.peerDataLogger = null;
        }
    }

    /**
     * Publishes on "<ASID>/<peerId>", and only once an ASID is known.
     */
    private void publishMqttMessage(String msg) {
        if (this.mqttClient != null && !TextUtils.isEmpty(this.callASID)) {
            this.mqttClient.publish(this.callASID + "/" + this.peerId, msg);
        }
    }

    /**
     * Adds or overwrites the "asid" field. A message that is not valid JSON is returned unchanged.
     */
    private String rebuildMessage(String msg, String asid) {
        String rebuildedMessage = msg;
        try {
            JSONObject msg_json = new JSONObject(msg);
            msg_json.put("asid", asid);
            rebuildedMessage = msg_json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rebuildedMessage;
    }

    private boolean reject(String extra) {
        LogUtil.d(TAG, SUB_TAG, "User choose reject, " + extra);
        return sendDenySelfMessage(extra);
    }

    /**
     * The status messages share one shape: type groupChat, roomId and asid both set to the ASID,
     * the callId, and a status. extra.ptMessage is filled only for non-empty text. They go
     * straight to the channel, so they are never queued or copied to MQTT.
     */
    private boolean sendAcceptSelfMessage(String extraString) {
        if (this.channel == null) {
            return false;
        }
        JSONObject message = new JSONObject();
        try {
            JSONObject extra = new JSONObject();
            message.put("type", "groupChat");
            message.put("roomId", this.callASID);
            message.put("callId", this.mCallId);
            message.put("asid", this.callASID);
            message.put("status", "accept_self");
            if (!TextUtils.isEmpty(extraString)) {
                extra.put("ptMessage", extraString);
            }
            message.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.mIsAcceptRemoteHandle = false;
        return this.channel.sendMessage(this.peerId, message.toString());
    }

    /**
     * useVideo changes only when a channel exists, but bSentAudioConstrain is updated in every
     * case.
     */
    private void sendAudioContraints(boolean useVideo) {
        if (this.channel != null) {
            this.useVideo = useVideo;
            sendLocalMessage(this.peerId, getAudioOnlyMessage(useVideo), false);
        }
        this.bSentAudioConstrain = !useVideo;
    }

    private boolean sendByeSelfMessage() {
        if (this.channel == null) {
            return false;
        }
        JSONObject message = new JSONObject();
        try {
            message.put("type", "groupChat");
            message.put("roomId", this.callASID);
            message.put("callId", this.mCallId);
            message.put("asid", this.callASID);
            message.put("status", "bye_self");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.mIsAcceptRemoteHandle = false;
        return this.channel.sendMessage(this.peerId, message.toString());
    }

    private void sendCameraStateChanges(boolean isOpen) {
        if (this.channel != null) {
            sendLocalMessage(this.peerId, getCameraStateChangeMessage(isOpen), false);
        }
    }

    private boolean sendCancelSelfMessage(String extraString) {
        if (this.channel == null) {
            return false;
        }
        JSONObject message = new JSONObject();
        try {
            JSONObject extra = new JSONObject();
            message.put("type", "groupChat");
            message.put("roomId", this.callASID);
            message.put("callId", this.mCallId);
            message.put("asid", this.callASID);
            message.put("status", "cancel_self");
            if (!TextUtils.isEmpty(extraString)) {
                extra.put("ptMessage", extraString);
            }
            message.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.mIsAcceptRemoteHandle = false;
        return this.channel.sendMessage(this.peerId, message.toString());
    }

    private boolean sendDenySelfMessage(String rejectString) {
        if (this.channel == null) {
            return false;
        }
        JSONObject message = new JSONObject();
        try {
            JSONObject extra = new JSONObject();
            message.put("type", "groupChat");
            message.put("roomId", this.callASID);
            message.put("callId", this.mCallId);
            message.put("asid", this.callASID);
            message.put("status", "deny_self");
            if (!TextUtils.isEmpty(rejectString)) {
                extra.put("ptMessage", rejectString);
            }
            message.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.mIsAcceptRemoteHandle = false;
        return this.channel.sendMessage(this.peerId, message.toString());
    }

    /**
     * Returns false when the channel is missing or myId is empty. Reset is always true, and
     * extra.type says audio or video.
     */
    private boolean sendInviteSelfMessage(String partnerList, boolean isVideoCall) {
        if (this.channel == null || TextUtils.isEmpty(this.myId)) {
            return false;
        }
        JSONObject message = new JSONObject();
        try {
            JSONObject extra = new JSONObject();
            message.put("type", "groupChat");
            message.put("callId", this.mCallId);
            message.put("roomId", this.callASID);
            message.put("Reset", true);
            message.put("status", "inviteMessage_self");
            message.put("asid", this.callASID);
            extra.put("type", !isVideoCall ? "audio" : "video");
            if (!TextUtils.isEmpty(this.mPtMessage)) {
                extra.put("ptMessage", this.mPtMessage);
            }
            message.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Group calls go to all devices of the own account, so peer id must be the own id.
        if (this.myId.equals(this.peerId)) {
            // The partner list is passed as the channel's third argument; an empty string means
            // every device.
            return this.channel == null ? false : this.channel.sendMessage(this.myId, message.toString(), partnerList);
        } else {
            LogUtil.e("Sip", SUB_TAG, "using PeerCallGroupSip but myId is not equal to peerId");
            return false;
        }
    }

    /**
     * Once an ASID exists it is stamped on the message before sending, so the same stamped text
     * goes over the channel and, when asked, over MQTT.
     */
    final void sendLocalMessage(String partnerId, String message, boolean toPublishMqtt) {
        if (!TextUtils.isEmpty(this.callASID)) {
            message = rebuildMessage(message, this.callASID);
        }
        if (this.channel != null) {
            this.channel.sendMessage(partnerId, message);
        }
        if (toPublishMqtt) {
            publishMqttMessage(message);
        }
    }

    /**
     * Only the answering side sends net_type_changed. It first cancels any pending reconnect
     * timer, so that an old give-up tick cannot fire after the notice.
     */
    final void sendNetChangeMsg() {
        if (!this.initiator) {
            LogUtil.d(TAG, SUB_TAG, "local net type changed and send netchange msg.");
            if (this.mReconnectTimer != null) {
                this.mReconnectTimer.cancel();
                this.mReconnectTimer = null;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("type", "net_type_changed");
                sendLocalMessage(this.peerId, json.toString(), false);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The peer's client came online: the messages queued for it are sent now. */
    final void onPeerOnline() {
        LogUtil.d(TAG, SUB_TAG, "peer is online, send the queued messages.");
        // Clears the queue after sending, so a second online event does not send the same messages
        // again.
        sendQueuedLocalMessages(true);
    }

    /**
     * Each queued message is sent again through sendLocalMessage with the MQTT copy on. The loop
     * walks a snapshot of the CopyOnWriteArrayList, so a message added meanwhile waits for the
     * next flush. Passing false keeps the buffer for another try.
     */
    final void sendQueuedLocalMessages(boolean isClearAfterSend) {
        if (this.queuedMessages.size() > 0) {
            LogUtil.d(TAG, SUB_TAG, "Still have " + this.queuedMessages.size() + " messages at queue messages buffer, check it.");
            for (String msg : this.queuedMessages) {
                sendLocalMessage(this.peerId, msg, true);
            }
            if (isClearAfterSend) {
                LogUtil.d(TAG, SUB_TAG, "Clear queue messages buffer.");
                clearQueuedMessages();
                return;
            } else {
                LogUtil.d(TAG, SUB_TAG, "Don't clear queue messages buffer.");
                return;
            }
        }
        LogUtil.d(TAG, SUB_TAG, "No message at queue messages buffer.");
    }

    /**
     * Only the initiator sends this. It cancels any old timer, sets WAIT_ACK_MSG, sends
     * "reconnect" and starts a new one-second periodic timer in counting mode; if nothing cancels
     * it, ReconnectTimer reports onMediaDisconnected after about six seconds.
     */
    final void sendReconnectRequest() {
        if (this.initiator) {
            LogUtil.d(TAG, SUB_TAG, "local net recover and send reconnect msg.");
            if (this.mReconnectTimer != null) {
                this.mReconnectTimer.cancel();
                this.mReconnectTimer = null;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("type", "reconnect");
                this.mConnectionState = ConnectionState.WAIT_ACK_MSG;
                sendLocalMessage(this.peerId, json.toString(), false);
                if (this.mReconnectTimer == null) {
                    LogUtil.d(TAG, SUB_TAG, "create mReconnectTimer.");
                    this.mReconnectTimer = new Timer();
                }
                if (this.mReconnectTimer != null) {
                    this.mReconnectTimerCount = 0;
                    this.mEnableCountTimes = true;
                    this.mReconnectTimer.schedule(new ReconnectTimer(), 1000L, 1000L);
                    return;
                }
                LogUtil.d(TAG, SUB_TAG, "mReconnectTimer is " + this.mReconnectTimer);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Requires a non-null channel. The subscription is made only once, because
     * subscribeMqttMessage skips when the client is already subscribed.
     */
    private void setCallAsid() {
        this.channel.setGroupChatASID(this.callASID);
        subscribeMqttMessage();
    }

    /**
     * Opens the camera and shows only the local preview on the UI thread; the remote view stays
     * hidden until the call is answered.
     */
    private void showPreviewBeforeAnswer() {
        runOnUiThread(new Runnable() {
            public void run() {
                RTCPeerCallGroupSipManager.this.openMyCamera();
                if (RTCPeerCallGroupSipManager.this.localRender != null) {
                    RTCPeerCallGroupSipManager.this.localRender.setVisibility(0);
                    if (RTCPeerCallGroupSipManager.this.localRenderLayout != null) {
                        RTCPeerCallGroupSipManager.this.localRenderLayout.setVisibility(0);
                    }
                }
            }
        });
    }

    /**
     * Both timestamps are taken here, before connectToPartner, so the later delays and the ICE
     * duration are measured from this point. The audio manager then starts with the speakerphone
     * selected.
     */
    private void startRTCConnect() {
        this.callStartedTimeMs = System.currentTimeMillis();
        this.callBuildupTimeMs = System.currentTimeMillis();
        this.appRtcClient.connectToPartner(this.parternerConnectionParameters, this.initiator);
        this.audioManager = org.appspot.apprtc.AudioManager2.create(this.context.getApplicationContext(), false,
                (availableDevices, selectedDevice) -> LogUtil.d(TAG, SUB_TAG, "onAudioManagerDevicesChanged: " + availableDevices + ", " + "selected: " + selectedDevice));
        LogUtil.d(TAG, SUB_TAG, "Initializing the audio manager...");
        this.audioManager.start();
        setSpeakerphoneOn(true, false);
    }

    /**
     * Subscribes to "<ASID>/<myId>", the topic a peer using publishMqttMessage with this id
     * publishes to.
     */
    private void subscribeMqttMessage() {
        if (this.mqttClient != null && !TextUtils.isEmpty(this.callASID) && !this.mqttClient.isSubscribed()) {
            this.mqttClient.subscribe(this.callASID + "/" + this.myId);
        }
    }

    final synchronized void updateVideoView() {
        if (!(this.remoteRender == null || this.localRender == null)) {
            // This local "initiator" holds the swapped-feeds state, not the call role. Only the
            // renderer that shows the front camera is mirrored: without a swap and with the front
            // camera, the local view is mirrored and the remote view is not.
            boolean initiator = this.peerConnectionClient != null ? this.peerConnectionClient.isSwappedFeeds() : false;
            this.remoteRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            this.remoteRender.setMirror(initiator && this.mIsFrontCamera);
            this.localRender.setMirror(!initiator && this.mIsFrontCamera);
            // Audio calls and failed cameras both keep the local preview hidden (4 is
            // View.INVISIBLE), whatever answerInternal showed.
            if (!this.useVideo) {
                this.localRender.setVisibility(4);
                if (this.localRenderLayout != null) {
                    this.localRenderLayout.setVisibility(4);
                }
            }
            if (this.mOpenCameraFailure) {
                LogUtil.e(TAG, SUB_TAG, "open camera failure, disable preview");
                this.localRender.setVisibility(4);
                if (this.localRenderLayout != null) {
                    this.localRenderLayout.setVisibility(4);
                }
            }
            this.localRender.requestLayout();
            this.remoteRender.requestLayout();
        }
    }

    private boolean useCamera2() {
        return Camera2Enumerator.isSupported(this.context);
    }

    // Drops messages already seen over another path (sip or mqtt).
    final boolean validMD5(String JsonMsg) {
        // The first time a message is seen it returns true and records its hash; any later copy
        // with the same text returns false.
        String encodeMD5 = DigestUtils.encodeMD5(JsonMsg);
        if (this.MD5s.contains(encodeMD5)) {
            LogUtil.d(TAG, SUB_TAG, "message md5 false");
            return false;
        }
        LogUtil.d(TAG, SUB_TAG, "message md5 true");
        this.MD5s.add(encodeMD5);
        return true;
    }

    public boolean answer() {
        return answer(null);
    }

    /**
     * Type 2 without earlier consent hands the question to the listener and returns true at once,
     * before the user decides; a refusal sends a deny. Types 1 and 3 answer directly. Any other
     * type reports 301 and returns false.
     */
    public boolean answer(final String extra) {
        boolean answerSucc = false;
        this.netType = NetTypeUtils.GetNetType(this.context);
        if (this.netType == 2) {
            if (this.mAcceptMobileNet) {
                answerSucc = answerInternal(extra);
            } else {
                if (this.listener != null) {
                    this.listener.onPeerCallUsingMobileData(new RTCActionCallback<Boolean>() {
                        public void onSuccess(Boolean isAccept) {
                            if (isAccept.booleanValue()) {
                                RTCPeerCallGroupSipManager.this.answerInternal(extra);
                                return;
                            }
                            RTCPeerCallGroupSipManager.this.reject(null);
                            LogUtil.d(TAG, SUB_TAG, "User reject answer");
                            LogUtil.e(TAG, SUB_TAG, "Error : " + RTCError.parseErrorCode(RTCError.ERROR_USER_REJECT_IN_PEERCALL_USING_MOBILE_NETWORK));
                            if (RTCPeerCallGroupSipManager.this.listener != null) {
                                RTCPeerCallGroupSipManager.this.listener.onError(RTCError.ERROR_USER_REJECT_IN_PEERCALL_USING_MOBILE_NETWORK);
                            }
                        }
                    });
                }
                answerSucc = true;
            }
        } else if (this.netType == 1 || this.netType == 3) {
            answerSucc = answerInternal(extra);
        } else {
            LogUtil.e(TAG, SUB_TAG, "Error : " + RTCError.parseErrorCode(301));
            if (this.listener != null) {
                this.listener.onError(301);
            }
        }
        return answerSucc;
    }

    public boolean bye() {
        return bye(null);
    }

    /**
     * The initiator hangs up if the remote side answered and cancels otherwise; the answering side
     * hangs up if it answered and rejects otherwise. extra reaches only cancel and reject.
     */
    public boolean bye(String extra) {
        LogUtil.d(TAG, SUB_TAG, "bye clicked, initiator: " + this.initiator + " hasRemoteAnswer: " + this.hasRemoteAnswer + " hasLocalAnswer: " + this.hasLocalAnswer);
        if (this.initiator) {
            if (this.hasRemoteAnswer) {
                return hungup();
            }
            return cancel(extra);
        } else if (this.hasLocalAnswer) {
            return hungup();
        } else {
            return reject(extra);
        }
    }

    /**
     * The video source is stopped only when toFinally is true, but the peer is told that the
     * camera is off in every case.
     */
    public void closeMyCamera(boolean toFinally) {
        LogUtil.d(TAG, SUB_TAG, "close my camera");
        if (!(this.peerConnectionClient == null || !toFinally)) {
            this.peerConnectionClient.stopVideoSource();
        }
        sendCameraStateChanges(false);
    }

    @Override
    public void destroy() {
        if (this.hasDestroyResource) {
            LogUtil.d(TAG, SUB_TAG, "Has already destroy the resources");
            return;
        }
        this.hasDestroyResource = true;
        long boldTime = System.currentTimeMillis();
        this.callDurationTimesMs = boldTime - this.callConnectedTimeMs;
        // Timers and signaling go first so that no reconnect tick or new message arrives while the
        // media objects are released.
        if (this.mReconnectTimer != null) {
            this.mReconnectTimer.cancel();
            this.mReconnectTimer = null;
        }
        this.activityRunning = false;
        if (this.appRtcClient != null) {
            this.appRtcClient.disconnect();
            this.appRtcClient = null;
        }
        if (this.peerConnectionClient != null) {
            // The releasing flag and stats are switched off before close, and the field is set to
            // null so that later callbacks skip it.
            this.peerConnectionClient.setReleasing(true);
            this.peerConnectionClient.enableStatsEvents(false);
            this.peerConnectionClient.close();
            this.peerConnectionClient = null;
        }
        if (this.localRender != null) {
            this.localRender.release();
            this.localRender = null;
        }
        if (this.remoteRender != null) {
            this.remoteRender.release();
            this.remoteRender = null;
        }
        if (this.localRenderLayout != null) {
            this.localRenderLayout.removeAllViews();
            this.localRenderLayout = null;
        }
        if (this.remoteRenderLayout != null) {
            this.remoteRenderLayout.removeAllViews();
            this.remoteRenderLayout = null;
        }
        if (this.audioManager != null) {
            this.audioManager.stop();
            this.audioManager = null;
        }
        if (this.qualityDegreeManager != null) {
            this.qualityDegreeManager.release();
        }
        if (this.mqttClient != null) {
            this.mqttClient.disconnect();
        }
        WebRtcAudioRecord.setRecordDataCallback(null);
        closeDataLogger();
        // The EGL base is released after the renderers that were initialized with its context.
        this.rootEglBase.release();
        // The pingback runs after the media is released but before the channel is cleared, and
        // reads the call-progress flags, which are still intact.
        doPeerPingBack();
        this.channel.clearAllNativeSipStatus();
        this.channel.unregisterTelephoneCallListener();
        this.channel.clearQueuedSipMessage();
        RTCManagerContainer.getInstance().unsetPeerCallGroupSipManager();
        SipStatusManager.getInstance().setCurrentSipStatus(SipStatusManager.SipStatus.IDLE);
        super.destroy();
    }

    @Override
    public void enterBackground() {
        this.activityRunning = false;
        if (this.peerConnectionClient != null && this.useVideo) {
            this.peerConnectionClient.stopVideoSource();
        }

    }

    @Override
    public void enterForeground() {
        this.activityRunning = true;
        if (this.peerConnectionClient != null && this.useVideo) {
            this.peerConnectionClient.startVideoSource();
        }

        // A mobile-data question left over from before the resume is settled here: earlier consent
        // sends the reconnect, otherwise the app is asked, and a refusal ends the call with bye.
        // The flag is cleared even when no listener exists.
        if (this.mAskUserAcceptMobileAfterResume) {
            if (this.mAcceptMobileNet) {
                sendReconnectRequest();
            } else if (this.listener != null) {
                this.listener.onPeerCallUsingMobileData(new RTCActionCallback<Boolean>() {
                    public void onSuccess(Boolean isAccept) {
                        if (isAccept.booleanValue()) {
                            RTCPeerCallGroupSipManager.this.sendReconnectRequest();
                            return;
                        }
                        RTCPeerCallGroupSipManager.this.bye();
                        LogUtil.e(TAG, SUB_TAG, "Error : " + RTCError.parseErrorCode(RTCError.ERROR_USER_REJECT_IN_PEERCALL_RECONNECT_USING_MOBILE_NETWORK));
                        if (RTCPeerCallGroupSipManager.this.listener != null) {
                            RTCPeerCallGroupSipManager.this.listener.onError(RTCError.ERROR_USER_REJECT_IN_PEERCALL_RECONNECT_USING_MOBILE_NETWORK);
                        }
                    }
                });
            }
            this.mAskUserAcceptMobileAfterResume = false;
        }
    }

    public void flashLightOff() {
        flashLightControlInternal(false);
    }

    public void flashLightOn() {
        flashLightControlInternal(true);
    }

    public String getCallASID() {
        return this.callASID;
    }

    @Override
    protected Emitter.Listener getEventListener() {
        return new RTCSignalChannel.RTCSignalChannelEventListener() {
            public void onPeerEvent(JSONObject eventMsgObj) {
                try {
                    // A peer-online event sends the queued messages and clears the queue.
                    if (EventKey.PEER_USER_ONLINE.equals(eventMsgObj.getString("type"))) {
                        RTCPeerCallGroupSipManager.this.onPeerOnline();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected Emitter.Listener getMessageListener() {
        return new RTCSignalChannel.RTCPeerCallGroupMessageListener() {
            public void onReceiveMessage(JSONObject msg) {
                // Only messages from peerId count, compared without regard to case. A busy marker,
                // in either type or status, is reported as a busy remote.
                if (msg != null && msg.optString("from").equalsIgnoreCase(RTCPeerCallGroupSipManager.this.peerId)) {
                    if (EventKey.PEER_CALL_BUSY.equals(msg.optString("type")) || EventKey.PEER_CALL_BUSY.equals(msg.optString("status"))) {
                        LogUtil.w(TAG, SUB_TAG, "Remote end is busy, close voip chat.");
                        LogUtil.e(TAG, SUB_TAG, "Error : " + RTCError.parseErrorCode(RTCError.ERROR_REMOTE_IS_BUSY));
                        if (RTCPeerCallGroupSipManager.this.listener != null) {
                            RTCPeerCallGroupSipManager.this.listener.onError(RTCError.ERROR_REMOTE_IS_BUSY);
                        }
                    }
                }
            }
        };
    }

    @Override
    protected Emitter.Listener getNetworkStatusListener() {
        return new RTCSignalChannel.RTCSignalChannelNetworkStatusListener() {
            public void onNetworkChanged(JSONObject msg) {
                // Only the answering side reacts, and only after the remote side answered, after
                // at least one ICE connection, and on types 3 or 1, or on type 2 when mobile data
                // was accepted.
                if (!RTCPeerCallGroupSipManager.this.initiator && msg != null) {
                    LogUtil.d(TAG, SUB_TAG, "PeerNetworkReceiver onReceive");
                    int newActivedNetType = msg.optInt(NetworkReceiver.NETWORK_TYPE);
                    int newActivedNetDetailType = msg.optInt(NetworkReceiver.NETWORK_DETAIL_TYPE);
                    String newWifiSSID = msg.optString(NetworkReceiver.NETWORK_WIFI_SSID);
                    LogUtil.i(TAG, SUB_TAG, "newActivedNetDetailType:" + newActivedNetDetailType);
                    if (RTCPeerCallGroupSipManager.this.hasRemoteAnswer && RTCPeerCallGroupSipManager.this.mConnectedTimes > 0 && (newActivedNetType == 3 || newActivedNetType == 1 || (newActivedNetType == 2 && RTCPeerCallGroupSipManager.this.mAcceptMobileNet))) {
                        int nettype = NetTypeUtils.NET_NONE;
                        int detailType = NetTypeUtils.NET_SUB_TYPE_NONE;
                        // The baseline is NET_NONE and NET_SUB_TYPE_NONE unless a connected net
                        // type was recorded; in that case the current detail type becomes the
                        // baseline.
                        if (RTCPeerCallGroupSipManager.this.mOrgConnectedNetType != -1) {
                            nettype = RTCPeerCallGroupSipManager.this.mOrgConnectedNetType;
                            detailType = NetTypeUtils.getNetDetailType(RTCPeerCallGroupSipManager.this.context);
                        }
                        if (newActivedNetDetailType != detailType) {
                            LogUtil.d(TAG, SUB_TAG, "local net type changed, notify remote side.");
                            if (RTCPeerCallGroupSipManager.this.signalingParameters != null) {
                                // The non-Wi-Fi branch returns at its end without sending
                                // anything.
                                if (newActivedNetDetailType != NetTypeUtils.NET_SUB_TYPE_WIFI) {
                                    while (RTCPeerCallGroupSipManager.this.signalingParameters.initiator) {
                                        try {
                                            LogUtil.d(TAG, SUB_TAG, "PeerNetworkReceiver waiting for peerconnection enable logging, sleep 300 ms.");
                                            Thread.sleep(300);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    LogUtil.d(TAG, SUB_TAG, "connected on wifi, no need send changed msg.");
                                    return;
                                }
                                // On Wi-Fi, the notice goes out first. Audio and video are then
                                // paused if the baseline was Wi-Fi and NetTypeChanged reports a
                                // change, and resumed otherwise.
                                RTCPeerCallGroupSipManager.this.sendNetChangeMsg();
                                if (nettype == NetTypeUtils.NET_SUB_TYPE_WIFI && RTCPeerCallGroupSipManager.this.NetTypeChanged(newActivedNetDetailType, nettype, newWifiSSID)) {
                                    RTCManagerContainer.getInstance().pauseAudioAndVideo();
                                } else {
                                    RTCManagerContainer.getInstance().resumeAudioAndVideo();
                                }
                            }
                        } else if (RTCPeerCallGroupSipManager.this.NetTypeChanged(newActivedNetType, nettype, newWifiSSID)) {
                            RTCManagerContainer.getInstance().pauseAudioAndVideo();
                            RTCPeerCallGroupSipManager.this.sendNetChangeMsg();
                        }
                    }
                }
            }
        };
    }

    public boolean invite() {
        return invite(null);
    }

    /**
     * Returns false without a peerId. An empty formatted list becomes null, and inviteInternal
     * turns it into "", which means every device. Network types are handled as in answer, except
     * that refusing mobile data calls bye, which for an initiator without a remote answer sends a
     * cancel.
     */
    public boolean invite(List<String> deviceList) {
        if (TextUtils.isEmpty(this.peerId)) {
            return false;
        }
        String partners = StringUtils.formatDeviceListString(deviceList);
        boolean inviteSucc = false;
        this.netType = NetTypeUtils.GetNetType(this.context);
        if (this.netType == 2) {
            if (this.mAcceptMobileNet) {
                if (TextUtils.isEmpty(partners)) {
                    partners = null;
                }
                inviteSucc = inviteInternal(partners);
            } else {
                if (this.listener != null) {
                    final String partnerList = partners;
                    this.listener.onPeerCallUsingMobileData(new RTCActionCallback<Boolean>() {
                        public void onSuccess(Boolean isAccept) {
                            if (isAccept.booleanValue()) {
                                RTCPeerCallGroupSipManager.this.inviteInternal(TextUtils.isEmpty(partnerList) ? null : partnerList);
                                return;
                            }
                            RTCPeerCallGroupSipManager.this.bye();
                            LogUtil.d(TAG, SUB_TAG, "User reject start using MobileNet");
                            LogUtil.e(TAG, SUB_TAG, "Error : " + RTCError.parseErrorCode(RTCError.ERROR_USER_REJECT_IN_PEERCALL_USING_MOBILE_NETWORK));
                            if (RTCPeerCallGroupSipManager.this.listener != null) {
                                RTCPeerCallGroupSipManager.this.listener.onError(RTCError.ERROR_USER_REJECT_IN_PEERCALL_USING_MOBILE_NETWORK);
                            }
                        }
                    });
                }
                inviteSucc = true;
            }
        } else if (this.netType == 1 || this.netType == 3) {
            if (TextUtils.isEmpty(partners)) {
                partners = null;
            }
            inviteSucc = inviteInternal(partners);
        } else {
            LogUtil.e(TAG, SUB_TAG, "Error : " + RTCError.parseErrorCode(301));
            if (this.listener != null) {
                this.listener.onError(301);
            }
        }
        return inviteSucc;
    }

    public void onChannelClose() {
        LogUtil.d(TAG, SUB_TAG, "onChannelClose");
        // A closed channel ends the call completely, with the same single-run guard as destroy.
        destroy();
    }

    @Override
    public void onChannelError(String msg) {
        LogUtil.d(TAG, SUB_TAG, "onChannelError : " + msg);
        if (this.listener != null) {
            this.listener.onError(306);
        }
    }

    @Override
    public void onConnectedToRoom(SignalingParameters params) {
        // Moves to the UI thread before the renderers and the capturer are touched.
        runOnUiThread(new Runnable() {
            public void run() {
                RTCPeerCallGroupSipManager.this.onConnectedToRoomInternal(params);
            }
        });
    }

    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        long delta = System.currentTimeMillis() - this.callBuildupTimeMs;
        runOnUiThread(new Runnable() {
            public void run() {
                if (RTCPeerCallGroupSipManager.this.appRtcClient != null) {
                    // In either role, a local candidate is sent only after the answer
                    // acknowledgement and before the call connects; after connecting it is only
                    // logged, and before the acknowledgement it is dropped here.
                    RTCPeerCallGroupSipManager.this.hasCollectCandidate = true;
                    if (RTCPeerCallGroupSipManager.this.initiator && RTCPeerCallGroupSipManager.this.hasAnswerAck) {
                        if (!RTCPeerCallGroupSipManager.this.hasCallConnected) {
                            RTCPeerCallGroupSipManager.this.appRtcClient.sendLocalIceCandidate(candidate, RTCPeerCallGroupSipManager.this.callASID);
                        } else if (RTCPeerCallGroupSipManager.this.peerDataLogger != null) {
                            RTCPeerCallGroupSipManager.this.peerDataLogger.write("send can after connect: " + candidate.sdp);
                        }
                    } else if (!RTCPeerCallGroupSipManager.this.initiator && RTCPeerCallGroupSipManager.this.hasAnswerAck) {
                        if (!RTCPeerCallGroupSipManager.this.hasCallConnected) {
                            RTCPeerCallGroupSipManager.this.appRtcClient.sendLocalIceCandidate(candidate, RTCPeerCallGroupSipManager.this.callASID);
                        } else if (RTCPeerCallGroupSipManager.this.peerDataLogger != null) {
                            RTCPeerCallGroupSipManager.this.peerDataLogger.write("send can after connect: " + candidate.sdp);
                        }
                    }
                } else {
                    LogUtil.e(TAG, SUB_TAG, "apprtcClient is null, do nothing");
                }
            }
        });
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidateArr) {
        LogUtil.d(TAG, SUB_TAG, "onIceCandidatesRemoved");
    }

    @Override
    public void onIceConnected() {
        runOnUiThread(new Runnable() {
            public void run() {
                LogUtil.d(TAG, SUB_TAG, "callback onIceConnected");
                RTCPeerCallGroupSipManager.this.iceConnected = true;
                // The ICE duration is measured from startRTCConnect. The network baseline is reset
                // and the connection count raised, which enables the reconnect and network-change
                // handling.
                RTCPeerCallGroupSipManager.this.iceConnectedDurationTimesMs = System.currentTimeMillis() - RTCPeerCallGroupSipManager.this.callStartedTimeMs;
                RTCPeerCallGroupSipManager.this.updateVideoView();
                RTCPeerCallGroupSipManager.this.mOrgConnectedNetType = NetTypeUtils.NET_SUB_TYPE_NONE;
                RTCPeerCallGroupSipManager.this.mOrgWifiExtraName = null;
                RTCPeerCallGroupSipManager.this.mConnectedTimes++;
                // Self-test: a video call whose local preview never rendered a frame by this point
                // is reported to the listener.
                if (!(RTCPeerCallGroupSipManager.this.listener == null || !RTCPeerCallGroupSipManager.this.useVideo || RTCPeerCallGroupSipManager.this.hasLocalFirstFrameRendered)) {
                    LogUtil.d(TAG, SUB_TAG, "local first render not ok, self-test failure");
                    RTCPeerCallGroupSipManager.this.listener.onError(RTCError.ERROR_SELF_TEST_FOR_PEERCALL_FAILURE);
                }
                if (RTCPeerCallGroupSipManager.this.peerDataLogger != null) {
                    RTCPeerCallGroupSipManager.this.peerDataLogger.write("pc connected");
                }
            }
        });
    }

    @Override
    public void onIceDisconnected() {
        runOnUiThread(new Runnable() {
            public void run() {
                LogUtil.d(TAG, SUB_TAG, "callback onIceDisconnected");
                if (RTCPeerCallGroupSipManager.this.peerDataLogger != null) {
                    RTCPeerCallGroupSipManager.this.peerDataLogger.write("pc disconnected");
                }
            }
        });
    }

    @Override
    public void onIceGatheringComplete() {
        long delta = System.currentTimeMillis() - this.callBuildupTimeMs;
        LogUtil.d(TAG, SUB_TAG, "onIceGatheringComplete");
        LogUtil.d(TAG, SUB_TAG, "ICE gathering completed, delay=" + delta + "ms");
    }

    @Override
    protected void onListenersRegistered() {
        this.bListenersRegistered = true;
    }

    @Override
    public void onLocalDescription(final SessionDescription sdp) {
        long delta = System.currentTimeMillis() - this.callBuildupTimeMs;
        runOnUiThread(new Runnable() {
            public void run() {
                if (RTCPeerCallGroupSipManager.this.appRtcClient != null) {
                    // Before the call connects, the initiator's SDP goes out with the
                    // desired-resolution extras and marks hasLocalAnswer; the answering side sends
                    // its SDP without extras. After connecting, the SDP is only logged.
                    RTCPeerCallGroupSipManager.this.hasCollectSdp = true;
                    if (RTCPeerCallGroupSipManager.this.hasCallConnected) {
                        if (RTCPeerCallGroupSipManager.this.peerDataLogger != null) {
                            RTCPeerCallGroupSipManager.this.peerDataLogger.write("send sdp after connect: " + sdp.description);
                            return;
                        }
                        return;
                    } else if (RTCPeerCallGroupSipManager.this.signalingParameters.initiator) {
                        RTCPeerCallGroupSipManager.this.appRtcClient.sendLocalDescription(sdp, RTCPeerCallGroupSipManager.this.callASID, RTCPeerCallGroupSipManager.this.buildSDPExtras());
                        RTCPeerCallGroupSipManager.this.callConnectingTimeMs = System.currentTimeMillis();
                        RTCPeerCallGroupSipManager.this.hasLocalAnswer = true;
                        return;
                    } else {
                        RTCPeerCallGroupSipManager.this.appRtcClient.sendLocalDescription(sdp, RTCPeerCallGroupSipManager.this.callASID);
                        return;
                    }
                }
                LogUtil.e(TAG, SUB_TAG, "apprtcClient is null, do nothing");
            }
        });
    }

    @Override
    public void onLocalMessageReady(String partnerId, String msg) {
        // Null arguments are reported as error 306.
        if (partnerId == null || msg == null) {
            LogUtil.e(TAG, SUB_TAG, "Error : parternerId or message is null!");
            if (this.listener != null) {
                this.listener.onError(306);
            }
        }
        // The initiator sends at once once the remote side rings, and also queues every message so
        // that later flushes can repeat it. The answering side sends directly after the
        // acknowledgement and queues before it. The MQTT copy is used only before the call
        // connects.
        if (this.initiator) {
            if (this.hasRemoteRing) {
                sendLocalMessage(partnerId, msg, !this.hasCallConnected);
            }
            if (this.queuedMessages == null) {
                this.queuedMessages = new CopyOnWriteArrayList<>();
            }
            addMessageToQueue(msg);
        } else if (this.hasAnswerAck) {
            sendLocalMessage(partnerId, msg, !this.hasCallConnected);
        } else {
            if (this.queuedMessages == null) {
                this.queuedMessages = new CopyOnWriteArrayList<>();
            }
            addMessageToQueue(msg);
        }
    }

    @Override
    public void onMqttConnectionComplete(boolean connectSuccess) {
    }

    @Override
    public void onMqttConnectionLost(String message) {
    }

    @Override
    public void onMqttMessageDelivered() {
    }

    @Override
    public void onMqttMessageReceived(String msg) {
        try {
            LogUtil.d(TAG, SUB_TAG, "mqtt onMessageReceived: " + msg);
            JSONObject msgJson = new JSONObject(msg);
            // getString throws when "type" is missing, and the catch below drops such a message.
            String type = msgJson.getString("type");
            String remoteASID = msgJson.optString("asid");
            if (!TextUtils.isEmpty(remoteASID) && !remoteASID.equals(this.callASID)) {
                LogUtil.w(TAG, SUB_TAG, "receive queued sip msg with wrong asid.");
                return;
            }
            // Each role takes only what it can use: offers go to the answering side, answers to
            // the initiator, and candidates to both, each de-duplicated with validMD5.
            switch (type) {
                case "offer":
                    if (this.initiator) {
                        return;
                    }
                    if (validMD5(msg) && this.appRtcClient != null) {
                        this.appRtcClient.handleOffer(msg);
                    }
                    break;
                case "answer":
                    if (!this.initiator) {
                        return;
                    }
                    if (validMD5(msg) && this.appRtcClient != null) {
                        this.appRtcClient.handleAnswer(msg);
                    }
                    break;
                case "candidate":
                    if (validMD5(msg) && this.appRtcClient != null) {
                        this.appRtcClient.handleCandidate(msg);
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNetworkReachable(boolean isNetworkReachable) {
    }

    @Override
    public void onPeerConnectionClosed() {
        LogUtil.d(TAG, SUB_TAG, "onPeerConnectionClosed");
        // The connection is rebuilt only when the state is CLOSING: a new client instance and
        // factory, then a new connectToPartner with the same parameters, with the state set to
        // CONNECTING.
        if (this.mConnectionState == ConnectionState.CLOSING) {
            LogUtil.d(TAG, SUB_TAG, "connectToParterner...");
            this.mConnectionState = ConnectionState.CONNECTING;
            this.peerConnectionClient = PeerConnectionClient.getInstance();
            if (this.peerConnectionClient != null) {
                this.peerConnectionClient.createPeerConnectionFactory(this.context, this.peerConnectionParameters, this);
                if (this.appRtcClient != null) {
                    this.appRtcClient.connectToPartner(this.parternerConnectionParameters, this.initiator);
                }
            }
        }
    }

    @Override
    public void onPeerConnectionError(String description, boolean fatal) {
        LogUtil.e(TAG, SUB_TAG, "onPeerConnectionError error: " + description);
        // Non-fatal errors are sorted by the marker in the description: camera 302 (reported only
        // on video calls, but the flag that hides the preview is set on any call), decoder 304,
        // encoder 305, anything else 306.
        if (!fatal) {
            this.hasOtherCauseError = true;
            if (description.contains("[Camera error]")) {
                if (this.listener != null && this.useVideo) {
                    this.listener.onError(302);
                }
                this.mOpenCameraFailure = true;
                return;
            } else if (description.contains("[MediaCodecVideoDecoder error]")) {
                if (this.listener != null) {
                    this.listener.onError(304);
                    return;
                }
                return;
            } else if (description.contains("[MediaCodecVideoEncoder error]")) {
                if (this.listener != null) {
                    this.listener.onError(305);
                    return;
                }
                return;
            } else if (this.listener != null) {
                this.listener.onError(306);
                return;
            } else {
                return;
            }
        }
        this.mConnectionState = ConnectionState.FAILED;
        // After a call has been connected once, an ICE failure starts the reconnect flow.
        if (description.contains("ICE connection failed.") && this.mConnectedTimes != 0) {
            if (description.contains("ICE connection failed.")) {
                Timer userSelectTimer;
                TimerTask reconnectTimerTask;
                if (this.initiator) {
                    // An initiator that still has a network reconnects right away, unless it moved
                    // to a network other than Wi-Fi without mobile consent; in that case it
                    // returns and waits for the user, with no timer.
                    if (NetTypeUtils.getNetDetailType(this.context) != NetTypeUtils.NET_SUB_TYPE_NONE) {
                        int actived_nettype = NetTypeUtils.getNetDetailType(this.context);
                        if (NetTypeChanged(actived_nettype, this.mOrgConnectedNetType, this.mOrgWifiExtraName)
                                && actived_nettype != NetTypeUtils.NET_SUB_TYPE_WIFI && !this.mAcceptMobileNet) {
                            LogUtil.d(TAG, SUB_TAG, "wait user make choice. ");
                            return;
                        }
                        LogUtil.d(TAG, SUB_TAG, "onPeerConnectionError,send reconnect msg.");
                        JSONObject json = new JSONObject();
                        try {
                            json.put("type", "reconnect");
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        this.mConnectionState = ConnectionState.WAIT_ACK_MSG;
                        sendLocalMessage(this.peerId, json.toString(), false);
                        if (this.mReconnectTimer == null) {
                            LogUtil.d(TAG, SUB_TAG, "create mReconnectTimer.");
                            this.mReconnectTimer = new Timer();
                        }
                        this.mReconnectTimerCount = 0;
                        this.mEnableCountTimes = true;
                        this.mReconnectTimer.schedule(new ReconnectTimer(), 1000L, 1000L);
                        return;
                    }
                    // With no network, a single tick after 30 seconds in non-counting mode takes
                    // the give-up branch of ReconnectTimer, unless sendReconnectRequest cancels
                    // the timer first when the network returns.
                    LogUtil.d(TAG, SUB_TAG, "ActivedNetWorkType is NET_SUB_TYPE_NONE and wait net recover.");
                    if (this.mReconnectTimer == null) {
                        LogUtil.d(TAG, SUB_TAG, "create Timer wait for localnet recover.");
                        this.mReconnectTimer = new Timer();
                    }
                    this.mReconnectTimerCount = 0;
                    this.mEnableCountTimes = false;
                    userSelectTimer = this.mReconnectTimer;
                    reconnectTimerTask = new ReconnectTimer();
                } else {
                    if (this.mReconnectTimer == null) {
                        LogUtil.d(TAG, SUB_TAG, "create mReconnectTimer for answer side.");
                        this.mReconnectTimer = new Timer();
                    }
                    // The answering side waits up to 30 seconds for the initiator's reconnect
                    // message before ReconnectTimer gives up.
                    this.mConnectionState = ConnectionState.WAIT_RECONNECT_MSG;
                    this.mReconnectTimerCount = 0;
                    this.mEnableCountTimes = false;
                    userSelectTimer = this.mReconnectTimer;
                    reconnectTimerTask = new ReconnectTimer();
                }
                userSelectTimer.schedule(reconnectTimerTask, 30000L);
            }
            return;
        }
        LogUtil.e(TAG, SUB_TAG, "onPeerConnectionError, unhandled, exit");
        // Any other fatal error sets both failure flags, so analyzeICEErrorCode falls back to
        // "101" and a running ReconnectTimer reports 101 on its next tick.
        this.mConnectFail = true;
        this.hasConnectFailed = true;
        LogUtil.e(TAG, SUB_TAG, "Error : " + RTCError.parseErrorCode(101));
        if (this.listener != null) {
            this.listener.onError(101);
        }
    }

    @Override
    public void onPeerConnectionStatsReady(StatsReport[] reports) {
        if (this.qualityDegreeManager != null) {
            // The quality manager is told whether the call is audio-only, and the same reports
            // also go to the logger and the pingback before the text dump is built.
            this.qualityDegreeManager.updateStats(reports, !this.useVideo);
        }
        if (this.peerDataLogger != null) {
            this.peerDataLogger.addStatsReports(reports);
        }
        if (this.peerPingBack != null) {
            this.peerPingBack.addStatsReports(reports);
        }
        final StatsReport[] statsReportsFinal = reports;
        runOnUiThread(new Runnable() {
            public void run() {
                // The dump lists each report id, followed by one tab-indented name=value line per
                // value; it is delivered with level -1.
                StringBuilder mStatsBuilder = new StringBuilder();
                for (StatsReport report : statsReportsFinal) {
                    mStatsBuilder.append(report.id).append("\n");
                    for (StatsReport.Value value : report.values) {
                        mStatsBuilder.append("\t").append(value.name).append("=").append(value.value).append("\n");
                    }
                }
                if (RTCPeerCallGroupSipManager.this.listener != null) {
                    RTCPeerCallGroupSipManager.this.listener.onAudioLevelUpdate(mStatsBuilder.toString(), -1);
                }
            }
        });
    }

    @Override
    public void onQualityDegreeReady(final int degree) {
        // Delivers the degree with null stats text, which is how listeners tell it apart from the
        // stats dump.
        runOnUiThread(new Runnable() {
            public void run() {
                if (RTCPeerCallGroupSipManager.this.listener != null) {
                    RTCPeerCallGroupSipManager.this.listener.onAudioLevelUpdate(null, degree);
                }
            }
        });
    }

    @Override
    public void onRemoteDescription(final SessionDescription sdp, final Map<String, Object> extras) {
        long delta = System.currentTimeMillis() - this.callBuildupTimeMs;
        runOnUiThread(new Runnable() {
            public void run() {
                // A call_id in the extras replaces the local call id, so later status messages
                // carry the peer's id.
                if (!(extras == null || extras.get("call_id") == null)) {
                    RTCPeerCallGroupSipManager.this.mCallId = (String) extras.get("call_id");
                }
                if (RTCPeerCallGroupSipManager.this.peerConnectionClient == null) {
                    LogUtil.e(TAG, SUB_TAG, "Received remote SDP for non-initilized peer connection.");
                    return;
                }
                RTCPeerCallGroupSipManager.this.hasReceiveSdp = true;
                if (RTCPeerCallGroupSipManager.this.hasCallConnected) {
                    if (RTCPeerCallGroupSipManager.this.peerDataLogger != null) {
                        RTCPeerCallGroupSipManager.this.peerDataLogger.write("received sdp after connect: " + sdp.description);
                    }
                } else if (RTCPeerCallGroupSipManager.this.signalingParameters.initiator) {
                    RTCPeerCallGroupSipManager.this.peerConnectionClient.setRemoteDescription(sdp, null);
                    RTCPeerCallGroupSipManager.this.peerConnectionClient.createAnswer();
                } else {
                    RTCPeerCallGroupSipManager.this.peerConnectionClient.setRemoteDescription(sdp, null);
                    if (RTCPeerCallGroupSipManager.this.useVideo) {
                        RTCPeerCallGroupSipManager.this.peerConnectionClient.stopVideoSource();
                    }
                    if (RTCPeerCallGroupSipManager.this.appRtcClient != null) {
                        RTCPeerCallGroupSipManager.this.appRtcClient.processPendingMessages();
                    }
                    RTCPeerCallGroupSipManager.this.hasLocalAnswer = true;
                    RTCPeerCallGroupSipManager.this.callConnectingTimeMs = System.currentTimeMillis();
                }
            }
        });
    }

    @Override
    public void onRemoteIceCandidate(final IceCandidate candidate) {
        long delta = System.currentTimeMillis() - this.callBuildupTimeMs;
        runOnUiThread(new Runnable() {
            public void run() {
                // After connecting, candidates are only logged. Without a client they are buffered
                // for answerInternal. With a client they are applied only after the answer
                // acknowledgement; before that they are dropped.
                if (RTCPeerCallGroupSipManager.this.hasCallConnected) {
                    if (RTCPeerCallGroupSipManager.this.peerDataLogger != null) {
                        RTCPeerCallGroupSipManager.this.peerDataLogger.write("received can after pc connected: " + candidate.sdp);
                    }
                } else if (RTCPeerCallGroupSipManager.this.peerConnectionClient == null) {
                    RTCPeerCallGroupSipManager.this.remoteIceCandidates.add(candidate);
                } else if (RTCPeerCallGroupSipManager.this.initiator && RTCPeerCallGroupSipManager.this.hasAnswerAck) {
                    RTCPeerCallGroupSipManager.this.hasReceiveCandidate = true;
                    RTCPeerCallGroupSipManager.this.peerConnectionClient.addRemoteIceCandidate(candidate);
                } else if (!RTCPeerCallGroupSipManager.this.initiator && RTCPeerCallGroupSipManager.this.hasAnswerAck) {
                    RTCPeerCallGroupSipManager.this.hasReceiveCandidate = true;
                    RTCPeerCallGroupSipManager.this.peerConnectionClient.addRemoteIceCandidate(candidate);
                }
            }
        });
    }

    @Override
    public void onSipHangUp() {
    }

    @Override
    public void onStreamAdded(MediaStream stream) {
    }

    @Override
    public void onStreamRemoved(MediaStream stream) {
    }

    @Override
    public void onTelephoneCallIdle() {
        // Telephone states are passed on as 0 idle, 2 off hook and 1 ringing.
        LogUtil.d(TAG, SUB_TAG, "onTelephoneCallIdle");
        if (this.extraListener != null) {
            this.extraListener.onTelephoneCallStateChanged(0);
        }
    }

    @Override
    public void onTelephoneCallOffHook() {
        LogUtil.d(TAG, SUB_TAG, "onTelephoneCallOffHook");
        if (this.extraListener != null) {
            this.extraListener.onTelephoneCallStateChanged(2);
        }
    }

    @Override
    public void onTelephoneCallRinging() {
        LogUtil.d(TAG, SUB_TAG, "onTelephoneCallRinging");
        if (this.extraListener != null) {
            this.extraListener.onTelephoneCallStateChanged(1);
        }
    }

    @Override
    public void onWebRtcAudioRecordDataReady(byte[] audioData, int audioFormat, int sampleRateInHz, int channelConfig, int bufferSizeInBytes) {
        // Called from the WebRTC record path only when the callback was registered in the
        // constructor.
        if (this.extraListener != null) {
            this.extraListener.onGotRecordAudioData(audioData, audioFormat, sampleRateInHz, channelConfig, bufferSizeInBytes);
        }
    }

    public void openMyCamera() {
        // Starts the video source when the client exists, and always tells the peer that the
        // camera is on.
        LogUtil.d(TAG, SUB_TAG, "open my camera");
        if (this.peerConnectionClient != null) {
            this.peerConnectionClient.startVideoSource();
        }
        sendCameraStateChanges(true);
    }

    public void registerExtraListener(RTCPeerCallGroupSipManager.ExtraListener extraListener) {
        this.extraListener = extraListener;
    }

    /**
     * If a constraints message arrived before a listener existed, it is reported now: a received
     * video constraint gives onAudioVideoSwitch(false), and an audio constraint gives true.
     */
    public void registerListener(RTCPeerCallGroupSipManager.Listener listener) {
        this.listener = listener;
        if (this.listener != null && (this.bReceivedAudioConstrain || this.bReceivedVideoConstrain)) {
            this.listener.onAudioVideoSwitch(!this.bReceivedVideoConstrain);
        }
    }

    /**
     * A null container is ignored. The old container is emptied and dropped, the renderer fills
     * the new container, and updateVideoView then applies the mirroring and visibility rules.
     */
    public void resetLocalRenderContainer(FrameLayout surfaceContainer) {
        if (surfaceContainer != null) {
            if (this.localRenderLayout != null) {
                this.localRenderLayout.removeAllViews();
                this.localRenderLayout = null;
            }
            this.localRenderLayout = surfaceContainer;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
            this.localRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            this.localRender.setLayoutParams(layoutParams);
            this.localRenderLayout.addView(this.localRender);
            updateVideoView();
        }
    }

    public void resetRemoteRenderContainer(FrameLayout surfaceContainer) {
        if (surfaceContainer != null) {
            if (this.remoteRenderLayout != null) {
                this.remoteRenderLayout.removeAllViews();
                this.remoteRenderLayout = null;
            }
            this.remoteRenderLayout = surfaceContainer;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
            this.remoteRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            this.remoteRender.setLayoutParams(layoutParams);
            this.remoteRenderLayout.addView(this.remoteRender);
            updateVideoView();
        }
    }

    public void setAcceptMobileNet(boolean toAcceptMobileNet) {
        this.mAcceptMobileNet = toAcceptMobileNet;
    }

    /**
     * Like the constructor's defaults, these volume scales are static and apply to every audio
     * track or recording in the process.
     */
    public void setAudioPlayerVolume(int volumeScale) {
        WebRtcAudioTrack.setAudioTrackVolumeScale(volumeScale);
    }

    public void setAudioRecordVolume(int volumeScale) {
        WebRtcAudioRecord.setAudioRecordVolumeScale(volumeScale);
    }

    public void setMicrophoneMute(boolean toMuteMic) {
        if (this.audioManager != null) {
            this.audioManager.setMicrophoneMute(toMuteMic);
        }
    }

    /**
     * true selects the speakerphone and false the earpiece; the second flag is passed on as
     * setCalledFromUser.
     */
    public void setSpeakerphoneOn(boolean toUseHDMode, boolean useVoiceCommunication) {
        if (this.audioManager != null) {
            this.audioManager.selectAudioDevice(toUseHDMode ? AudioDevice.SPEAKER_PHONE : AudioDevice.EARPIECE);
            this.audioManager.setCalledFromUser(useVoiceCommunication);
        }
    }

    public void startVideo() {
        if (this.peerConnectionClient != null) {
            this.peerConnectionClient.startVideoSource();
        }
    }

    public void switchCamera() {
        switchCamera(null);
    }

    public void switchCamera(final RTCActionCallback<Boolean> callback) {
        if (this.peerConnectionClient != null) {
            // The callback runs after the switch, which updates the mirroring for the new camera
            // and then reports whether the front camera is active.
            this.peerConnectionClient.switchCamera(isFront -> {
                LogUtil.d(TAG, SUB_TAG, "camera is switched to " + (isFront ? "front" : "rear"));
                updateVideoView();
                if (callback != null) {
                    callback.onSuccess(Boolean.valueOf(isFront));
                }
            });
        }
    }

    public void switchToAudio() {
        LogUtil.d(TAG, SUB_TAG, "audio constraints " + this.bReceivedAudioConstrain);
        // If the peer asked for audio, its flag is consumed instead of sending the request back.
        // useVideo becomes false only when a client exists, and the preview is removed from layout
        // (8 is View.GONE).
        if (!this.bReceivedAudioConstrain) {
            sendAudioContraints(false);
        } else {
            this.bReceivedAudioConstrain = false;
        }
        if (this.peerConnectionClient != null) {
            this.useVideo = false;
            this.peerConnectionClient.stopVideoSource();
        }
        if (this.localRender != null) {
            this.localRender.setVisibility(8);
            if (this.localRenderLayout != null) {
                this.localRenderLayout.setVisibility(8);
            }
        }
    }

    public void switchToVideo() {
        LogUtil.d(TAG, SUB_TAG, "video constraints " + this.bReceivedVideoConstrain);
        // Mirrors switchToAudio: a received video request is consumed instead of echoed. The video
        // source restarts when a client exists, and the preview is shown again.
        if (!this.bReceivedVideoConstrain) {
            sendAudioContraints(true);
        } else {
            this.bReceivedVideoConstrain = false;
        }
        if (this.peerConnectionClient != null) {
            this.useVideo = true;
            this.peerConnectionClient.startVideoSource();
        }
        if (this.localRender != null) {
            this.localRender.setVisibility(0);
            if (this.localRenderLayout != null) {
                this.localRenderLayout.setVisibility(0);
            }
        }
    }

    public synchronized void switchVideoViews() {
        // Feeds are swapped only after the call connected and a remote frame was rendered, and the
        // mirroring is then recomputed.
        if (this.hasCallConnected && this.hasRemoteFirstFrameRendered && this.peerConnectionClient != null) {
            this.peerConnectionClient.swapFeeds();
            updateVideoView();
        }
    }

    public void unregisterListener() {
        // Also drops the pre-process handler, so later local resolution changes no longer set up
        // pre-processing.
        this.listener = null;
        this.extraListener = null;
        this.glVideoPreProcessHandler = null;
    }
}
