/*
 * Runs one group voice call on top of a conference client and a SIP-style signal channel. The
 * constructor sets process-wide WebRTC audio options and starts the audio router, the log file and
 * the conference client with a background room thread. Call setup happens through JSON "groupChat"
 * messages: the invite, accept, deny, cancel, bye and custom-message methods build and send them,
 * and processReceivedSipMessage parses them. Conference callbacks about users and streams are
 * forwarded to the registered listener through runOnUiThread. The flags mConnectStatus,
 * bAcceptRemoteHandler, bInviteResetFlag and isCallSelf are shared across these paths. The
 * expected order is: construct, register a listener (which drains queued SIP traffic), then
 * invite, accept or join, then leave or hang up, and finally destroy.
 */
package com.renvaza.api;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.renvaza.quality.ConferenceEventListener;
import com.renvaza.quality.QualityDegreeManager;
import com.renvaza.bean.AudioDevice;
import com.renvaza.pingback.GroupPingBack;
import com.renvaza.common.emit.Emitter;
import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.sip.SipStatusManager;
import com.renvaza.common.utils.NetTypeUtils;
import com.renvaza.common.utils.PPPrefHelper;
import com.renvaza.qos.DataLoggerConfig;
import com.renvaza.qos.SessionInfoProvider;
import com.renvaza.qos.PeerDataLogger;
import com.renvaza.qos.QoSLogUploader;
import com.renvaza.device.DisplayMetricsUtil;
import com.renvaza.utils.Cons;
import com.renvaza.utils.SdkUtils;
import com.renvaza.utils.StringUtils;
import com.renvaza.utils.ThresholdWindow;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.ConferenceClient.ConferenceClientObserver;
import com.intel.webrtc.conference.RemoteMixedStream;
import com.intel.webrtc.conference.User;
import com.intel.webrtc.conference.ConferenceClientConfiguration;
import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.ConnectionStats;
import com.intel.webrtc.base.ClientContext;
import com.intel.webrtc.base.LocalCameraStream;
import org.appspot.apprtc.AudioManager2;
import com.intel.webrtc.base.RemoteStream;
import com.intel.webrtc.base.Stream;
import com.intel.webrtc.base.LocalCameraStreamParameters;
import com.intel.webrtc.base.LocalStream;
import com.intel.webrtc.base.WoogeenException;
import com.intel.webrtc.base.RemoteScreenStream;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.Logging;
import org.webrtc.PeerConnection;
import org.webrtc.voiceengine.WebRtcAudioManager;
import org.webrtc.voiceengine.WebRtcAudioRecord;
import org.webrtc.voiceengine.WebRtcAudioTrack;

/**
 * Implements the quality, telephone, conference-observer and audio-record interfaces so that one
 * instance receives all of those callbacks. The constructor only hooks up the two record callbacks
 * when the matching options are enabled.
 */
public class RTCVoiceCallManager extends RTCBaseManager implements ConferenceEventListener, RTCSignalChannel.TelephoneCallListener, ConferenceClientObserver, WebRtcAudioRecord.WebRtcAudioRecordDataCallback, WebRtcAudioRecord.WebRtcAudioRecordLevelCallback {
    /**
     * Codes for the Message objects posted to roomHandler. They are compared only inside
     * RoomHandler, so their values do not clash with the GROUP_CALL_* values below, which are
     * passed to listeners.
     */
    private static final int MSG_LOGIN = 100;
    private static final int MSG_SUBSCRIBE = 101;
    private static final int MSG_UNSUBSCRIBE = 102;
    private static final int MSG_UNPUBLISH = 103;
    private static final int MSG_CREATE_TOKEN = 97;
    private static final int MSG_ROOM_DISCONNECTED = 98;
    private static final int MSG_PUBLISH = 99;

    /**
     * Posted by startAudio and stopAudio after the microphone mute state has been changed on
     * audioManager.
     */
    private static final int MSG_PAUSE_LOCAL_AUDIO = 112;
    private static final int MSG_PLAY_LOCAL_AUDIO = 113;

    /**
     * Passed as groupCallType to onGroupCallUsingMobileData, so the app can tell whether an
     * invite, an accept, a network-change reconnect or a join is waiting on the mobile-data
     * prompt.
     */
    public static final int GROUP_CALL_INVITE = 101;
    public static final int GROUP_CALL_ACCEPT = 102;
    public static final int GROUP_CALL_NETCHANGE = 103;
    public static final int GROUP_CALL_JOIN = 104;

    /**
     * Status codes for onGroupCallUserStreamChanged. onStreamOnOff in this class only ever sends
     * the two audio values.
     */
    public static final int STREAM_CHANGE_VIDEO_ON = 0;
    public static final int STREAM_CHANGE_VIDEO_OFF = 1;
    public static final int STREAM_CHANGE_AUDIO_ON = 2;
    public static final int STREAM_CHANGE_AUDIO_OFF = 3;

    /** Log ID **/
    private static final String SUB_TAG = "RTCVoiceCallManager";
    /**
     * Paired with SUB_TAG on every LogUtil call. initializeLogger also passes it to
     * LogUtil.configureLog as the logger name.
     */
    private static final String TAG = "VideoConf";

    /** Internal Audio Manager **/
    AudioManager2 audioManager = null;

    /**
     * joinRoom only proceeds from DISCONNECTED and moves to CONNECTING. The MSG_ROOM_DISCONNECTED
     * handler sets it back to DISCONNECTED. inviteInternal checks for CONNECTED to decide between
     * inviting into a running call and setting one up first.
     */
    enum ConnectStatus {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
    }

    /** Connect Status **/
    ConnectStatus mConnectStatus = ConnectStatus.DISCONNECTED;

    /**
     * Background looper for RoomHandler, so token creation and teardown run one at a time in
     * posting order, off the caller's thread. It is created in initializeConferenceClient and quit
     * in destroy.
     */
    private HandlerThread roomThread;
    private RoomHandler roomHandler;

    /** Room ID **/
    String mRoomId;

    /** My Channel ID **/
    String mMyChannelId;

    /** My ID **/
    String mMyId;

    /** My Device ID **/
    String mDeviceId;

    /** Token **/
    String mEncodeToken;

    /** Call ID **/
    private String mCallId = null;

    /**
     * Group and creator ids start from the options and are replaced by the values in any accepted
     * invite message. All of them are copied into outgoing invite JSON.
     */
    private String mGroupId;
    private String mCreatorId;
    private int mRoomType;
    /**
     * Every user an invite was sent to. sendCancelMessage uses it as the default recipient list
     * and to choose between cancel and cancel_self.
     */
    private Set<String> inviteMembers = new HashSet<>();
    private String mPtMessage;

    /** Room Handle Flag **/
    boolean bAcceptRemoteHandler = true;
    /**
     * Starts true and is cleared by the first invite, accept or join. While it is true, the next
     * invite carries "Reset": true. The mobile-data onContinue handlers use it to choose between
     * inviting and re-joining.
     */
    private boolean bInviteResetFlag = true;

    /**
     * Set when the user leaves or cancels a mobile-data prompt, and also when the network drops.
     * While it is set, onServerDisconnected does not reconnect, and leaveRoom closes the data
     * logger and uploads QoS logs.
     */
    boolean mIsUserDisconnect = false;
    /**
     * Set by processAfterNetWorkChanged when the network goes away. It is consumed once on
     * recovery, and only when mReconnectDependOnNetChange is on.
     */
    boolean mWaitNetRecover = false;
    /**
     * Remembers that the user agreed to use mobile data, so later invite, join and accept calls on
     * mobile data skip the prompt.
     */
    boolean mAcceptMobileNet = false;
    /**
     * Cleared by the room-disconnect handler. onServerDisconnected reads it to decide whether an
     * invite-only call rejoins directly.
     */
    private boolean mHasJoinRoom = false;
    /**
     * When set, the next onServerDisconnected clears it and rejoins without raising onKickOut.
     */
    boolean mServerReconnectRequest = false;

    /** Options **/
    private boolean mEnableAudioStereo = false;
    private boolean mEnableAudioProcessing = true;
    private boolean mEnableAudioRecordData = false;
    private boolean mEnableAudioRecordActiveNotify = false;
    /**
     * With mEnableAutoReconnect off, onServerDisconnected only notifies and never rejoins.
     * mReconnectDependOnNetChange makes network recovery start a reconnect check. mInviteOnly
     * makes a non-group invite send messages without joining the room first.
     */
    boolean mEnableAutoReconnect = true;
    boolean mReconnectDependOnNetChange = false;
    boolean mInviteOnly = false;
    boolean mAcceptOnce = false;


    /** Room Join Flag **/
    private boolean mRoomJoined = false;

    /** Conference room **/
    ConferenceClient mRoom;

    /** Subscription ID **/
    private String mSubscriptionId = "";

    /**
     * When non-empty, each entry is written as a top-level key of every invite JSON.
     * JSONObject.put replaces existing keys, so an entry here overrides a standard field with the
     * same name.
     */
    private Map<String, String> extraInfo;

    /** Store my forward stream from server. **/
    private List<RemoteStream> forwardStreamLists = new CopyOnWriteArrayList<>();

    /** List Stream ID of my forward stream from server. **/
    private List<String> selfForwardStreamIdLists = new CopyOnWriteArrayList<>();

    /** Last got my forward stream from server. **/
    RemoteStream lastForwardStream;

    /** History users in the conference. **/
    List<User> historyUserLists = new CopyOnWriteArrayList<>();

    /** local stream of publisher **/
    LocalStream localStream;

    /** Room user count **/
    int mRoomUserCount;

    /** BaseListener **/
    BaseListener baseListener;

    /** Listener **/
    Listener listener;

    /** AudioEventListener **/
    RTCAudioEventListener audioEventListener;

    /** ExtraListener **/
    ExtraListener extraListener;

    /** Data logger **/
    PeerDataLogger groupDataLogger;

    /** Ping back **/
    GroupPingBack groupPingBack;

    /** Stream Quality degree manager **/
    QualityDegreeManager qualityDegreeManager;

    /** Stream stats callback **/
    ConnectionStats uplinkStats;
    /**
     * Filled asynchronously by getStats callbacks. A downlink success reports whatever uplinkStats
     * currently holds, which may come from an earlier polling round.
     */
    ConnectionStats downlinkStats;
    /**
     * Periodic getStats timer owned by enableStatsEvents. The room-disconnect handler also cancels
     * it.
     */
    Timer statsTimer;
    /**
     * callStartedTimeMs is set once in the constructor. callConnectingTimeMs stays 0 until the
     * first joinRoom and acts as a once-only guard for opening the data logger.
     */
    long callStartedTimeMs = 0;
    long callConnectingTimeMs = 0;

    /**
     * Makes startSelfAudio post MSG_PUBLISH at most once per instance.
     */
    boolean mHasStartSelAudio = false;

    /** Auto Retry **/
    private boolean mAutoRetryEnable = true;
    /**
     * Counts retryJoinRoom attempts. It is never reset in this class, so at most three retries are
     * posted per instance.
     */
    int mAutoRetryTimes = 0;

    /** Audio Record Active Mode **/
    private long mAudioRecordActiveNotifyIntervalMS = 1000L;
    /**
     * Read by createAudioLevelWindows to size the ThresholdWindow. Changing it after the window
     * exists has no effect.
     */
    private RTCAudioDetectMode mAudioRecordActiveDetectMode = RTCAudioDetectMode.NORMAL;
    /**
     * Built once, either in the constructor or lazily in onWebRtcAudioRecordLevelReady, and then
     * reused for every level sample.
     */
    private ThresholdWindow mAudioLevelWindow;

    /** Audio Device Error Report Flag **/
    private boolean bReportAudioDeviceError = false;

    /** Time of the last audio record activity notification **/
    private long recordAudioActiveLastTimestamp = 0L;

    /**
     * While true, onStreamAdded, onStreamRemoved, onUserJoined and onUserLeft return immediately.
     */
    boolean bUserDenyUseMobile = false;

    /** Room event callback **/
    RoomEventCallback mRoomEventCallback = null;

    /** Operation Record event callback **/
    private RTCActionCallback mRecordEventCallback = null;

    /** net change retry times **/
    int mNetRetryCount = 0;

    /** Private Data **/
    private String mSessionId;
    private boolean isCallSelf = false;
    private HandlerThread mRenderThread;

    /**
     * Without a signal channel, every send method returns early and the telephone-call listener is
     * not registered, so only conference-side events remain.
     */
    public RTCVoiceCallManager(Context context, RTCVoiceCallOptions options) throws Exception {
        this(context, null, options);
    }

    /**
     * Work is done in this order: copy options, build the level window, set static WebRTC audio
     * options, start the audio router, mark SIP status busy, set up the log file (this throws if
     * the native library fails to load), set up the conference client and room thread, register in
     * RTCManagerContainer, and, for an inviter, create the local stream. If initializeLogger
     * throws, audioManager has already started and the SIP status has already been set to
     * GROUPBUSY.
     */
    public RTCVoiceCallManager(Context context, RTCSignalChannel channel, RTCVoiceCallOptions options) throws Exception {
        super(context, channel);
        this.mCreatorId = options.creatorId;
        this.mGroupId = options.groupId;
        this.mMyId = options.myId;
        this.mDeviceId = options.deviceId;
        this.mEnableAudioStereo = options.enableAudioStereo;
        this.mEnableAudioProcessing = options.enableAudioProcessing;
        this.mEnableAudioRecordData = options.enableAudioRecordData;
        this.mEnableAudioRecordActiveNotify = options.enableAudioRecordActiveNotify;
        this.mAudioRecordActiveNotifyIntervalMS = options.audioRecordActiveNotifyIntervalMS;
        this.mAudioRecordActiveDetectMode = options.audioRecordActiveDetectMode;
        this.mAutoRetryEnable = options.enableAutoRetryMechanism;
        this.mEnableAutoReconnect = options.enableAutoReconnect;
        this.mReconnectDependOnNetChange = options.reconnectDependOnNetChange;
        this.mRoomType = options.roomType;
        this.mPtMessage = options.ptMessage;
        this.mInviteOnly = options.inviteOnly;

        // Must come after mAudioRecordActiveDetectMode is assigned, because it reads that mode.
        createAudioLevelWindows();

        // These WebRTC settings are static, so they apply to the whole process and not just to
        // this call. Both volume scales are reset to 100, the same scale that setAudioPlayerVolume
        // and setAudioRecordVolume change later.
        WebRtcAudioTrack.setAudioTrackVolumeScale(100);
        WebRtcAudioRecord.setAudioRecordVolumeScale(100);
        WebRtcAudioManager.setStereoOutput(mEnableAudioStereo);
        WebRtcAudioManager.setStereoInput(mEnableAudioStereo);
        // OpenSL ES is blacklisted when the config turns that feature off. Communication mode is
        // on for both playback and recording unless VoIP mode is disabled in RTCConfig.
        WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(!RTCConfig.getInstance().isAudioOpenSLESFeatureEnable());
        WebRtcAudioTrack.setCommunicationMode(!RTCConfig.getInstance().isDisableVoIPMode());
        WebRtcAudioRecord.setCommunicationMode(!RTCConfig.getInstance().isDisableVoIPMode());
        // Passing null when an option is off clears any callback that an earlier instance left on
        // these static hooks.
        WebRtcAudioRecord.setRecordDataCallback(mEnableAudioRecordData ? this : null);
        WebRtcAudioRecord.setRecordLevelCallback(mEnableAudioRecordActiveNotify ? this : null);
        WebRtcAudioRecord.enableAudioHwEffect(RTCConfig.getInstance().isAudioHwEffectEnable());
        // When dumping is enabled, raw record and playback audio are written under the same log
        // root directory that the data logger uses.
        if (RTCConfig.getInstance().isAudioDumpEnable()) {
            String dumpDirName = Cons.ROOT_STORAGE_DIR + File.separator + RTCConfig.getInstance().getLogRootdir();
            WebRtcAudioRecord.enableRecordDump(true, dumpDirName);
            WebRtcAudioTrack.enableTrackDump(true, dumpDirName);
        }
        // Init errors are reported as fatal and start or runtime errors as non-fatal.
        // reportAudioDeviceError forwards only the first error of the session, whatever its kind.
        WebRtcAudioTrack.setErrorCallback(new WebRtcAudioTrack.ErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String errorMessage) {
                RTCAudioDeviceErrorCode error = RTCAudioDeviceErrorCode.parseTrackInitErrorCode(errorMessage);
                reportAudioDeviceError(true, error.getErrorDetails());
            }

            @Override
            public void onWebRtcAudioTrackStartError(WebRtcAudioTrack.AudioTrackStartErrorCode errorCode, String errorMessage) {
                RTCAudioDeviceErrorCode error = RTCAudioDeviceErrorCode.parseTrackStartErrorCode(errorMessage);
                reportAudioDeviceError(false, error.getErrorDetails());
            }

            @Override
            public void onWebRtcAudioTrackError(String errorMessage) {
                RTCAudioDeviceErrorCode error = RTCAudioDeviceErrorCode.parseTrackErrorCode(errorMessage);
                reportAudioDeviceError(false, error.getErrorDetails());
            }
        });
        WebRtcAudioRecord.setErrorCallback(new WebRtcAudioRecord.ErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String errorMessage) {
                RTCAudioDeviceErrorCode error = RTCAudioDeviceErrorCode.parseRecordInitErrorCode(errorMessage);
                reportAudioDeviceError(true, error.getErrorDetails());
            }

            @Override
            public void onWebRtcAudioRecordStartError(WebRtcAudioRecord.AudioRecordStartErrorCode errorCode, String errorMessage) {
                RTCAudioDeviceErrorCode error = RTCAudioDeviceErrorCode.parseRecordStartErrorCode(errorMessage);
                reportAudioDeviceError(false, error.getErrorDetails());
            }

            @Override
            public void onWebRtcAudioRecordError(String errorMessage) {
                RTCAudioDeviceErrorCode error = RTCAudioDeviceErrorCode.parseRecordErrorCode(errorMessage);
                reportAudioDeviceError(false, error.getErrorDetails());
            }
        });

        // Empty values are skipped, so mCallId stays null and generateCallId can create an id
        // later. mRoomId also stays null until a room is created or a join supplies one.
        if (!TextUtils.isEmpty(options.callId)) {
            this.mCallId = options.callId;
        }

        if (!TextUtils.isEmpty(options.roomId)) {
            this.mRoomId = options.roomId;
        }

        callStartedTimeMs = System.currentTimeMillis();

        // The quality manager reports back through onQualityDegreeReady, which forwards the degree
        // to both listeners.
        groupPingBack = new GroupPingBack(this.context, true, false);
        qualityDegreeManager = new QualityDegreeManager();
        qualityDegreeManager.setQualityDegreeListener(this);

        // Device changes go only to the full Listener. A caller that registered just a
        // BaseListener does not receive them.
        audioManager = AudioManager2.create(this.context, false, new AudioManager2.AudioManagerEvents() {
            @Override
            public void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices) {
                if (listener != null) {
                    listener.onGroupCallAudioDeviceChanged(selectedAudioDevice, availableAudioDevices);
                }
            }
        });

        LogUtil.d(TAG, SUB_TAG, "Initializing the audio manager...");
        audioManager.start();

        // Marks the SIP stack as busy with a group call. destroy sets it back to IDLE.
        SipStatusManager.getInstance().setCurrentSipStatus(SipStatusManager.SipStatus.GROUPBUSY);

        DisplayMetricsUtil.initDeviceSettings(this.context);

        if (channel != null) {
            // Routes phone-call state changes to onTelephoneCallRinging, onTelephoneCallOffHook
            // and onTelephoneCallIdle. destroy unregisters it.
            channel.registerTelephoneCallListener(this);
        }

        /** Initialize the log file. **/
        initializeLogger();
        // Creates roomHandler. It must run before anything posts to the handler, including
        // createToken, which it calls itself when a room id is already known.
        initializeConferenceClient();
        RTCManagerContainer.getInstance().setVoiceCallManager(this);

        // An inviter builds its local stream now. A callee has none until initLocalStream is
        // called, and MSG_PUBLISH reports a network error while it is missing.
        if (options.inviter) {
            initLocalStream();
        }
    }

    /**
     * The token is built on the room thread, so mEncodeToken is still unset when this method
     * returns.
     */
    private void createToken() {
        // encode token
        Message msgCreateToken = new Message();
        msgCreateToken.what = MSG_CREATE_TOKEN;
        roomHandler.sendMessage(msgCreateToken);
    }

    /**
     * The ICE list has a STUN entry taken from preferences, a fixed STUN entry, and, only when
     * both the uid and the server token are set, a TURN entry that uses them as credentials. Both
     * preference lookups read the same key and differ only in the scheme prefix.
     */
    private void initializeConferenceClient() {
        ClientContext.setApplicationContext(context.getApplicationContext());
        String turnServerUrl = "stun:" + PPPrefHelper.getString(context, "turnServerUrl", "turn.voicecall.example");
        String turnServerTcpUrl = "turn:" + PPPrefHelper.getString(context, "turnServerUrl", "turn.voicecall.example");
        ConferenceClientConfiguration conferenceConfig = new ConferenceClientConfiguration();
        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        iceServers.add(new PeerConnection.IceServer(turnServerUrl));
        iceServers.add(new PeerConnection.IceServer("stun:turn.voicecall.example"));
        if (!TextUtils.isEmpty(RTCConfig.getInstance().getUid()) && !TextUtils.isEmpty(RTCConfig.getInstance().getServerToken())) {
            iceServers.add(new PeerConnection.IceServer(turnServerTcpUrl, RTCConfig.getInstance().getUid(), RTCConfig.getInstance().getServerToken()));
        }
        try {
            conferenceConfig.setIceServers(iceServers);
        } catch (WoogeenException e) {
            e.printStackTrace();
        }
        mRoom = new ConferenceClient(conferenceConfig);
        mRoom.addObserver(this);

        // start job thread
        roomThread = new HandlerThread("Room Thread");
        roomThread.start();
        roomHandler = new RoomHandler(roomThread.getLooper());

        // Without a room id the token is created later, in inviteInternal once room creation
        // succeeds.
        if (!TextUtils.isEmpty(mRoomId)) {
            createToken();
        }
        LogUtil.d(TAG, SUB_TAG, "initializeConferenceClient, mcu = "+ RTCConfig.getInstance().getMcuServerUrl());
    }

    /**
     * Builds the path root/logdir/hydra_log/GA_<myId>_<roomId>_<time>.<appId>.txt, for example
     * GA_u1_r9_20240101120000.app.txt. A null room id appears as the text "null", because string
     * concatenation converts null that way.
     */
    private void initializeLogger() throws Exception {
        // The local variable named Date does not break new Date() on the next line, because Java
        // resolves the name after new as a type.
        SimpleDateFormat Date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE);
        String currentTime = Date.format(new Date());
        String rootDir = Cons.ROOT_STORAGE_DIR + File.separator + RTCConfig.getInstance().getLogRootdir() + File.separator + "hydra_log";
        String logPath = rootDir + File.separator + "GA_" + mMyId + "_" + mRoomId + "_" + currentTime + "." + RTCConfig.getInstance().getAppId() + ".txt";
        // mkdir creates only the last directory level, so the parent log root must already exist
        // for this to succeed.
        if(!new File(rootDir).exists()){
            new File(rootDir).mkdir();
        }
        LogUtil.initLog4jConfigur();
        LogUtil.configureLog(logPath, TAG, RTCConfig.getInstance().getLog4jLevel());

        // A failed native library load throws here, and the exception propagates out of the
        // constructor.
        if (!Logging.loadNativeLibrary()) {
            throw new Exception("failed to load rtc native lib.");
        }
        Logging.enableLogRegister();
        LogUtil.d(TAG, SUB_TAG, "Start group audio call log : <" + mRoomId + ">.");
        LogUtil.d(TAG, SUB_TAG, "Hydra WebRTC SDK Info : " + SdkUtils.getSdkInfo());
        if (channel != null) {
            LogUtil.d(TAG, SUB_TAG, "Sip Stack Info : " + channel.sipStackInfo());
        }
    }

    /**
     * The defaults equal the NORMAL values, so a mode without its own case gets NORMAL's settings.
     * The polling value is 100 in every mode. For example, SLOW builds ThresholdWindow(4, 6, 100).
     * A null mode makes the switch throw NullPointerException.
     */
    private void createAudioLevelWindows() {
        if (mAudioLevelWindow == null) {
            int windowSize = 3;
            int threshold = 5;
            int polling = 100;
            switch (mAudioRecordActiveDetectMode) {
                case VERY_SENSITIVE:
                    windowSize = 1;
                    threshold = 1;
                    break;
                case SENSITIVE:
                    windowSize = 1;
                    threshold = 2;
                    break;
                case NORMAL:
                    windowSize = 3;
                    threshold = 5;
                    break;
                case SLOW:
                    windowSize = 4;
                    threshold = 6;
                    break;
            }
            mAudioLevelWindow = new ThresholdWindow(windowSize, threshold, polling);
        }
    }

    /**
     * 根据用户ID和流类型，获取远端用户视频或音频流开关状态
     *
     * @param userId user id
     * @param streamType "video" or "audio"
     * @return -1 invalid, 1 on, 0 off
     */
    public int getRemoteStreamStatus(String userId, String streamType) {
        // Returns -1 for an empty user id or stream type, or when there is no room.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(streamType)) {
            return -1;
        }

        if (mRoom == null) {
            return -1;
        }

        String streamId = null;
        // Maps the user name to a conference user id. If several users share the name, for example
        // the same account on two devices, the last one in iteration order is used.
        for (User participant : mRoom.getUsers()) {
            if (userId.equals(participant.getName())) {
                streamId = participant.getId();
            }
        }
        if (TextUtils.isEmpty(streamId)) {
            return -1;
        }

        Iterable<RemoteStream> streams = mRoom.getRemoteStreams();
        int status = -1;
        // Every remote stream owned by that user is checked and the last one wins. An unknown
        // stream type leaves the result at -1. For example, one stream with audio enabled and type
        // "audio" gives 1.
        for (RemoteStream stream : streams) {
            if (streamId.equals(stream.getRemoteUserId())) {
                switch (streamType) {
                    case "video":
                        status = stream.isVideoEnabled() ? 1 : 0;
                        break;
                    case "audio":
                        status = stream.isAudioEnabled() ? 1 : 0;
                        break;
                }
            }
        }
        return status;
    }

    public int getRoomUserCount() {
        // The count from the latest onUserJoined or onUserLeft. It is 0 before any such event.
        return mRoomUserCount;
    }

    public List<String> getRoomUsers() {
        // Returns the names of everyone the room currently lists, with no filtering, so it
        // includes this user and any control_subscribe users.
        List<String> users = new ArrayList<>();
        if (mRoom != null) {
            for (User participant : mRoom.getUsers()) {
                users.add(participant.getName());
            }
        }
        LogUtil.d(TAG, SUB_TAG, "getRoomUsers = " + users);
        return users;
    }

    /** Interface implements **/

    public String getCallASID() {
        // The room id also serves as the ASID in tokens, data-logger config and every signaling
        // message.
        return mRoomId;
    }

    @Override
    protected Emitter.Listener getMessageListener() {
        return new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // args[0] is the sender and args[1] is the body. An empty body is dropped. Any
                // cast or index failure is logged instead of thrown, so a malformed emit cannot
                // break the emitter.
                try {
                    String from = (String)args[0];
                    String message = (String)args[1];
                    LogUtil.d(TAG, SUB_TAG, "call from " + from + " msg= " + message);
                    if (TextUtils.isEmpty(message)) {
                        return;
                    }
                    processReceivedSipMessage(from, message);
                } catch (Exception e) {
                    LogUtil.e(TAG, SUB_TAG, "getMessageListener exception : " + e.toString());
                }
            }
        };
    }

    @Override
    protected Emitter.Listener getEventListener() {
        return new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Channel events are logged only. Queued events are handled by fetchQueuedSipEvent
                // instead.
                JSONObject data = (JSONObject)args[0];
                String event = (String)args[1];
                LogUtil.d(TAG, SUB_TAG, "call event " + event + " data= " + data);
            }
        };
    }

    @Override
    protected Emitter.Listener getNetworkStatusListener() {
        return new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                String status = String.valueOf(args[0]);
                LogUtil.d(TAG, SUB_TAG, "call network status " + status);
            }
        };
    }

    @Override
    protected void onNetworkReachable(boolean reachable) {
        // Forwards reachability changes to processAfterNetWorkChanged, which runs on the UI path.
        processAfterNetWorkChanged(reachable);
    }

    @Override
    protected void onListenersRegistered() {}

    @Override
    public void enterBackground() {
        LogUtil.d(TAG, SUB_TAG, "enterBackground");
    }

    @Override
    public void enterForeground() {
        LogUtil.d(TAG, SUB_TAG, "enterForeground");
    }

    @Override
    public void destroy() {
        // Teardown order: stop the room thread, which drops its pending messages, then audio
        // routing, channel queues, quality manager, listeners, local stream and static audio
        // callbacks, and finally the container entry, SIP status and the base class.
        LogUtil.d(TAG, SUB_TAG, "destroy");

        if (roomThread != null) {
            // HandlerThread.quit discards pending messages, so a disconnect posted just before
            // destroy may never run its cleanup.
            roomThread.quit();
            roomThread = null;
        }

        if (audioManager != null) {
            audioManager.stop();
            audioManager = null;
        }

        if (channel != null) {
            channel.unregisterTelephoneCallListener();
            channel.clearQueuedSipEvent();
            channel.clearQueuedSipMessage();
        }

        if (qualityDegreeManager != null) {
            qualityDegreeManager.release();
        }

        // Listeners are cleared before the local stream closes, so callbacks raised during
        // teardown find no receiver.
        baseListener = null;
        listener = null;
        audioEventListener = null;
        extraListener = null;

        if (localStream != null) {
            localStream.close();
            localStream = null;
        }

        WebRtcAudioTrack.setErrorCallback(null);
        WebRtcAudioRecord.setErrorCallback(null);
        WebRtcAudioRecord.setRecordDataCallback(null);
        RTCManagerContainer.getInstance().unsetVoiceCallManager();
        SipStatusManager.getInstance().setCurrentSipStatus(SipStatusManager.SipStatus.IDLE);
        super.destroy();
    }

    /**
     * Handles posted work in order on roomThread. Each message runs inside a try block, so one
     * failing message is printed and later ones still run.
     */
    class RoomHandler extends Handler {

        private RoomHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_CREATE_TOKEN: {
                        // The token is
                        // {"data":{"role","user","room","asid","extra":{"ptMessage"}}} encoded as
                        // Base64 with NO_WRAP, so the result has no line breaks. getBytes uses the
                        // platform default charset, which is UTF-8 on Android.
                        JSONObject data = new JSONObject();
                        JSONObject extra = new JSONObject();
                        data.put("role", "publisher");
                        data.put("user", mMyId);
                        data.put("room", mRoomId);
                        data.put("asid", getCallASID());
                        /** extra info.**/
                        extra.put("ptMessage", mPtMessage);
                        data.put("extra", extra);
                        JSONObject tokenInfo = new JSONObject();
                        tokenInfo.put("data", data);
                        String jsonToken = tokenInfo.toString();
                        mEncodeToken = Base64.encodeToString(jsonToken.getBytes(), Base64.NO_WRAP);
                        LogUtil.d(TAG, SUB_TAG, "createToken");
                        break;
                    }
                    case MSG_ROOM_DISCONNECTED: {
                        // Resets state for a later joinRoom. It cancels stats polling and, only
                        // while a local stream exists, unsubscribes every remote stream before
                        // closing the local stream.
                        mConnectStatus = ConnectStatus.DISCONNECTED;

                        historyUserLists.clear();

                        if (statsTimer != null) {
                            statsTimer.cancel();
                            statsTimer = null;
                        }

                        if (localStream != null) {
                            if (mRoom != null) {
                                for (RemoteStream stream : mRoom.getRemoteStreams()) {
                                    unsubscribeStream(stream);
                                }
                            }
                            localStream.close();
                            localStream = null;
                        }

                        // Cleared so that onServerDisconnected no longer treats the user as
                        // joined.
                        mHasJoinRoom = false;

                        break;
                    }
                    case MSG_LOGIN: {
                        // Posted by joinRoom and retryJoinRoom. Here it records the room id being
                        // joined.
                        LogUtil.d(TAG, SUB_TAG, "sendMessage msg MSG_LOGIN, room id: " + mRoomId);
                        break;
                    }
                    case MSG_PUBLISH: {
                        // Posted once by startSelfAudio. A missing local stream or room is
                        // reported to the app as a network error.
                        if (localStream == null || mRoom == null) {
                            LogUtil.e(TAG, SUB_TAG, "localStream or mRoom is null!");
                            reportNetworkError();
                        }
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openDataLogger() {
        LogUtil.d(TAG, SUB_TAG, "openDataLogger");
        // The logger is kept only when open succeeds. Otherwise the field is nulled, so
        // closeDataLogger becomes a no-op.
        DataLoggerConfig config = new DataLoggerConfig();
        config.sessionInfo = SessionInfoProvider.get();
        config.callAsid = getCallASID();
        config.userId = mMyId;
        groupDataLogger = new PeerDataLogger(config, RTCConfig.getInstance().getLogRootdir());
        if (!groupDataLogger.open()) {
            groupDataLogger = null;
        }
    }

    private void closeDataLogger() {
        // Called from leaveRoom only when the disconnect is marked as user-initiated.
        if (groupDataLogger != null) {
            groupDataLogger.close();
            groupDataLogger = null;
        }
    }

    @Override
    public void onRecordStarted(final String userId) {
        LogUtil.d(TAG, SUB_TAG, "onRecordStarted by " + userId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGroupCallRecordStarted(userId);
                }
                if (baseListener != null) {
                    baseListener.onRecordStarted(userId);
                }
            }
        });
    }

    @Override
    public void onRecordStoped(final String userId) {
        LogUtil.d(TAG, SUB_TAG, "onRecordStoped by " + userId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGroupCallRecordStopped(userId);
                }
                if (baseListener != null) {
                    baseListener.onRecordStopped(userId);
                }
            }
        });
    }

    @Override
    public void onSyncDataReceived(String from, String msg, boolean isOnline) {
    }

    @Override
    public void onStatusReported(final String code, final String event, final String eventId, final String text, final String extra) {
        // The report is only logged, and the call state is not changed.
        LogUtil.e(TAG, SUB_TAG, "Receive statusReport code=" + code + " scenario=" + event + " message=" + eventId + " event=" + text + " callId=" + extra);
    }

    @Override
    public void onServerDisconnected() {
        // Does not change mConnectStatus itself. joinRoom ignores the request unless the status is
        // already DISCONNECTED.
        LogUtil.d(TAG, SUB_TAG, "onServerDisconnected lastStatus=" + mConnectStatus);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /** Reconnect requested by the server: join again without reporting an error. **/
                if (mServerReconnectRequest) {
                    mServerReconnectRequest = false;
                    joinRoom(null);
                    return;
                }
                if (baseListener != null) {
                    // onKickOut is raised on every server disconnect that was not requested as a
                    // reconnect. Its first argument is the negation of mEnableAutoReconnect.
                    baseListener.onKickOut(!mEnableAutoReconnect, RTCError.NETWORK_ANOMALY);
                }
                // Example: the user has not left, auto-reconnect is on, the call is invite-only
                // and the room was joined. The retry counter resets and the room is rejoined
                // directly. Without those last two conditions, reconnection goes through the
                // network-type check and may prompt about mobile data.
                if (!mIsUserDisconnect && mEnableAutoReconnect && mInviteOnly && mHasJoinRoom) { //reconnect
                    mNetRetryCount = 0;
                    joinRoom(null);
                } else if (!mIsUserDisconnect && mEnableAutoReconnect) { //reconnect
                    networkCheckBeforeConnect();
                }
            }
        });
    }

    @Override
    public synchronized void onStreamAdded(RemoteStream stream) {
        if (bUserDenyUseMobile) {
            return;
        }
        LogUtil.d(TAG, SUB_TAG, "onStreamAdded: streamId = " + stream.getId() + ", from " + stream.getRemoteUserId());
        if (!(stream instanceof RemoteMixedStream) && !(stream instanceof RemoteScreenStream)) {
            // A stream owned by this user's channel is this user's own media coming back from the
            // server. Its id is recorded and it is not subscribed.
            if (!TextUtils.isEmpty(stream.getRemoteUserId()) && stream.getRemoteUserId().equals(mMyChannelId)) {
                LogUtil.i(TAG, SUB_TAG, "onStreamAdded self forward stream, ignore it");
                final String selfForwardStreamId = stream.getId();
                selfForwardStreamIdLists.add(selfForwardStreamId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(TAG, SUB_TAG, "self forward stream added: " + selfForwardStreamId);
                    }
                });
                return;
            }
            // Catches a re-announced own stream whose owner field no longer matches mMyChannelId.
            if (selfForwardStreamIdLists.contains(stream.getId())) {
                LogUtil.i(TAG, SUB_TAG, "onStreamAdded self history forward stream, ignore it");
                return;
            }

            LogUtil.d(TAG, SUB_TAG, "onStreamAdded event: RemoteForwardStream");
            forwardStreamLists.add(stream);
            subscribeStream(stream);
        }
    }

    @Override
    public synchronized void onStreamRemoved(RemoteStream stream) {
        if (bUserDenyUseMobile) {
            return;
        }
        LogUtil.d(TAG, SUB_TAG, "onStreamRemoved: streamId = " + stream.getId());
        if (!(stream instanceof RemoteMixedStream) && !(stream instanceof RemoteScreenStream)) {
            LogUtil.d(TAG, SUB_TAG, "onStreamRemoved event: RemoteForwardStream");
            for (RemoteStream remoteStream : forwardStreamLists) {
                if (remoteStream.getId().equals(stream.getId())) {
                    forwardStreamLists.remove(remoteStream);
                }
            }
            unsubscribeStream(stream);
        }
    }

    @Override
    public void onStreamOnOff(RemoteStream stream, final String track) {
        LogUtil.d(TAG, SUB_TAG, "onStreamOnOff streamId=" + stream.getId());
        // Despite its name, this holds the owning conference user id, which is then mapped to a
        // user name and device id.
        final String streamId = stream.getRemoteUserId();
        if (mRoom == null) {
            return;
        }
        String uid = "";
        String deviceId = "";
        // If no user matches, uid stays "" and the events below are sent with an empty sender.
        for (User participant : mRoom.getUsers()) {
            if (participant.getId().equals(streamId)) {
                uid = participant.getName();
                deviceId = participant.getDeviceId();
                break;
            }
        }

        // Only this exact device is skipped. The same account on another device still produces
        // events.
        if (uid.equals(mMyId) && !TextUtils.isEmpty(deviceId) && deviceId.equals(mDeviceId)) {
            return;
        }

        final String senderId = uid;
        // Only audio toggles are reported. For example, audio switching off sends
        // STREAM_CHANGE_AUDIO_OFF, then onGroupCallStreamRemoved and onStreamRemoved.
        if ("audio".equals(track)) {
            LogUtil.d(TAG, SUB_TAG, "onStreamOnOff uid=" + stream.getRemoteUserId() + ", audio_status=" + stream.isAudioEnabled());
            final boolean audioOn = stream.isAudioEnabled();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int type = audioOn ? STREAM_CHANGE_AUDIO_ON : STREAM_CHANGE_AUDIO_OFF;
                    if (listener != null) {
                        listener.onGroupCallUserStreamChanged(senderId, type);
                    }
                    if (audioOn) {
                        if (listener != null) {
                            listener.onGroupCallStreamAdded(senderId);
                        }
                        if (baseListener != null) {
                            baseListener.onStreamAdded(senderId, true);
                        }
                    } else {
                        if (listener != null) {
                            listener.onGroupCallStreamRemoved(senderId);
                        }
                        if (baseListener != null) {
                            baseListener.onStreamRemoved(senderId);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onStreamError(Stream stream, WoogeenException e) {
        LogUtil.d(TAG, SUB_TAG, "onStreamError, streamId=" + (stream != null ? stream.getId() : "null"));
    }

    @Override
    public void onUserJoined(User participant, int userCount, List<User> validUid) {
        if (bUserDenyUseMobile) {
            return;
        }
        historyUserLists.add(participant);
        // A count of 0 falls back to the room's user list. A non-empty validUid overrides both.
        // For example, userCount 5 and validUid with 3 entries, one of them control_subscribe,
        // gives 2.
        mRoomUserCount = userCount == 0 ? mRoom.getUsers().size() : userCount;
        if (validUid != null && validUid.size() > 0) {
            mRoomUserCount = getValidUserCounts(validUid);
        }
        LogUtil.d(TAG, SUB_TAG, "onUserJoined name=" + participant.getName() + ", role=" + participant.getRole() + ", userCount=" + mRoomUserCount);
        if ("control_subscribe".equals(participant.getRole())) {
            return;
        }
        String name = participant.getName();
        String deviceId = participant.getDeviceId();

        // Skips this exact device only. The same name on another device is reported as a joined
        // user.
        if (name.equals(mMyId) && !TextUtils.isEmpty(deviceId) && deviceId.equals(mDeviceId)) {
            return;
        }
        final String senderId = name;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGroupCallUserJoined(senderId);
                }
                if (baseListener != null) {
                    // BaseListener is told about a joined user through onStreamAdded with success
                    // set to false.
                    baseListener.onStreamAdded(senderId, false);
                }
            }
        });
    }

    @Override
    public void onUserLeft(User participant, int userCount, List<User> validUid) {
        if (bUserDenyUseMobile) {
            return;
        }
        mRoomUserCount = userCount == 0 ? mRoom.getUsers().size() : userCount;
        if (validUid != null && validUid.size() > 0) {
            mRoomUserCount = getValidUserCounts(validUid);
        }
        LogUtil.d(TAG, SUB_TAG, "onUserLeft name=" + participant.getName() + ", role=" + participant.getRole() + ", userCount=" + mRoomUserCount);
        if ("control_subscribe".equals(participant.getRole())) {
            return;
        }
        String senderId = participant.getName();
        String deviceId = participant.getDeviceId();

        if (senderId.equals(mMyId) && !TextUtils.isEmpty(deviceId) && deviceId.equals(mDeviceId)) {
            return;
        }
        final String userId = senderId;
        final String userDeviceId = deviceId;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGroupCallUserLeft(userId);
                }
                if (baseListener != null) {
                    // The device id lets a BaseListener tell apart two devices of the same
                    // account.
                    baseListener.onUserLeft(userId, userDeviceId);
                }
            }
        });
    }

    @Override
    public void onLiveShowStarted(Set<String> subscriptionId) {
        LogUtil.d(TAG, SUB_TAG, "onLiveShowStarted, subscription id size = " + subscriptionId.size() );
    }

    @Override
    public void onLiveShowEnded(String reason) {
        LogUtil.d(TAG, SUB_TAG, "onLiveShowEnded, subscription id = " + reason);
    }

    @Override
    public void onMessageReceived(String from, String content, boolean isOnline) {
        LogUtil.d(TAG, SUB_TAG, "onMessageReceived from " + from + ", msg=" + content);
        if (!TextUtils.isEmpty(content) && content.startsWith("user_will_rejoin")) {
            String myUserName = "";
            String[] contents = content.split("-");
            if (contents.length >= 2) {
                myUserName = contents[1];
                final String senderId = myUserName;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGroupCallUserWillRejoin(senderId);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onVADEvent(Map<String, Integer> response) {
    }

    @Override
    public void onQualityDegreeReady(int degree) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGroupCallQualityDegreeReady(degree);
                }
                if (baseListener != null) {
                    baseListener.onCallQualityDegreeReady(degree);
                }
            }
        });
    }

    @Override
    public void onWebRtcAudioRecordDataReady(byte[] audioData, int channelCount, int bitPerSample, int sampleRate, int samplePerFrame) {
        if (audioEventListener != null) {
            audioEventListener.onGotRecordAudioData(audioData, channelCount, bitPerSample, sampleRate, samplePerFrame);
        }
    }

    @Override
    public void onWebRtcAudioRecordLevelReady(int audioLevel) {
        if (mAudioLevelWindow == null) {
            createAudioLevelWindows();
        }
        int isActive = mAudioLevelWindow.getActive(audioLevel);
        long current = System.currentTimeMillis();
        if (current - recordAudioActiveLastTimestamp >= mAudioRecordActiveNotifyIntervalMS) {
            recordAudioActiveLastTimestamp = current;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onGroupCallAudioBitsStream(isActive);
                    }
                }
            });
        }
    }

    @Override
    public void onTelephoneCallRinging() {
        LogUtil.d(TAG, SUB_TAG, "onTelephoneCallRinging");
        if (extraListener != null) {
            extraListener.onTelephoneCallStateChanged(TelephonyManager.CALL_STATE_RINGING);
        }
    }

    @Override
    public void onTelephoneCallOffHook() {
        LogUtil.d(TAG, SUB_TAG, "onTelephoneCallOffHook");
        if (extraListener != null) {
            extraListener.onTelephoneCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK);
        }
    }

    @Override
    public void onTelephoneCallIdle() {
        LogUtil.d(TAG, SUB_TAG, "onTelephoneCallIdle");
        if (extraListener != null) {
            extraListener.onTelephoneCallStateChanged(TelephonyManager.CALL_STATE_IDLE);
        }
    }

    /**
     * Public interface functions
     */
    public void registerBaseListener(BaseListener listener) {
        // A full Listener, once registered, cannot be replaced by a bare BaseListener.
        if (this.listener != null) {
            throw new IllegalStateException("BaseListener and Listener could only choose one.");
        }
        this.baseListener = listener;
    }

    public void registerListener(Listener listener) {
        // Accepted when no base listener is set or the current one is also a Listener. Both fields
        // then point to the same object.
        if (baseListener != null && !(baseListener instanceof Listener)) {
            throw new IllegalStateException("BaseListener and Listener could only choose one.");
        }
        this.baseListener = listener;
        this.listener = listener;
        // Messages and events that arrived before any listener existed are replayed now, messages
        // first, so queued invites reach the new listener.
        fetchQueuedSipMessage();
        fetchQueuedSipEvent();
    }

    public void registerExtraListener(ExtraListener listener) {
        this.extraListener = listener;
    }

    public void unregisterListener() {
        // Clears every callback, including the audio and extra listeners. Later events are dropped
        // until listeners are registered again.
        LogUtil.d(TAG, SUB_TAG, "unregisterListener");
        this.baseListener = null;
        this.listener = null;
        this.audioEventListener = null;
        this.extraListener = null;
    }

    public void registerAudioEventListener(RTCAudioEventListener listener) {
        this.audioEventListener = listener;
    }

    public void invite(List<String> inviteList, boolean isBoss, boolean isSingle) {
        LogUtil.d(TAG, SUB_TAG, "User start invite.");

        // Network type 1 or 3 invites at once. Mobile data asks first unless the user already
        // agreed. Any other type raises a network error. On mobile data with no base listener,
        // nothing happens.
        int netType = NetTypeUtils.GetNetType(context);
        // Net type 2 is mobile data.
        if (netType == 2) {
            if (mAcceptMobileNet) {
                inviteInternal(inviteList, isBoss, isSingle, "");
                return;
            }
            if (baseListener != null) {
                baseListener.onGroupCallUsingMobileData(GROUP_CALL_INVITE, new RTCVoiceCallMobileListener() {
                    @Override
                    public void onContinue() {
                        mAcceptMobileNet = true;
                        mIsUserDisconnect = false;

                        if (bInviteResetFlag) {
                            inviteInternal(inviteList, isBoss, isSingle, "");
                        } else {
                            joinInternal();
                        }
                    }

                    @Override
                    public void onCancel() {
                        mIsUserDisconnect = true;
                    }
                });
            }
        } else if (netType != 1 && netType != 3) {
            reportNetworkError();
        } else {
            inviteInternal(inviteList, isBoss, isSingle, "");
        }
    }

    public void inviteSelf(List<String> members, boolean isGroup, List<String> deviceList) {
        LogUtil.d(TAG, SUB_TAG, "User start invite.");
        // Only a list holding exactly this user's own id is accepted, for example [mMyId].
        // Anything else is logged and ignored.
        if (members == null || members.size() != 1 || !members.get(0).equals(mMyId)) {
            LogUtil.d(TAG, SUB_TAG, "uidList invalid.");
            return;
        }
        // The formatted device list is sent as the pass-through text of the self-invite. isSingle
        // is always false on this path.
        String deviceListString = StringUtils.formatDeviceListString(deviceList);
        int netType = NetTypeUtils.GetNetType(context);
        if (netType == 2) {
            if (mAcceptMobileNet) {
                inviteInternal(members, isGroup, false, deviceListString);
                return;
            }
            if (baseListener != null) {
                baseListener.onGroupCallUsingMobileData(GROUP_CALL_INVITE, new RTCVoiceCallMobileListener() {
                    @Override
                    public void onContinue() {
                        mAcceptMobileNet = true;
                        mIsUserDisconnect = false;

                        if (bInviteResetFlag) {
                            inviteInternal(members, isGroup, false, deviceListString);
                        } else {
                            joinInternal();
                        }
                    }

                    @Override
                    public void onCancel() {
                        mIsUserDisconnect = true;
                    }
                });
            }
        } else if (netType != 1 && netType != 3) {
            reportNetworkError();
        } else {
            inviteInternal(members, isGroup, false, deviceListString);
        }
    }

    public void accept(final String deviceId) {
        accept(deviceId, null);
    }

    public void accept(final String deviceId, final String extraString) {
        LogUtil.d(TAG, SUB_TAG, "User choose accept.");
        // Runs acceptWithNet on a new thread, so this returns at once and the network check and
        // sends happen off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                acceptWithNet(deviceId, extraString);
            }
        }).start();
    }

    public void reject(String deviceId) {
        reject(deviceId, null);
    }

    public void reject(String deviceId, String extraString) {
        LogUtil.d(TAG, SUB_TAG, "User choose reject.");

        // Only sends the deny message. No room is joined or left.
        sendDenyMessage(deviceId, extraString);
    }

    /**
     * 取消通话
     */
    public void cancel() {
        cancel(null);
    }

    public void cancel(String extraString) {
        LogUtil.d(TAG, SUB_TAG, "User choose cancel.");

        // leaveRoom(true) runs first so the disconnect counts as user-initiated. Then the cancel
        // goes out to all invited members (devices is null) and a bye follows.
        leaveRoom(true);
        sendCancelMessage(null, extraString);
        sendByeMessage();
    }

    public void cancel(List<String> devices, String extraString) {
        LogUtil.d(TAG, SUB_TAG, "User choose cancel.");

        // Like cancel(String), but the cancel names only the given devices. An empty list sends it
        // without a members field.
        leaveRoom(true);
        sendCancelMessage(devices, extraString);
        sendByeMessage();
    }

    /**
     * 挂断通话
     */
    public void hangup() {
        LogUtil.d(TAG, SUB_TAG, "User choose hangup.");

        // Leaves and sends bye without a cancel, for a call that is already connected.
        leaveRoom(true);
        sendByeMessage();
    }

    public void join() {
        LogUtil.d(TAG, SUB_TAG, "User start join.");

        // Network handling matches invite, but every path ends in joinInternal.
        int netType = NetTypeUtils.GetNetType(context);
        if (netType == 2) {
            if (mAcceptMobileNet) {
                joinInternal();
                return;
            }
            if (baseListener != null) {
                baseListener.onGroupCallUsingMobileData(GROUP_CALL_JOIN, new RTCVoiceCallMobileListener() {
                    @Override
                    public void onContinue() {
                        mAcceptMobileNet = true;
                        mIsUserDisconnect = false;
                        joinInternal();
                    }

                    @Override
                    public void onCancel() {
                        mIsUserDisconnect = true;
                    }
                });
            }
        } else if (netType != 1 && netType != 3) {
            reportNetworkError();
        } else {
            joinInternal();
        }
    }

    public void sendCustomMessage(String message, List<String> members) {
        // Delivered once to each member. An empty or null list sends nothing.
        sendCustomMessageInternal(message, members);
    }

    public void setAudioPlayerVolume(int volume) {
        // Changes the static playback scale, which affects every WebRTC audio track in the
        // process.
        WebRtcAudioTrack.setAudioTrackVolumeScale(volume);
    }

    public void setAudioRecordVolume(int volume) {
        // Changes the static recording scale, which affects every WebRTC recorder in the process.
        WebRtcAudioRecord.setAudioRecordVolumeScale(volume);
    }

    public void startAudio() {
        // Unmutes the microphone and then posts the play message. roomHandler must exist, which
        // the constructor guarantees until destroy.
        if (audioManager != null) {
            audioManager.setMicrophoneMute(false);
        }
        Message msgPlayLocalAudio = new Message();
        msgPlayLocalAudio.what = MSG_PLAY_LOCAL_AUDIO;
        roomHandler.sendMessage(msgPlayLocalAudio);
    }

    public void stopAudio() {
        // Mutes the microphone and then posts the pause message to the room thread.
        if (audioManager != null) {
            audioManager.setMicrophoneMute(true);
        }
        Message msgPauseLocalAudio = new Message();
        msgPauseLocalAudio.what = MSG_PAUSE_LOCAL_AUDIO;
        roomHandler.sendMessage(msgPauseLocalAudio);
    }

    /**
     * 是否开启扬声器
     *
     * @param enabled 是否开启扬声器
     */
    public void setSpeakerphoneOn(boolean enabled) {
        // Selects the speaker when enabled and the earpiece otherwise. It then marks the selection
        // as not user-made through setCalledFromUser(false).
        if (audioManager != null) {
            if (enabled) {
                audioManager.selectAudioDevice(AudioDevice.SPEAKER_PHONE);
            } else {
                audioManager.selectAudioDevice(AudioDevice.EARPIECE);
            }
            audioManager.setCalledFromUser(false);
        }
    }

    final void generateCallId(String asid) {
        // Only the first id is kept, and only when a channel exists. The format is asid_millis,
        // for example "r9_1234". The id is also stored on the channel for later messages.
        if (channel != null && mCallId == null) {
            mCallId = asid + "_" + System.currentTimeMillis();
            channel.setGroupChatCallId(mCallId);
            LogUtil.d(TAG, SUB_TAG, "set call-id: " + mCallId);
        }
    }

    final void processReceivedSipMessage(final String myId, final String msg) {
        // Parsing and dispatch run through runOnUiThread. Only JSONException is caught here. Other
        // message types go to onReceivedSipMsg unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.d(TAG, SUB_TAG, "process message : " + msg);
                    JSONObject jsonObject = new JSONObject(msg);
                    if ("groupChat".equalsIgnoreCase(jsonObject.optString("type", ""))) {
                        switch (jsonObject.optString("status", "")) {
                            // A join status is accepted and ignored.
                            case "join":
                                break;
                            case "inviteMessage_self":
                            case "inviteMessage":
                                /** Invite self, accept or deny invite. **/
                                if (bAcceptRemoteHandler) {
                                    generateCallId(jsonObject.optString("callId"));
                                    mGroupId = jsonObject.optString("groupId");
                                    mCreatorId = jsonObject.optString("creator");
                                    if ("inviteMessage_self".equals(jsonObject.optString("status", ""))) {
                                        if (listener != null) {
                                            listener.onAcceptSelfGroupInvite(myId);
                                        }
                                        return;
                                    }
                                    String extraString = "";
                                    JSONObject extra = jsonObject.optJSONObject("extra");
                                    if (extra != null) {
                                        extraString = extra.optString("ptMessage");
                                    }
                                    // Delivery order is Listener, then BaseListener with type 7,
                                    // then, when no listener is registered, an automatic accept
                                    // with the invite's ptMessage.
                                    if (listener != null) {
                                        listener.onAcceptGroupInvite(myId, extraString);
                                    } else if (baseListener != null) {
                                        baseListener.onReceivedInvite(7, myId, extraString);
                                    } else {
                                        acceptInternal(myId, extraString);
                                    }
                                } else {
                                    if (channel != null && mRoomId.equals(jsonObject.optString("roomId"))) {
                                        LogUtil.w(TAG, SUB_TAG, "Receive a group invitation message.");
                                    } else {
                                        LogUtil.w(TAG, SUB_TAG, "Already process the call, ignore this message.");
                                    }
                                }
                                break;
                            case "deny_self":
                            case "deny":
                                // Denies and cancels are acted on only for the current room id.
                                // Others are logged and dropped.
                                if (bAcceptRemoteHandler) {
                                    /** Other deny when I am already in current call. **/
                                    if (!mRoomId.equals(jsonObject.optString("roomId"))) {
                                        LogUtil.w(TAG, SUB_TAG, "Not in current call");
                                        return;
                                    }
                                    // A self-deny returns early, so the queue drain at the end of
                                    // the switch is skipped for it.
                                    if ("deny_self".equals(jsonObject.optString("status", ""))) {
                                        if (listener != null) {
                                            listener.onDenySelfAccept(myId);
                                        }
                                        return;
                                    }
                                    String extraString = "";
                                    JSONObject extra = jsonObject.optJSONObject("extra");
                                    if (extra != null) {
                                        extraString = extra.optString("ptMessage");
                                    }

                                    if (listener != null) {
                                        listener.onDenyGroupInvite(myId, extraString);
                                    }
                                } else {
                                    LogUtil.i(TAG, SUB_TAG, "Already process the call, Deny ignore this message");
                                }
                                break;
                            case "bye_self":
                            case "bye":
                                String extraString = "";
                                JSONObject extra = jsonObject.optJSONObject("extra");
                                if (extra != null) {
                                    extraString = extra.optString("ptMessage");
                                }
                                // A missing isCallee counts as true, so a bye without that field
                                // is reported as a cancellation and not as a hang-up.
                                boolean bCallee = jsonObject.optBoolean("isCallee", true);
                                if (bCallee) {
                                    if (listener != null) {
                                        listener.onGroupCallCancelled(myId, extraString);
                                    }
                                    if (baseListener != null) {
                                        baseListener.onReceivedCancel(myId, extraString);
                                    }
                                } else {
                                    // bye_self is only honoured when the sender was not a callee.
                                    // Otherwise both listeners get a hang-up carrying the
                                    // ptMessage.
                                    if ("bye_self".equals(jsonObject.optString("status", ""))) {
                                        if (listener != null) {
                                            listener.onGroupCallHangUpSelf(myId);
                                        }
                                        return;
                                    }
                                    if (listener != null) {
                                        listener.onGroupCallHangUp(myId, extraString);
                                    }
                                    if (baseListener != null) {
                                        baseListener.onReceivedHangUp(myId, extraString);
                                    }
                                }
                                break;
                            case "cancel_self":
                            case "cancel":
                                if (bAcceptRemoteHandler) {
                                    /** Other cancel when I am already in current call. **/
                                    if (!mRoomId.equals(jsonObject.optString("roomId"))) {
                                        LogUtil.w(TAG, SUB_TAG, "Not in current call");
                                        return;
                                    }
                                    if ("cancel_self".equals(jsonObject.optString("status", ""))) {
                                        if (listener != null) {
                                            listener.onCancelSelfGroupInvite(myId);
                                        }
                                        return;
                                    }
                                    // Reuses the extraString and extra variables declared in the
                                    // bye case. Java scopes switch-case locals across the whole
                                    // switch body, and they are assigned fresh here.
                                    extraString = "";
                                    extra = jsonObject.optJSONObject("extra");
                                    if (extra != null) {
                                        extraString = extra.optString("ptMessage");
                                    }
                                    if (listener != null) {
                                        listener.onCancelGroupInvite(myId, extraString);
                                    }
                                    if (baseListener != null) {
                                        baseListener.onReceivedCancel(myId, extraString);
                                    }
                                } else {
                                    LogUtil.i(TAG, SUB_TAG, "Already process the call, CancelOther ignore this message");
                                }
                                break;
                            case "busy":
                                // getString throws when "user" is missing. The catch then logs it,
                                // and the queue drain below does not run.
                                String extra_user = jsonObject.getString("user");
                                if (listener != null) {
                                    listener.onGroupCallUserBusy(extra_user);
                                }
                                break;
                            case "not-exist":
                                // Both "user" and "reason" are required. The base listener gets
                                // SERVER_ERROR_INVITE for the user.
                                String user = jsonObject.getString("user");
                                String reason = jsonObject.getString("reason");
                                if (listener != null) {
                                    listener.onGroupCallUserNotExist(user, reason);
                                }
                                if (baseListener != null) {
                                    baseListener.onGroupInviteError(user, RTCError.SERVER_ERROR_INVITE);
                                }
                                break;
                            case "message":
                                // The message text is passed first and the sender second, matching
                                // onReceivedSipMsg's parameter order.
                                String content = jsonObject.getString("content");
                                if (listener != null) {
                                    listener.onReceivedSipMsg(content, myId);
                                }
                                break;
                            default:
                                LogUtil.e(TAG, SUB_TAG, "processReceivedSipMessage fail!msg= " + msg);
                                break;
                        }

                        // After each groupChat message that does not return early, the queues are
                        // drained again, so traffic queued meanwhile is processed in turn.
                        fetchQueuedSipMessage();
                        fetchQueuedSipEvent();
                    } else {
                        if (listener != null) {
                            listener.onReceivedSipMsg(myId, msg);
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, SUB_TAG, "processReceivedSipMessage! " + e.toString());
                }
            }
        });
    }

    final void inviteInternal(List<String> list, boolean isGroup, boolean isSingle, String extra) {
        final List<String> memberList = list;
        final boolean groupChat = isGroup;
        final boolean singleTalk = isSingle;
        final String extraString = extra;
        // If the call is already connected, the extra members are simply invited.
        if (mConnectStatus == ConnectStatus.CONNECTED) {
            /** Invite in the call. **/
            sendInviteMessage(memberList, singleTalk, extraString);
        } else {
            if (groupChat) {
                /** Create a new room for the group chat. **/
                int randomNum = (int) (Math.random() * 65536);
                String roomName = mMyId + "_" + randomNum;
                LogUtil.d(TAG, SUB_TAG, "roomName = " + roomName);
                RTCConferenceManager.createRoom(context, roomName, new RTCConferenceRoomCallback() {
                    @Override
                    public void onRoomCreateSuccess(String roomId, String roomToken) {
                        mRoomType = 1;
                        mRoomId = roomId;
                        createToken();
                        sendInviteMessage(memberList, singleTalk, extraString);
                        joinRoom(null);
                    }

                    @Override
                    public void onRoomCreateFailed(RTCError error) {
                    }
                });
            } else {
                // Without a channel, neither the ASID nor a call id is set before invites.
                if (channel != null) {
                    channel.setGroupChatASID(mRoomId);
                    LogUtil.d(TAG, SUB_TAG, "set group ASID: " + mRoomId);
                    generateCallId(mRoomId);
                }
                // Invite-only sends invites without joining. Otherwise invites are sent only when
                // onJoinSuccess is called on the callback that joinRoom stores in
                // mRoomEventCallback.
                if (mInviteOnly) {
                    sendInviteMessage(memberList, singleTalk, extraString);
                } else {
                    joinRoom(new RoomEventCallback() {
                        @Override
                        public void onJoinSuccess() {
                            sendInviteMessage(memberList, singleTalk, extraString);
                        }

                        @Override
                        public void onJoinFailed() {

                        }

                        @Override
                        public void onLeaveSuccess() {

                        }

                        @Override
                        public void onLeaveFailed() {

                        }
                    });
                }
            }
        }
    }

    final void acceptInternal(String userMe, String extraString) {
        /** Accept the call. **/
        sendAcceptMessage(userMe, extraString);
        /** join the room. **/
        joinRoom(null);
    }

    final void acceptWithNet(final String userMe, final String extraString) {
        // Runs on the thread started by accept. The mobile-data prompt is moved to runOnUiThread.
        // For network types other than 1, 2 and 3, it returns without sending or reporting
        // anything.
        int netType = NetTypeUtils.GetNetType(context);
        if (netType == 2) {
            if (mAcceptMobileNet) {
                acceptInternal(userMe, extraString);
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (baseListener != null) {
                        baseListener.onGroupCallUsingMobileData(GROUP_CALL_ACCEPT, new RTCVoiceCallMobileListener() {
                            @Override
                            public void onContinue() {
                                mAcceptMobileNet = true;
                                acceptInternal(userMe, extraString);
                            }

                            @Override
                            public void onCancel() {
                                mIsUserDisconnect = true;
                            }
                        });
                    }
                }
            });
        } else if (netType == 1 || netType == 3) {
            acceptInternal(userMe, extraString);
        }
    }

    final void joinInternal() {
        // Sets the ASID and call id, clears the reset flag, tells this user's own channel about
        // the join, and then joins the room.
        if (channel != null) {
            channel.setGroupChatASID(mRoomId);
            LogUtil.d(TAG, SUB_TAG, "set group ASID: " + mRoomId);
            generateCallId(mRoomId);
        }
        bInviteResetFlag = false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "groupChat");
            jsonObject.put("roomId", mRoomId);
            jsonObject.put("callId", mCallId);
            jsonObject.put("asid", mRoomId);
            jsonObject.put("status", "join");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The "join" status is addressed to this user's own id. processReceivedSipMessage ignores
        // it when it comes back.
        if (channel != null) {
            channel.sendMessage(mMyId, jsonObject.toString());
        }
        /** join the room. **/
        joinRoom(null);
    }

    final void networkCheckBeforeConnect() {
        // Types 1 and 3 join directly. Type 2 asks the base listener with GROUP_CALL_NETCHANGE.
        // Other types do nothing, so no reconnect happens without a usable network.
        int netType = NetTypeUtils.GetNetType(context);
        if (netType == 1 || netType == 3) {
            joinRoom(null);
        } else if (netType == 2) {
            /** It will call this method when network change. **/
            if (baseListener != null) {
                baseListener.onGroupCallUsingMobileData(GROUP_CALL_NETCHANGE, new RTCVoiceCallMobileListener() {
                    @Override
                    public void onContinue() {
                        mAcceptMobileNet = true;
                        joinRoom(null);
                    }

                    @Override
                    public void onCancel() {
                        // leaveRoom(false) does not mark the call as user-ended, so the logger
                        // stays open unless an earlier step set that flag.
                        leaveRoom(false);
                    }
                });
            }
        }
    }

    final boolean retryJoinRoom() {
        // With retries enabled, calls with a count of 0, 1 and 2 post MSG_LOGIN and return true.
        // The fourth call returns false.
        if (mAutoRetryEnable) {
            if (mAutoRetryTimes < 3) {
                LogUtil.d(TAG, SUB_TAG, "retryJoinRoom times=" + mAutoRetryTimes);
                //join the room here
                Message msgLogin = new Message();
                msgLogin.what = MSG_LOGIN;
                roomHandler.sendMessage(msgLogin);

                mAutoRetryTimes ++;
                return true;
            } else {
                LogUtil.w(TAG, SUB_TAG, "retryJoinRoom 3 times, all failed!");
                return false;
            }
        } else {
            LogUtil.w(TAG, SUB_TAG, "No retry Mechanism!");
            return false;
        }
    }

    final boolean checkNetType() {
        int type = NetTypeUtils.GetNetType(context);
        // 0 and -1 mean there is no usable network.
        return type != 0 && type != -1;
    }

    final void processAfterNetWorkChanged(boolean isConnected) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A drop marks the call as user-disconnected, which stops onServerDisconnected
                // from reconnecting. Recovery then rejoins only through networkCheckBeforeConnect,
                // and only when mReconnectDependOnNetChange is on.
                if (listener != null) {
                    listener.onNetChange(isConnected);
                }
                if (!isConnected) {
                    mWaitNetRecover = true;
                    mIsUserDisconnect = true;
                } else {
                    if (mReconnectDependOnNetChange) {
                        if (mWaitNetRecover) {
                            mWaitNetRecover = false;
                            networkCheckBeforeConnect();
                        }
                    }
                }
            }
        });
    }

    final void joinRoom(final RoomEventCallback eventCallback) {
        // Only one join can be in flight. Repeated calls are logged and ignored until the
        // room-disconnect handler resets the status.
        if (mConnectStatus != ConnectStatus.DISCONNECTED) {
            LogUtil.w(TAG, SUB_TAG, "joinRoom failed: wrong state " + mConnectStatus);
            return;
        }
        mConnectStatus = ConnectStatus.CONNECTING;
        LogUtil.d(TAG, SUB_TAG, "joinRoom");
        Message msgLogin = new Message();
        msgLogin.what = MSG_LOGIN;
        roomHandler.sendMessage(msgLogin);

        // Replaces any earlier callback, and null is allowed. Non-group invites rely on this
        // stored callback to send their invites.
        mRoomEventCallback = eventCallback;

        /** Update Sip Status. **/
        SipStatusManager.getInstance().setCurrentSipStatus(SipStatusManager.SipStatus.GROUPBUSY);

        // The audio router's VoIP mode follows RTCConfig, matching the communication-mode flags
        // set in the constructor.
        if (audioManager != null) {
            if (RTCConfig.getInstance().isDisableVoIPMode()) {
                audioManager.disableVoIPMode();
            } else {
                audioManager.enableVoIPMode();
            }
        }

        // The data logger opens only on the first join of this instance. The ping-back restarts on
        // every join.
        if (callConnectingTimeMs == 0) {
            callConnectingTimeMs = System.currentTimeMillis();
            /** Start data logger. **/
            openDataLogger();
        }

        if (groupPingBack != null) {
            groupPingBack.start(mRoomId);
        }
    }

    final void leaveRoom(boolean user) {
        if (user) {
            mIsUserDisconnect = true;
        }

        // Teardown is queued to the room thread, so state resets after this returns.
        Message msgLogout = new Message();
        msgLogout.what = MSG_ROOM_DISCONNECTED;
        roomHandler.sendMessage(msgLogout);

        // The logger, ping-back and QoS upload finish only for user-ended calls, including those
        // marked by a network drop. A leave after a cancelled mobile-data prompt on net change
        // keeps them running.
        if (mIsUserDisconnect) {
            closeDataLogger();
            if (RTCConfig.getInstance().isNeedPingback()) {
                groupPingBack.stop();
            }

            uploadQoSLog();
        }

    }

    final synchronized void startSelfAudio() {
        // synchronized, so two threads cannot both post MSG_PUBLISH.
        if (mHasStartSelAudio) {
            return;
        }
        mHasStartSelAudio = true;
        Message msgPublish = new Message();
        msgPublish.what = MSG_PUBLISH;
        roomHandler.sendMessage(msgPublish);
    }

    private void subscribeStream(RemoteStream stream) {
        // Message.obtain reuses pooled messages. The stream travels in obj for the room thread.
        Message msgSubscribe = Message.obtain();
        msgSubscribe.obj = stream;
        msgSubscribe.what = MSG_SUBSCRIBE;
        roomHandler.sendMessage(msgSubscribe);
    }

    private void unsubscribeStream(RemoteStream stream) {
        Message msgUnsubscribe = Message.obtain();
        msgUnsubscribe.obj = stream;
        msgUnsubscribe.what = MSG_UNSUBSCRIBE;
        roomHandler.sendMessage(msgUnsubscribe);
    }

    private void fetchQueuedSipEvent() {
        if (channel != null) {
            // Only "remotehandle" events are acted on. The first one notifies the Listener and
            // stops this instance from handling further invites, denies or cancels. Repeats are
            // logged. listener must be set, which registerListener ensures before it drains.
            java.util.Set<RTCSignalChannel.SipEventEntity> events = channel.getQueuedSipEvents("");
            for (RTCSignalChannel.SipEventEntity entity : events) {
                LogUtil.d(TAG, SUB_TAG,
                        "Got a queued sip event : " + entity.getEvent() + ", from : " + entity.getPeerId());
                switch (entity.getEvent()) {
                    case "remotehandle":
                        if (bAcceptRemoteHandler) {
                            listener.onGroupCallRemoteHandle();
                            bAcceptRemoteHandler = false;
                        } else {
                            LogUtil.w(TAG, SUB_TAG, "Already got a remote handler/Already process the call, ignore.");
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void fetchQueuedSipMessage() {
        if (channel != null) {
            List<Pair<String, String>> messages = channel.getQueuedGroupSipMessages();
            // The queue is cleared right after being read, so the next drain, which runs after
            // each processed groupChat message, does not hand back the same entries.
            channel.clearQueuedSipMessage();
            for (Pair<String, String> pair : messages) {
                processReceivedSipMessage(pair.first, pair.second);
            }
        }
    }

    final void reportAudioDeviceError(boolean fatal, final String message) {
        // The flag is never reset, so one instance reports at most one audio device error, whether
        // fatal or not.
        if (bReportAudioDeviceError) {
            // Only report an audio device error once for a single session.
            return;
        }
        bReportAudioDeviceError = true;
        final boolean isFatal = fatal;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (baseListener != null) {
                    baseListener.onGroupCallAudioDeviceError(isFatal, message);
                }
            }
        });
    }

    private void uploadQoSLog() {
        // Uploads the QoS logs under the same log root directory the data logger writes to.
        QoSLogUploader.upload(context, RTCConfig.getInstance().getLogRootdir(), true);
    }

    final void reportNetworkError() {
        // Logs the RTCError text for code 301. Then it notifies only the base listener, through
        // runOnUiThread.
        LogUtil.e(TAG, SUB_TAG, "Error : " + RTCError.parseErrorCode(301));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (baseListener != null) {
                    baseListener.onGroupCallNetworkError();
                }
            }
        });
    }

    private synchronized void initLocalCameraStream() {
        try {
            // If construction fails, any partly created stream is closed and the field set to
            // null, so MSG_PUBLISH later reports a network error.
            LocalCameraStreamParameters videoConfig = new LocalCameraStreamParameters(false, true, false, null);
            localStream = new LocalCameraStream(videoConfig);
        } catch (Exception e) {
            if (localStream != null) {
                localStream.close();
                localStream = null;
            }
            e.printStackTrace();
        }
    }

    final synchronized void initLocalStream() {
        initLocalCameraStream();
    }

    final void enableStatsEvents(boolean enable, int period) {
        LogUtil.i(TAG, SUB_TAG, "enableStatsEvents");
        if (enable) {
            // Any running timer is cancelled before a new one is made. Timer.schedule rejects a
            // period of 0 or less, and that exception is caught and logged. The first getStats
            // runs immediately on the timer's thread.
            try {
                if (statsTimer != null) {
                    statsTimer.cancel();
                    statsTimer = null;
                }
                statsTimer = new Timer();
                statsTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        getStats();
                    }
                }, 0, period);
            } catch (Exception e) {
                LogUtil.e(TAG, SUB_TAG, "Can not schedule statistics timer : " + e.getMessage());
            }
        } else {
            // Disabling stops the timer and drops it, so a later enable starts fresh.
            if (statsTimer != null) {
                statsTimer.cancel();
            }
            statsTimer = null;
        }
    }

    final void getStats() {
        LogUtil.i(TAG, SUB_TAG, "getStats");

        // Until the room, a forward stream and the local stream all exist, the quality manager
        // receives null stats on every tick.
        if (mRoom == null || lastForwardStream == null || localStream == null) {
            LogUtil.i(TAG, SUB_TAG, "getStats return");
            if (qualityDegreeManager != null) {
                qualityDegreeManager.updateStats((ConnectionStats) null, true);
            }
            return;
        }


        // The downlink request is issued before the uplink request, so its report may pair the new
        // downlink figures with the previous round's uplink.
        mRoom.getConnectionStats(lastForwardStream, new ActionCallback<ConnectionStats>() {
            @Override
            public void onSuccess(ConnectionStats stats) {
                downlinkStats = stats;
                if (listener != null) {
                    listener.connectionStatsCallback(downlinkStats, uplinkStats);
                }
                if (qualityDegreeManager != null) {
                    qualityDegreeManager.reportStats(mHasJoinRoom, false, downlinkStats, uplinkStats);
                }
            }

            @Override
            public void onFailure(WoogeenException e) {
                downlinkStats = null;
                LogUtil.i(TAG, SUB_TAG, "downlinkStats getStats onFailure");
            }
        });

        mRoom.getConnectionStats(localStream, new ActionCallback<ConnectionStats>() {
            @Override
            public void onSuccess(ConnectionStats stats) {
                uplinkStats = stats;
            }

            @Override
            public void onFailure(WoogeenException e) {
                uplinkStats = null;
                LogUtil.i(TAG, SUB_TAG, "uplinkStats getStats onFailure");
            }
        });

    }

    final void sendInviteMessage(List<String> uidList, boolean singleTalk, String ptString) {
        // Sends one message per recipient, and each message lists the whole group as members.
        for (String uid : uidList) {
            sendInviteMessageSingle(uid, uidList, singleTalk, ptString);
        }
    }

    private void sendInviteMessageSingle(String user, List<String> uidList, boolean singleTalk, String ptString) {
        if (channel == null) {
            return;
        }
        if (TextUtils.isEmpty(user)) {
            return;
        }

        // Reset for each recipient, so after a loop it reflects the last uid. sendByeMessage later
        // reads it to choose bye or bye_self.
        isCallSelf = user.equals(mMyId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "groupChat");
            jsonObject.put("callId", mCallId);
            jsonObject.put("roomId", mRoomId);
            jsonObject.put("groupId", mGroupId);
            jsonObject.put("creator", mCreatorId);
            jsonObject.put("asid", mRoomId);
            // Only the first invite of the instance carries "Reset": true. Later recipients in the
            // same loop do not.
            if (bInviteResetFlag) {
                bInviteResetFlag = false;
                jsonObject.put("Reset", true);
            }
            if (isCallSelf) {
                jsonObject.put("status", "inviteMessage_self");
            } else {
                jsonObject.put("status", "inviteMessage");
                jsonObject.put("members", new JSONArray(uidList));
            }
            JSONObject extra = new JSONObject();
            extra.put("type", "audio");
            if (singleTalk) {
                extra.put("single-talk-reserve-room-id", mRoomId);
            }
            if (!TextUtils.isEmpty(mPtMessage)) {
                extra.put("ptMessage", mPtMessage);
            }
            jsonObject.put("extra", extra);
            // These entries are written last, so they can override any field set above.
            if (extraInfo != null && !extraInfo.isEmpty()) {
                for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String msg = jsonObject.toString();
        /** Set invite member set for cancel message. **/
        inviteMembers.add(user);
        // A self-invite carries ptString as pass-through text. Other users get the single-talk
        // pass-through variant instead, and ptString is not sent to them.
        if (isCallSelf) {
            if (channel != null) {
                channel.sendMessage(user, msg, ptString);
            }
        } else {
            LogUtil.d(TAG, SUB_TAG, "send invite to user = " + user);
            if (!user.equals(mMyId) && channel != null) {
                channel.sendMessageWithPassThrough(user, msg, singleTalk);
            }
        }
    }

    private void sendAcceptMessage(String senderId, String extraString) {
        // The accept goes to the inviter. Sending to this user's own id uses accept_self, which
        // also marks the call as a self call for the final bye.
        String member = senderId;
        String extra = extraString;
        if (channel == null) {
            return;
        }
        if (TextUtils.isEmpty(member)) {
            return;
        }

        bInviteResetFlag = false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "groupChat");
            jsonObject.put("roomId", mRoomId);
            jsonObject.put("callId", mCallId);
            jsonObject.put("asid", mRoomId);
            if (member.equals(mMyId)) {
                isCallSelf = true;
                jsonObject.put("status", "accept_self");
            } else {
                jsonObject.put("status", "accept");
            }
            JSONObject extraInfo = new JSONObject();
            if (!TextUtils.isEmpty(extra)) {
                extraInfo.put("ptMessage", extra);
            }
            jsonObject.put("extra", extraInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String msg = jsonObject.toString();
        // After sending, this instance stops handling incoming invites, denies and cancels for the
        // call.
        if (channel != null) {
            channel.sendMessage(member, msg);
            /** Reset the flag, cancel/invite message not received by me. **/
            bAcceptRemoteHandler = false;
        }
    }

    private void sendDenyMessage(String senderId, String extraString) {
        // Like sendAcceptMessage, but it leaves bInviteResetFlag unchanged.
        String member = senderId;
        String extra = extraString;
        if (channel == null) {
            return;
        }
        if (TextUtils.isEmpty(member)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "groupChat");
            jsonObject.put("roomId", mRoomId);
            jsonObject.put("callId", mCallId);
            jsonObject.put("asid", mRoomId);
            if (member.equals(mMyId)) {
                isCallSelf = true;
                jsonObject.put("status", "deny_self");
            } else {
                jsonObject.put("status", "deny");
            }
            JSONObject extraInfo = new JSONObject();
            if (!TextUtils.isEmpty(extra)) {
                extraInfo.put("ptMessage", extra);
            }
            jsonObject.put("extra", extraInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String msg = jsonObject.toString();
        if (channel != null) {
            channel.sendMessage(member, msg);
            /** Reset the flag, cancel/invite message not received by me. **/
            bAcceptRemoteHandler = false;
        }
    }

    private void sendCancelMessage(List<String> deny, String ptString) {
        List<String> members = deny;
        String extraString = ptString;
        // Nothing is sent before any invite. cancel_self is used only when this user is the sole
        // invitee. Example: invitees {u2,u3} and devices null give status cancel with members
        // [u2,u3], addressed to this user's own id.
        if (channel == null || inviteMembers.size() <= 0) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        JSONObject extraInfo = null;
        try {
            jsonObject.put("type", "groupChat");
            jsonObject.put("roomId", mRoomId);
            jsonObject.put("callId", mCallId);
            jsonObject.put("asid", mRoomId);
            if (inviteMembers.size() == 1 && inviteMembers.contains(mMyId)) {
                isCallSelf = true;
                jsonObject.put("status", "cancel_self");
            } else {
                jsonObject.put("status", "cancel");
            }
            if (members == null) {
                if (inviteMembers.size() > 0) {
                    jsonObject.put("members", new JSONArray(inviteMembers));
                }
            } else if (members.size() > 0) {
                jsonObject.put("members", new JSONArray(members));
            }
            extraInfo = new JSONObject();
            if (!TextUtils.isEmpty(extraString)) {
                extraInfo.put("ptMessage", extraString);
            }
            jsonObject.put("extra", extraInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String msg = jsonObject.toString();
        if (channel != null) {
            channel.sendMessage(mMyId, msg);
            /** Reset the flag, invite message not received by me. **/
            bAcceptRemoteHandler = false;
        }
    }

    private void sendByeMessage() {
        // isCallSelf, as set by the last invite, accept, deny or cancel, decides between bye and
        // bye_self. The message goes to this user's own id.
        if (channel == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "groupChat");
            jsonObject.put("roomId", mRoomId);
            jsonObject.put("callId", mCallId);
            jsonObject.put("asid", mRoomId);
            if (isCallSelf) {
                jsonObject.put("status", "bye_self");
            } else {
                jsonObject.put("status", "bye");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String msg = jsonObject.toString();
        if (channel != null) {
            channel.sendMessage(mMyId, msg);
            /** Reset the flag, invite message not received by me. **/
            bAcceptRemoteHandler = false;
        }
    }

    private void sendCustomMessageInternal(String customMsg, List<String> toMembers) {
        // Custom messages carry no callId. processReceivedSipMessage hands their content to
        // onReceivedSipMsg.
        if (toMembers == null || toMembers.size() == 0) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "groupChat");
            jsonObject.put("roomId", mRoomId);
            jsonObject.put("asid", mRoomId);
            jsonObject.put("status", "message");
            jsonObject.put("content", customMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String msg = jsonObject.toString();
        if (channel != null) {
            for (String member : toMembers) {
                channel.sendMessage(member, msg);
            }
        }
    }

    private synchronized String getUserNameByChannelId(String channelId) {
        // Returns the name of the first history entry with this channel id, or "" when none
        // matches or the id is empty.
        String userName = "";
        if (!TextUtils.isEmpty(channelId) && historyUserLists != null) {
            for (User participant : historyUserLists) {
                if (channelId.equals(participant.getId())) {
                    return participant.getName();
                }
            }
        }
        return userName;
    }

    final synchronized int getValidUserCounts(List<User> uidList) {
        // Counts users other than control_subscribe ones. Duplicates collapse only as far as
        // User's equals and hashCode treat them as equal.
        Set<User> users = new HashSet<>();
        for (User participant : uidList) {
            LogUtil.d(TAG, SUB_TAG, "getValidUserCounts role: " + participant.getRole() + "(" + participant.getName() + ", " + participant.getId() + ", " + participant.getDeviceId() + ")");
            if (!"control_subscribe".equals(participant.getRole())) {
                users.add(participant);
            } else {
                LogUtil.w(TAG, SUB_TAG, "Unsupported role " + participant.getRole());
            }
        }

        return users.size();
    }

    /**
     * Receives TelephonyManager CALL_STATE values forwarded from the signal channel.
     */
    public interface ExtraListener {

        /**
         * 通知通话状态发生变化
         *
         * @param state
         */
        void onTelephoneCallStateChanged(int state);
    }

    /**
     * The smaller callback set for callers that only need call and stream outcomes. It cannot be
     * combined with a separate Listener object.
     */
    public interface BaseListener {
        /**
         * 会议订阅成功
         */
        void onStreamAdded(RTCStream rtcStream);

        /**
         * 会议订阅处理完毕（包含订阅失败）
         * Conference subscription processing completed (including subscription failure)
         */
        void onStreamAdded(String userId, boolean success);

        /**
         * 流被移除
         * stream is removed
         */
        void onStreamRemoved(RTCStream rtcStream);

        /**
         * 流被移除
         * stream is removed
         */
        void onStreamRemoved(String userId);

        /**
         * 用户退出群组通话
         * User exits group call
         */
        void onUserLeft(String userId, String deviceId);

        /**
         * 网络质量回调
         * Network Quality Callback
         */
        void onCallQualityDegreeReady(int qualityLevel);

        /**
         * 群聊音频设备错误回调
         * Group chat audio device error callback
         *
         * @param fatal  是否是致命错误(为true的时候需要app结束通话)
         *               Is it a fatal error (need to end the call)
         * @param detail 详细错误信息
         *               Detailed error message
         */
        void onGroupCallAudioDeviceError(boolean fatal, String detail);

        /**
         * KICK out of a room
         *
         * @param autoRetry the flag of auto retry
         */
        void onKickOut(boolean autoRetry, RTCError error);

        /**
         * Package invitation signaling failure
         *
         * @param error
         */
        void onGroupInviteError(String userId, RTCError error);

        /**
         * 收到invite
         */
        void onReceivedInvite(int type, String fromUserId, String extra);

        /**
         * 收到hangup
         */
        void onReceivedHangUp(String fromUserId, String extra);

        /**
         * 收到cancel(invite之后，拒绝之前触发）
         */
        void onReceivedCancel(String fromUserId, String extra);

        /**
         * 网络断开连接
         * Network disconnected
         */
        void onGroupCallNetworkError();

        /**
         * 显示网络异常浮动
         *
         * @param continueHandler
         * @param groupCallType
         */
        void onGroupCallUsingMobileData(int groupCallType, RTCVoiceCallMobileListener continueHandler);

        /**
         * 开始录音
         *
         * @param userId
         */
        void onRecordStarted(String userId);

        /**
         * 停止录音
         *
         * @param userId
         */
        void onRecordStopped(String userId);
    }

    /**
     * Passed to joinRoom and kept in mRoomEventCallback until the next join.
     */
    public interface RoomEventCallback {
        /**
         * Join Room Successed.
         */
        void onJoinSuccess();

        /**
         * Join Room Failed.
         */
        void onJoinFailed();

        /**
         * Leave Room Successed.
         */
        void onLeaveSuccess();

        /**
         * Leave Room Failed.
         */
        void onLeaveFailed();
    }

    /**
     * The full callback set. Registering one also installs it as the BaseListener, so shared
     * events reach it through both interfaces.
     */
    public interface Listener extends BaseListener {

        /**
         * 用户准备好接收群聊会议
         * User is ready to accept a group chat meeting
         */
        public void onGroupCallJoinRequest();

        /**
         * 收到groupInvite请求
         * Received groupInvite request
         */
        public void onAcceptGroupInvite(String fromUserId, String extra);

        /**
         * 收到对自己的groupInvite成功的请求
         * Received a request for a successful groupInvite to yourself
         */
        public void onAcceptSelfGroupInvite(String fromUserId);

        /**
         * 收到groupDeny请求
         * Received groupDeny request
         */
        public void onDenyGroupInvite(String fromUserId, String extra);

        /**
         * 收到对自己groupDeny成功
         * Received groupDeny for yourself successfully
         */
        public void onDenySelfAccept(String fromUserId);

        /**
         * 收到对自己groupBye成功（拒绝通话）
         * Receive groupBye success to yourself (refuse to call)
         */
        public void onGroupCallCancelled(String fromUserId, String extra);

        /**
         * 收到groupBye请求（接听之后，挂断之前触发）
         * Receive groupBye request (after answering, trigger before hanging up)
         */
        public void onGroupCallHangUp(String fromUserId, String extra);

        /**
         * 收到groupBye成功
         */
        public void onGroupCallHangUpSelf(String fromUserId);

        /**
         * 收到groupCancel请求
         * Receive groupCancel request
         */
        public void onCancelGroupInvite(String fromUserId, String extra);

        /**
         * 收到groupCancel请求
         * Receive groupCancel response
         */
        public void onCancelSelfGroupInvite(String fromUserId);

        /**
         * 被动吊销
         * Passive repeal
         */
        public void onGroupCallReportCancelled();

        /**
         * 群用户忙线
         * Group user is busy
         *
         * @param fromUserId 用户ID
         *                   User ID
         */
        public void onGroupCallUserBusy(String fromUserId);

        /**
         * 用户不存在（group invite或groupBye接口收到不存在的用户时触发）
         * User does not exist (triggered when group user or groupBye interface receives a non-existent user)
         *
         * @param fromUserId 用户ID
         *                   User ID
         */
        public void onGroupCallUserNotExist(String fromUserId, String reason);

        /**
         * 用户已经加入群聊
         * User has joined group chat
         *
         * @param fromUserId 用户ID
         *                   User ID
         */
        public void onGroupCallUserJoined(String fromUserId);

        /**
         * 用户已经离开群聊
         * User has left group chat
         *
         * @param fromUserId 用户ID
         *                   User ID
         */
        public void onGroupCallUserLeft(String fromUserId);

        /**
         * 用户将要重新加入群聊
         * User will rejoin group chat
         *
         * @param fromUserId 用户ID
         *                   User ID
         */
        public void onGroupCallUserWillRejoin(String fromUserId);

        /**
         * 用户流状态变化事件
         *
         * @param fromUserId
         * @param status
         */
        void onGroupCallUserStreamChanged(String fromUserId, int status);

        /**
         * 群通话流开始接收
         * Start receiving group call flow
         *
         * @param fromUserId 用户ID
         *                   User ID
         */
        public void onGroupCallStreamAdded(String fromUserId);

        /**
         * 群通话流停止接收
         * Stop receiving group call flow
         *
         * @param fromUserId 用户ID
         *                   User ID
         */
        public void onGroupCallStreamRemoved(String fromUserId);

        /**
         * 其他端接收群保持挂起
         * Other ends receive group hang up
         */
        public void onGroupCallRemoteHandle();

        /**
         * 群聊会议接入房间回调
         * Group Chat Conference Access Room Callback
         */
        public void onGroupCallJoinResult(boolean success);

        /**
         * 离开群聊会议回调
         * Leave Group Chat Conference Callback
         */
        public void onGroupCallLeaveResult(boolean success);

        /**
         * Livestream事件回调
         * Livestream callback
         */
        public void onGroupCallSubStart();

        /**
         * Livestream结束事件回调
         * Livestream end callback
         */
        public void onGroupCallSubEnded();

        /**
         * 获取网络质量
         * Get network quality
         */
        public void onGroupCallQualityDegreeReady(int degree);

        /**
         * 混音流VAD回调
         */
        public void onVADEvent(Map<String, Integer> response);

        /**
         * 媒体流上报回调
         * Get stream reported to the server
         */
        public void onGroupCallMediaStreamStats(RTCMediaStreamStats rtcMediaStreamStats);

        /**
         * 返回录音状态，根据回调周期自动回调返回音量
         * Return recording status, and return volume automatically according to callback cycle
         */
        public void onGroupCallAudioBitsStream(int status);

        /**
         * 开始录音
         * Start recording
         */
        public void onGroupCallRecordStarted(String streamId);

        /**
         * 停止录音
         * Stop recording
         */
        public void onGroupCallRecordStopped(String streamId);

        /**
         * 用户刷卡信息
         * User swipe information
         */
        public void onGroupCallUserCardStatus(RTCCardStatus clientCardStatus);

        /**
         * 录音错误信息
         * Recording error message
         */
        public void onErrorMsg(String error);

        /**
         * 获取本地码率
         * Get local bitrate
         */
        public void onWritableStreamRate(String streamId, double receivedBandwidth, double sentBandwidth);

        /**
         * 获取远端码率
         * Get remote bitrate
         */
        public void onReadableStreamRate(String from, double receivedBandwidth, double sentBandwidth);

        /**
         * 外放扬声器切换回调
         *
         * @param audioDevice              当前设备
         *                                 Current device
         * @param availableAudioDevicesSet 可用设备集合
         *                                 Available Device Collection
         */
        public void onGroupCallAudioDeviceChanged(AudioDevice audioDevice, Set<AudioDevice> availableAudioDevicesSet);

        /**
         * 收到自定义消息
         * receive custom message
         *
         * @param message
         * @param from
         */
        public void onReceivedSipMsg(String message, String from);

        /**
         * 合流信息回调
         *
         * 合流信息回调，第一次会返回整个流列表，后续更新只会返回更新的信息
         * 合流信息查询结果，是一个数组，包含合流中每路流的基本信息
         * 参数数组，每个json对象包含如下字段：
         * 1. mark: 该路stream对应的用户在本次会话中的编号，对于同一用户，在不同的合流版图中均不变
         * 2. stream: 对应stream的ID，合流更新之后，发生变化
         * 3. mix: 合流编号
         * 4. aid: 合流版图中该画面对应的位置序号，0-based indexing
         * 5. hidden: 表明是否删除合流版本中的该画面
         * 6. area: 该画面大小在合流版本中所占面积，画面长宽按照area开根号来设定
         * 7. region: 该画面大小在合流版本中所占面积，画面长宽按照area开根号来设定
         * 8. location.top: 画面离视频顶端距离
         * 9. location.left: 画面离视频左端距离
         * 10. location.zIndex: 面画的叠加层级
         *
         * @param conferenceRoomInfo
         */
        public void onWebRTCMixedStreamInfo(List<RTCConferenceRoomInfo> conferenceRoomInfo);


        /**
         * 合流开始回调
         *
         * @param streamId 合流ID
         */
        public void onWebRtcMixedStreamStart(String streamId);

        /**
         * 合流停止回调
         *
         * @param streamId 合流ID
         */
        public void onWebRtcMixedStreamStop(String streamId);

        /**
         * 合流异常回调
         *
         * @param streamId 合流ID
         */
        public void onWebRtcMixedStreamException(String streamId);

        /**
         * 服务器断连打印(错误号)
         */
        public void onErrorCode(String code);

        /**
         * STATS 信息打印
         */
        public void onStats(String stats);

        /**
         * 音量回调
         *
         * @param from       用户ID
         * @param audioBytes 音量
         */
        public void onPlayAudioBitsStream(String from, int audioBytes);

        /**
         * 用户进入直播间
         */
        public void onStreamInRoom(String msg);

        /**
         * 用户退出直播间
         */
        public void onStreamOutRoom(String msg);

        /**
         * 主动推流接口，包括视频和音频
         *
         * @param msg
         */
        public void onGoOnStage(String msg);

        /**
         * ubstream 接口调用回调，订阅流参数在url中的ubstream字段
         */
        public void onRecordStream(String msg);

        /**
         * 主动停止推流
         */
        public void onGoOffStage(String msg);

        /**
         * 视频连麦申请通过
         */
        public void onPassedVideoChat(String from);

        /**
         * 视频连麦申请消息（未处理）
         */
        public void onReceivedVideoChatRequest(String from);

        /**
         * 视频连麦申请回复（未处理）
         */
        public void onVideoChatResponse(String from, String content);

        /**
         * 视频连麦中断
         */
        public void onVideoChatStop(String msg);

        /**
         * Connection stats callback
         * @param downlinkStats
         * @param uplinkStats
         */
        void connectionStatsCallback(ConnectionStats downlinkStats, ConnectionStats uplinkStats);

        /**
         * 弹出网络异常提示
         */
        public void onNetChange(boolean isConnected);
    }

}
