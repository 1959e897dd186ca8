/*
 * Runs one group call on Android: it sends and receives the invite, accept, deny, cancel and bye
 * signalling as JSON over the signal channel, joins a conference room, publishes one local stream
 * and subscribes to remote mixed, forwarded or screen-share streams. Conference work is queued as
 * numbered messages to RoomHandler on a dedicated room thread, chained token, then login, then
 * publish, while listener callbacks are posted to the UI thread and view swaps run on a separate
 * render thread. Shared fields such as mConnectStatus, subscribeState, mGroupVideoType and
 * bRenderSwitched decide which of the four surface renderers shows which stream.
 * changeGroupVideoType turns a room user count into a layout and then subscribes, unsubscribes and
 * shows renderers to match, and destroy releases renderers, threads, audio and static callbacks.
 */
package com.renvaza.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.renvaza.api.WoogeenSurfaceRenderer.RenderType;
import com.renvaza.bean.AudioDevice;
import com.renvaza.common.emit.Emitter;
import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.sip.SipStatusManager;
import com.renvaza.common.sip.SipStatusManager.SipStatus;
import com.renvaza.common.utils.NetTypeUtils;
import com.renvaza.common.utils.PPPrefHelper;
import com.renvaza.qos.DataLoggerConfig;
import com.renvaza.qos.SessionInfoProvider;
import com.renvaza.qos.PeerDataLogger;
import com.renvaza.qos.QoSLogUploader;
import com.renvaza.device.DisplayMetricsUtil;
import com.renvaza.pingback.GroupPingBack;
import com.renvaza.quality.ConferenceEventListener;
import com.renvaza.quality.QualityDegreeManager;
import com.renvaza.quality.QualityDegreeReporter;
import com.renvaza.rtc.R;
import com.renvaza.utils.Cons;
import com.renvaza.utils.ImageUtils;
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
import org.appspot.apprtc.AudioManager2;
import com.intel.webrtc.base.VideoFrameFilterInterface;
import com.intel.webrtc.base.VideoFrameGeneratorInterface;
import com.intel.webrtc.base.RemoteStream;
import com.intel.webrtc.base.Stream;
import com.intel.webrtc.base.ClientContext;
import com.intel.webrtc.base.LocalCameraStream;
import com.intel.webrtc.base.LocalCameraStreamParameters;
import com.intel.webrtc.base.LocalCustomizedStream;
import com.intel.webrtc.base.LocalScreenStream;
import com.intel.webrtc.base.LocalStream;
import com.intel.webrtc.base.WoogeenException;
import com.intel.webrtc.base.WoogeenIllegalArgumentException;
import com.intel.webrtc.base.WoogeenStreamException;
import com.intel.webrtc.base.RemoteScreenStream;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.CustomCapturerTextureHelper;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.MediaCodecVideoDecoder;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.VideoCapturer;
import org.webrtc.voiceengine.WebRtcAudioManager;
import org.webrtc.voiceengine.WebRtcAudioRecord;
import org.webrtc.voiceengine.WebRtcAudioRecord.WebRtcAudioRecordDataCallback;
import org.webrtc.voiceengine.WebRtcAudioRecord.WebRtcAudioRecordLevelCallback;
import org.webrtc.voiceengine.WebRtcAudioTrack;

/**
 * Besides the base manager role it receives quality-degree reports, telephone call state from the
 * signal channel, conference room events, and raw microphone data and level callbacks from the
 * WebRTC recorder; the two recorder callbacks are only registered when the matching option is
 * enabled.
 */
public class RTCGroupCallManager extends RTCBaseManager implements ConferenceEventListener, RTCSignalChannel.TelephoneCallListener, ConferenceClientObserver, WebRtcAudioRecordDataCallback, WebRtcAudioRecordLevelCallback {
    /**
     * Scene codes passed to onGroupCallUsingMobileData. The call sites pass the literals 101
     * (invite and inviteSelf), 102 (accept), 103 (network change and pre-connect check) and 104
     * (join) rather than these names, so renumbering these constants would not change what
     * listeners receive.
     */
    public static final int GROUP_CALL_INVITE = 101;
    public static final int GROUP_CALL_ACCEPT = 102;
    public static final int GROUP_CALL_NETCHANGE = 103;
    public static final int GROUP_CALL_JOIN = 104;
    private static final String SUB_TAG = "RTCGroupCallManager";
    private static final String TAG = "VideoConf";
    /**
     * Message codes for RoomHandler. The senders and handleMessage use the bare literals 97 to
     * 115, so these names and those literals must be kept equal by hand: 97 creates a token, 100
     * logs in, 99 publishes, 98 leaves, and the rest map one-to-one onto the cases in
     * handleMessage.
     */
    private static final int MSG_CREATE_TOKEN = 97;
    private static final int MSG_ROOM_DISCONNECTED = 98;
    private static final int MSG_PUBLISH = 99;
    private static final int MSG_LOGIN = 100;
    private static final int MSG_SUBSCRIBE = 101;
    private static final int MSG_UNSUBSCRIBE = 102;
    private static final int MSG_UNPUBLISH = 103;
    private static final int MSG_ADD_OUTPUT = 104;
    private static final int MSG_REMOVE_OUTPUT = 105;
    private static final int MSG_PAUSE_LOCAL_VIDEO = 106;
    private static final int MSG_PLAY_LOCAL_VIDEO = 107;
    private static final int MSG_START_RECORD = 108;
    private static final int MSG_STOP_RECORD = 109;
    private static final int MSG_PAUSE_REMOTE_AUDIO = 110;
    private static final int MSG_PLAY_REMOTE_AUDIO = 111;
    private static final int MSG_PAUSE_LOCAL_AUDIO = 112;
    private static final int MSG_PLAY_LOCAL_AUDIO = 113;
    private static final int MSG_SEND_SYNC_DATA = 114;
    private static final int MSG_SEND_CMD_DATA = 115;
    /**
     * Stream kinds passed to Listener callbacks: 0 for this client's own published stream, 1 for
     * the mixed stream, 2 for a forwarded peer stream and 3 for a remote screen share.
     */
    public static final int STREAM_TYPE_LOCAL_STREAM = 0;
    public static final int STREAM_TYPE_MIXED_STREAM = 1;
    public static final int STREAM_TYPE_FORWARD_STREAM = 2;
    public static final int STREAM_TYPE_SCREEN_STREAM = 3;
    /**
     * Change codes passed to BaseListener.onStatusChange from onStreamOnOff; both call sites pair
     * them with STREAM_TYPE_FORWARD_STREAM whatever kind of stream changed.
     */
    public static final int STREAM_CHANGE_VIDEO_ON = 0;
    public static final int STREAM_CHANGE_VIDEO_OFF = 1;
    public static final int STREAM_CHANGE_AUDIO_ON = 2;
    public static final int STREAM_CHANGE_AUDIO_OFF = 3;
    /**
     * Bit flags kept in subscribeState, one per remote stream kind: 1 for mixed, 16 for forwarded,
     * 256 for screen. A bit is set when a subscribe succeeds and cleared when an unsubscribe
     * succeeds, and resetStreamStatus clears all of them; for example 16 | 256 = 272 means a
     * forwarded and a screen stream are subscribed but no mixed stream.
     */
    private final int MIXED_SUB_MASK = 1;
    private final int FORARD_SUB_MASK = 16;
    private final int SCREEN_SUB_MASK = 256;
    /**
     * Read by the switchTo methods, onStreamAdded and the publish callback to learn what is
     * already subscribed before they queue subscribe or unsubscribe messages.
     */
    int subscribeState = 0;
    /**
     * Every uid an invite was sent to, self included; sendCancelMessage uses it as the member list
     * when no explicit list is given and to choose cancel_self, and the leave message clears it.
     */
    private Set<String> inviteMembers = new HashSet<>();
    /**
     * Remote streams announced by the room, one list per kind. They are copy-on-write lists, so
     * the loops in onStreamRemoved can call remove while iterating, because each iterator walks a
     * snapshot and never throws ConcurrentModificationException.
     */
    List<RemoteStream> forwardStreamLists = new CopyOnWriteArrayList<>();
    List<RemoteStream> screenStreamLists = new CopyOnWriteArrayList<>();
    List<RemoteStream> mixedStreamLists = new CopyOnWriteArrayList<>();
    /**
     * Ids of streams this client published, collected in onStreamAdded, so that an own stream
     * announced again later is not subscribed as if it came from a peer; the leave message clears
     * the list.
     */
    private List<String> selfForwardStreamIdLists = new CopyOnWriteArrayList<>();
    /**
     * Every joining user is appended and nothing here removes entries, so getUserNameByChannelId
     * can still turn a channel id into a user name after that user has left the room.
     */
    List<User> historyUserLists = new CopyOnWriteArrayList<>();
    /**
     * Id of this client's published stream, written from the publish callback and from
     * onStreamAdded on threads other than the caller's, hence volatile;
     * setPublishStreamTransparency needs it to address its command.
     */
    volatile String currentSelfStreamId;
    /**
     * Which renderer goes on the media overlay layer: 0 the local renderer, 1 the forward
     * renderer, and any other value leaves both on the default layer.
     */
    private int renderZorderType = 0;
    /**
     * Join, leave, publish, subscribe, output, audio-enable and send calls all go through
     * roomHandler on this thread, one message at a time and in the order they were queued.
     */
    private HandlerThread roomThread;
    /**
     * Dedicated thread used by switchVideoViews, so detaching and reattaching streams to renderers
     * happens away from the caller's thread.
     */
    private HandlerThread mRenderThread;
    private Handler mRenderThreadHandler;
    private RoomHandler roomHandler;
    String mSessionId;
    String mEncodeToken;
    int mRoomUserCount;
    LocalStream localStream;
    /**
     * Stream currently subscribed for each kind, set in the subscribe callback. getStats,
     * onStreamRemoved, onStreamOnOff and the view swap read them, and resetStreamStatus detaches
     * them from their renderers and sets them back to null.
     */
    RemoteStream lastForwardStream;
    RemoteStream lastMixedStream;
    RemoteStream lastScreenStream;
    WoogeenSurfaceRenderer localStreamRenderer;
    WoogeenSurfaceRenderer forwardStreamRenderer;
    WoogeenSurfaceRenderer mixedStreamRenderer;
    WoogeenSurfaceRenderer remoteScreenRenderer;
    /**
     * Root EGL base created in initializeRenders; its context is shared by all four renderers and
     * is passed twice to ClientContext.initializeEglContexts.
     */
    private EglBase rootEglBase;
    /**
     * registerListener stores the same object in both baseListener and listener, while
     * registerBaseListener stores only baseListener, so callbacks that exist only on Listener are
     * skipped when a plain BaseListener is registered.
     */
    RTCGroupCallManager.BaseListener baseListener;
    RTCGroupCallManager.Listener listener;
    RTCAudioEventListener audioEventListener;
    RTCGroupCallManager.ExtraListener extraListener;
    /**
     * Whether the last invite, deny, accept or cancel addressed this user's own id; sendByeMessage
     * picks bye_self or bye from it.
     */
    private boolean isCallSelf;
    private String mGroupId;
    private String mCreatorId;
    String mMyId;
    /**
     * Peer of a single-talk call: its plain customMessage and renegotiate texts are dropped, and
     * in single-talk invites only this peer is flagged as the single-talk target.
     */
    private String mPeerToGroupPeerId;
    String mRoomId;
    private String mCallId;
    String mDeviceId;
    private String mPtMessage;
    /**
     * Copied from the options, but overwritten from the type field of an incoming inviteMessage;
     * it chooses audio or video in invite payloads and is handed to the quality manager with each
     * stats report.
     */
    boolean mIsAudioOnly;
    int mRoomType;
    boolean isFrontCamera = true;
    boolean mAutoMirror = true;
    boolean mCustomEncodeMirror = false;
    private boolean mEnableAudioStereo = false;
    private boolean mEnableAudioProcessing = true;
    private boolean mEnableAudioRecordData = false;
    private boolean mEnableAudioRecordActiveNotify = false;
    boolean mEnableAutoReconnect = true;
    boolean mReconnectDependOnNetChange = false;
    private boolean isExternalOutputRunning = false;
    boolean isLocalVideoOn = true;
    boolean useCamera = false;
    private boolean mAcceptWithVideo = true;
    boolean mInviteOnly = false;
    boolean mAcceptOnce = false;
    boolean mAutoRenderControl = true;
    private boolean mRoomJoined = false;
    boolean mSubscribeOnly = false;
    private boolean mPublishOnly = false;
    private boolean mPublishStreamVisible = true;
    int mMixedLayoutId = -1;
    /**
     * Subscription id of the external output, set on addExternalOutput success or by live-show
     * events; removeExernalOutput sends whatever it holds at call time, possibly the empty string.
     */
    String mSubscriptionId = "";
    /**
     * Timestamps in milliseconds. callStartedTimeMs is set at construction and zeroed by
     * stopRecord; callConnectingTimeMs stays 0 until the first joinRoom, which then opens the data
     * logger, and startRecord overwrites it.
     */
    long callStartedTimeMs = 0L;
    long callConnectingTimeMs = 0L;
    float mLastScaleFactor = 1.0F;
    float mScaleFactor = 1.0F;
    /**
     * Current layout. resetStreamStatus sets it back to NONE, so after a leave the next
     * changeGroupVideoType always counts as a change and redoes visibility and subscriptions.
     */
    RTCGroupCallManager.GroupVideoType mGroupVideoType;
    /**
     * Guards pendingCameraOperation: switchCamera sets it, the switch callbacks and
     * onCameraOpening clear it, and focus and flash requests are refused while it is true.
     */
    final Object pendingCameraOperationLock;
    /**
     * Room state machine: joinRoom moves DISCONNECTED to CONNECTING, login success makes it
     * CONNECTED, and login failure or the leave message returns it to DISCONNECTED. joinRoom
     * refuses any other starting state, and startVideo and stopVideo go through the room thread
     * only when CONNECTED.
     */
    RTCGroupCallManager.ConnectStatus mConnectStatus;
    volatile boolean pendingCameraOperation;
    /**
     * Set while switchVideoViewInternal swaps streams between renderers; switchVideoViews answers
     * "pending" instead of queueing another swap while it is true.
     */
    private final Object pendingRenderSwitchLock;
    private volatile boolean pendingRenderSwitch;
    /**
     * Whether forward layouts are allowed at all; when false every layout is MIXED unless a screen
     * is shared. The constructor forces it on when only the local and forward containers are
     * given.
     */
    private boolean mUseForwardMode;
    private RTCLocalScreenCaptureParameters mLocalScreenCaptureParameters;
    private VideoFrameFilterInterface videoFrameFilterInterface;
    private boolean mAutoRetryEnable;
    /**
     * Whether the camera captures to textures. setFilter clears it for byte-buffer filters, but it
     * is read only when initLocalCameraStream builds the stream, so a filter set afterwards does
     * not change the capture mode of a stream that already exists.
     */
    private boolean bCaptureToTexture;
    /**
     * Lets one remote-handle event through: the queued remotehandle event fires only while this is
     * true and then clears it. Sending bye, deny, cancel or accept clears it, and receiving
     * accept, accept_self or bye_self sets it again.
     */
    boolean bAcceptRemoteHandler;
    /**
     * True until the first invite payload goes out with Reset set to true; accepting or joining
     * also clears it, so any later invite carries no Reset key.
     */
    private boolean bInviteResetFlag;
    /**
     * Latched by the first audio device error, so only the first playback or record error ever
     * reaches the listener during this manager's life.
     */
    private boolean bReportAudioDeviceError;
    /**
     * Set when no mixed container is given: forward layout is then used for any count above one,
     * and onStreamAdded never subscribes mixed streams.
     */
    boolean mOnlyForwardMode;
    private boolean mForwardZoomAIOn;
    private boolean mForwardLarge;
    /**
     * Login retries used in the current failure streak; retryJoinRoom stops at 3 and a successful
     * login resets it to 0.
     */
    int mAutoRetryTimes;
    private long recordAudioActiveLastTimestamp;
    AudioManager2 audioManager;
    boolean mIsUserDisconnect;
    /**
     * When true, regaining the network calls joinInternal instead of prompting about mobile data.
     */
    boolean mWaitNetRecover;
    /**
     * Once the user agreed to use mobile data, later invites, accepts and joins on network type 2
     * skip the prompt.
     */
    boolean mAcceptMobileNet;
    /**
     * Set when the user declines mobile data in networkCheckBeforeConnect; while it is true,
     * stream and user room events are ignored. A reachable-network report clears it.
     */
    boolean bUserDenyUseMobile;
    /**
     * Callback for the join in progress; the login result calls its onSuccess or onError(-1) on
     * the UI thread.
     */
    RTCGroupCallManager.RoomEventCallback mRoomEventCallback;
    RTCActionCallback mRecordEventCallback;
    private boolean mHasJoinRoom;
    boolean mShareScreenMode;
    boolean mHasStartSelfVideo;
    /**
     * When true, a failed publish removes the external output and leaves the room, and the flag is
     * cleared.
     */
    boolean mServerReconnectRequest;
    /**
     * Camera opens since the last error, disconnect or leave; onCameraOpening reports
     * switched=false to onSwitchCameraDone while it is still 0, that is for the first open only.
     */
    int mCameraOpenCount;
    boolean mCameraOpenStatus;
    int mNetRetryCount;
    @Deprecated
    private boolean mUseFakeCamera;
    private Uri mLocalFakeCameraImageUri;
    private VideoFrameGeneratorInterface mCustomizedVideoFrameGenerator;
    boolean mCustomCameraRotate;
    Uri mLocalRenderBgImageUri;
    private Uri mForwardRenderBgImageUri;
    boolean mVideoOpenDelay;
    QualityDegreeManager qualityDegreeManager;
    private boolean mLocalAudioMute;
    /**
     * Minimum gap in milliseconds between record-activity notifications; 1000 unless the options
     * say otherwise.
     */
    private long mAudioRecordActiveNotifyIntervalMS;
    private RTCAudioDetectMode mAudioRecordActiveDetectMode;
    /**
     * Smoothing window for microphone levels, built by createAudioLevelWindows from the detect
     * mode; its output is the value reported to onGroupCallUpdateRecordActive.
     */
    private ThresholdWindow mAudioLevelWindow;
    GroupPingBack groupPingBack;
    /**
     * Camera output settings from the options: a width or height of 0 means the display-based
     * default from DisplayMetricsUtil, and a frame rate of 0 or less means 15.
     */
    private int videoOutWidth;
    private int videoOutHeight;
    int videoOutMaxBitrate;
    int videoOutMinBitrate;
    int videoOutStartBitrate;
    private int videoOutMaxFps;
    private RTCVideoCodecType customPreferVideoCodec;
    /**
     * Periodic stats timer started after publishing; each enableStatsEvents(true) replaces it, and
     * the leave message cancels it.
     */
    Timer statsTimer;
    PeerDataLogger groupDataLogger;
    private Map<String, String> extraInfo;
    /**
     * Latest uplink stats for the local stream and downlink stats for the displayed remote stream;
     * both are set back to null after each successful publish.
     */
    ConnectionStats uplinkStats;
    ConnectionStats downlinkStats;
    /**
     * Renderer clear colours; 0 means not set, and initializeRenders then leaves the renderer's
     * own clear colour untouched.
     */
    private int localBackgroundColor = 0;
    private int forwardBackgroundColor = 0;
    private int mixedBackgroundColor = 0;
    private int remoteBackgroundColor = 0;
    /**
     * Optional EGL context from the caller; when given, the root EGL base is created sharing it.
     */
    private EglBase.Context eglShareContext;
    private FrameLayout localRenderContainer;
    private FrameLayout forwardRenderContainer;
    private FrameLayout mixedRenderContainer;
    private FrameLayout screenRenderContainer;
    /**
     * Scale types per stream role. After a view swap they follow the stream rather than the
     * renderer, which is why the setters check bRenderSwitched.
     */
    private int localRenderScaleType;
    private int forwardRenderScaleType;
    private int mixRenderScaleType;
    private int screenRenderScaleType;
    /**
     * False means the local stream is in localStreamRenderer and the forwarded stream in
     * forwardStreamRenderer; true means the two are swapped. Subscribing, starting and stopping
     * video, background images, scale types and zoom all use it to find the renderer that
     * currently shows a given stream.
     */
    boolean bRenderSwitched;
    ConferenceClient mRoom;
    /**
     * How the local stream is produced: screen capture, a custom frame generator, a still image,
     * or the camera for any other value; the fake-camera option forces the still image.
     */
    private RTCCallCaptureType mRtcCallCaptureType;
    /**
     * Compared with a stream's remote user id in onStreamAdded and onStreamRemoved to recognise
     * this client's own published streams; also passed as the peer in the publish-success accept
     * callback.
     */
    String mMyChannelId;
    String mRecorderId;

    /**
     * Builds a manager without a signal channel; the signalling methods then send nothing, and
     * accept treats mobile data as already allowed.
     */
    public RTCGroupCallManager(Context context, RTCGroupOptions options) {
        this(context, (RTCSignalChannel)null, options);
    }

    /**
     * Set-up order matters: options are copied first, then process-wide audio and codec settings,
     * then the logger, which throws if the native library cannot load, then the renderers, and
     * only then the conference client, which may already queue token creation. initLocalStream
     * comes last because it attaches the stream to localStreamRenderer.
     */
    public RTCGroupCallManager(Context context, RTCSignalChannel channel, RTCGroupOptions options) {
        super(context, channel);
        // Defaults, some of which the option copies below replace.
        this.mGroupVideoType = RTCGroupCallManager.GroupVideoType.NONE;
        this.pendingCameraOperationLock = new Object();
        this.mConnectStatus = RTCGroupCallManager.ConnectStatus.DISCONNECTED;
        this.pendingCameraOperation = false;
        this.pendingRenderSwitchLock = new Object();
        this.pendingRenderSwitch = false;
        this.mUseForwardMode = false;
        this.mLocalScreenCaptureParameters = null;
        this.videoFrameFilterInterface = null;
        this.mAutoRetryEnable = true;
        this.bCaptureToTexture = true;
        this.bAcceptRemoteHandler = true;
        this.bInviteResetFlag = true;
        this.bReportAudioDeviceError = false;
        this.mOnlyForwardMode = false;
        this.mForwardZoomAIOn = false;
        this.mForwardLarge = true;
        this.mAutoRetryTimes = 0;
        this.recordAudioActiveLastTimestamp = 0L;
        this.mIsUserDisconnect = false;
        this.mWaitNetRecover = false;
        this.mAcceptMobileNet = false;
        this.bUserDenyUseMobile = false;
        this.mRoomEventCallback = null;
        this.mRecordEventCallback = null;
        this.mHasJoinRoom = false;
        this.mShareScreenMode = false;
        this.mHasStartSelfVideo = false;
        this.mServerReconnectRequest = false;
        this.mCameraOpenCount = 0;
        this.mCameraOpenStatus = false;
        this.mNetRetryCount = 0;
        this.mUseFakeCamera = false;
        this.mLocalFakeCameraImageUri = null;
        this.mCustomizedVideoFrameGenerator = null;
        this.mCustomCameraRotate = true;
        this.mLocalRenderBgImageUri = null;
        this.mForwardRenderBgImageUri = null;
        this.mVideoOpenDelay = false;
        this.mLocalAudioMute = false;
        this.mAudioRecordActiveNotifyIntervalMS = 1000L;
        this.mAudioRecordActiveDetectMode = RTCAudioDetectMode.NORMAL;
        // Plain copies of the options; callId and roomId are copied further down, and only when
        // they are not empty.
        this.mCreatorId = options.creatorId;
        this.mGroupId = options.groupId;
        this.mMyId = options.myId;
        this.mPeerToGroupPeerId = options.peerToGroupPeerId;
        this.mDeviceId = options.deviceId;
        this.mIsAudioOnly = options.isAudioOnly;
        this.mUseForwardMode = options.useForwardMode;
        this.isFrontCamera = options.useFrontCamera;
        this.mUseFakeCamera = options.useFakeCamera;
        this.mCustomCameraRotate = options.customCameraRotate;
        this.mAutoMirror = options.autoMirror;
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
        this.videoOutWidth = options.videoOutWidth;
        this.videoOutHeight = options.videoOutHeight;
        this.videoOutMaxBitrate = options.videoOutMaxBitrate;
        this.videoOutMinBitrate = options.videoOutMinBitrate;
        this.videoOutStartBitrate = options.videoOutStartBitrate;
        this.videoOutMaxFps = options.videoOutMaxFps;
        this.customPreferVideoCodec = options.videoCodecType;
        this.renderZorderType = options.renderZorderType;
        this.mPtMessage = options.ptMessage;
        this.eglShareContext = options.eglShareContext;
        this.localRenderContainer = options.localRenderContainer;
        this.forwardRenderContainer = options.forwardRenderContainer;
        this.mixedRenderContainer = options.mixedRenderContainer;
        this.screenRenderContainer = options.screenRenderContainer;
        this.localRenderScaleType = options.localRenderScaleType;
        this.forwardRenderScaleType = options.forwardRenderScaleType;
        this.mixRenderScaleType = options.mixRenderScaleType;
        this.screenRenderScaleType = options.screenRenderScaleType;
        this.mInviteOnly = options.inviteOnly;
        this.mVideoOpenDelay = options.videoOpenDelay;
        this.mAutoRenderControl = options.autoRenderControl;
        this.mSubscribeOnly = options.subscribeOnly;
        this.mPublishOnly = options.publishOnly;
        this.mMixedLayoutId = options.mixedLayoutId;
        this.mLocalFakeCameraImageUri = options.localFakeCameraImageUri;
        this.mLocalRenderBgImageUri = options.localRenderBgImageUri;
        this.mForwardRenderBgImageUri = options.forwardRenderBgImageUri;
        this.mRtcCallCaptureType = options.rtcCallCaptureType;
        this.mLocalScreenCaptureParameters = options.localScreenCaptureParameters;
        this.mCustomizedVideoFrameGenerator = options.customizedVideoFrameGenerator;
        // The deprecated fake-camera option wins over any capture type given in the options and
        // switches to still-image capture.
        if (this.mUseFakeCamera) {
            this.mRtcCallCaptureType = RTCCallCaptureType.IMAGE_CAPTURE;
        }

        // A colours array is read in the order local, forward, mixed, remote screen and takes
        // precedence; otherwise a non-zero single backgroundColor is used for all four, and 0
        // leaves all four unset.
        int[] colors = options.getBackgroundColors();
        if (colors != null) {
            this.localBackgroundColor = colors[0];
            this.forwardBackgroundColor = colors[1];
            this.mixedBackgroundColor = colors[2];
            this.remoteBackgroundColor = colors[3];
        } else if (options.backgroundColor != 0) {
            this.localBackgroundColor = options.backgroundColor;
            this.forwardBackgroundColor = options.backgroundColor;
            this.mixedBackgroundColor = options.backgroundColor;
            this.remoteBackgroundColor = options.backgroundColor;
        }

        // No mixed container but both local and forward containers means forward-only mode, which
        // also turns on forward mode whatever the options said.
        if (this.mixedRenderContainer == null && this.localRenderContainer != null && this.forwardRenderContainer != null) {
            this.mOnlyForwardMode = true;
            this.mUseForwardMode = true;
        }

        // The level window exists before the level callback is registered below, so the first
        // level report finds it ready.
        this.createAudioLevelWindows();
        // These audio settings are static calls, so they apply to the whole process and overwrite
        // whatever an earlier manager set; both volumes start at scale 100.
        WebRtcAudioTrack.setAudioTrackVolumeScale(100);
        WebRtcAudioRecord.setAudioRecordVolumeScale(100);
        WebRtcAudioManager.setStereoOutput(this.mEnableAudioStereo);
        WebRtcAudioManager.setStereoInput(this.mEnableAudioStereo);
        // OpenSL ES is blacklisted unless the config enables it, and communication mode is on for
        // playback and recording unless VoIP mode is disabled in the config.
        WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(!RTCConfig.getInstance().isAudioOpenSLESFeatureEnable());
        WebRtcAudioTrack.setCommunicationMode(!RTCConfig.getInstance().isDisableVoIPMode());
        WebRtcAudioRecord.setCommunicationMode(!RTCConfig.getInstance().isDisableVoIPMode());
        // Passing null clears a callback an earlier manager may have registered.
        WebRtcAudioRecord.setRecordDataCallback(this.mEnableAudioRecordData ? this : null);
        WebRtcAudioRecord.setRecordLevelCallback(this.mEnableAudioRecordActiveNotify ? this : null);
        WebRtcAudioRecord.enableAudioHwEffect(RTCConfig.getInstance().isAudioHwEffectEnable());
        // Record and playback dumps both go to the log root directory under the common storage
        // root.
        if (RTCConfig.getInstance().isAudioDumpEnable()) {
            String path = Cons.ROOT_STORAGE_DIR + File.separator + RTCConfig.getInstance().getLogRootdir();
            WebRtcAudioRecord.enableRecordDump(true, path);
            WebRtcAudioTrack.enableTrackDump(true, path);
        }

        // Playback errors reach reportAudioDeviceError as non-fatal for runtime errors and fatal
        // for init and start errors; only the first error of any kind is delivered to the
        // listener.
        WebRtcAudioTrack.setErrorCallback(new WebRtcAudioTrack.ErrorCallback() {
            public void onWebRtcAudioTrackError(String errorMessage) {
                LogUtil.w("VideoConf", "RTCGroupCallManager", "Audio play back error : " + errorMessage);
                RTCGroupCallManager.this.reportAudioDeviceError(false, errorMessage);
            }

            public void onWebRtcAudioTrackInitError(String errorMessage) {
                LogUtil.e("VideoConf", "RTCGroupCallManager", "Audio play back initiation error : " + errorMessage);
                RTCGroupCallManager.this.reportAudioDeviceError(true, errorMessage);
            }

            public void onWebRtcAudioTrackStartError(WebRtcAudioTrack.AudioTrackStartErrorCode errorCode, String errorMessage) {
                LogUtil.e("VideoConf", "RTCGroupCallManager", "Audio play back start error : " + errorCode + ", error message=" + errorMessage);
                RTCGroupCallManager.this.reportAudioDeviceError(true, errorMessage);
            }
        });
        // Same fatal and non-fatal split for the recorder.
        WebRtcAudioRecord.setErrorCallback(new WebRtcAudioRecord.ErrorCallback() {
            public void onWebRtcAudioRecordError(String errorMessage) {
                LogUtil.w("VideoConf", "RTCGroupCallManager", "Audio record recorded error : " + errorMessage);
                RTCGroupCallManager.this.reportAudioDeviceError(false, errorMessage);
            }

            public void onWebRtcAudioRecordInitError(String errorMessage) {
                LogUtil.e("VideoConf", "RTCGroupCallManager", "Audio record initiation error : " + errorMessage);
                RTCGroupCallManager.this.reportAudioDeviceError(true, errorMessage);
            }

            public void onWebRtcAudioRecordStartError(WebRtcAudioRecord.AudioRecordStartErrorCode errorCode, String errorMessage) {
                LogUtil.e("VideoConf", "RTCGroupCallManager", "Audio record start error : " + errorCode + ", error message=" + errorMessage);
                RTCGroupCallManager.this.reportAudioDeviceError(true, errorMessage);
            }
        });
        // Encoder options taken from the global config.
        MediaCodecVideoEncoder.setUseManuallyComputeQP(RTCConfig.getInstance().isManualQPEnable());
        MediaCodecVideoEncoder.setCustomAutoResizeEnable(RTCConfig.getInstance().isAutoResizeEnable());
        // Encoded texture frames are mirrored only for camera capture on the front camera with
        // automatic mirroring off; for example front camera with autoMirror false gives true, and
        // every other combination gives false. setLocalVideoEncodeMirror can change this later.
        if (RTCCallCaptureType.CAMERA_CAPTURE != this.mRtcCallCaptureType || this.mAutoMirror || !this.isFrontCamera) {
            CustomCapturerTextureHelper.setTextureEncodeMirror(false);
        } else {
            CustomCapturerTextureHelper.setTextureEncodeMirror(true);
        }

        CustomCapturerTextureHelper.setHWCodecDynamicRatesEnable(true);
        // Only non-empty ids replace the fields, so an empty callId leaves generateAndSetCallId to
        // build one later.
        if (!TextUtils.isEmpty(options.callId)) {
            this.mCallId = options.callId;
        }

        if (!TextUtils.isEmpty(options.roomId)) {
            this.mRoomId = options.roomId;
        }

        this.callStartedTimeMs = System.currentTimeMillis();
        // Ping-back reporter; joinRoom starts it for the room, and a user-initiated leave stops it
        // when ping-back is enabled.
        this.groupPingBack = new GroupPingBack(this.context, true, false);
        this.qualityDegreeManager = new QualityDegreeManager();
        this.qualityDegreeManager.setQualityDegreeListener(this);
        // Device changes arrive on the audio manager's thread and are reposted to the UI thread;
        // baseListener is checked again inside the Runnable because it may be unregistered in
        // between.
        this.audioManager = AudioManager2.create(this.context, false, new AudioManager2.AudioManagerEvents() {
            public void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices) {
                LogUtil.d("VideoConf", "RTCGroupCallManager", "onAudioManagerDevicesChanged: " + availableAudioDevices + ", selected: " + selectedAudioDevice);
                if (RTCGroupCallManager.this.baseListener != null) {
                    RTCGroupCallManager.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (RTCGroupCallManager.this.baseListener != null) {
                                RTCGroupCallManager.this.baseListener.onAudioDeviceChanged(selectedAudioDevice, availableAudioDevices);
                            }

                        }
                    });
                }

            }
        });
        LogUtil.d("VideoConf", "RTCGroupCallManager", "Initializing the audio manager...");
        this.audioManager.start();
        // Marks the SIP stack busy with a group call from construction on; the leave message and
        // destroy set it back to IDLE.
        SipStatusManager.getInstance().setCurrentSipStatus(SipStatus.GROUPBUSY);
        // VP8 preferred turns every hardware codec off; H264 preferred turns hardware H264 on and
        // hardware VP8 off for encoder and decoder; any other choice lets DisplayMetricsUtil
        // decide per device.
        if (RTCVideoCodecType.VP8 == this.customPreferVideoCodec) {
            MediaCodecVideoEncoder.setEnableHwH264(0);
            MediaCodecVideoEncoder.setEnableHwVP8(0);
            MediaCodecVideoDecoder.setEnableHwH264(0);
            MediaCodecVideoDecoder.setEnableHwVP8(0);
        } else if (RTCVideoCodecType.H264 != this.customPreferVideoCodec) {
            DisplayMetricsUtil.initCodecSettings(this.context);
        } else {
            MediaCodecVideoEncoder.setEnableHwH264(1);
            MediaCodecVideoEncoder.setEnableHwVP8(0);
            MediaCodecVideoDecoder.setEnableHwH264(1);
            MediaCodecVideoDecoder.setEnableHwVP8(0);
        }

        DisplayMetricsUtil.initDeviceSettings(this.context);
        // Field trial string carrying the configured H264 FEC status as an integer; for example
        // status 1 gives WebRTC-Custom-H264-Fec-Status/Enabled-1/.
        PeerConnectionFactory.initializeFieldTrials(String.format("WebRTC-Custom-H264-Fec-Status/Enabled-%d/", RTCConfig.getInstance().getCustomH264FecStatus()));
        // Telephone call states reach extraListener only through this registration; destroy
        // unregisters it.
        if (channel != null) {
            channel.registerTelephoneCallListener(this);
        }

        this.initializeLogger();
        this.initializeRenders();
        this.initializeConferenceClient();
        // Registers this instance as the process-wide group manager; a busy message and destroy
        // unset it.
        RTCManagerContainer.getInstance().setGroupManager(this);
        // An inviter builds its local stream and attaches it to the local renderer during
        // construction.
        if (options.inviter) {
            this.initLocalStream();
        }

    }

    @SneakyThrows
    private void initializeLogger() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE);
        String dateTime = simpleDateFormat.format(new Date());
        String rootPath = Cons.ROOT_STORAGE_DIR + File.separator + RTCConfig.getInstance().getLogRootdir() + File.separator + "hydra_log";
        String logPath = rootPath + File.separator + "GV" + "_" + this.mMyId + "_" + this.mRoomId + "_" + dateTime + "." + RTCConfig.getInstance().getAppId() + ".txt";
        // File.mkdir creates only the last directory, so the log root directory above hydra_log
        // has to exist already for this to create anything.
        if (!(new File(rootPath)).exists()) {
            (new File(rootPath)).mkdir();
        }

        // Log4j is pointed at the new file at the configured level before the native library is
        // loaded and native log registration is enabled.
        LogUtil.initLog4jConfigur();
        LogUtil.configureLog(logPath, "VideoConf", RTCConfig.getInstance().getLog4jLevel());
        if (!Logging.loadNativeLibrary()) {
            throw new Exception("failed to load rtc native lib.");
        }

        Logging.enableLogRegister();
        LogUtil.i("VideoConf", "RTCGroupCallManager", "Start group video call log : <" + this.mRoomId + ">.");
        LogUtil.i("VideoConf", "RTCGroupCallManager", "Hydra WebRTC SDK Info : " + SdkUtils.getSdkInfo());
        if (this.channel != null) {
            LogUtil.i("VideoConf", "RTCGroupCallManager", "Sip Stack Info : " + this.channel.sipStackInfo());
        }
    }

    /**
     * Builds the conference client with its ICE servers, registers this object as observer and
     * starts the room thread; the handler must exist before createToken, which posts to it.
     */
    private void initializeConferenceClient() {
        ConferenceClientConfiguration config = new ConferenceClientConfiguration();
        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        // The STUN and TURN URLs both use the host saved under the turnServerUrl preference, with
        // a built-in default host when none is saved.
        String stunUrl = "stun:" + PPPrefHelper.getString(this.context, "turnServerUrl", "turn.rtc.example");
        String turnUrl = "turn:" + PPPrefHelper.getString(this.context, "turnServerUrl", "turn.rtc.example");
        LogUtil.i("VideoConf", "RTCGroupCallManager", "initializeConferenceClient, stun = " + stunUrl);
        LogUtil.i("VideoConf", "RTCGroupCallManager", "initializeConferenceClient, turn = " + turnUrl);
        iceServers.add(new PeerConnection.IceServer(stunUrl));
        // A fixed second STUN server always follows the preference-based one.
        iceServers.add(new PeerConnection.IceServer("stun:turn.rtc.example"));
        // TURN is listed only when both a uid and a server token are configured, as they are
        // passed as its username and password.
        if (!TextUtils.isEmpty(RTCConfig.getInstance().getUid()) && !TextUtils.isEmpty(RTCConfig.getInstance().getServerToken())) {
            iceServers.add(new PeerConnection.IceServer(turnUrl, RTCConfig.getInstance().getUid(), RTCConfig.getInstance().getServerToken()));
        }

        // A rejected ICE list is only printed; the client is still created from the configuration
        // as it stands.
        try {
            config.setIceServers(iceServers);
        } catch (WoogeenException ex) {
            ex.printStackTrace();
        }

        this.mRoom = new ConferenceClient(config);
        this.mRoom.addObserver(this);
        this.roomThread = new HandlerThread("Room Thread");
        this.roomThread.start();
        this.roomHandler = new RTCGroupCallManager.RoomHandler(this.roomThread.getLooper());
        // Without a room id no token is requested here, and a later login joins with whatever
        // mSessionId holds.
        if (!TextUtils.isEmpty(this.mRoomId)) {
            this.createToken();
        }

        LogUtil.i("VideoConf", "RTCGroupCallManager", "initializeConferenceClient, mcu = " + RTCConfig.getInstance().getMcuServerUrl());
    }

    /**
     * Creates the four renderers with fixed view ids and render roles, starts the render thread,
     * applies clear colours, creates the shared EGL base, initialises each renderer with frame
     * callbacks and places each renderer in its container.
     */
    private void initializeRenders() {
        this.localStreamRenderer = new WoogeenSurfaceRenderer(this.context.getApplicationContext());
        this.localStreamRenderer.setId(R.id.group_local_surface_render);
        this.localStreamRenderer.setRenderScaleType(this.localRenderScaleType);
        this.localStreamRenderer.setRenderType(RenderType.LOCAL);
        this.forwardStreamRenderer = new WoogeenSurfaceRenderer(this.context.getApplicationContext());
        this.forwardStreamRenderer.setId(R.id.group_forward_surface_render);
        this.forwardStreamRenderer.setRenderScaleType(this.forwardRenderScaleType);
        this.forwardStreamRenderer.setRenderType(RenderType.FORWARD);
        this.mixedStreamRenderer = new WoogeenSurfaceRenderer(this.context.getApplicationContext());
        this.mixedStreamRenderer.setId(R.id.group_mixed_surface_render);
        this.mixedStreamRenderer.setRenderScaleType(this.mixRenderScaleType);
        this.mixedStreamRenderer.setRenderType(RenderType.MIX);
        this.remoteScreenRenderer = new WoogeenSurfaceRenderer(this.context.getApplicationContext());
        this.remoteScreenRenderer.setId(R.id.group_screen_surface_render);
        this.remoteScreenRenderer.setRenderScaleType(this.screenRenderScaleType);
        this.remoteScreenRenderer.setRenderType(RenderType.SCREEN);
        // Thread on which switchVideoViews performs stream swaps.
        this.mRenderThread = new HandlerThread("Render Operation Thread");
        this.mRenderThread.start();
        this.mRenderThreadHandler = new Handler(this.mRenderThread.getLooper());
        if (this.localBackgroundColor != 0) {
            this.localStreamRenderer.setClearColor(this.localBackgroundColor);
        }

        if (this.forwardBackgroundColor != 0) {
            this.forwardStreamRenderer.setClearColor(this.forwardBackgroundColor);
        }

        if (this.mixedBackgroundColor != 0) {
            this.mixedStreamRenderer.setClearColor(this.mixedBackgroundColor);
        }

        if (this.remoteBackgroundColor != 0) {
            this.remoteScreenRenderer.setClearColor(this.remoteBackgroundColor);
        }

        if (null != this.eglShareContext) {
            this.rootEglBase = EglBase.create(this.eglShareContext);
        } else {
            this.rootEglBase = EglBase.create();
        }

        // ClientContext gets the application and EGL contexts before any renderer is initialised
        // below.
        ClientContext.setApplicationContext(this.context.getApplicationContext());
        ClientContext.initializeEglContexts(this.rootEglBase.getEglBaseContext(), this.rootEglBase.getEglBaseContext());
        // Each renderer's first-frame and resolution events are reposted to the UI thread with the
        // listener checked again inside the Runnable; the local renderer reports only its first
        // captured frame and ignores resolution changes.
        this.localStreamRenderer.init(this.rootEglBase.getEglBaseContext(), new RendererCommon.VideoFrameEmitEvents() {
            public void onFirstFrame(int width, int height) {
                if (RTCGroupCallManager.this.listener != null) {
                    RTCGroupCallManager.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (RTCGroupCallManager.this.listener != null) {
                                RTCGroupCallManager.this.listener.onLocalViewFirstFrameCaptured();
                            }

                        }
                    });
                }

            }

            public void onFrameResolutionChanged(int width, int height, int rotation) {
            }
        }, new RTCGroupCallManager.DefaultErrorCallback());
        // The forward renderer reports the owner of lastForwardStream at callback time, or an
        // empty string when no forward stream is subscribed.
        this.forwardStreamRenderer.init(this.rootEglBase.getEglBaseContext(), new RendererCommon.VideoFrameEmitEvents() {
            public void onFirstFrame(int width, int height) {
                if (RTCGroupCallManager.this.listener != null) {
                    RTCGroupCallManager.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (RTCGroupCallManager.this.listener != null) {
                                RTCGroupCallManager.this.listener.onStreamViewFirstFrameRender(RTCGroupCallManager.STREAM_TYPE_FORWARD_STREAM, lastForwardStream != null ? lastForwardStream.getRemoteUserId() : "");
                            }

                        }
                    });
                }

            }

            public void onFrameResolutionChanged(int width, int height, int rotation) {
                if (RTCGroupCallManager.this.listener != null) {
                    RTCGroupCallManager.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (RTCGroupCallManager.this.listener != null) {
                                RTCGroupCallManager.this.listener.onStreamViewFrameResolutionReady(RTCGroupCallManager.STREAM_TYPE_FORWARD_STREAM, lastForwardStream != null ? lastForwardStream.getRemoteUserId() : "");
                            }
                        }
                    });
                }

            }
        }, new RTCGroupCallManager.DefaultErrorCallback());
        // The mixed and screen renderers always report an empty owner.
        this.mixedStreamRenderer.init(this.rootEglBase.getEglBaseContext(), new RendererCommon.VideoFrameEmitEvents() {
            public void onFirstFrame(int width, int height) {
                if (RTCGroupCallManager.this.listener != null) {
                    RTCGroupCallManager.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (RTCGroupCallManager.this.listener != null) {
                                RTCGroupCallManager.this.listener.onStreamViewFirstFrameRender(RTCGroupCallManager.STREAM_TYPE_MIXED_STREAM, "");
                            }

                        }
                    });
                }

            }

            public void onFrameResolutionChanged(int width, int height, int rotation) {
                if (RTCGroupCallManager.this.listener != null) {
                    RTCGroupCallManager.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (RTCGroupCallManager.this.listener != null) {
                                RTCGroupCallManager.this.listener.onStreamViewFrameResolutionReady(RTCGroupCallManager.STREAM_TYPE_MIXED_STREAM, "");
                            }
                        }
                    });
                }

            }
        }, new RTCGroupCallManager.DefaultErrorCallback());
        this.remoteScreenRenderer.init(this.rootEglBase.getEglBaseContext(), new RendererCommon.VideoFrameEmitEvents() {
            public void onFirstFrame(int width, int height) {
                if (RTCGroupCallManager.this.listener != null) {
                    RTCGroupCallManager.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (RTCGroupCallManager.this.listener != null) {
                                RTCGroupCallManager.this.listener.onStreamViewFirstFrameRender(RTCGroupCallManager.STREAM_TYPE_SCREEN_STREAM, "");
                            }

                        }
                    });
                }

            }

            public void onFrameResolutionChanged(int width, int height, int rotation) {
                if (RTCGroupCallManager.this.listener != null) {
                    RTCGroupCallManager.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (RTCGroupCallManager.this.listener != null) {
                                RTCGroupCallManager.this.listener.onStreamViewFrameResolutionReady(RTCGroupCallManager.STREAM_TYPE_SCREEN_STREAM, "");
                            }
                        }
                    });
                }

            }
        }, new RTCGroupCallManager.DefaultErrorCallback());
        // Only camera capture mirrors the local preview, and only when the front camera is in use.
        if (this.mRtcCallCaptureType == RTCCallCaptureType.CAMERA_CAPTURE) {
            this.localStreamRenderer.setMirror(this.isFrontCamera);
        }

        if (this.renderZorderType == 0) {
            this.localStreamRenderer.setZOrderMediaOverlay(true);
        } else if (this.renderZorderType == 1) {
            this.forwardStreamRenderer.setZOrderMediaOverlay(true);
        }

        // removeAllViews first makes each renderer the only child of its container, dropping
        // anything the caller left there.
        if (null != this.localRenderContainer) {
            this.localRenderContainer.removeAllViews();
            this.localRenderContainer.addView(this.localStreamRenderer);
        }

        if (null != this.forwardRenderContainer) {
            this.forwardRenderContainer.removeAllViews();
            this.forwardRenderContainer.addView(this.forwardStreamRenderer);
        }

        if (null != this.mixedRenderContainer) {
            this.mixedRenderContainer.removeAllViews();
            this.mixedRenderContainer.addView(this.mixedStreamRenderer);
        }

        if (null != this.screenRenderContainer) {
            this.screenRenderContainer.removeAllViews();
            this.screenRenderContainer.addView(this.remoteScreenRenderer);
        }

    }

    /**
     * Hides all four renderers with View.GONE (8); used when the published stream is hidden or
     * paused and when the app goes to the background.
     */
    private void invisibleSurfaceRenders() {
        if (null != this.localStreamRenderer) {
            this.localStreamRenderer.setVisibility(8);
        }

        if (null != this.forwardStreamRenderer) {
            this.forwardStreamRenderer.setVisibility(8);
        }

        if (null != this.mixedStreamRenderer) {
            this.mixedStreamRenderer.setVisibility(8);
        }

        if (null != this.remoteScreenRenderer) {
            this.remoteScreenRenderer.setVisibility(8);
        }

    }

    /**
     * Publish-only shows only the local view. Otherwise visibility follows mGroupVideoType: SELF
     * shows local, FORWARD shows local and forward, MIXED shows mixed, SCREEN shows screen, and
     * NONE hides all four; 0 is View.VISIBLE and 8 View.GONE.
     */
    private void visibleSurfaceRenders() {
        if (this.mPublishOnly) {
            if (null != this.localStreamRenderer) {
                this.localStreamRenderer.setVisibility(0);
            }

        } else {
            if (null != this.localStreamRenderer) {
                boolean bSet = this.mGroupVideoType == RTCGroupCallManager.GroupVideoType.SELF || this.mGroupVideoType == RTCGroupCallManager.GroupVideoType.FORWARD;
                this.localStreamRenderer.setVisibility(bSet ? 0 : 8);
            }

            if (null != this.forwardStreamRenderer) {
                boolean bSet = this.mGroupVideoType == RTCGroupCallManager.GroupVideoType.FORWARD;
                this.forwardStreamRenderer.setVisibility(bSet ? 0 : 8);
            }

            if (null != this.mixedStreamRenderer) {
                boolean bSet = this.mGroupVideoType == RTCGroupCallManager.GroupVideoType.MIXED;
                this.mixedStreamRenderer.setVisibility(bSet ? 0 : 8);
            }

            if (null != this.remoteScreenRenderer) {
                boolean bSet = this.mGroupVideoType == RTCGroupCallManager.GroupVideoType.SCREEN;
                this.remoteScreenRenderer.setVisibility(bSet ? 0 : 8);
            }

        }
    }

    // Maps a touch point on the local render container to the camera's -1000..1000 area space (rotated by 90 degrees).
    private Rect calculateTapArea(float x, float y, float coefficient) {
        // Worked example in a 1000 x 2000 container: a tap at x=500, y=1000 with coefficient 1
        // gives areaSize 200, left = clamp(0 - 100) = -100 and top = clamp(0 - 100) = -100, so
        // Rect(-100, -100, 100, 100). A tap at x=0, y=0 gives left = -1000 and top = 900, clamped
        // to 800, so the square stays inside the camera's range.
        int areaSize = Float.valueOf(200.0F * coefficient).intValue();
        int width = this.localRenderContainer.getWidth();
        int height = this.localRenderContainer.getHeight();
        int left = clamp((int)(y / (float)height * 2000.0F - 1000.0F) - areaSize / 2, -1000, 1000 - areaSize);
        int top = clamp(-(int)(x / (float)width * 2000.0F - 1000.0F) - areaSize / 2, -1000, 1000 - areaSize);
        RectF rectF = new RectF((float)left, (float)top, (float)(left + areaSize), (float)(top + areaSize));
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * Limits x to the range [min, max], testing max first; calculateTapArea passes 1000 minus the
     * area size as max so the square never passes 1000.
     */
    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        } else {
            return x < min ? min : x;
        }
    }

    /**
     * Refuses while a camera switch is pending and needs a camera stream whose camera supports
     * auto focus. The focus area is the 200-unit tap square and the metering area the 300-unit
     * one, both weighted 600 within Camera.Area's 1 to 1000 range; running auto focus is cancelled
     * before the new parameters are applied, onFocusBegin runs before focusing and onFocusEnd gets
     * the camera's result.
     */
    public void focusLocalRenderer(MotionEvent event, final CameraFocusListener listener) {
        synchronized(this.pendingCameraOperationLock) {
            if (this.pendingCameraOperation) {
                LogUtil.e("VideoConf", "RTCGroupCallManager", "Failed to focus: camera in operation.");
                return;
            }
        }

        String errorMsg = "Failed to focus: camera not open.";
        // Without a camera stream the "camera not open" text is logged; with one whose camera
        // lacks auto focus, the "not supported" text is.
        if (null != this.localStream && this.localStream instanceof LocalCameraStream) {
            float x = event.getX();
            float y = event.getY();
            Camera.Parameters parameters = LocalCameraStream.getCameraParameters();
            if (null == parameters) {
                LogUtil.e("VideoConf", "RTCGroupCallManager", "Failed to focus.");
                return;
            }

            // Areas are set only when the camera reports room for at least one area of that kind.
            if (parameters.getSupportedFocusModes().contains("auto")) {
                Rect area1 = calculateTapArea(x, y, 1.0F);
                Rect area2 = calculateTapArea(x, y, 1.5F);
                if (parameters.getMaxNumFocusAreas() > 0) {
                    List<Camera.Area> focusAreas = new ArrayList<>();
                    focusAreas.add(new Camera.Area(area1, 600));
                    parameters.setFocusAreas(focusAreas);
                }

                if (parameters.getMaxNumMeteringAreas() > 0) {
                    List<Camera.Area> meteringAreas = new ArrayList<>();
                    meteringAreas.add(new Camera.Area(area2, 600));
                    parameters.setMeteringAreas(meteringAreas);
                }

                if (listener != null) {
                    listener.onFocusBegin();
                }

                parameters.setFocusMode("auto");
                LocalCameraStream.cancelAutoFocus();
                LocalCameraStream.setCameraParameters(parameters);
                LocalCameraStream.autoFocus(new Camera.AutoFocusCallback() {
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (listener != null) {
                            listener.onFocusEnd(success);
                        }

                    }
                });
                return;
            }

            errorMsg = "Auto focus not supported";
        }

        LogUtil.e("VideoConf", "RTCGroupCallManager", errorMsg);
    }

    /**
     * Builds the camera stream, with video only when the call is not audio-only and at least one
     * camera exists. The camera event handler keeps mCameraOpenCount, mCameraOpenStatus and
     * pendingCameraOperation current and notifies baseListener. Any exception closes the
     * half-built stream and leaves localStream null, which the other methods treat as no camera.
     */
    private synchronized void initLocalCameraStream() {
        try {
            LocalCameraStreamParameters.CameraType[] cameras = LocalCameraStreamParameters.getCameraList();
            // With no camera, hasVideo is false and the stream carries no video even in a video
            // call.
            boolean hasCamera = cameras.length > 0;
            LogUtil.i("VideoConf", "RTCGroupCallManager", "initLocalCameraStream isAudioOnly = " + this.mIsAudioOnly + ", hasCamera = " + hasCamera + ", acceptWithVideo = " + this.mAcceptWithVideo);
            boolean hasVideo = !this.mIsAudioOnly && hasCamera;
            // Example: a video call with a camera, accepted with withVideo false, gives useCamera
            // true but isLocalVideoOn false.
            this.isLocalVideoOn = hasVideo && this.mAcceptWithVideo;
            this.useCamera = hasVideo;
            LogUtil.i("VideoConf", "RTCGroupCallManager", "LocalCameraStreamParameters hasVideo = " + hasVideo + ", captureToTexture = " + this.bCaptureToTexture);
            LocalCameraStreamParameters cameraParameters = new LocalCameraStreamParameters(hasVideo, true, this.bCaptureToTexture, new CameraVideoCapturer.CameraEventsHandler() {
                public void onCameraError(String description) {
                    LogUtil.e("VideoConf", "RTCGroupCallManager", "Camera error : " + description);
                    // Errors and disconnects reset the open count, so the next open is reported to
                    // onSwitchCameraDone as not switched.
                    RTCGroupCallManager.this.mCameraOpenCount = 0;
                    RTCGroupCallManager.this.mCameraOpenStatus = false;
                    if (RTCGroupCallManager.this.baseListener != null) {
                        RTCGroupCallManager.this.baseListener.onLocalVideoUnavailable(description);
                    }

                }

                public void onCameraDisconnected() {
                    LogUtil.i("VideoConf", "RTCGroupCallManager", "Camera disconnected");
                    RTCGroupCallManager.this.mCameraOpenCount = 0;
                    RTCGroupCallManager.this.mCameraOpenStatus = false;
                    if (RTCGroupCallManager.this.baseListener != null) {
                        RTCGroupCallManager.this.baseListener.onLocalVideoUnavailable("Camera disconnected");
                    }

                }

                public void onCameraFreezed(String description) {
                }

                // Each open clears pendingCameraOperation and increments the counter only after
                // notifying, so the first open reports switched=false and later ones true.
                // SdkUtils.GetCamera() returning 1 maps to FRONT, any other value to BACK.
                public void onCameraOpening(String cameraName) {
                    LogUtil.i("VideoConf", "RTCGroupCallManager", "Camera open: " + RTCGroupCallManager.this.mCameraOpenCount);
                    RTCGroupCallManager.this.mCameraOpenStatus = true;
                    if (RTCGroupCallManager.this.baseListener != null) {
                        RTCGroupCallManager.this.baseListener.onLocalVideoAvailable();
                        LocalCameraStreamParameters.CameraType cameraFacing = LocalCameraStreamParameters.CameraType.BACK;
                        if (SdkUtils.GetCamera() == 1) {
                            cameraFacing = LocalCameraStreamParameters.CameraType.FRONT;
                        }

                        RTCGroupCallManager.this.baseListener.onSwitchCameraDone(cameraFacing, RTCGroupCallManager.this.mCameraOpenCount != 0);
                    }

                    synchronized(RTCGroupCallManager.this.pendingCameraOperationLock) {
                        RTCGroupCallManager.this.pendingCameraOperation = false;
                    }

                    ++RTCGroupCallManager.this.mCameraOpenCount;
                }

                public void onFirstFrameAvailable() {
                }

                public void onCameraClosed() {
                }
            });
            if (hasVideo) {
                // A device with a single camera uses it whatever isFrontCamera says; otherwise the
                // preferred facing is requested.
                cameraParameters.setCamera(cameras.length == 1 ? cameras[0] : (this.isFrontCamera ? LocalCameraStreamParameters.CameraType.FRONT : LocalCameraStreamParameters.CameraType.BACK));
                // A 0 in the options means the display-derived default size, and a videoOutMaxFps
                // of 0 or -1 becomes 15 fps.
                int width = this.videoOutWidth == 0 ? DisplayMetricsUtil.getVideoWidth(this.context) : this.videoOutWidth;
                int height = this.videoOutHeight == 0 ? DisplayMetricsUtil.getVideoHeight(this.context) : this.videoOutHeight;
                int maxFps = this.videoOutMaxFps <= 0 ? 15 : this.videoOutMaxFps;
                cameraParameters.setResolution(width, height);
                cameraParameters.setMaxFps(maxFps);
                cameraParameters.setAudioProcessing(this.mEnableAudioProcessing);
                LogUtil.i("VideoConf", "RTCGroupCallManager", "LocalCameraStreamParameters width = " + width + " height = " + height + ", fps = " + maxFps + ", enableAudioProcessing = " + this.mEnableAudioProcessing);
            }

            // The stream is attached to localStreamRenderer at once, so its frames reach the local
            // view before any publish.
            this.localStream = new LocalCameraStream(cameraParameters);
            this.localStream.attach(this.localStreamRenderer);
        } catch (Exception ex) {
            LogUtil.e("VideoConf", "RTCGroupCallManager", "create LocalCameraStream failed: " + ex.getMessage());
            if (null != this.localStream) {
                this.localStream.close();
                this.localStream = null;
            }

            ex.printStackTrace();
        }

    }

    /**
     * Turns the image at mLocalFakeCameraImageUri into one YUV frame that FakeCameraFrameGenerator
     * hands out for every frame; an image that cannot be read leaves localStream untouched.
     */
    private void initLocalFakeStream() {
        Bitmap bitmap = ImageUtils.getBitmapFromUri(this.context, this.mLocalFakeCameraImageUri);
        if (bitmap == null) {
            LogUtil.e("VideoConf", "RTCGroupCallManager", "initLocalFakeStream failed, invalid bitmap res.");
        } else {
            int oriWidth = bitmap.getWidth();
            int oriHeight = bitmap.getHeight();
            // Dimensions are rounded down to multiples of 16; for example a 1080 x 1920 image
            // becomes 1072 x 1920, and the original size is passed alongside.
            int width = bitmap.getWidth() / 16 * 16;
            int height = bitmap.getHeight() / 16 * 16;
            byte[] bytes = ImageUtils.getYUVByBitmap(bitmap, width, height, oriWidth, oriHeight);
            // The bitmap is recycled only after conversion, since the bytes array is all that is
            // kept from it.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            LogUtil.i("VideoConf", "RTCGroupCallManager", "initLocalFakeStream w=" + width + ", h=" + height);
            LogUtil.i("VideoConf", "RTCGroupCallManager", "initLocalFakeStream oriW=" + oriWidth + ", oriH=" + oriHeight);
            RTCGroupCallManager.FakeCameraFrameGenerator frameGenerator = new RTCGroupCallManager.FakeCameraFrameGenerator(width, height, bytes);

            try {
                this.localStream = new LocalCustomizedStream(frameGenerator, true);
                this.localStream.attach(this.localStreamRenderer);
            } catch (WoogeenStreamException | WoogeenIllegalArgumentException ex) {
                LogUtil.e("VideoConf", "RTCGroupCallManager", "create LocalCustomizedStream failed: " + ex.getMessage());
                ex.printStackTrace();
                if (null != this.localStream) {
                    this.localStream.close();
                    this.localStream = null;
                }
            }

        }
    }

    /**
     * Wraps the caller's frame generator in a customized stream attached to the local view; a
     * library error leaves localStream null.
     */
    private synchronized void initExternalCameraStream() {
        try {
            this.localStream = new LocalCustomizedStream(this.mCustomizedVideoFrameGenerator, true);
            this.localStream.attach(this.localStreamRenderer);
            LogUtil.i("VideoConf", "RTCGroupCallManager", "create LocalCustomizedStream");
        } catch (WoogeenStreamException | WoogeenIllegalArgumentException ex) {
            LogUtil.e("VideoConf", "RTCGroupCallManager", "create LocalCustomizedStream failed: " + ex.getMessage());
            ex.printStackTrace();
            if (null != this.localStream) {
                this.localStream.close();
                this.localStream = null;
            }
        }

    }

    /**
     * Screen capture needs parameters from the options; without them the failure is only logged
     * and localStream keeps its previous value.
     */
    private synchronized void initLocalScreenStream() {
        if (null != this.mLocalScreenCaptureParameters) {
            try {
                this.localStream = new LocalScreenStream(this.mLocalScreenCaptureParameters);
                this.localStream.attach(this.localStreamRenderer);
                LogUtil.i("VideoConf", "RTCGroupCallManager", "create LocalScreenStream " + this.mLocalScreenCaptureParameters.toString());
            } catch (WoogeenIllegalArgumentException ex) {
                LogUtil.e("VideoConf", "RTCGroupCallManager", "create LocalScreenStream failed: " + ex.getMessage());
                ex.printStackTrace();
                if (null != this.localStream) {
                    this.localStream.close();
                    this.localStream = null;
                }
            }

        } else {
            LogUtil.e("VideoConf", "RTCGroupCallManager", "create LocalScreenStream failed: parameters is null.");
        }
    }

    /**
     * Subscribe-only managers never build a local stream; otherwise the capture type picks screen,
     * custom, image, or for camera and any other value, camera capture.
     */
    final synchronized void initLocalStream() {
        if (!this.mSubscribeOnly) {
            if (this.mRtcCallCaptureType == RTCCallCaptureType.SCREEN_CAPTURE) {
                this.initLocalScreenStream();
            } else if (this.mRtcCallCaptureType == RTCCallCaptureType.CUSTOM_CAPTURE) {
                this.initExternalCameraStream();
            } else if (this.mRtcCallCaptureType == RTCCallCaptureType.IMAGE_CAPTURE) {
                this.initLocalFakeStream();
            } else {
                this.initLocalCameraStream();
            }

        }
    }

    /**
     * Token creation runs on the room thread as message 97; its success queues the login.
     */
    private void createToken() {
        Message msg = new Message();
        msg.what = 97;
        this.roomHandler.sendMessage(msg);
    }

    /**
     * Checks the network first: type 2 asks baseListener through onGroupCallUsingMobileData with
     * scene 101 unless mobile data was already accepted, types 1 and 3 invite at once, and any
     * other type reports a broken network. If the user declines, or no baseListener is registered,
     * nothing is sent.
     */
    public void invite(final List<String> uidList, final boolean createRoom, final boolean singleTalk) {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "User start invite.");
        int netType = NetTypeUtils.GetNetType(this.context);
        if (netType == 2) {
            if (this.mAcceptMobileNet) {
                this.inviteInternal(uidList, createRoom, singleTalk, "");
            } else if (this.baseListener != null) {
                this.baseListener.onGroupCallUsingMobileData(101, new RTCActionCallback<Boolean>() {
                    public void onSuccess(Boolean result) {
                        if (result) {
                            RTCGroupCallManager.this.mAcceptMobileNet = true;
                            RTCGroupCallManager.this.inviteInternal(uidList, createRoom, singleTalk, "");
                        }

                    }

                    public void onFailure(String message) {
                    }
                });
            }
        } else if (netType == 1 || netType == 3) {
            this.inviteInternal(uidList, createRoom, singleTalk, "");
        } else {
            this.reportNetworkError();
        }

    }

    /**
     * Three paths: when already connected it only sends invites; with createRoom it first creates
     * a room named <myId>_<random 0..65535>, stores the new room id and calls itself again with
     * createRoom false; otherwise it sends at once in invite-only mode, or joins the room and
     * sends from the join's onSuccess. A failed room creation reports a broken network.
     */
    final void inviteInternal(final List<String> uidList, boolean createRoom, final boolean singleTalk, final String ptMessage) {
        if (this.mConnectStatus == RTCGroupCallManager.ConnectStatus.CONNECTED) {
            this.sendInviteMessage(uidList, singleTalk, ptMessage);
        } else if (createRoom) {
            // Example: myId u1 and a roll of 4242 name the room u1_4242.
            int roll = (int)(Math.random() * 65536.0D);
            String roomName = this.mMyId + "_" + roll;
            LogUtil.d("VideoConf", "RTCGroupCallManager", "roomName = " + roomName);
            RTCConferenceManager.createRoom(this.context, roomName, new RTCCreateRoomListener() {
                public void onRoomCreated(String roomName, String roomId) {
                    LogUtil.d("VideoConf", "RTCGroupCallManager", "Create room success roomName : " + roomName + ", roomid :" + roomId);
                    RTCGroupCallManager.this.mRoomId = roomId;
                    RTCGroupCallManager.this.inviteInternal(uidList, false, singleTalk, ptMessage);
                }

                public void onRoomCreateFailed(QVError error) {
                    LogUtil.d("VideoConf", "RTCGroupCallManager", "Create room failed, code:" + error.code() + ", reason:" + error.reason());
                    RTCGroupCallManager.this.reportNetworkError();
                }
            });
        } else if (this.mInviteOnly) {
            this.sendInviteMessage(uidList, singleTalk, ptMessage);
        } else {
            // Invites go out only from onSuccess; onError does nothing.
            this.joinRoom(new RTCGroupCallManager.RoomEventCallback() {
                public void onSuccess() {
                    RTCGroupCallManager.this.sendInviteMessage(uidList, singleTalk, ptMessage);
                }

                public void onError(int code) {
                }
            });
        }

    }

    /**
     * Runs on the UI thread. Reachable: clears the mobile-data refusal, reports RTC_NETWORK_OK,
     * then rejoins when mWaitNetRecover is set or, if the user had refused mobile data and the
     * network is type 2, asks again with scene 103. Unreachable: reports RTC_NETWORK_ERROR and,
     * with mReconnectDependOnNetChange, resets the net retry count and queues a login retry.
     */
    final void processAfterNetWorkChanged(final boolean bNetReachable) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                int netType = NetTypeUtils.GetNetType(RTCGroupCallManager.this.context);
                // Computed before bUserDenyUseMobile is cleared below, so the prompt still
                // reflects the earlier refusal.
                boolean bUseMobile = RTCGroupCallManager.this.bUserDenyUseMobile && netType == 2;
                LogUtil.d("VideoConf", "RTCGroupCallManager", "bUserDenyUseMobile : " + RTCGroupCallManager.this.bUserDenyUseMobile + ", netType : " + netType);
                if (bNetReachable) {
                    RTCGroupCallManager.this.bUserDenyUseMobile = false;
                    if (RTCGroupCallManager.this.baseListener != null) {
                        RTCGroupCallManager.this.baseListener.onNetChange(RTCError.RTC_NETWORK_OK.getCode());
                    }
                    if (RTCGroupCallManager.this.mWaitNetRecover) {
                        RTCGroupCallManager.this.joinInternal();
                    } else if (bUseMobile && RTCGroupCallManager.this.baseListener != null) {
                        RTCGroupCallManager.this.baseListener.onGroupCallUsingMobileData(103, new RTCActionCallback<Boolean>() {
                            public void onSuccess(Boolean result) {
                                if (result.booleanValue()) {
                                    RTCGroupCallManager.this.mAcceptMobileNet = true;
                                    RTCGroupCallManager.this.joinRoom((RTCGroupCallManager.RoomEventCallback)null);
                                }

                            }

                            public void onFailure(String message) {
                            }
                        });
                    }

                } else {
                    if (RTCGroupCallManager.this.baseListener != null) {
                        RTCGroupCallManager.this.baseListener.onNetChange(RTCError.RTC_NETWORK_ERROR.getCode());
                    }
                    if (RTCGroupCallManager.this.mReconnectDependOnNetChange) {
                        RTCGroupCallManager.this.mNetRetryCount = 0;
                        RTCGroupCallManager.this.retryJoinRoom();
                    }

                }
            }
        });
    }

    /**
     * Types 0 and -1 count as no network; every other value, 2 included, counts as usable.
     */
    final boolean checkNetType() {
        int netType = NetTypeUtils.GetNetType(this.context);
        return netType != 0 && netType != -1;
    }

    /**
     * Queues another login (100) while fewer than 3 retries were used in this streak; for example
     * counts 0, 1 and 2 each queue one and the fourth call returns false. With auto retry disabled
     * it returns false at once, and callers then report the failure.
     */
    final boolean retryJoinRoom() {
        if (!this.mAutoRetryEnable) {
            LogUtil.w("VideoConf", "RTCGroupCallManager", "No retry Mechanism!");
            return false;
        } else if (this.mAutoRetryTimes < 3) {
            LogUtil.d("VideoConf", "RTCGroupCallManager", "retryJoinRoom times=" + this.mAutoRetryTimes);
            Message msg = new Message();
            msg.what = 100;
            this.roomHandler.sendMessage(msg);
            ++this.mAutoRetryTimes;
            return true;
        } else {
            LogUtil.w("VideoConf", "RTCGroupCallManager", "retryJoinRoom 3 times, all failed!");
            return false;
        }
    }

    /**
     * Logs error 301 and tells baseListener on the UI thread that the network is broken.
     */
    final void reportNetworkError() {
        LogUtil.e("VideoConf", "RTCGroupCallManager", "Error : " + RTCError.parseErrorCode(301));
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (RTCGroupCallManager.this.baseListener != null) {
                    RTCGroupCallManager.this.baseListener.onNetBroken();
                }

            }
        });
    }

    /**
     * The ASID and call id are set only when there is a channel and a room id; the room id doubles
     * as the ASID.
     */
    final void setAsidAndCallId() {
        if (this.channel != null && !TextUtils.isEmpty(this.mRoomId)) {
            this.channel.setGroupChatASID(this.mRoomId);
            LogUtil.d("VideoConf", "RTCGroupCallManager", "set group ASID: " + this.mRoomId);
            this.generateAndSetCallId(this.mRoomId);
        }
    }

    /**
     * Keeps an existing call id from the options or an incoming invite; otherwise builds
     * <roomId>_<current millis> and hands it to the channel. The leave message sets mCallId back
     * to null, so the next call gets a fresh id.
     */
    private void generateAndSetCallId(String roomId) {
        if (null != this.channel) {
            if (TextUtils.isEmpty(this.mCallId)) {
                this.mCallId = roomId + "_" + System.currentTimeMillis();
                LogUtil.d("VideoConf", "RTCGroupCallManager", "generate group call-id: " + this.mCallId);
            }

            this.channel.setGroupChatCallId(this.mCallId);
            LogUtil.d("VideoConf", "RTCGroupCallManager", "set group call-id: " + this.mCallId);
        }
    }

    /**
     * Builds one groupChat invite for uid and sends it. A self-invite uses status
     * inviteMessage_self and goes through sendMessage with ptMessage; others get inviteMessage
     * with the full member list and go through sendMessageWithPassThrough with the single-talk
     * flag. Each uid, self included, is recorded in inviteMembers; an empty uid or no channel
     * sends nothing.
     */
    private void sendInviteMessageSingle(String uid, List<String> uidList, boolean singleTalk, String ptMessage) {
        if (null != this.channel && !TextUtils.isEmpty(uid)) {
            // isCallSelf reflects the uid being processed, so after a loop it describes the last
            // invitee.
            this.isCallSelf = uid.equals(this.mMyId);
            JSONObject invitePayload = new JSONObject();

            try {
                invitePayload.put("type", "groupChat");
                invitePayload.put("callId", this.mCallId);
                invitePayload.put("roomId", this.mRoomId);
                invitePayload.put("groupId", this.mGroupId);
                invitePayload.put("creator", this.mCreatorId);
                invitePayload.put("asid", this.mRoomId);
                if (this.bInviteResetFlag) {
                    this.bInviteResetFlag = false;
                    invitePayload.put("Reset", true);
                }

                if (this.isCallSelf) {
                    invitePayload.put("status", "inviteMessage_self");
                } else {
                    invitePayload.put("status", "inviteMessage");
                    invitePayload.put("members", new JSONArray(uidList));
                }

                JSONObject extra = new JSONObject();
                extra.put("type", this.mIsAudioOnly ? "audio" : "video");
                // A single-talk invite carries the room id as the reserve room id.
                if (singleTalk) {
                    extra.put("single-talk-reserve-room-id", this.mRoomId);
                }

                if (!TextUtils.isEmpty(this.mPtMessage)) {
                    extra.put("ptMessage", this.mPtMessage);
                }

                invitePayload.put("extra", extra);
                // Extra info keys are written at the top level after the fixed fields, and
                // JSONObject.put replaces an existing key, so an extra key named like a fixed
                // field carries the extra value.
                if (this.extraInfo != null && !this.extraInfo.isEmpty()) {
                    Iterator<Map.Entry<String, String>> iterator = this.extraInfo.entrySet().iterator();

                    while(iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        invitePayload.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (JSONException ex) {
                // A JSONException is only printed; the partly built payload is still sent.
                ex.printStackTrace();
            }

            String message = invitePayload.toString();
            this.inviteMembers.add(uid);
            if (this.isCallSelf) {
                if (this.channel != null) {
                    this.channel.sendMessage(uid, message, ptMessage);
                }
            } else {
                LogUtil.d("VideoConf", "RTCGroupCallManager", "send invite to user = " + uid);
                if (!uid.equals(this.mMyId) && this.channel != null) {
                    this.channel.sendMessageWithPassThrough(uid, message, singleTalk);
                }
            }

        }
    }

    /**
     * Sets the ASID and call id first so every payload carries them. In single-talk mode with the
     * peer-to-group peer among the uids, only that peer is flagged single-talk; for example [a, b,
     * p] with p the peer sends false, false, true. Otherwise each uid gets the caller's flag.
     */
    final void sendInviteMessage(List<String> uidList, boolean singleTalk, String ptMessage) {
        this.setAsidAndCallId();
        Iterator<String> iterator;
        String uid;
        if (singleTalk && uidList.contains(this.mPeerToGroupPeerId)) {
            iterator = uidList.iterator();

            while(iterator.hasNext()) {
                uid = iterator.next();
                this.sendInviteMessageSingle(uid, uidList, uid.equals(this.mPeerToGroupPeerId), ptMessage);
            }
        } else {
            iterator = uidList.iterator();

            while(iterator.hasNext()) {
                uid = iterator.next();
                this.sendInviteMessageSingle(uid, uidList, singleTalk, ptMessage);
            }
        }

    }

    /**
     * Bye is addressed to this user's own id, with bye_self when the last signalling was to self,
     * and afterwards blocks remote-handle events.
     */
    private void sendByeMessage() {
        if (null != this.channel) {
            JSONObject payload = new JSONObject();

            try {
                payload.put("type", "groupChat");
                payload.put("roomId", this.mRoomId);
                payload.put("callId", this.mCallId);
                payload.put("asid", this.mRoomId);
                if (this.isCallSelf) {
                    payload.put("status", "bye_self");
                } else {
                    payload.put("status", "bye");
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            if (null != this.channel) {
                this.channel.sendMessage(this.mMyId, payload.toString());
                this.bAcceptRemoteHandler = false;
            }

        }
    }

    /**
     * Deny goes to the inviting peer; denying one's own id sets isCallSelf and uses deny_self. A
     * non-empty ptMessage rides in extra.
     */
    private void sendDenyMessage(String peerId, String ptMessage) {
        if (null != this.channel && !TextUtils.isEmpty(peerId)) {
            JSONObject payload = new JSONObject();

            try {
                payload.put("type", "groupChat");
                payload.put("roomId", this.mRoomId);
                payload.put("callId", this.mCallId);
                payload.put("asid", this.mRoomId);
                if (peerId.equals(this.mMyId)) {
                    this.isCallSelf = true;
                    payload.put("status", "deny_self");
                } else {
                    payload.put("status", "deny");
                }

                JSONObject extra = new JSONObject();
                if (!TextUtils.isEmpty(ptMessage)) {
                    extra.put("ptMessage", ptMessage);
                }

                payload.put("extra", extra);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            if (null != this.channel) {
                this.channel.sendMessage(peerId, payload.toString());
                this.bAcceptRemoteHandler = false;
            }

        }
    }

    /**
     * Needs at least one recorded invitee; cancel_self is used when the only invitee is oneself. A
     * null list cancels every recorded invitee, an empty list sends no members key, and any other
     * list is sent as given; the message is addressed to the own id.
     */
    private void sendCancelMessage(List<String> canceledList, String ptMessage) {
        if (null != this.channel && this.inviteMembers.size() > 0) {
            JSONObject payload = new JSONObject();

            try {
                payload.put("type", "groupChat");
                payload.put("roomId", this.mRoomId);
                payload.put("callId", this.mCallId);
                payload.put("asid", this.mRoomId);
                if (this.inviteMembers.size() == 1 && this.inviteMembers.contains(this.mMyId)) {
                    this.isCallSelf = true;
                    payload.put("status", "cancel_self");
                } else {
                    payload.put("status", "cancel");
                }

                if (null == canceledList) {
                    if (this.inviteMembers.size() > 0) {
                        payload.put("members", new JSONArray(this.inviteMembers));
                    }
                } else if (canceledList.size() > 0) {
                    payload.put("members", new JSONArray(canceledList));
                }

                JSONObject extra = new JSONObject();
                if (!TextUtils.isEmpty(ptMessage)) {
                    extra.put("ptMessage", ptMessage);
                }

                payload.put("extra", extra);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            if (null != this.channel) {
                this.channel.sendMessage(this.mMyId, payload.toString());
                this.bAcceptRemoteHandler = false;
            }
        }

    }

    /**
     * setAsidAndCallId runs first so the accept carries a call id; accepting also clears the
     * invite Reset flag, and accepting one's own id uses accept_self.
     */
    private void sendAcceptMessage(String peerId, String ptMessage) {
        this.setAsidAndCallId();
        if (null != this.channel && !TextUtils.isEmpty(peerId)) {
            this.bInviteResetFlag = false;
            JSONObject payload = new JSONObject();

            try {
                payload.put("type", "groupChat");
                payload.put("roomId", this.mRoomId);
                payload.put("callId", this.mCallId);
                payload.put("asid", this.mRoomId);
                if (peerId.equals(this.mMyId)) {
                    this.isCallSelf = true;
                    payload.put("status", "accept_self");
                } else {
                    payload.put("status", "accept");
                }

                JSONObject extra = new JSONObject();
                if (!TextUtils.isEmpty(ptMessage)) {
                    extra.put("ptMessage", ptMessage);
                }

                payload.put("extra", extra);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            if (null != this.channel) {
                this.channel.sendMessage(peerId, payload.toString());
                this.bAcceptRemoteHandler = false;
            }

        }
    }

    /**
     * Sends the same groupChat message payload once per recipient, without a call id; a null or
     * empty recipient list, or no channel, sends nothing.
     */
    private void sendCustomMessageInternal(String msg, List<String> to) {
        if (to != null && to.size() != 0) {
            JSONObject payload = new JSONObject();

            try {
                payload.put("type", "groupChat");
                payload.put("roomId", this.mRoomId);
                payload.put("asid", this.mRoomId);
                payload.put("status", "message");
                payload.put("content", msg);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            if (null != this.channel) {
                Iterator<String> iterator = to.iterator();

                while(iterator.hasNext()) {
                    String peer = iterator.next();
                    this.channel.sendMessage(peer, payload.toString());
                }
            }

        }
    }

    /**
     * Replays group SIP messages that were queued while no listener was registered: they are read,
     * the channel queue is cleared, and each is handed to processReceivedSipMessage, which posts
     * its handling to the UI thread.
     */
    private void fetchQueuedSipMessage() {
        if (null != this.channel) {
            List<Pair<String, String>> messages = this.channel.getQueuedGroupSipMessages();
            this.channel.clearQueuedSipMessage();
            Iterator<Pair<String, String>> iterator = messages.iterator();

            while(iterator.hasNext()) {
                Pair<String, String> pair = iterator.next();
                this.processReceivedSipMessage((String)pair.first, (String)pair.second);
            }
        }

    }

    /**
     * Replays queued SIP events; only remotehandle is acted on, and only once per arming of
     * bAcceptRemoteHandler. This method leaves the queue in place; destroy clears it.
     */
    private void fetchQueuedSipEvent() {
        if (null != this.channel) {
            java.util.Set<RTCSignalChannel.SipEventEntity> events = this.channel.getQueuedSipEvents("");
            Iterator<RTCSignalChannel.SipEventEntity> iterator = events.iterator();

            while(iterator.hasNext()) {
                RTCSignalChannel.SipEventEntity sipEvent = iterator.next();
                LogUtil.d("VideoConf", "RTCGroupCallManager", "Got a queued sip event : " + sipEvent.getEvent() + ", from : " + sipEvent.getPeerId());
                byte eventIndex = -1;
                // The hash-code match is confirmed with equals before eventIndex is set, so
                // another event name with the same hash is not taken for remotehandle.
                switch(sipEvent.getEvent().hashCode()) {
                    case 539466222:
                        if (sipEvent.getEvent().equals("remotehandle")) {
                            eventIndex = 0;
                        }
                    default:
                        switch(eventIndex) {
                            case 0:
                                if (this.bAcceptRemoteHandler) {
                                    this.listener.onGroupCallRemoteHandle();
                                    this.bAcceptRemoteHandler = false;
                                } else {
                                    LogUtil.w("VideoConf", "RTCGroupCallManager", "Already got a remote handler/Already process the call, ignore.");
                                }
                            default:
                        }
                }
            }
        }

    }

    /**
     * Parses one SIP message on the UI thread. groupChat payloads from another room are dropped,
     * and so are those from another call once a call id is known; the status then selects a
     * listener callback, and some statuses also recompute the layout. Non-groupChat INFO_MESSAGE
     * payloads deliver PT invitations, other objects deliver their CONTENT, and text that fails to
     * parse is tried as a JSON array.
     */
    final void processReceivedSipMessage(final String peerId, final String msg) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                // In a single-talk call the peer's plain customMessage and renegotiate texts are
                // dropped before any JSON parsing.
                if (peerId.equals(RTCGroupCallManager.this.mPeerToGroupPeerId)) {
                    if (msg.equals("customMessage")) {
                        LogUtil.d("VideoConf", "RTCGroupCallManager", "ignore customMessage when ptt-call");
                        return;
                    }

                    if (msg.equals("renegotiate")) {
                        LogUtil.d("VideoConf", "RTCGroupCallManager", "ignore renegotiate when ptt-call");
                        return;
                    }
                }

                try {
                    JSONObject payload = new JSONObject(msg);
                    String normalMsg;
                    String myId;
                    String content;
                    if (payload.has("type") && payload.getString("type").equals("groupChat")) {
                        // An ASID different from mRoomId means another room; a payload without an
                        // asid key passes.
                        if (payload.has("asid") && !TextUtils.equals(payload.getString("asid"), RTCGroupCallManager.this.mRoomId)) {
                            return;
                        }

                        // A different call id is dropped only once mCallId is known; for accept,
                        // accept_self, invite or busy the content is logged first.
                        if (payload.has("callId") && !TextUtils.isEmpty(RTCGroupCallManager.this.mCallId) && !TextUtils.equals(payload.getString("callId"), RTCGroupCallManager.this.mCallId)) {
                            LogUtil.d("VideoConf", "RTCGroupCallManager", "callId not equals cur callId:" + RTCGroupCallManager.this.mCallId);
                            String status = payload.getString("status");
                            if (status.equals("accept") || status.equals("accept_self") || status.equals("invite") || status.equals("busy")) {
                                content = payload.optString("content");
                                LogUtil.d("VideoConf", "RTCGroupCallManager", "groupCall busy when already joined other callId " + content);
                            }

                            return;
                        }

                        normalMsg = payload.getString("status");
                        boolean bChanged = false;
                        // myId here holds the optional content field, not a user id; the control
                        // and accept statuses pass it on.
                        myId = payload.optString("content");
                        LogUtil.i("VideoConf", "RTCGroupCallManager", "Process state : " + normalMsg + " from : " + peerId);
                        content = "";
                        if (normalMsg.equals("invite")) {
                            LogUtil.i("VideoConf", "RTCGroupCallManager", "Receive call from : <" + peerId + ">");
                            RTCAcceptInputEntity acceptData = RTCAcceptInputEntity.Generate(payload);
                            if (!acceptData.isOk()) {
                                LogUtil.d("VideoConf", "RTCGroupCallManager", "acceptData not ok : " + acceptData);
                                return;
                            }

                            content = acceptData.getPtMessage();
                            if (acceptData.getDeviceIds() != null && acceptData.getDeviceIds().size() > 0) {
                                content = StringUtils.formatDeviceListString(acceptData.getDeviceIds());
                            }
                        }

                        // Control statuses pass non-empty content to extraListener when one is
                        // registered, and handling stops here.
                        if (normalMsg.equals("control_select")) {
                            if (RTCGroupCallManager.this.extraListener != null && !TextUtils.isEmpty(myId)) {
                                RTCGroupCallManager.this.extraListener.onGroupCallControlSelected(myId);
                            }

                            return;
                        }

                        if (normalMsg.equals("control_subscribe")) {
                            if (RTCGroupCallManager.this.extraListener != null && !TextUtils.isEmpty(myId)) {
                                RTCGroupCallManager.this.extraListener.onGroupCallControlSubscribed(myId);
                            }

                            return;
                        }

                        if (normalMsg.equals("control_publish")) {
                            if (RTCGroupCallManager.this.extraListener != null && !TextUtils.isEmpty(myId)) {
                                RTCGroupCallManager.this.extraListener.onGroupCallControlPublished(myId);
                            }

                            return;
                        }

                        // bChanged is true for accept and accept_self only.
                        bChanged = normalMsg.equals("accept") || normalMsg.equals("accept_self");
                        List<String> members = new ArrayList<>();
                        JSONArray array;
                        int count = 0;
                        int i;
                        String item;
                        // Members are collected in order with duplicates dropped, while count
                        // keeps the raw array length including duplicates.
                        if (payload.has("members")) {
                            array = payload.getJSONArray("members");
                            count = array.length();

                            for(i = 0; i < count; ++i) {
                                item = (String)array.get(i);
                                if (!members.contains(item)) {
                                    members.add(item);
                                }
                            }
                        }

                        // An inviteMessage adopts room, group and creator from the payload when it
                        // carries a room id, and its call id only when none is known.
                        if (normalMsg.equals("inviteMessage")) {
                            RTCAcceptInputEntity acceptData = RTCAcceptInputEntity.Generate(payload);
                            if (!acceptData.isOk()) {
                                LogUtil.d("VideoConf", "RTCGroupCallManager", "acceptData not ok : " + acceptData);
                                return;
                            }

                            if (!TextUtils.isEmpty(acceptData.getRoomId())) {
                                RTCGroupCallManager.this.mRoomId = acceptData.getRoomId();
                                RTCGroupCallManager.this.mGroupId = acceptData.getGroupId();
                                RTCGroupCallManager.this.mCreatorId = acceptData.getCreatorId();
                                LogUtil.d("VideoConf", "RTCGroupCallManager", "change mRoomId from mqtt | mRoomId : " + RTCGroupCallManager.this.mRoomId + ", groupId : " + RTCGroupCallManager.this.mGroupId + ", creatorId : " + RTCGroupCallManager.this.mCreatorId);
                            }

                            String callId = acceptData.getCallId();
                            // The call id is taken only while mCallId is null, so a call already
                            // in progress keeps its own id.
                            if (!TextUtils.isEmpty(callId) && !callId.equals(RTCGroupCallManager.this.mCallId) && RTCGroupCallManager.this.mCallId == null) {
                                RTCGroupCallManager.this.mCallId = acceptData.getCallId();
                                LogUtil.i("VideoConf", "RTCGroupCallManager", "get group call-id: " + RTCGroupCallManager.this.mCallId);
                            }

                            // Handled unless FlagRole is celester and the array holds more than
                            // two entries or includes this user; for example celester with members
                            // [a, b] and self c is handled, celester with three members is not.
                            // Type 0 means audio only, and the layout is recomputed from the
                            // member count.
                            if (!payload.has("FlagRole") || !payload.getString("FlagRole").equals("celester") || count <= 2 && !members.contains(RTCGroupCallManager.this.mMyId)) {
                                i = acceptData.getType();
                                RTCGroupCallManager.this.mIsAudioOnly = i == 0;
                                if (RTCGroupCallManager.this.baseListener != null) {
                                    RTCGroupCallManager.this.baseListener.onGroupCallInviteMessageReceived(RTCGroupCallManager.this.mIsAudioOnly, members, acceptData.getExtraInfo());
                                }

                                LogUtil.i("VideoConf", "RTCGroupCallManager", "callId:" + callId + ",mCallId:" + RTCGroupCallManager.this.mCallId);
                                RTCGroupCallManager.this.changeGroupVideoType(members.size(), RTCGroupCallManager.this.mShareScreenMode);
                                return;
                            }

                            return;
                        }

                        // busy notifies both listeners, releases the quality manager, unregisters
                        // from the container and destroys this manager, so nothing may use the
                        // instance afterwards.
                        if (normalMsg.equals("busy")) {
                            if (RTCGroupCallManager.this.baseListener != null) {
                                RTCGroupCallManager.this.baseListener.onGroupCallBusy();
                            }

                            if (RTCGroupCallManager.this.extraListener != null) {
                                RTCGroupCallManager.this.extraListener.onGroupCallBusy();
                            }

                            if (RTCGroupCallManager.this.qualityDegreeManager != null) {
                                RTCGroupCallManager.this.qualityDegreeManager.release();
                            }

                            RTCManagerContainer.getInstance().unsetGroupManager();
                            RTCGroupCallManager.this.destroy();
                            return;
                        }

                        // accept_self re-arms the remote-handle flag, marks SIP busy, reports the
                        // accept with an empty peer and lays out for one user.
                        if (normalMsg.equals("accept_self")) {
                            RTCGroupCallManager.this.bAcceptRemoteHandler = true;
                            SipStatusManager.getInstance().setCurrentSipStatus(SipStatus.GROUPBUSY);
                            if (RTCGroupCallManager.this.listener != null) {
                                RTCGroupCallManager.this.listener.onGroupCallAccepted("", myId);
                            }

                            RTCGroupCallManager.this.changeGroupVideoType(1, RTCGroupCallManager.this.mShareScreenMode);
                            return;
                        }

                        // accept reports the peer and recomputes the layout from the member count
                        // minus one; for example four members give count 3.
                        if (normalMsg.equals("accept")) {
                            RTCGroupCallManager.this.bAcceptRemoteHandler = true;
                            SipStatusManager.getInstance().setCurrentSipStatus(SipStatus.GROUPBUSY);
                            if (RTCGroupCallManager.this.listener != null) {
                                RTCGroupCallManager.this.listener.onGroupCallAccepted(peerId, myId);
                            }

                            if (bChanged) {
                                RTCGroupCallManager.this.changeGroupVideoType(members.size() - 1, RTCGroupCallManager.this.mShareScreenMode);
                            }
                            return;
                        }

                        // bye tells baseListener the call was handled remotely and that peerId
                        // left.
                        if (normalMsg.equals("bye")) {
                            if (RTCGroupCallManager.this.baseListener != null) {
                                RTCGroupCallManager.this.baseListener.onGroupCallRemoteHandle();
                                RTCGroupCallManager.this.baseListener.onGroupCallLeave(peerId);
                            }

                            if (bChanged) {
                                RTCGroupCallManager.this.changeGroupVideoType(members.size() - 1, RTCGroupCallManager.this.mShareScreenMode);
                            }
                            return;
                        }

                        // bye_self re-arms the remote-handle flag, reports a leave with an empty
                        // peer and lays out for one user.
                        if (normalMsg.equals("bye_self")) {
                            RTCGroupCallManager.this.bAcceptRemoteHandler = true;
                            if (RTCGroupCallManager.this.baseListener != null) {
                                RTCGroupCallManager.this.baseListener.onGroupCallLeave("");
                            }

                            RTCGroupCallManager.this.changeGroupVideoType(1, RTCGroupCallManager.this.mShareScreenMode);
                            return;
                        }

                        // cancel reports a broken call with the content text to baseListener and
                        // the cancelling peer to extraListener.
                        if (normalMsg.equals("cancel")) {
                            if (RTCGroupCallManager.this.baseListener != null) {
                                RTCGroupCallManager.this.baseListener.onGroupCallBroken(content);
                            }

                            if (RTCGroupCallManager.this.extraListener != null) {
                                RTCGroupCallManager.this.extraListener.onGroupCallCancelled(peerId);
                            }

                            if (bChanged) {
                                RTCGroupCallManager.this.changeGroupVideoType(members.size() - 1, RTCGroupCallManager.this.mShareScreenMode);
                            }
                            return;
                        }

                        // cancel_self also recomputes the layout from the member count minus one;
                        // with no members key that is -1, which gives SELF in forward mode, MIXED
                        // without it and SCREEN while sharing.
                        if (normalMsg.equals("cancel_self")) {
                            if (RTCGroupCallManager.this.baseListener != null) {
                                RTCGroupCallManager.this.baseListener.onGroupCallBroken(content);
                            }

                            if (RTCGroupCallManager.this.extraListener != null) {
                                RTCGroupCallManager.this.extraListener.onGroupCallCancelled("");
                            }

                            RTCGroupCallManager.this.changeGroupVideoType(members.size() - 1, RTCGroupCallManager.this.mShareScreenMode);
                            return;
                        }

                        // message forwards non-empty content text to baseListener; getString
                        // throws when content is absent, and that lands in the catch below.
                        if (normalMsg.equals("message")) {
                            String customContent = payload.getString("content");
                            if (!TextUtils.isEmpty(customContent) && RTCGroupCallManager.this.baseListener != null) {
                                RTCGroupCallManager.this.baseListener.onCustomMessageReceived(customContent);
                            }
                            return;
                        }

                        // userlist invites the listed members, without creating a room, unless the
                        // payload's members already include this user; members and groupMembers
                        // are read from the same key.
                        if (normalMsg.equals("userlist")) {
                            array = payload.getJSONArray("members");
                            count = array.length();
                            List<String> groupMembers = new ArrayList<>();

                            for(i = 0; i < count; ++i) {
                                item = (String)array.get(i);
                                if (!groupMembers.contains(item)) {
                                    groupMembers.add(item);
                                }
                            }

                            if (!members.contains(RTCGroupCallManager.this.mMyId)) {
                                RTCGroupCallManager.this.inviteInternal(groupMembers, false, false, "");
                            }
                            return;
                        }

                        // throttle maps the Type field to a throttle type for extraListener.
                        if (normalMsg.equals("throttle")) {
                            RTCCallControlThrottleType type = RTCCallControlThrottleType.getByValue(payload.getString("Type"));
                            if (RTCGroupCallManager.this.extraListener != null) {
                                RTCGroupCallManager.this.extraListener.onGroupCallControlThrottled(type);
                            }
                            return;
                        }

                        return;
                    }

                    // Objects whose type is not groupChat are ignored; objects without a type fall
                    // through to the INFO_MESSAGE and CONTENT checks.
                    if (payload.has("type") && !payload.getString("type").equals("groupChat")) {
                        return;
                    }

                    // The PT invitation text is the message field of the JSON string held under
                    // value; the ape-ptinvitation key only has to be present.
                    if (payload.has("CMD") && payload.getString("CMD").equals("INFO_MESSAGE") && payload.has("payload")) {
                        JSONObject infoPayload = payload.getJSONObject("payload");
                        if (infoPayload != null && infoPayload.has("ape-ptinvitation")) {
                            String ptContent = new JSONObject(infoPayload.optString("value")).optString("message");
                            if (!TextUtils.isEmpty(ptContent) && RTCGroupCallManager.this.baseListener != null) {
                                RTCGroupCallManager.this.baseListener.onGroupCallPTInviteMessageReceived(ptContent);
                            }
                        }
                        return;
                    }

                    // optString gives an empty string when CONTENT is absent, and the decoded text
                    // reaches baseListener only when it is not empty.
                    normalMsg = payload.optString("CONTENT");
                    if (normalMsg != null) {
                        myId = StringUtils.decodeFromUriComponent(normalMsg);
                        LogUtil.d("VideoConf", "RTCGroupCallManager", "sip customMessage receiverd Content:" + normalMsg);
                        LogUtil.d("VideoConf", "RTCGroupCallManager", "sip customMessage receiverd decodeContent:" + myId);
                        if (!TextUtils.isEmpty(myId) && RTCGroupCallManager.this.baseListener != null) {
                            RTCGroupCallManager.this.baseListener.onCustomMessageReceived(myId);
                        }

                        return;
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    // Text that is not a JSON object but is bracketed like an array is read as
                    // objects of one key each; the first one whose value is non-empty is delivered
                    // and the loop stops.
                    if (!TextUtils.isEmpty(msg) && msg.startsWith("[") && msg.endsWith("]")) {
                        try {
                            JSONArray customPayload = new JSONArray(msg);

                            for(int i = 0; i < customPayload.length(); ++i) {
                                JSONObject obj = customPayload.getJSONObject(i);
                                Iterator<String> iterator = obj.keys();
                                String key = iterator.next();
                                JSONObject value = (JSONObject)obj.get(key);
                                if (!TextUtils.isEmpty(value.toString()) && RTCGroupCallManager.this.baseListener != null) {
                                    RTCGroupCallManager.this.baseListener.onCustomMessageReceived(value.toString());
                                    break;
                                }
                            }
                        } catch (JSONException arrayEx) {
                            arrayEx.printStackTrace();
                        }
                    }

                }
            }
        });
    }

    /**
     * Clears the Reset flag, announces a join status to one's own id with the call id set, then
     * joins the room with no callback.
     */
    final void joinInternal() {
        this.setAsidAndCallId();
        this.bInviteResetFlag = false;
        JSONObject payload = new JSONObject();

        try {
            payload.put("type", "groupChat");
            payload.put("roomId", this.mRoomId);
            payload.put("callId", this.mCallId);
            payload.put("asid", this.mRoomId);
            payload.put("status", "join");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        if (null != this.channel) {
            this.channel.sendMessage(this.mMyId, payload.toString());
        }

        this.joinRoom((RTCGroupCallManager.RoomEventCallback)null);
    }

    /**
     * Type 2 needs mobile data accepted, asking with scene 102 on the UI thread if not; types 1
     * and 3 accept at once; any other type does nothing here, as accept has already rejected types
     * 0 and -1.
     */
    final void acceptWithNet(final String peerId, final String ptMessage, final boolean withVideo) {
        int netType = NetTypeUtils.GetNetType(this.context);
        if (netType == 2) {
            if (this.mAcceptMobileNet) {
                this.acceptInternal(peerId, ptMessage, withVideo);
            } else {
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (RTCGroupCallManager.this.baseListener != null) {
                            RTCGroupCallManager.this.baseListener.onGroupCallUsingMobileData(102, new RTCActionCallback<Boolean>() {
                                public void onSuccess(Boolean result) {
                                    if (result.booleanValue()) {
                                        RTCGroupCallManager.this.mAcceptMobileNet = true;
                                        RTCGroupCallManager.this.acceptInternal(peerId, ptMessage, withVideo);
                                    }

                                }

                                public void onFailure(String message) {
                                }
                            });
                        }

                    }
                });
            }
        } else if (netType == 1 || netType == 3) {
            this.acceptInternal(peerId, ptMessage, withVideo);
        }

    }

    /**
     * The video choice is stored before joining because initLocalCameraStream reads
     * mAcceptWithVideo when it builds the stream.
     */
    final void acceptInternal(String peerId, String ptMessage, boolean withVideo) {
        this.mAcceptWithVideo = withVideo;
        this.sendAcceptMessage(peerId, ptMessage);
        this.joinRoom((RTCGroupCallManager.RoomEventCallback)null);
    }

    /**
     * Acts only from DISCONNECTED: marks CONNECTING, clears stream state and queues a login (100)
     * that joins with mSessionId. VoIP mode follows the config, the first join opens the data
     * logger, and ping-back starts for the room. A call while CONNECTING or CONNECTED is logged
     * and ignored.
     */
    final void joinRoom(RTCGroupCallManager.RoomEventCallback callback) {
        if (this.mConnectStatus != RTCGroupCallManager.ConnectStatus.DISCONNECTED) {
            LogUtil.w("VideoConf", "RTCGroupCallManager", "joinRoom failed: wrong state " + this.mConnectStatus);
        } else {
            this.mConnectStatus = RTCGroupCallManager.ConnectStatus.CONNECTING;
            LogUtil.i("VideoConf", "RTCGroupCallManager", "joinRoom");
            this.resetStreamStatus();
            Message msg = new Message();
            msg.what = 100;
            this.roomHandler.sendMessage(msg);
            // The callback is stored after the login is queued; the login result reads it on the
            // UI thread.
            this.mRoomEventCallback = callback;
            SipStatusManager.getInstance().setCurrentSipStatus(SipStatus.GROUPBUSY);
            if (null != this.audioManager) {
                if (RTCConfig.getInstance().isDisableVoIPMode()) {
                    this.audioManager.disableVoIPMode();
                } else {
                    this.audioManager.enableVoIPMode();
                }
            }

            // callConnectingTimeMs is 0 only before the first join, unless nothing else has set
            // it, so the data logger opens once per manager.
            if (this.callConnectingTimeMs == 0L) {
                this.callConnectingTimeMs = System.currentTimeMillis();
                this.openDataLogger();
            }

            if (this.groupPingBack != null) {
                this.groupPingBack.start(this.mRoomId);
            }

        }
    }

    /**
     * A user action sets mIsUserDisconnect, which stays set until a later publish success clears
     * it; then the leave message is queued. While that flag is set, the data logger closes,
     * ping-back stops when enabled and QoS logs are uploaded, also on leave(false).
     */
    final void leaveRoom(boolean bUserAction) {
        if (bUserAction) {
            this.mIsUserDisconnect = true;
        }

        Message msg = new Message();
        msg.what = 98;
        this.roomHandler.sendMessage(msg);
        if (this.mIsUserDisconnect) {
            this.closeDataLogger();
            if (RTCConfig.getInstance().isNeedPingback()) {
                this.groupPingBack.stop();
            }

            this.uploadQoSLog();
        }

    }

    /**
     * Joins at once on types 1 and 3; on type 2 asks with scene 103, and a refusal sets
     * bUserDenyUseMobile, which makes room stream and user events be ignored. Other types, or no
     * baseListener, do nothing.
     */
    final void networkCheckBeforeConnect() {
        int netType = NetTypeUtils.GetNetType(this.context);
        if (netType == 1 || netType == 3) {
            this.joinRoom((RTCGroupCallManager.RoomEventCallback)null);
        } else if (netType == 2) {
            if (this.baseListener != null) {
                this.baseListener.onGroupCallUsingMobileData(103, new RTCActionCallback<Boolean>() {
                    public void onSuccess(Boolean result) {
                        if (result.booleanValue()) {
                            RTCGroupCallManager.this.mAcceptMobileNet = true;
                            RTCGroupCallManager.this.joinRoom((RTCGroupCallManager.RoomEventCallback)null);
                        } else {
                            RTCGroupCallManager.this.bUserDenyUseMobile = true;
                        }

                    }

                    public void onFailure(String message) {
                    }
                });
            }
        }

    }

    /**
     * Detaches each subscribed remote stream from the renderer it is on, the forward stream
     * sitting in the local renderer after a swap, then empties the stream lists, clears every
     * subscribe bit, sets layout NONE and marks views unswapped. A detach error is printed and the
     * list and flag reset below still runs.
     */
    private void resetStreamStatus() {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "resetStreamStatus");

        try {
            if (null != this.lastForwardStream) {
                if (this.bRenderSwitched) {
                    if (null != this.localStreamRenderer) {
                        this.lastForwardStream.detach(this.localStreamRenderer);
                    }
                } else if (null != this.forwardStreamRenderer) {
                    this.lastForwardStream.detach(this.forwardStreamRenderer);
                }

                this.lastForwardStream = null;
            }

            if (null != this.lastScreenStream) {
                if (null != this.remoteScreenRenderer) {
                    this.lastScreenStream.detach(this.remoteScreenRenderer);
                }

                this.lastScreenStream = null;
            }

            if (null != this.lastMixedStream) {
                if (null != this.mixedStreamRenderer) {
                    this.lastMixedStream.detach(this.mixedStreamRenderer);
                }

                this.lastMixedStream = null;
            }
        } catch (WoogeenIllegalArgumentException ex) {
            ex.printStackTrace();
        }

        this.forwardStreamLists.clear();
        this.screenStreamLists.clear();
        this.mixedStreamLists.clear();
        this.subscribeState = 0;
        this.mGroupVideoType = RTCGroupCallManager.GroupVideoType.NONE;
        this.bRenderSwitched = false;
    }

    private void uploadQoSLog() {
        QoSLogUploader.upload(this.context, RTCConfig.getInstance().getLogRootdir(), true);
    }

    /**
     * Layout from user count: a shared screen gives SCREEN; without forward mode, MIXED; in
     * forward-only mode, FORWARD above one user and SELF otherwise; in forward mode with mixing, 2
     * gives FORWARD, 3 or more MIXED, 1 or less SELF. The new type is stored even in publish-only
     * mode, but views and subscriptions change only otherwise, on the UI thread.
     */
    final synchronized void changeGroupVideoType(int count, boolean bShareScreen) {
        RTCGroupCallManager.GroupVideoType updateType;
        if (bShareScreen) {
            updateType = RTCGroupCallManager.GroupVideoType.SCREEN;
        } else if (this.mUseForwardMode) {
            if (this.mOnlyForwardMode) {
                if (count > 1) {
                    updateType = RTCGroupCallManager.GroupVideoType.FORWARD;
                } else {
                    updateType = RTCGroupCallManager.GroupVideoType.SELF;
                }
            } else if (count > 1) {
                if (count == 2) {
                    updateType = RTCGroupCallManager.GroupVideoType.FORWARD;
                } else {
                    updateType = RTCGroupCallManager.GroupVideoType.MIXED;
                }
            } else {
                updateType = RTCGroupCallManager.GroupVideoType.SELF;
            }
        } else {
            updateType = RTCGroupCallManager.GroupVideoType.MIXED;
        }

        LogUtil.i("VideoConf", "RTCGroupCallManager", "GroupVideoType : old type = " + this.mGroupVideoType + ", new type = " + updateType);
        LogUtil.d("VideoConf", "RTCGroupCallManager", "changeGroupVideoType : UseForwardMode=" + this.mUseForwardMode + ", subscribeState=" + Integer.toBinaryString(this.subscribeState));
        // A call that yields the current type does nothing, so repeated user events do not
        // resubscribe.
        if (updateType != this.mGroupVideoType) {
            this.mGroupVideoType = updateType;
            if (this.mPublishOnly) {
                LogUtil.i("VideoConf", "RTCGroupCallManager", "GroupVideoType : publish only");
            } else {
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        RTCGroupCallManager.this.visibleSurfaceRenders();
                        switch(RTCGroupCallManager.this.mGroupVideoType) {
                            case MIXED:
                                RTCGroupCallManager.this.switchToMixedMode();
                                break;
                            case FORWARD:
                                RTCGroupCallManager.this.switchToForwardMode();
                                break;
                            case SCREEN:
                                RTCGroupCallManager.this.switchToScreenMode();
                                break;
                            case SELF:
                                RTCGroupCallManager.this.switchToSelfMode();
                        }

                    }
                });
            }

        }
    }

    public synchronized boolean getSwitchVideoViewsStatus() {
        return this.bRenderSwitched;
    }

    /**
     * Runs on the render thread. Needs both the local stream and a subscribed forward stream, then
     * moves each to the other renderer together with its statistics, render type and scale type.
     * AI zoom goes to the forward stream only when it lands in the large view:
     * forwardStreamRenderer when mForwardLarge, localStreamRenderer otherwise.
     */
    final void switchVideoViewInternal(final RTCActionCallback<Boolean> callback) {
        if (null != this.localStream && null != this.lastForwardStream) {
            synchronized(this.pendingRenderSwitchLock) {
                this.pendingRenderSwitch = true;
            }

            try {
                WoogeenSurfaceRenderer.RenderStatistics localRenderStatistics = null;
                WoogeenSurfaceRenderer.RenderStatistics forwardRenderStatistics = null;
                if (null != this.localStreamRenderer) {
                    localRenderStatistics = this.localStreamRenderer.getStatistics();
                }

                if (null != this.forwardStreamRenderer) {
                    forwardRenderStatistics = this.forwardStreamRenderer.getStatistics();
                }

                // Statistics are read from both renderers before either stream moves, then given
                // to the renderer each stream ends up in, so the counters follow the stream.
                if (this.bRenderSwitched) {
                    this.localStream.detach();
                    if (null != this.localStreamRenderer) {
                        this.localStream.attach(this.localStreamRenderer);
                        this.localStreamRenderer.setStatistics(forwardRenderStatistics);
                        this.localStreamRenderer.setRenderType(RenderType.LOCAL);
                        this.localStreamRenderer.setRenderScaleType(this.localRenderScaleType);
                        this.localStreamRenderer.setZoomAIOn(false);
                    }

                    this.lastForwardStream.detach();
                    if (null != this.forwardStreamRenderer) {
                        this.lastForwardStream.attach(this.forwardStreamRenderer);
                        this.forwardStreamRenderer.setStatistics(localRenderStatistics);
                        this.forwardStreamRenderer.setRenderType(RenderType.FORWARD);
                        this.forwardStreamRenderer.setRenderScaleType(this.forwardRenderScaleType);
                        if (this.mForwardLarge) {
                            this.forwardStreamRenderer.setZoomAIOn(this.mForwardZoomAIOn);
                        } else {
                            this.forwardStreamRenderer.setZoomAIOn(false);
                        }
                    }
                } else {
                    this.localStream.detach();
                    if (null != this.forwardStreamRenderer) {
                        this.localStream.attach(this.forwardStreamRenderer);
                        this.forwardStreamRenderer.setStatistics(localRenderStatistics);
                        this.forwardStreamRenderer.setRenderType(RenderType.LOCAL);
                        this.forwardStreamRenderer.setRenderScaleType(this.localRenderScaleType);
                        this.forwardStreamRenderer.setZoomAIOn(false);
                    }

                    this.lastForwardStream.detach();
                    if (null != this.localStreamRenderer) {
                        this.lastForwardStream.attach(this.localStreamRenderer);
                        this.localStreamRenderer.setStatistics(forwardRenderStatistics);
                        this.localStreamRenderer.setRenderType(RenderType.FORWARD);
                        this.localStreamRenderer.setRenderScaleType(this.forwardRenderScaleType);
                        if (this.mForwardLarge) {
                            this.localStreamRenderer.setZoomAIOn(false);
                        } else {
                            this.localStreamRenderer.setZoomAIOn(this.mForwardZoomAIOn);
                        }
                    }
                }

                // With auto mirror, only the renderer now showing the local front-camera picture
                // is mirrored; for example after a swap the forward renderer mirrors and the local
                // one does not.
                this.bRenderSwitched = !this.bRenderSwitched;
                if (this.mAutoMirror) {
                    this.forwardStreamRenderer.setMirror(this.isFrontCamera && this.bRenderSwitched);
                    this.localStreamRenderer.setMirror(this.isFrontCamera && !this.bRenderSwitched);
                }

                // Background images and frame-render suppression are swapped along with the
                // streams.
                this.swithRenderBgImageInternal();
                if (null != callback) {
                    callback.onSuccess(this.bRenderSwitched);
                }

                LogUtil.i("VideoConf", "RTCGroupCallManager", "switch video views success.");
            } catch (WoogeenIllegalArgumentException ex) {
                ex.printStackTrace();
                if (null != callback) {
                    callback.onFailure("exception");
                }
            }

            // The pending flag is cleared after a finished swap and after a failed attach.
            synchronized(this.pendingRenderSwitchLock) {
                this.pendingRenderSwitch = false;
            }
        } else {
            if (null != callback) {
                callback.onFailure("no streams");
            }

            LogUtil.w("VideoConf", "RTCGroupCallManager", "switch video views failed: no streams.");
        }

    }

    public boolean getCurrentCamera() {
        return this.isFrontCamera;
    }

    /**
     * Refused on the front camera, without a camera stream, or while a camera switch is pending;
     * otherwise the flash mode is set to off through the camera parameters.
     */
    public synchronized void flashLightOff(RTCActionCallback<Void> callback) {
        if (this.isFrontCamera) {
            LogUtil.w("VideoConf", "RTCGroupCallManager", "Failed to turn off flash light: front camera.");
            if (null != callback) {
                callback.onFailure("Can't operation flash in front camera");
            }
        } else {
            if (null != this.localStream && this.localStream instanceof LocalCameraStream) {
                synchronized(this.pendingCameraOperationLock) {
                    if (this.pendingCameraOperation) {
                        LogUtil.e("VideoConf", "RTCGroupCallManager", "Failed to turn off flash light: camera in operation.");
                        if (null != callback) {
                            callback.onFailure("Can't operation flash when camera in operation");
                        }

                        return;
                    }
                }

                Camera.Parameters parameters = LocalCameraStream.getCameraParameters();
                if (null != parameters) {
                    parameters.setFlashMode("off");
                    LocalCameraStream.setCameraParameters(parameters);
                    if (null != callback) {
                        callback.onSuccess((Void)null);
                    }
                } else {
                    LogUtil.e("VideoConf", "RTCGroupCallManager", "Failed to turn off flash light. Parameter is null.");
                    if (null != callback) {
                        callback.onFailure("Failed to turn on");
                    }
                }
            } else {
                LogUtil.e("VideoConf", "RTCGroupCallManager", "Failed to turn off flash light. Local stream is null.");
                if (null != callback) {
                    callback.onFailure("Camera not open");
                }
            }

        }
    }

    /**
     * Same checks as flashLightOff; torch keeps the flash lit continuously.
     */
    public synchronized void flashLightOn(RTCActionCallback<Void> callback) {
        if (this.isFrontCamera) {
            LogUtil.w("VideoConf", "RTCGroupCallManager", "Failed to turn on flash light: front camera.");
            if (null != callback) {
                callback.onFailure("Can't operation flash in front camera");
            }
        } else {
            if (null != this.localStream && this.localStream instanceof LocalCameraStream) {
                synchronized(this.pendingCameraOperationLock) {
                    if (this.pendingCameraOperation) {
                        LogUtil.e("VideoConf", "RTCGroupCallManager", "Failed to turn on flash light: camera in operation.");
                        if (null != callback) {
                            callback.onFailure("Can't operation flash when camera in operation");
                        }

                        return;
                    }
                }

                Camera.Parameters parameters = LocalCameraStream.getCameraParameters();
                if (null != parameters) {
                    parameters.setFlashMode("torch");
                    LocalCameraStream.setCameraParameters(parameters);
                    if (null != callback) {
                        callback.onSuccess((Void)null);
                    }
                } else {
                    LogUtil.e("VideoConf", "RTCGroupCallManager", "Failed to turn on flash light: parameter is null.");
                    if (null != callback) {
                        callback.onFailure("Failed to turn on");
                    }
                }
            } else {
                LogUtil.e("VideoConf", "RTCGroupCallManager", "Failed to turn on flash light: local stream is null.");
                if (null != callback) {
                    callback.onFailure("Camera not open");
                }
            }

        }
    }

    /**
     * Views are unswapped first, then screen and forward subscriptions are dropped, and with
     * mAutoRenderControl only the mixed renderer is shown. The mixed stream is subscribed from
     * onStreamAdded or switchToScreenMode, not here.
     */
    final synchronized void switchToMixedMode() {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "switchToMixedMode");
        if (this.bRenderSwitched) {
            this.switchVideoViewInternal((RTCActionCallback<Boolean>)null);
        }

        if ((this.subscribeState & this.SCREEN_SUB_MASK) != 0 && null != this.lastScreenStream) {
            this.unsubscribeStream(this.lastScreenStream);
        }

        if ((this.subscribeState & this.FORARD_SUB_MASK) != 0 && null != this.lastForwardStream) {
            this.unsubscribeStream(this.lastForwardStream);
        }

        if (this.mAutoRenderControl) {
            if (null != this.remoteScreenRenderer) {
                this.remoteScreenRenderer.setVisibility(8);
            }

            if (null != this.localStreamRenderer) {
                this.localStreamRenderer.setVisibility(8);
            }

            if (null != this.forwardStreamRenderer) {
                this.forwardStreamRenderer.setVisibility(8);
            }

            if (null != this.mixedStreamRenderer) {
                this.mixedStreamRenderer.setVisibility(0);
            }
        }

        if (this.baseListener != null) {
            this.baseListener.onSwitchToMixedMode();
        }

    }

    /**
     * Drops screen and mixed subscriptions and, with mAutoRenderControl, shows the local and
     * forward renderers. A swap is kept as it is, and the forward stream is subscribed from
     * onStreamAdded.
     */
    final synchronized void switchToForwardMode() {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "switchToForwardMode");
        if ((this.subscribeState & this.SCREEN_SUB_MASK) != 0 && null != this.lastScreenStream) {
            this.unsubscribeStream(this.lastScreenStream);
        }

        if ((this.subscribeState & this.MIXED_SUB_MASK) != 0 && null != this.lastMixedStream) {
            this.unsubscribeStream(this.lastMixedStream);
        }

        if (this.mAutoRenderControl) {
            if (null != this.remoteScreenRenderer) {
                this.remoteScreenRenderer.setVisibility(8);
            }

            if (null != this.mixedStreamRenderer) {
                this.mixedStreamRenderer.setVisibility(8);
            }

            if (null != this.localStreamRenderer) {
                this.localStreamRenderer.setVisibility(0);
            }

            if (null != this.forwardStreamRenderer) {
                this.forwardStreamRenderer.setVisibility(0);
            }
        }

        if (this.baseListener != null) {
            this.baseListener.onSwitchToForwardMode();
        }

    }

    /**
     * Drops the forward subscription and subscribes the first known mixed stream when none is
     * subscribed; the screen stream is subscribed from onStreamAdded. Visibility here ignores
     * mAutoRenderControl.
     */
    final synchronized void switchToScreenMode() {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "switchToScreenMode");
        if ((this.subscribeState & this.FORARD_SUB_MASK) != 0 && null != this.lastForwardStream) {
            this.unsubscribeStream(this.lastForwardStream);
        }

        if ((this.subscribeState & this.MIXED_SUB_MASK) == 0 && null != this.mixedStreamLists && this.mixedStreamLists.size() > 0) {
            this.subscribeStream(this.mixedStreamLists.get(0));
        }

        if (null != this.localStreamRenderer) {
            this.localStreamRenderer.setVisibility(8);
        }

        if (null != this.forwardStreamRenderer) {
            this.forwardStreamRenderer.setVisibility(8);
        }

        if (null != this.mixedStreamRenderer) {
            this.mixedStreamRenderer.setVisibility(0);
        }

        if (null != this.remoteScreenRenderer) {
            this.remoteScreenRenderer.setVisibility(0);
        }

        if (this.baseListener != null) {
            this.baseListener.onSwitchToScreenMode();
        }

    }

    /**
     * Like mixed mode it unswaps views and drops screen and forward subscriptions, leaving any
     * mixed subscription alone, but only the local renderer is shown.
     */
    final synchronized void switchToSelfMode() {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "switchToSelfMode");
        if (this.bRenderSwitched) {
            this.switchVideoViewInternal((RTCActionCallback<Boolean>)null);
        }

        if ((this.subscribeState & this.SCREEN_SUB_MASK) != 0 && null != this.lastScreenStream) {
            this.unsubscribeStream(this.lastScreenStream);
        }

        if ((this.subscribeState & this.FORARD_SUB_MASK) != 0 && null != this.lastForwardStream) {
            this.unsubscribeStream(this.lastForwardStream);
        }

        if (this.mAutoRenderControl) {
            if (null != this.remoteScreenRenderer) {
                this.remoteScreenRenderer.setVisibility(8);
            }

            if (null != this.forwardStreamRenderer) {
                this.forwardStreamRenderer.setVisibility(8);
            }

            if (null != this.mixedStreamRenderer) {
                this.mixedStreamRenderer.setVisibility(8);
            }

            if (null != this.localStreamRenderer) {
                this.localStreamRenderer.setVisibility(0);
            }
        }

        if (this.baseListener != null) {
            this.baseListener.onSwitchToSelfMode();
        }

    }

    /**
     * Does nothing unless a background image is set. Background URIs go to the renderer now
     * showing each stream, and each renderer stops drawing frames when the other one was drawing a
     * background, so the no-video state moves with the stream.
     */
    private void swithRenderBgImageInternal() {
        if (this.mForwardRenderBgImageUri != null || this.mLocalRenderBgImageUri != null) {
            boolean bLocalBg = this.localStreamRenderer.isDrawBackground();
            boolean bForwardBg = this.forwardStreamRenderer.isDrawBackground();
            LogUtil.d("VideoConf", "RTCGroupCallManager", "swithRenderBgImageInternal: mLocalRenderBgImageUri = " + this.mLocalRenderBgImageUri + ", mForwardRenderBgImageUri = " + this.mForwardRenderBgImageUri);
            LogUtil.d("VideoConf", "RTCGroupCallManager", "swithRenderBgImageInternal: bLocalBg = " + bLocalBg + ", bForwardBg = " + bForwardBg);
            if (this.bRenderSwitched) {
                this.localStreamRenderer.setmBackgroundImageUri(this.mForwardRenderBgImageUri);
                this.forwardStreamRenderer.setmBackgroundImageUri(this.mLocalRenderBgImageUri);
            } else {
                this.forwardStreamRenderer.setmBackgroundImageUri(this.mForwardRenderBgImageUri);
                this.localStreamRenderer.setmBackgroundImageUri(this.mLocalRenderBgImageUri);
            }

            this.localStreamRenderer.setDisableFrameRender(bForwardBg);
            this.forwardStreamRenderer.setDisableFrameRender(bLocalBg);
        }

    }

    /**
     * Subscription runs on the room thread (101); its callback records the stream and sets the
     * mask bit.
     */
    final void subscribeStream(RemoteStream stream) {
        Message subMsg = Message.obtain();
        subMsg.obj = stream;
        subMsg.what = 101;
        this.roomHandler.sendMessage(subMsg);
    }

    /**
     * Unsubscription runs on the room thread (102) and clears the mask bit on success.
     */
    private void unsubscribeStream(RemoteStream stream) {
        Message unsubMsg = Message.obtain();
        unsubMsg.obj = stream;
        unsubMsg.what = 102;
        this.roomHandler.sendMessage(unsubMsg);
    }

    /**
     * The list must be exactly [myId]. The device ids are formatted into one string that travels
     * as the ptMessage argument down to sendInviteMessageSingle, where a self-invite passes it to
     * sendMessage. Network handling matches invite, with single-talk off.
     */
    public void inviteSelf(final List<String> uidList, final boolean createRoom, List<String> deviceIds) {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "User start invite.");
        if (uidList != null && uidList.size() == 1 && uidList.get(0).equals(this.mMyId)) {
            final String deviceInfo = StringUtils.formatDeviceListString(deviceIds);
            int netType = NetTypeUtils.GetNetType(this.context);
            if (netType == 2) {
                if (this.mAcceptMobileNet) {
                    this.inviteInternal(uidList, createRoom, false, deviceInfo);
                } else if (this.baseListener != null) {
                    this.baseListener.onGroupCallUsingMobileData(101, new RTCActionCallback<Boolean>() {
                        public void onSuccess(Boolean result) {
                            if (result.booleanValue()) {
                                RTCGroupCallManager.this.mAcceptMobileNet = true;
                                RTCGroupCallManager.this.inviteInternal(uidList, createRoom, false, deviceInfo);
                            }

                        }

                        public void onFailure(String message) {
                        }
                    });
                }
            } else if (netType == 1 || netType == 3) {
                this.inviteInternal(uidList, createRoom, false, deviceInfo);
            } else {
                this.reportNetworkError();
            }

        } else {
            LogUtil.d("VideoConf", "RTCGroupCallManager", "uidList invalid.");
        }
    }

    /**
     * true routes audio to the speakerphone, false to the earpiece, and marks the choice as not
     * made by the user.
     */
    public void setSpeakerphoneOn(boolean on) {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "setSpeakerphoneOn on=" + on);
        if (null != this.audioManager) {
            this.audioManager.selectAudioDevice(on ? AudioDevice.SPEAKER_PHONE : AudioDevice.EARPIECE);
            this.audioManager.setCalledFromUser(false);
        }

    }

    /**
     * Defaults: no ptMessage, then accept with video.
     */
    public void accept(String peerId) {
        this.accept(peerId, (String)null);
    }

    public void accept(String peerId, String ptMessage) {
        this.accept(peerId, ptMessage, true);
    }

    /**
     * Runs on a new thread. An unusable network reports a broken network; with a channel the
     * mobile-data check runs; without one, mobile data counts as accepted and the accept proceeds
     * at once.
     */
    public void accept(final String peerId, final String ptMessage, final boolean withVideo) {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "User choose accept.");
        (new Thread(new Runnable() {
            public void run() {
                if (!RTCGroupCallManager.this.checkNetType()) {
                    RTCGroupCallManager.this.reportNetworkError();
                } else if (RTCGroupCallManager.this.channel != null) {
                    RTCGroupCallManager.this.acceptWithNet(peerId, ptMessage, withVideo);
                } else {
                    RTCGroupCallManager.this.mAcceptMobileNet = true;
                    RTCGroupCallManager.this.acceptInternal(peerId, ptMessage, withVideo);
                }
            }
        })).start();
    }

    public void reject(String peerId) {
        this.reject(peerId, (String)null);
    }

    /**
     * Only sends deny; the room is not touched.
     */
    public void reject(String peerId, String ptMessage) {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "User choose reject.");
        this.sendDenyMessage(peerId, ptMessage);
    }

    public void cancel() {
        this.cancel((String)null);
    }

    /**
     * Leaves the room as a user action before signalling, then sends cancel for the given members
     * and bye.
     */
    public void cancel(List<String> canceledList, String ptMessage) {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "User choose cancel.");
        this.leaveRoom(true);
        this.sendCancelMessage(canceledList, ptMessage);
        this.sendByeMessage();
    }

    public void cancel(String ptMessage) {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "User choose cancel.");
        this.leaveRoom(true);
        this.sendCancelMessage((List<String>)null, ptMessage);
        this.sendByeMessage();
    }

    /**
     * User-initiated leave followed by bye; no cancel is sent.
     */
    public void hangup() {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "User choose hangup.");
        this.leaveRoom(true);
        this.sendByeMessage();
    }

    /**
     * Network handling as in invite, with scene 104; joinInternal signals join and then joins the
     * room.
     */
    public void join() {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "User start join.");
        int netType = NetTypeUtils.GetNetType(this.context);
        if (netType == 2) {
            if (this.mAcceptMobileNet) {
                this.joinInternal();
            } else if (this.baseListener != null) {
                this.baseListener.onGroupCallUsingMobileData(104, new RTCActionCallback<Boolean>() {
                    public void onSuccess(Boolean result) {
                        if (result.booleanValue()) {
                            RTCGroupCallManager.this.mAcceptMobileNet = true;
                            RTCGroupCallManager.this.joinInternal();
                        }

                    }

                    public void onFailure(String message) {
                    }
                });
            }
        } else if (netType == 1 || netType == 3) {
            this.joinInternal();
        } else {
            this.reportNetworkError();
        }

    }

    /**
     * Leaves without marking a user disconnect, so the data logger, ping-back and QoS upload are
     * left alone unless an earlier user action set the flag.
     */
    public void leave() {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "User choose leave.");
        this.leaveRoom(false);
    }

    public boolean isRoomConnected() {
        return this.mConnectStatus == RTCGroupCallManager.ConnectStatus.CONNECTED;
    }

    /**
     * Video stops and views hide only while the published stream is visible; audio always stops,
     * but mLocalAudioMute is left unchanged so playPublishedStream can restore the user's choice.
     */
    public void pausePublishedStream() {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "pausePublishedStream");
        if (this.mPublishStreamVisible) {
            this.stopVideo();
            this.invisibleSurfaceRenders();
        }

        this.stopAudioInternal(false);
    }

    /**
     * Restores video when visible, and audio according to the user's own mute choice.
     */
    public void playPublishedStream() {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "playPublishedStream");
        if (this.mPublishStreamVisible) {
            this.visibleSurfaceRenders();
            this.startVideo();
        }

        if (this.mLocalAudioMute) {
            this.stopAudioInternal(false);
        } else {
            this.startAudioInternal(false);
        }

    }

    /**
     * Records the mute choice, which is applied again when the own stream reappears and when the
     * published stream resumes.
     */
    public void stopAudio() {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "stopAudio");
        this.mLocalAudioMute = true;
        this.stopAudioInternal(true);
    }

    public void startAudio() {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "startAudio");
        this.mLocalAudioMute = false;
        this.startAudioInternal(true);
    }

    /**
     * Mutes the microphone at both the recorder and the audio manager without disabling the
     * published audio track, unlike stopAudio.
     */
    public void mute() {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "mute");
        WebRtcAudioRecord.setMicrophoneMute(true);
        if (null != this.audioManager) {
            this.audioManager.setMicrophoneMute(true);
        }

    }

    public void unmute() {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "unmute");
        WebRtcAudioRecord.setMicrophoneMute(false);
        if (null != this.audioManager) {
            this.audioManager.setMicrophoneMute(false);
        }

    }

    /**
     * Static scale for play-out of every WebRTC audio track in the process; the constructor resets
     * it to 100.
     */
    public void setAudioPlayerVolume(int volume) {
        WebRtcAudioTrack.setAudioTrackVolumeScale(volume);
    }

    public void setAudioRecordVolume(int volume) {
        WebRtcAudioRecord.setAudioRecordVolumeScale(volume);
    }

    /**
     * Enables received audio room-wide (111) and marks SIP busy; stopRemoteAudio (110) disables it
     * and marks SIP held.
     */
    public void startRemoteAudio() {
        Message msg = new Message();
        msg.what = 111;
        this.roomHandler.sendMessage(msg);
    }

    public void stopRemoteAudio() {
        Message msg = new Message();
        msg.what = 110;
        this.roomHandler.sendMessage(msg);
    }

    public void sendCustomMessage(String message, List<String> to) {
        this.sendCustomMessageInternal(message, to);
    }

    /**
     * Sends data to the room on the room thread (114) as a non-command message.
     */
    public void sendSyncData(String data) {
        Message msg = new Message();
        msg.what = 114;
        msg.obj = data;
        this.roomHandler.sendMessage(msg);
    }

    /**
     * Unmutes the microphone via the audio manager at once, then enables the local audio track on
     * the room thread (113).
     */
    private void startAudioInternal(boolean bActive) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "startAudioInternal userAction=" + bActive);
        if (null != this.audioManager) {
            this.audioManager.setMicrophoneMute(false);
        }

        Message msg = new Message();
        msg.what = 113;
        this.roomHandler.sendMessage(msg);
    }

    /**
     * Mutes the microphone via the audio manager at once, then disables the local audio track on
     * the room thread (112).
     */
    private void stopAudioInternal(boolean bActive) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "stopAudioInternal userAction=" + bActive);
        if (null != this.audioManager) {
            this.audioManager.setMicrophoneMute(true);
        }

        Message msg = new Message();
        msg.what = 112;
        this.roomHandler.sendMessage(msg);
    }

    /**
     * Publishes at most once per session: the flag is set before message 99 is queued and only the
     * leave message clears it.
     */
    final synchronized void startSelfVideo() {
        if (!this.mHasStartSelfVideo) {
            this.mHasStartSelfVideo = true;
            Message msg = new Message();
            msg.what = 99;
            this.roomHandler.sendMessage(msg);
        }

    }

    /**
     * The room thread marks output as running and accepts only URLs starting with the rtmp scheme;
     * anything else is only logged.
     */
    public void addExternalOutput(String liveUrl) {
        Message addMsg = new Message();
        addMsg.what = 104;
        addMsg.obj = liveUrl;
        this.roomHandler.sendMessage(addMsg);
    }

    /**
     * Uses the subscription id held at call time, which may be empty if no output was started.
     */
    public void removeExernalOutput() {
        Message removeMsg = new Message();
        removeMsg.what = 105;
        removeMsg.obj = this.mSubscriptionId;
        this.roomHandler.sendMessage(removeMsg);
    }

    public void setVideoOpenDelay(boolean bDelay) {
        this.mVideoOpenDelay = bDelay;
    }

    /**
     * The scale type follows the forward stream: applied to the local renderer after a swap and to
     * the forward renderer otherwise; a renderer that is null skips the update.
     */
    public synchronized void setForwardRenderScaleType(int scaleType) {
        this.forwardRenderScaleType = scaleType;
        if (this.bRenderSwitched) {
            if (this.localStreamRenderer == null) {
                return;
            }

            this.localStreamRenderer.setRenderScaleType(this.forwardRenderScaleType);
        } else {
            if (this.forwardStreamRenderer == null) {
                return;
            }

            this.forwardStreamRenderer.setRenderScaleType(this.forwardRenderScaleType);
        }

    }

    /**
     * Mirror of setForwardRenderScaleType for the local stream's renderer.
     */
    public synchronized void setLocalRenderScaleType(int scaleType) {
        this.localRenderScaleType = scaleType;
        if (this.bRenderSwitched) {
            if (this.forwardStreamRenderer == null) {
                return;
            }

            this.forwardStreamRenderer.setRenderScaleType(this.localRenderScaleType);
        } else {
            if (this.localStreamRenderer == null) {
                return;
            }

            this.localStreamRenderer.setRenderScaleType(this.localRenderScaleType);
        }

    }

    /**
     * The mixed and screen renderers never swap, so these apply directly.
     */
    public synchronized void setMixedRenderScaleType(int scaleType) {
        this.mixRenderScaleType = scaleType;
        if (null != this.mixedStreamRenderer) {
            this.mixedStreamRenderer.setRenderScaleType(this.mixRenderScaleType);
        }

    }

    public synchronized void setScreenRenderScaleType(int scaleType) {
        this.screenRenderScaleType = scaleType;
        if (null != this.remoteScreenRenderer) {
            this.remoteScreenRenderer.setRenderScaleType(this.screenRenderScaleType);
        }

    }

    /**
     * Sets the renderer and its container to the same Android visibility value.
     */
    public void setForwardRenderVisibility(int visibility) {
        if (null != this.forwardStreamRenderer) {
            this.forwardStreamRenderer.setVisibility(visibility);
        }

        if (null != this.forwardRenderContainer) {
            this.forwardRenderContainer.setVisibility(visibility);
        }

    }

    public void setLocalRenderVisibility(int visibility) {
        if (null != this.localStreamRenderer) {
            this.localStreamRenderer.setVisibility(visibility);
        }

        if (null != this.localRenderContainer) {
            this.localRenderContainer.setVisibility(visibility);
        }

    }

    public void setMixedRenderVisibility(int visibility) {
        if (null != this.mixedStreamRenderer) {
            this.mixedStreamRenderer.setVisibility(visibility);
        }

        if (null != this.mixedRenderContainer) {
            this.mixedRenderContainer.setVisibility(visibility);
        }

    }

    public void setScreenRenderVisibility(int visibility) {
        if (null != this.remoteScreenRenderer) {
            this.remoteScreenRenderer.setVisibility(visibility);
        }

        if (null != this.screenRenderContainer) {
            this.screenRenderContainer.setVisibility(visibility);
        }

    }

    /**
     * Only stored; used at the next swap, video stop or video-off event.
     */
    public void setForwardRenderBgImage(Uri imageUri) {
        this.mForwardRenderBgImageUri = imageUri;
    }

    public void setLocalRenderBgImage(Uri imageUri) {
        this.mLocalRenderBgImageUri = imageUri;
    }

    /**
     * Defaults to the forward view being the large one.
     */
    public void setForwardZoomAIOn(boolean forwardZoomAIOn) {
        this.setForwardZoomAIOn(forwardZoomAIOn, true);
    }

    /**
     * Stores both flags, then applies zoom only when the forward stream sits in the large view;
     * for example unswapped with isForwardLarge true updates forwardStreamRenderer, while
     * unswapped with false only stores the flags for the next swap.
     */
    public void setForwardZoomAIOn(boolean forwardZoomAIOn, boolean isForwardLarge) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "setForwardZoomAIOn zoomAIOn = " + forwardZoomAIOn);
        LogUtil.d("VideoConf", "RTCGroupCallManager", "setForwardZoomAIOn isForwardLarge = " + isForwardLarge);
        LogUtil.d("VideoConf", "RTCGroupCallManager", "setForwardZoomAIOn bRenderSwitched = " + this.bRenderSwitched);
        this.mForwardLarge = isForwardLarge;
        this.mForwardZoomAIOn = forwardZoomAIOn;
        if (this.bRenderSwitched) {
            if (this.mForwardLarge) {
                return;
            }

            if (null == this.localStreamRenderer) {
                return;
            }

            this.localStreamRenderer.setZoomAIOn(forwardZoomAIOn);
        } else {
            if (!this.mForwardLarge) {
                return;
            }

            if (null == this.forwardStreamRenderer) {
                return;
            }

            this.forwardStreamRenderer.setZoomAIOn(forwardZoomAIOn);
        }

    }

    public void setMixedZoomAIOn(boolean mixedZoomAIOn) {
        if (null != this.mixedStreamRenderer) {
            this.mixedStreamRenderer.setZoomAIOn(mixedZoomAIOn);
        }

    }

    /**
     * Filter types 102 and 103 need byte-buffer frames, so texture capture is turned off for the
     * next camera stream; the filter itself is installed through a static call on
     * LocalCameraStream.
     */
    public void setFilter(VideoFrameFilterInterface filterInterface) {
        if (filterInterface != null && (filterInterface.filterType() == 102 || filterInterface.filterType() == 103)) {
            this.bCaptureToTexture = false;
            LogUtil.i("VideoConf", "RTCGroupCallManager", "VideoFrameFilterInterface use byte buffer, CaptureToTexture=" + this.bCaptureToTexture);
        }

        LocalCameraStream.setFilter(filterInterface);
        this.videoFrameFilterInterface = filterInterface;
    }

    public VideoFrameFilterInterface getFilter() {
        return this.videoFrameFilterInterface;
    }

    /**
     * destroy calls this too, so a filter does not outlive the manager.
     */
    public void removeFilter() {
        LocalCameraStream.removeFilter();
        this.videoFrameFilterInterface = null;
    }

    /**
     * Clamps factor to 0..max zoom before applying it; for example 50 with max 30 becomes 30 and
     * -5 becomes 0. Nothing happens without a camera stream, parameters or zoom support.
     */
    public void zoomLocalRenderer(int factor) {
        if (null != this.localStream && this.localStream instanceof LocalCameraStream) {
            LogUtil.i("VideoConf", "RTCGroupCallManager", "zoom camera: " + factor);
            if (factor < 0) {
                factor = 0;
            }

            Camera.Parameters parameters = LocalCameraStream.getCameraParameters();
            if (null != parameters && parameters.isZoomSupported()) {
                int maxZoom = this.getCameraMaxZoomFactor();
                if (factor > maxZoom) {
                    factor = maxZoom;
                }

                parameters.setZoom(factor);
                LocalCameraStream.setCameraParameters(parameters);
            }

        }
    }

    /**
     * -1 without a camera stream, 0 when parameters are unavailable or zoom is unsupported.
     */
    public int getCameraCurrentZoomFactor() {
        if (null != this.localStream && this.localStream instanceof LocalCameraStream) {
            Camera.Parameters parameters = LocalCameraStream.getCameraParameters();
            return null != parameters && parameters.isZoomSupported() ? parameters.getZoom() : 0;
        } else {
            return -1;
        }
    }

    public int getCameraMaxZoomFactor() {
        if (null != this.localStream && this.localStream instanceof LocalCameraStream) {
            Camera.Parameters parameters = LocalCameraStream.getCameraParameters();
            return null != parameters && parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
        } else {
            return -1;
        }
    }

    /**
     * Cancels any old timer, then a new one runs getStats at once and every interval milliseconds
     * on the timer's own thread; publish success uses 5000. A scheduling error is only logged.
     */
    final void enableStatsEvents(boolean enable, int interval) {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "enableStatsEvents");
        if (enable) {
            try {
                if (null != this.statsTimer) {
                    this.statsTimer.cancel();
                    this.statsTimer = null;
                }

                this.statsTimer = new Timer();
                this.statsTimer.schedule(new TimerTask() {
                    public void run() {
                        RTCGroupCallManager.this.getStats();
                    }
                }, 0L, (long)interval);
            } catch (Exception ex) {
                LogUtil.e("VideoConf", "RTCGroupCallManager", "Can not schedule statistics timer : " + ex.getMessage());
            }
        } else if (null != this.statsTimer) {
            this.statsTimer.cancel();
            this.statsTimer = null;
        }

    }

    /**
     * Runs on the timer thread. With a room, a local stream and either publish-only or a
     * subscribed mixed or forward stream, mixed preferred, it asks for downlink stats except in
     * publish-only and for uplink stats, which go to the quality manager. Otherwise it reports
     * null stats to the quality manager and an empty JSON object to baseListener.
     */
    final void getStats() {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "getStats");
        final RemoteStream stream = null != this.lastMixedStream ? this.lastMixedStream : this.lastForwardStream;
        if (null != this.mRoom && (this.mPublishOnly || stream != null) && null != this.localStream) {
            if (!this.mPublishOnly) {
                this.mRoom.getConnectionStats((Stream)stream, new ActionCallback<ConnectionStats>() {
                    public void onSuccess(ConnectionStats stats) {
                        RTCGroupCallManager.this.downlinkStats = stats;
                    }

                    public void onFailure(WoogeenException error) {
                        LogUtil.e("VideoConf", "QoSTracker", "Get Downlink stats failed : " + error.getMessage());
                    }
                });
            }

            this.mRoom.getConnectionStats((Stream)this.localStream, new ActionCallback<ConnectionStats>() {
                public void onSuccess(ConnectionStats stats) {
                    RTCGroupCallManager.this.uplinkStats = stats;
                    if (null != RTCGroupCallManager.this.qualityDegreeManager) {
                        RTCGroupCallManager.this.qualityDegreeManager.reportStats(RTCGroupCallManager.this.uplinkStats, RTCGroupCallManager.this.mIsAudioOnly);
                    }

                }

                public void onFailure(WoogeenException error) {
                    LogUtil.e("VideoConf", "QoSTracker", "Get Uplink stats failed : " + error.getMessage());
                }
            });
        } else {
            LogUtil.d("VideoConf", "RTCGroupCallManager", "getStats return");
            if (null != this.qualityDegreeManager) {
                this.qualityDegreeManager.reportStats((ConnectionStats)null, this.mIsAudioOnly);
            }

            this.runOnUiThread(new Runnable() {
                public void run() {
                    if (null != RTCGroupCallManager.this.baseListener) {
                        RTCGroupCallManager.this.baseListener.onStatsReported(stream != null ? stream.getId() : "", new JSONObject());
                    }

                }
            });
        }

    }

    public String getCallASID() {
        return this.mRoomId;
    }

    /**
     * Finds the user by name, then that user's remote streams. Returns -1 for empty arguments, no
     * room, an unknown user or no matching stream; otherwise 1 or 0 for the last matching stream,
     * and -1 for a media type other than video or audio. If several users share the name, the last
     * one found wins.
     */
    public int getRemoteStreamStatus(String uid, String mediaType) {
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(mediaType)) {
            if (null == this.mRoom) {
                return -1;
            } else {
                String streamOwner = null;

                for (User participant : this.mRoom.getUsers()) {
                    if (uid.equals(participant.getName())) {
                        streamOwner = participant.getId();
                    }
                }

                if (TextUtils.isEmpty(streamOwner)) {
                    return -1;
                } else {
                    int status = -1;

                    for (RemoteStream stream : this.mRoom.getRemoteStreams()) {
                        if (streamOwner.equals(stream.getRemoteUserId())) {
                            if ("video".equals(mediaType)) {
                                status = stream.isVideoEnabled() ? 1 : 0;
                            } else if ("audio".equals(mediaType)) {
                                status = stream.isAudioEnabled() ? 1 : 0;
                            }
                        }
                    }

                    return status;
                }
            }
        } else {
            return -1;
        }
    }

    /**
     * Count from the latest join or leave event, without control_subscribe users.
     */
    public int getRoomUserCount() {
        return this.mRoomUserCount;
    }

    /**
     * Names of the room's users in the room's order.
     */
    public List<String> getRoomUsers() {
        List<String> users = new ArrayList<>();
        if (null != this.mRoom) {
            for (User participant : this.mRoom.getUsers()) {
                users.add(participant.getName());
            }
        }

        LogUtil.d("VideoConf", "RTCGroupCallManager", "getRoomUsers = " + users);
        return users;
    }

    /**
     * Refused in auto mirror mode; otherwise stores the choice and passes its negation to the
     * texture helper.
     */
    public void setLocalVideoEncodeMirror(boolean enable) {
        if (this.mAutoMirror) {
            LogUtil.w("VideoConf", "RTCGroupCallManager", "Fail to setLocalVideoEncodeMirror, in auto mirror mode.");
        } else {
            this.mCustomEncodeMirror = enable;
            CustomCapturerTextureHelper.setTextureEncodeMirror(!enable);
        }
    }

    /**
     * Refused in auto mirror mode; otherwise the local renderer receives the negated value.
     */
    public void setLocalVideoPreviewMirror(boolean enable) {
        if (this.mAutoMirror) {
            LogUtil.w("VideoConf", "RTCGroupCallManager", "Fail to setLocalVideoPreviewMirror, in auto mirror mode.");
        } else {
            if (null != this.localStreamRenderer) {
                this.localStreamRenderer.setMirror(!enable);
            }

        }
    }

    /**
     * Sends command 115 shaped {"action":"transparency","params":{"streamId":<own
     * id>,"alpha":<value>}}; for example 0.0 hides the own stream and 1.0 restores it. Needs a
     * published stream id.
     */
    public void setPublishStreamTransparency(float lastAlpha) {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "setPublishStreamTransparency transparency=" + lastAlpha);
        if (TextUtils.isEmpty(this.currentSelfStreamId)) {
            LogUtil.e("VideoConf", "RTCGroupCallManager", "setPublishStreamTransparency failed: no local stream.");
        } else {
            try {
                JSONObject cmdData = new JSONObject();
                JSONObject params = new JSONObject();
                params.put("streamId", this.currentSelfStreamId);
                params.put("alpha", (double)lastAlpha);
                cmdData.put("action", "transparency");
                cmdData.put("params", params);
                Message msg = new Message();
                msg.what = 115;
                msg.obj = cmdData.toString();
                this.roomHandler.sendMessage(msg);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Showing starts video before restoring alpha 1 and the views; hiding sets alpha 0 before
     * stopping video and hiding views. The flag also decides whether pause and play touch video.
     */
    public void setPublishStreamVisible(boolean visible) {
        if (visible) {
            this.mPublishStreamVisible = true;
            this.startVideo();
            this.setPublishStreamTransparency(1.0F);
            this.visibleSurfaceRenders();
        } else {
            this.mPublishStreamVisible = false;
            this.setPublishStreamTransparency(0.0F);
            this.stopVideo();
            this.invisibleSurfaceRenders();
        }

    }

    /**
     * When connected, video is enabled on the room thread (107); otherwise directly, and frame
     * drawing is re-enabled on whichever renderer shows the local stream.
     */
    public void startVideo() {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "startVideo: mConnectStatus = " + this.mConnectStatus);
        if (this.mConnectStatus == RTCGroupCallManager.ConnectStatus.CONNECTED) {
            Message msg = new Message();
            msg.what = 107;
            this.roomHandler.sendMessage(msg);
        } else {
            if (null != this.localStream) {
                this.localStream.enableVideo();
                this.isLocalVideoOn = true;
                if (this.bRenderSwitched) {
                    this.forwardStreamRenderer.enableFrameRender();
                } else {
                    this.localStreamRenderer.enableFrameRender();
                }
            }

        }
    }

    /**
     * When connected, video is disabled on the room thread (106) with no placeholder drawn;
     * otherwise directly, and the local background image, if set, is drawn on the renderer showing
     * the local stream.
     */
    public void stopVideo() {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "stopVideo: mConnectStatus = " + this.mConnectStatus);
        if (this.mConnectStatus == RTCGroupCallManager.ConnectStatus.CONNECTED) {
            Message msg = new Message();
            msg.what = 106;
            this.roomHandler.sendMessage(msg);
        } else {
            if (null != this.localStream) {
                this.localStream.disableVideo();
                this.isLocalVideoOn = false;
                LogUtil.d("VideoConf", "RTCGroupCallManager", "stopVideo: mLocalRenderBgImageUri = " + this.mLocalRenderBgImageUri + ", bRenderSwitched = " + this.bRenderSwitched);
                if (this.mLocalRenderBgImageUri != null) {
                    if (this.bRenderSwitched) {
                        this.drawForwardRenderNoFrameImage(this.mLocalRenderBgImageUri);
                    } else {
                        this.drawLocalRenderNoFrameImage(this.mLocalRenderBgImageUri);
                    }
                }
            }

        }
    }

    /**
     * Sets the image and draws it at once on the local renderer; a null image or renderer does
     * nothing.
     */
    final void drawLocalRenderNoFrameImage(Uri imageUri) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "drawLocalRenderNoFrameImage: localStreamRenderer = " + this.localStreamRenderer);
        if (null != this.localStreamRenderer && imageUri != null) {
            this.localStreamRenderer.setmBackgroundImageUri(imageUri);
            this.localStreamRenderer.makeBackgroundImage();
        }

    }

    /**
     * Same for the forward renderer.
     */
    final void drawForwardRenderNoFrameImage(Uri imageUri) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "drawForwardRenderNoFrameImage: forwardStreamRenderer = " + this.forwardStreamRenderer);
        if (null != this.forwardStreamRenderer && imageUri != null) {
            this.forwardStreamRenderer.setmBackgroundImageUri(imageUri);
            this.forwardStreamRenderer.makeBackgroundImage();
        }

    }

    /**
     * Moves the local renderer into a new container: the old container is emptied, the renderer
     * keeps its layout params or gets the new container's current size, margins are applied and it
     * goes on the overlay layer. A null container changes nothing.
     */
    public void resetLocalRenderContainer(FrameLayout localRenderContainer, int topMargin, int rightMargin) {
        if (null != localRenderContainer) {
            if (null != this.localRenderContainer) {
                this.localRenderContainer.removeAllViews();
                this.localRenderContainer = null;
            }

            FrameLayout.LayoutParams fllp = (FrameLayout.LayoutParams)this.localStreamRenderer.getLayoutParams();
            if (null == fllp) {
                fllp = new FrameLayout.LayoutParams(localRenderContainer.getWidth(), localRenderContainer.getHeight());
            }

            fllp.topMargin = topMargin;
            fllp.rightMargin = rightMargin;
            if (null != this.localStreamRenderer) {
                this.localStreamRenderer.setLayoutParams(fllp);
                this.localStreamRenderer.setZOrderMediaOverlay(true);
            }

            this.localRenderContainer = localRenderContainer;
            if (null != this.localRenderContainer) {
                this.localRenderContainer.removeAllViews();
                this.localRenderContainer.addView(this.localStreamRenderer);
            }

        }
    }

    /**
     * Square mixed view with side min(textureWidth, maxWidth), centred by gravity 17
     * (Gravity.CENTER); for example 1200 and 1080 give 1080 x 1080.
     */
    public void resetMixedRenderContainer(FrameLayout mxiedRenderContainer, int textureWidth, int maxWidth) {
        if (null != mxiedRenderContainer) {
            if (null != this.mixedRenderContainer) {
                this.mixedRenderContainer.removeAllViews();
                this.mixedRenderContainer = null;
            }

            int width = textureWidth > maxWidth ? maxWidth : textureWidth;
            FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(width, width);
            fllp.gravity = 17;
            if (null != this.mixedStreamRenderer) {
                this.mixedStreamRenderer.setLayoutParams(fllp);
            }

            this.mixedRenderContainer = mxiedRenderContainer;
            if (null != this.mixedRenderContainer) {
                this.mixedRenderContainer.removeAllViews();
                this.mixedRenderContainer.addView(this.mixedStreamRenderer);
            }

        }
    }

    /**
     * Square mixed view sized to the shorter screen side; for example a 1080 x 2340 display gives
     * 1080 x 1080.
     */
    public void resetMixedRenderContainer(FrameLayout mixedRenderContainer) {
        if (null != mixedRenderContainer) {
            if (null != this.mixedRenderContainer) {
                this.mixedRenderContainer.removeAllViews();
                this.mixedRenderContainer = null;
            }

            DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
            int height = dm.heightPixels;
            int width = dm.widthPixels;
            int size = width > height ? height : width;
            FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(size, size);
            if (null != this.mixedStreamRenderer) {
                this.mixedStreamRenderer.setLayoutParams(fllp);
            }

            this.mixedRenderContainer = mixedRenderContainer;
            if (null != this.mixedRenderContainer) {
                this.mixedRenderContainer.removeAllViews();
                this.mixedRenderContainer.addView(this.mixedStreamRenderer);
            }

        }
    }

    /**
     * Moves the screen renderer into a new container; a null container changes nothing.
     */
    public void resetScreenRenderContainer(FrameLayout screenRenderContainer) {
        if (null != screenRenderContainer) {
            if (null != this.screenRenderContainer) {
                this.screenRenderContainer.removeAllViews();
                this.screenRenderContainer = null;
            }

            this.screenRenderContainer = screenRenderContainer;
            if (null != this.screenRenderContainer) {
                this.screenRenderContainer.removeAllViews();
                this.screenRenderContainer.addView(this.remoteScreenRenderer);
            }

        }
    }

    public void switchCamera() {
        this.switchCamera((RTCActionCallback<Boolean>)null);
    }

    /**
     * Marks a camera operation pending before checking for a camera stream; the switch callbacks
     * clear it. On success isFrontCamera takes the result, true meaning front, and both the
     * callback and baseListener are told.
     */
    public void switchCamera(final RTCActionCallback<Boolean> callback) {
        synchronized(this.pendingCameraOperationLock) {
            this.pendingCameraOperation = true;
        }

        if (null != this.localStream && this.localStream instanceof LocalCameraStream) {
            LocalCameraStream.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                public void onCameraSwitchDone(boolean result) {
                    LogUtil.d("VideoConf", "RTCGroupCallManager", "Success switch camera to " + (result ? "front" : "rear"));
                    RTCGroupCallManager.this.isFrontCamera = result;
                    if (callback != null) {
                        callback.onSuccess(RTCGroupCallManager.this.isFrontCamera);
                    }

                    if (RTCGroupCallManager.this.baseListener != null) {
                        RTCGroupCallManager.this.baseListener.onSwitchCameraDone(result ? LocalCameraStreamParameters.CameraType.FRONT : LocalCameraStreamParameters.CameraType.BACK, true);
                    }

                    synchronized(RTCGroupCallManager.this.pendingCameraOperationLock) {
                        RTCGroupCallManager.this.pendingCameraOperation = false;
                    }
                }

                public void onCameraSwitchError(String message) {
                    LogUtil.e("VideoConf", "RTCGroupCallManager", "Switch camera failed: " + message);
                    if (callback != null) {
                        callback.onFailure(message);
                    }

                    synchronized(RTCGroupCallManager.this.pendingCameraOperationLock) {
                        RTCGroupCallManager.this.pendingCameraOperation = false;
                    }
                }
            });
        } else {
            LogUtil.w("VideoConf", "RTCGroupCallManager", "Fail to switchCamera : no local stream");
            if (callback != null) {
                callback.onFailure("Camera not open");
            }
        }

    }

    public void switchVideoViews() {
        this.switchVideoViews((RTCActionCallback<Boolean>)null);
    }

    /**
     * Rejected while a swap is pending; otherwise the swap is posted to the render thread, where
     * switchVideoViewInternal sets the flag when it starts.
     */
    public void switchVideoViews(final RTCActionCallback<Boolean> callback) {
        synchronized(this.pendingRenderSwitchLock) {
            if (this.pendingRenderSwitch) {
                if (callback != null) {
                    callback.onFailure("pending");
                }

                LogUtil.w("VideoConf", "RTCGroupCallManager", "Switch video views failed: pending.");
                return;
            }
        }

        if (null != this.mRenderThreadHandler) {
            this.mRenderThreadHandler.post(new Runnable() {
                public void run() {
                    RTCGroupCallManager.this.switchVideoViewInternal(callback);
                }
            });
        }

    }

    /**
     * Fails when a plain BaseListener is registered, so call unregisterListener first to switch
     * kinds. After registration, SIP messages and events queued before it are replayed to the new
     * listener.
     */
    public void registerListener(RTCGroupCallManager.Listener listener) {
        if (this.baseListener != null && !(this.baseListener instanceof RTCGroupCallManager.Listener)) {
            throw new IllegalStateException("BaseListener and Listener could only choose one.");
        } else {
            this.baseListener = listener;
            this.listener = listener;
            this.fetchQueuedSipMessage();
            this.fetchQueuedSipEvent();
        }
    }

    public void registerAudioEventListener(RTCAudioEventListener listener) {
        this.audioEventListener = listener;
    }

    /**
     * Fails when a full Listener is registered, so the two kinds cannot be mixed.
     */
    public void registerBaseListener(RTCGroupCallManager.BaseListener listener) {
        if (this.listener != null) {
            throw new IllegalStateException("BaseListener and Listener could only choose one.");
        } else {
            this.baseListener = listener;
        }
    }

    public void registerExtraListener(RTCGroupCallManager.ExtraListener listener) {
        this.extraListener = listener;
    }

    /**
     * Drops all four listeners; Runnables already queued on the UI thread then see null and do
     * nothing.
     */
    public void unregisterListener() {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "unregisterListener");
        this.baseListener = null;
        this.listener = null;
        this.audioEventListener = null;
        this.extraListener = null;
    }

    /**
     * On the UI thread: after a user leave it reports a leave; with auto reconnect it queues a
     * login retry and reports reconnecting, or a broken call when retries are used up or disabled;
     * without auto reconnect it reports a broken call.
     */
    @Override
    public void onServerDisconnected() {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "onServerDisconnected lastStatus=" + this.mConnectStatus);
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (RTCGroupCallManager.this.mIsUserDisconnect) {
                    if (RTCGroupCallManager.this.baseListener != null) {
                        RTCGroupCallManager.this.baseListener.onGroupCallLeave("");
                    }

                } else if (RTCGroupCallManager.this.mEnableAutoReconnect) {
                    if (RTCGroupCallManager.this.retryJoinRoom()) {
                        if (RTCGroupCallManager.this.baseListener != null) {
                            RTCGroupCallManager.this.baseListener.onGroupCallReconnecting();
                        }
                    } else if (RTCGroupCallManager.this.baseListener != null) {
                        RTCGroupCallManager.this.baseListener.onGroupCallBroken("");
                    }

                } else {
                    if (RTCGroupCallManager.this.baseListener != null) {
                        RTCGroupCallManager.this.baseListener.onGroupCallBroken("");
                    }

                }
            }
        });
    }

    @Override
    protected void onListenersRegistered() {
    }

    /**
     * Network changes from the base manager are handled by processAfterNetWorkChanged.
     */
    @Override
    protected void onNetworkReachable(boolean networkReachable) {
        this.processAfterNetWorkChanged(networkReachable);
    }

    /**
     * Events carry their name in args[0] and a payload in args[1], handled on the UI thread. For
     * live-show start each entry's subscriptionId overwrites the previous one, so the last
     * readable entry wins; an unreadable entry marks output as not running, and the listener hears
     * running only if some id was read.
     */
    @Override
    protected Emitter.Listener getEventListener() {
        return new Emitter.Listener() {
            public void call(final Object... args) {
                RTCGroupCallManager.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if ((GroupMessageEntity.GROUP_CALL_RECORD_STOPED).equals(args[0])) {
                            String operatorId = (String)args[1];
                            if (RTCGroupCallManager.this.listener != null) {
                                RTCGroupCallManager.this.listener.onRecordStoped(operatorId);
                            }

                        } else if ((GroupMessageEntity.GROUP_CALL_RECORD_STARTED).equals(args[0])) {
                            String operatorId = (String)args[1];
                            if (RTCGroupCallManager.this.listener != null) {
                                RTCGroupCallManager.this.listener.onRecordStarted(operatorId);
                            }

                        } else if ((GroupMessageEntity.GROUP_CALL_LIVESHOW_STARTED).equals(args[0])) {
                            JSONArray data = (JSONArray)args[1];
                            JSONObject param = null;
                            RTCGroupCallManager.this.mSubscriptionId = "";
                            RTCGroupCallManager.this.isExternalOutputRunning = true;

                            for(int i = 0; i < data.length(); ++i) {
                                try {
                                    param = data.getJSONObject(i);
                                    RTCGroupCallManager.this.mSubscriptionId = param.getString("subscriptionId");
                                } catch (JSONException ex) {
                                    RTCGroupCallManager.this.isExternalOutputRunning = false;
                                    ex.printStackTrace();
                                }
                            }

                            if (RTCGroupCallManager.this.listener != null) {
                                RTCGroupCallManager.this.listener.onExternalOutputStatusChange(!TextUtils.isEmpty(RTCGroupCallManager.this.mSubscriptionId));
                            }

                        } else if ((GroupMessageEntity.GROUP_CALL_LIVESHOW_STOPED).equals(args[0])) {
                            if (RTCGroupCallManager.this.listener != null) {
                                RTCGroupCallManager.this.listener.onExternalOutputStatusChange(false);
                            }

                            RTCGroupCallManager.this.isExternalOutputRunning = false;
                        } else if ((GroupMessageEntity.GROUP_CALL_CONTROL_THROTTLED).equals(args[0])) {
                            RTCCallControlThrottleType type = RTCCallControlThrottleType.getByValue((String)args[1]);
                            if (RTCGroupCallManager.this.extraListener != null) {
                                RTCGroupCallManager.this.extraListener.onGroupCallControlThrottled(type);
                            }

                        }
                    }
                });
            }
        };
    }

    /**
     * Messages carry text in args[0] and kind in args[1]. Reports are only logged; status messages
     * become an RTCCallReport, and text containing "Volume too large" also signals a capture
     * change; reconnect, user-event and data messages go to Listener, data also via
     * onSyncDataReceived with the kind as sender.
     */
    @Override
    protected Emitter.Listener getMessageListener() {
        return new Emitter.Listener() {
            public void call(Object... args) {
                final String input = (String)args[0];
                if (!(GroupMessageEntity.GROUP_CALL_REPORT).equals(args[1])) {
                    if (!(GroupMessageEntity.GROUP_CALL_STATUS).equals(args[1]) && !(GroupMessageEntity.GROUP_CALL_STATUS2).equals(args[1])) {
                        if ((GroupMessageEntity.GROUP_CALL_REMOTE_CONNECT).equals(args[1])) {
                            LogUtil.d("VideoConf", "RTCGroupCallManager", "ServerReconnect callBack");
                            if (RTCGroupCallManager.this.listener != null) {
                                RTCGroupCallManager.this.listener.onGroupServerReconnect();
                            }
                        } else if ((GroupMessageEntity.GROUP_CALL_USER_EVENT).equals(args[1])) {
                            LogUtil.d("VideoConf", "RTCGroupCallManager", "groupCallUserEvent callBack");
                            if (RTCGroupCallManager.this.listener != null) {
                                RTCGroupCallManager.this.listener.onGroupCallUserEvent(input);
                            }
                        } else if ((GroupMessageEntity.GROUP_CALL_DATA).equals(args[1])) {
                            RTCGroupCallManager.this.onSyncDataReceived((String)args[1], input, false);
                            if (RTCGroupCallManager.this.listener != null) {
                                RTCGroupCallManager.this.listener.onGroupCallReceiveData(input);
                            }
                        }
                    } else {
                        RTCCallReport groupCallReportInfo = RTCCallReport.Generate(input);
                        String message = "Group : [" + groupCallReportInfo.mRoomId + "] Report : [" + groupCallReportInfo.getCode() + "]" + ":" + groupCallReportInfo.getScenario() + "," + groupCallReportInfo.getMessage() + "," + groupCallReportInfo.getEvent();
                        LogUtil.d("VideoConf", "RTCGroupCallManager", message);
                        if (RTCGroupCallManager.this.listener != null) {
                            if (input.contains("Volume too large")) {
                                RTCGroupCallManager.this.listener.onGroupCallVideoCaptureChange(true);
                            }

                            RTCGroupCallManager.this.listener.onGroupCallReportReceived(groupCallReportInfo);
                        }
                    }
                } else {
                    LogUtil.e("VideoConf", "RTCGroupCallManager", "Group Report : " + input);
                }

            }
        };
    }

    /**
     * Only logs reachability; reconnect handling comes through onNetworkReachable.
     */
    @Override
    protected Emitter.Listener getNetworkStatusListener() {
        return new Emitter.Listener() {
            public void call(Object... args) {
                // The signal channel sends whether the network is reachable (a Boolean).
                LogUtil.i("VideoConf", "RTCGroupCallManager", "Network reachable : " + args[0]);
            }
        };
    }

    /**
     * Ignored while mobile data is refused. Own screen or forward streams are recorded by id and
     * announced as local, and own forward streams reapply visibility, video and mute state. Other
     * screen streams turn on screen mode and are subscribed; mixed streams are subscribed unless
     * forward-only or in forward layout; forward streams follow the rules below. Publish-only
     * never subscribes.
     */
    @Override
    public synchronized void onStreamAdded(RemoteStream stream) {
        if (!this.bUserDenyUseMobile) {
            LogUtil.i("VideoConf", "RTCGroupCallManager", "onStreamAdded: streamId = " + stream.getId() + ", from " + stream.getRemoteUserId());
            boolean bShouldSubscribe = true;
            if (stream instanceof RemoteScreenStream) {
                LogUtil.d("VideoConf", "RTCGroupCallManager", "onStreamAdded event: RemoteScreenStream");
                if (this.mRtcCallCaptureType == RTCCallCaptureType.SCREEN_CAPTURE && TextUtils.equals(stream.getRemoteUserId(), this.mMyChannelId)) {
                    LogUtil.i("VideoConf", "RTCGroupCallManager", "onStreamAdded self screen stream, ignore it");
                    bShouldSubscribe = false;
                    this.currentSelfStreamId = stream.getId();
                    this.selfForwardStreamIdLists.add(this.currentSelfStreamId);
                    this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (RTCGroupCallManager.this.listener != null) {
                                RTCGroupCallManager.this.listener.onStreamAdded(RTCGroupCallManager.this.currentSelfStreamId, RTCGroupCallManager.STREAM_TYPE_LOCAL_STREAM);
                            }

                        }
                    });
                } else {
                    this.mShareScreenMode = true;
                    this.screenStreamLists.add(stream);
                }
            } else if (stream instanceof RemoteMixedStream) {
                LogUtil.d("VideoConf", "RTCGroupCallManager", "onStreamAdded event: RemoteMixedStream");
                this.mixedStreamLists.add(stream);
                if (!this.mOnlyForwardMode && this.mGroupVideoType != RTCGroupCallManager.GroupVideoType.FORWARD) {
                    bShouldSubscribe = true;
                } else {
                    bShouldSubscribe = false;
                    LogUtil.i("VideoConf", "RTCGroupCallManager", "onStreamAdded event: RemoteMixedStream no need to subscribe. Reason: mOnlyForwardMode=" + this.mOnlyForwardMode + ", mGroupVideoType=" + this.mGroupVideoType);
                }
            } else {
                if (!TextUtils.isEmpty(stream.getRemoteUserId()) && stream.getRemoteUserId().equals(this.mMyChannelId)) {
                    LogUtil.i("VideoConf", "RTCGroupCallManager", "onStreamAdded self forward stream, ignore it");
                    this.currentSelfStreamId = stream.getId();
                    this.selfForwardStreamIdLists.add(this.currentSelfStreamId);
                    this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (RTCGroupCallManager.this.listener != null) {
                                RTCGroupCallManager.this.listener.onStreamAdded(RTCGroupCallManager.this.currentSelfStreamId, RTCGroupCallManager.STREAM_TYPE_LOCAL_STREAM);
                            }

                        }
                    });
                    // Applies the local video state to the new stream: a hidden stream stays
                    // hidden, otherwise video is on or off as isLocalVideoOn says.
                    if (!this.mIsAudioOnly) {
                        if (!this.mPublishStreamVisible) {
                            this.setPublishStreamVisible(false);
                        } else if (this.isLocalVideoOn) {
                            this.startVideo();
                        } else {
                            this.stopVideo();
                        }
                    }

                    // Applies a user mute to the new stream.
                    if (this.mLocalAudioMute) {
                        this.stopAudioInternal(false);
                    }

                    return;
                }

                // A stream this client published earlier that is announced again is skipped.
                if (this.selfForwardStreamIdLists.contains(stream.getId())) {
                    LogUtil.i("VideoConf", "RTCGroupCallManager", "onStreamAdded self history forward stream, ignore it");
                    return;
                }

                LogUtil.d("VideoConf", "RTCGroupCallManager", "onStreamAdded event: RemoteForwardStream");
                this.forwardStreamLists.add(stream);
                String latestRemoteUserName = "";
                if (null != this.lastForwardStream) {
                    latestRemoteUserName = this.getUserNameByChannelId(this.lastForwardStream.getRemoteUserId());
                }

                String currentRemoteUserName = this.getUserNameByChannelId(stream.getRemoteUserId());
                // A new stream from the user already shown in forward layout replaces the old one
                // and is subscribed; for example user u2 republishes while shown, so the new
                // stream is taken. Otherwise it is subscribed only in forward layout while no
                // forward stream is subscribed.
                if (this.mGroupVideoType == RTCGroupCallManager.GroupVideoType.FORWARD && !TextUtils.isEmpty(latestRemoteUserName) && !TextUtils.isEmpty(currentRemoteUserName) && latestRemoteUserName.equals(currentRemoteUserName)) {
                    bShouldSubscribe = true;
                    LogUtil.i("VideoConf", "RTCGroupCallManager", "onStreamAdded " + this.lastForwardStream.getRemoteUserId() + " update stream");
                } else if (this.mGroupVideoType != RTCGroupCallManager.GroupVideoType.FORWARD || (this.subscribeState & this.FORARD_SUB_MASK) != 0) {
                    bShouldSubscribe = false;
                    LogUtil.i("VideoConf", "RTCGroupCallManager", "onStreamAdded event: RemoteForwardStream no need to subscribe. Reason: mGroupVideoType=" + this.mGroupVideoType + ", subscribeState=" + this.subscribeState);
                } else {
                    bShouldSubscribe = true;
                }
            }

            if (this.mPublishOnly) {
                LogUtil.i("VideoConf", "RTCGroupCallManager", "onStreamAdded event: no need to subscribe. Reason: publish only");
                bShouldSubscribe = false;
            }

            if (bShouldSubscribe) {
                this.subscribeStream(stream);
            }

        }
    }

    /**
     * Delivers only the first audio device error, on the UI thread, to a full Listener.
     */
    final void reportAudioDeviceError(final boolean bFatal, final String errMsg) {
        if (!this.bReportAudioDeviceError) {
            this.bReportAudioDeviceError = true;
            this.runOnUiThread(new Runnable() {
                public void run() {
                    if (RTCGroupCallManager.this.listener != null) {
                        RTCGroupCallManager.this.listener.onGroupCallAudioDeviceError(bFatal, errMsg);
                    }

                }
            });
        }
    }

    /**
     * Expects JSON whose value field is itself JSON with a message; a non-empty message goes to
     * Listener or, without one, to baseListener. Non-JSON text of the form user_will_rejoin-<uid>
     * announces a rejoin; for example user_will_rejoin-u7 gives u7, and a uid containing a dash is
     * cut at it.
     */
    @Override
    public void onMessageReceived(String peerId, String message, boolean publicMessage) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "onMessageReceived from " + peerId + ", msg=" + message);

        try {
            JSONObject event = new JSONObject(message);
            String value = event.optString("value");
            JSONObject msgObject = new JSONObject(value);
            final String content = msgObject.optString("message");
            if (!TextUtils.isEmpty(content)) {
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (RTCGroupCallManager.this.listener != null) {
                            RTCGroupCallManager.this.listener.onGroupCallCustomMessageReceived(content);
                        } else if (RTCGroupCallManager.this.baseListener != null) {
                            RTCGroupCallManager.this.baseListener.onCustomMessageReceived(content);
                        }

                    }
                });
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            if (!TextUtils.isEmpty(message) && message.startsWith("user_will_rejoin")) {
                String[] strArray = message.split("-");
                if (strArray.length >= 2) {
                    final String uid = strArray[1];
                    this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (RTCGroupCallManager.this.listener != null) {
                                RTCGroupCallManager.this.listener.onGroupCallUserWillRejoin(uid);
                            }

                        }
                    });
                }
            }
        }

    }

    /**
     * Only logged.
     */
    @Override
    public void onStatusReported(String from, String scenario, String message, String error, String event) {
        LogUtil.e("VideoConf", "RTCGroupCallManager", "Receive statusReport code=" + from + " scenario=" + scenario + " message=" + message + " event=" + error + " callId=" + event);
    }

    /**
     * Any stream error is reported to baseListener as a broken call with an empty reason.
     */
    @Override
    public void onStreamError(Stream stream, WoogeenException error) {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "onStreamError, streamId=" + (stream != null ? stream.getId() : "null"));
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (RTCGroupCallManager.this.baseListener != null) {
                    RTCGroupCallManager.this.baseListener.onGroupCallBroken("");
                }

            }
        });
    }

    /**
     * Passed to Listener on the UI thread; the sender is only logged.
     */
    @Override
    public void onSyncDataReceived(String from, final String data, boolean publicSyncData) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "onSyncDataReceived from " + from + ", data=" + data);
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (RTCGroupCallManager.this.listener != null) {
                    RTCGroupCallManager.this.listener.onSyncDataReceived(data);
                }

            }
        });
    }

    /**
     * Ignored while mobile data is refused. The stream is removed by id from its kind's list, and
     * a foreign screen stream ends screen mode. The layout is recomputed from the room count only
     * when the removed stream was the one subscribed for its kind.
     */
    @Override
    public synchronized void onStreamRemoved(RemoteStream stream) {
        if (!this.bUserDenyUseMobile) {
            LogUtil.i("VideoConf", "RTCGroupCallManager", "onStreamRemoved: streamId = " + stream.getId());
            boolean bRemove = false;
            if (stream instanceof RemoteScreenStream) {
                LogUtil.d("VideoConf", "RTCGroupCallManager", "onStreamRemoved event: RemoteScreenStream");
                if (this.mRtcCallCaptureType == RTCCallCaptureType.SCREEN_CAPTURE && TextUtils.equals(stream.getRemoteUserId(), this.mMyChannelId)) {
                    LogUtil.i("VideoConf", "RTCGroupCallManager", "onStreamAdded self screen stream, ignore it");
                    return;
                }

                this.mShareScreenMode = false;
                Iterator<RemoteStream> iterator = this.screenStreamLists.iterator();

                while(iterator.hasNext()) {
                    RemoteStream con = iterator.next();
                    if (con.getId().equals(stream.getId())) {
                        this.screenStreamLists.remove(con);
                    }
                }

                if (null != this.lastScreenStream && !TextUtils.isEmpty(stream.getId()) && stream.getId().equals(this.lastScreenStream.getId())) {
                    bRemove = true;
                }
            } else if (stream instanceof RemoteMixedStream) {
                LogUtil.d("VideoConf", "RTCGroupCallManager", "onStreamRemoved event: RemoteMixedStream");
                Iterator<RemoteStream> iterator = this.mixedStreamLists.iterator();

                while(iterator.hasNext()) {
                    RemoteStream con = iterator.next();
                    if (con.getId().equals(stream.getId())) {
                        this.mixedStreamLists.remove(con);
                    }
                }

                if (null != this.lastMixedStream && !TextUtils.isEmpty(stream.getId()) && stream.getId().equals(this.lastMixedStream.getId())) {
                    bRemove = true;
                }
            } else {
                LogUtil.d("VideoConf", "RTCGroupCallManager", "onStreamRemoved event: RemoteForwardStream");
                Iterator<RemoteStream> iterator = this.forwardStreamLists.iterator();

                while(iterator.hasNext()) {
                    RemoteStream con = iterator.next();
                    if (con.getId().equals(stream.getId())) {
                        this.forwardStreamLists.remove(con);
                    }
                }

                if (null != this.lastForwardStream && !TextUtils.isEmpty(stream.getId()) && stream.getId().equals(this.lastForwardStream.getId())) {
                    bRemove = true;
                }
            }

            if (bRemove) {
                this.changeGroupVideoType(this.mRoomUserCount, this.mShareScreenMode);
            }

        }
    }

    /**
     * Resolves the owner's name and device from the room, and changes from this same
     * user-and-device are ignored. Video changes are reported; video on re-enables frame drawing
     * on the renderer showing the forward stream, and video off draws the forward background image
     * there. Audio changes are only reported.
     */
    @Override
    public void onStreamOnOff(RemoteStream stream, String kind) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "onStreamOnOff streamId=" + stream.getId());
        String tempStreamOwner = stream.getRemoteUserId();
        if (null != this.mRoom) {
            String streamOwner = "";
            String devId = "";

            for (User participant : this.mRoom.getUsers()) {
                if (participant.getId().equals(tempStreamOwner)) {
                    streamOwner = participant.getName();
                    devId = participant.getDeviceId();
                    break;
                }
            }

            if (streamOwner.equals(this.mMyId) && !TextUtils.isEmpty(devId) && devId.equals(this.mDeviceId)) {
                return;
            }

            final String ownerUid = streamOwner;
            if ("video".equals(kind)) {
                LogUtil.d("VideoConf", "RTCGroupCallManager", "onStreamOnOff uid=" + streamOwner + ", video_status=" + stream.isVideoEnabled());
                final boolean isStreamOpen = stream.isVideoEnabled();
                // A video-on for the subscribed forward stream also resets that renderer's
                // statistics.
                if (isStreamOpen && null != this.lastForwardStream && this.lastForwardStream.getId().equals(stream.getId())) {
                    if (this.bRenderSwitched) {
                        if (this.localStreamRenderer != null) {
                            this.localStreamRenderer.resetStatistics();
                        }
                    } else if (this.forwardStreamRenderer != null) {
                        this.forwardStreamRenderer.resetStatistics();
                    }
                }

                this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (null != RTCGroupCallManager.this.baseListener) {
                            RTCGroupCallManager.this.baseListener.onStatusChange(RTCGroupCallManager.STREAM_TYPE_FORWARD_STREAM, isStreamOpen ? RTCGroupCallManager.STREAM_CHANGE_VIDEO_ON : RTCGroupCallManager.STREAM_CHANGE_VIDEO_OFF, ownerUid);
                        }

                    }
                });
                if (isStreamOpen) {
                    if (this.bRenderSwitched) {
                        if (this.localStreamRenderer == null) {
                            return;
                        }

                        this.localStreamRenderer.setDisableFrameRender(false);
                    } else {
                        if (this.forwardStreamRenderer == null) {
                            return;
                        }

                        this.forwardStreamRenderer.setDisableFrameRender(false);
                    }
                } else if (this.bRenderSwitched) {
                    this.drawLocalRenderNoFrameImage(this.mForwardRenderBgImageUri);
                } else {
                    this.drawForwardRenderNoFrameImage(this.mForwardRenderBgImageUri);
                }
            } else if ("audio".equals(kind)) {
                LogUtil.d("VideoConf", "RTCGroupCallManager", "onStreamOnOff uid=" + stream.getRemoteUserId() + ", audio_status=" + stream.isAudioEnabled());
                final boolean isStreamOpen = stream.isAudioEnabled();
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (null != RTCGroupCallManager.this.baseListener) {
                            RTCGroupCallManager.this.baseListener.onStatusChange(RTCGroupCallManager.STREAM_TYPE_FORWARD_STREAM, isStreamOpen ? RTCGroupCallManager.STREAM_CHANGE_AUDIO_ON : RTCGroupCallManager.STREAM_CHANGE_AUDIO_OFF, ownerUid);
                        }

                    }
                });
            }

        }
    }

    /**
     * The logger is kept only if open() succeeds; otherwise the field is null and closeDataLogger
     * does nothing.
     */
    private void openDataLogger() {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "openDataLogger ");
        DataLoggerConfig config = new DataLoggerConfig();
        config.sessionInfo = SessionInfoProvider.get();
        config.callAsid = this.getCallASID();
        config.userId = this.mMyId;
        this.groupDataLogger = new PeerDataLogger(config, RTCConfig.getInstance().getLogRootdir());
        if (!this.groupDataLogger.open()) {
            this.groupDataLogger = null;
        }

    }

    private void closeDataLogger() {
        if (this.groupDataLogger != null) {
            this.groupDataLogger.close();
            this.groupDataLogger = null;
        }

    }

    /**
     * First user in the join history with a matching id, or an empty string.
     */
    private synchronized String getUserNameByChannelId(String channelId) {
        String userName = "";
        if (!TextUtils.isEmpty(channelId) && null != this.historyUserLists) {
            Iterator<User> iterator = this.historyUserLists.iterator();

            while(iterator.hasNext()) {
                User participant = iterator.next();
                if (channelId.equals(participant.getId())) {
                    userName = participant.getName();
                    break;
                }
            }
        }

        return userName;
    }

    /**
     * Counts distinct users whose role is not control_subscribe; for example three users, one
     * control_subscribe, give 2.
     */
    final synchronized int getValidUserCounts(List<User> participants) {
        Set<User> validUsers = new HashSet<>();

        for (User participant : participants) {
            LogUtil.d("VideoConf", "RTCGroupCallManager", "getValidUserCounts role: " + participant.getRole() + "(" + participant.getName() + ", " + participant.getId() + ", " + participant.getDeviceId() + ")");
            if (!"control_subscribe".equals(participant.getRole())) {
                validUsers.add(participant);
                continue;
            }

            LogUtil.w("VideoConf", "RTCGroupCallManager", "Unsupported role " + participant.getRole());
        }

        return validUsers.size();
    }

    /**
     * Ignored while mobile data is refused. The count is the event's number, the room's user count
     * when that is 0, and the valid-user count whenever a non-empty list comes along. The layout
     * is recomputed even for control_subscribe users, but they and this same user-and-device are
     * not announced.
     */
    @Override
    public void onUserJoined(User participant, int numberOfUsers, List<User> participants) {
        if (!this.bUserDenyUseMobile) {
            this.historyUserLists.add(participant);
            this.mRoomUserCount = numberOfUsers == 0 ? this.mRoom.getUsers().size() : numberOfUsers;
            if (null != participants && participants.size() > 0) {
                this.mRoomUserCount = this.getValidUserCounts(participants);
            }

            LogUtil.i("VideoConf", "RTCGroupCallManager", "onUserJoined name=" + participant.getName() + ", role=" + participant.getRole() + ", userCount=" + this.mRoomUserCount);
            this.changeGroupVideoType(this.mRoomUserCount, this.mShareScreenMode);
            if ("control_subscribe".equals(participant.getRole())) {
                return;
            }

            final String userIdJoined = participant.getName();
            final String deviceId = participant.getDeviceId();
            if (!userIdJoined.equals(this.mMyId) || TextUtils.isEmpty(deviceId) || !deviceId.equals(this.mDeviceId)) {
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (RTCGroupCallManager.this.listener != null) {
                            RTCGroupCallManager.this.listener.onGroupCallUserJoined(userIdJoined, RTCGroupCallManager.this.mRoomUserCount);
                        }

                    }
                });
            }
        }
    }

    /**
     * Same counting and filtering as onUserJoined; the left user's device id is passed on.
     */
    @Override
    public void onUserLeft(User participant, int numberOfUsers, List<User> participants) {
        if (!this.bUserDenyUseMobile) {
            this.mRoomUserCount = numberOfUsers == 0 ? this.mRoom.getUsers().size() : numberOfUsers;
            if (null != participants && participants.size() > 0) {
                this.mRoomUserCount = this.getValidUserCounts(participants);
            }

            LogUtil.i("VideoConf", "RTCGroupCallManager", "onUserLeft name=" + participant.getName() + ", role=" + participant.getRole() + ", userCount=" + this.mRoomUserCount);
            this.changeGroupVideoType(this.mRoomUserCount, this.mShareScreenMode);
            if ("control_subscribe".equals(participant.getRole())) {
                return;
            }

            final String userIdLeft = participant.getName();
            final String deviceId = participant.getDeviceId();
            if (!userIdLeft.equals(this.mMyId) || TextUtils.isEmpty(deviceId) || !deviceId.equals(this.mDeviceId)) {
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (RTCGroupCallManager.this.listener != null) {
                            RTCGroupCallManager.this.listener.onGroupCallUserLeft(userIdLeft, deviceId, RTCGroupCallManager.this.mRoomUserCount);
                        }

                    }
                });
            }
        }
    }

    /**
     * Telephone states to extraListener: 0 idle, 1 ringing, 2 off hook.
     */
    @Override
    public void onTelephoneCallIdle() {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "onTelephoneCallIdle");
        if (null != this.extraListener) {
            this.extraListener.onTelephoneCallStateChanged(0);
        }

    }

    @Override
    public void onTelephoneCallRinging() {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "onTelephoneCallRinging");
        if (null != this.extraListener) {
            this.extraListener.onTelephoneCallStateChanged(1);
        }

    }

    @Override
    public void onTelephoneCallOffHook() {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "onTelephoneCallOffHook");
        if (null != this.extraListener) {
            this.extraListener.onTelephoneCallStateChanged(2);
        }

    }

    /**
     * Turns channel ids into user names, dropping unknown ids and null volumes, and passes the map
     * to QualityDegreeReporter; a non-empty result goes to baseListener on the UI thread.
     */
    @Override
    public void onVADEvent(Map<String, Integer> info) {
        if (info != null && info.size() > 0) {
            Map<String, Integer> map = new ConcurrentHashMap<>();
            Iterator<Map.Entry<String, Integer>> iter = info.entrySet().iterator();

            String userId;
            Integer vol;
            while(iter.hasNext()) {
                Map.Entry<String, Integer> entry = iter.next();
                userId = this.getUserNameByChannelId(entry.getKey());
                vol = entry.getValue();
                if (!TextUtils.isEmpty(userId) && null != vol) {
                    map.put(userId, vol);
                }
            }

            if (map.size() > 0) {
                final Map infoMap = QualityDegreeReporter.getInstance().process(map);
                if (infoMap.size() > 0) {
                    this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (RTCGroupCallManager.this.baseListener != null) {
                                RTCGroupCallManager.this.baseListener.onNetworkQualityChanged(infoMap);
                            }

                        }
                    });
                }
            }
        }

    }

    /**
     * Remote record start and stop are passed to Listener on the UI thread.
     */
    @Override
    public void onRecordStarted(final String operator) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "onRecordStarted by " + operator);
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (RTCGroupCallManager.this.listener != null) {
                    RTCGroupCallManager.this.listener.onGroupCallRecordStarted(operator);
                }

            }
        });
    }

    @Override
    public void onRecordStoped(final String operator) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "onRecordStoped by " + operator);
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (RTCGroupCallManager.this.listener != null) {
                    RTCGroupCallManager.this.listener.onGroupCallRecordStoped(operator);
                }

            }
        });
    }

    /**
     * Only the first id of the set is kept; an empty set changes nothing and notifies no one.
     */
    @Override
    public void onLiveShowStarted(Set<String> subscriptionIds) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "onLiveShowStarted, subscription id size = " + subscriptionIds.size());
        if (subscriptionIds.size() > 0) {
            Iterator<String> iterator = subscriptionIds.iterator();
            if (iterator.hasNext()) {
                this.mSubscriptionId = iterator.next();
                this.isExternalOutputRunning = true;
            }

            this.runOnUiThread(new Runnable() {
                public void run() {
                    if (RTCGroupCallManager.this.listener != null) {
                        RTCGroupCallManager.this.listener.onExternalOutputStatusChange(!TextUtils.isEmpty(RTCGroupCallManager.this.mSubscriptionId));
                    }

                }
            });
        }

    }

    /**
     * Marks output stopped and tells Listener on the UI thread.
     */
    @Override
    public void onLiveShowEnded(String id) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "onLiveShowEnded, subscription id = " + id);
        this.isExternalOutputRunning = false;
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (RTCGroupCallManager.this.listener != null) {
                    RTCGroupCallManager.this.listener.onExternalOutputStatusChange(false);
                }

            }
        });
    }

    public boolean isLiveShowRunning() {
        return this.isExternalOutputRunning;
    }

    public boolean getCameraStatus() {
        return this.mCameraOpenStatus;
    }

    /**
     * Raw microphone data is passed on unchanged on the recorder's thread, only when an audio
     * listener exists.
     */
    @Override
    public void onWebRtcAudioRecordDataReady(byte[] data, int size, int audioFormat, int sampleRate, int channels) {
        if (null != this.audioEventListener) {
            this.audioEventListener.onGotRecordAudioData(data, size, audioFormat, sampleRate, channels);
        }

    }

    /**
     * Every level goes through the window, but a result is posted at most once per interval, and
     * the first report always goes out since the last timestamp starts at 0. For example with 1000
     * ms, after a report at time t a level at t+400 is not reported and one at t+1000 is.
     */
    @Override
    public void onWebRtcAudioRecordLevelReady(int volume) {
        if (null == this.mAudioLevelWindow) {
            this.createAudioLevelWindows();
        }

        final int active = this.mAudioLevelWindow.getActive(volume);
        long timeStamp = System.currentTimeMillis();
        if (timeStamp - this.recordAudioActiveLastTimestamp >= this.mAudioRecordActiveNotifyIntervalMS) {
            this.recordAudioActiveLastTimestamp = timeStamp;
            this.runOnUiThread(new Runnable() {
                public void run() {
                    if (RTCGroupCallManager.this.listener != null) {
                        RTCGroupCallManager.this.listener.onGroupCallUpdateRecordActive(active);
                    }

                }
            });
        }

    }

    /**
     * Window size and threshold per detect mode: very sensitive 1 and 1, sensitive 1 and 2, slow 4
     * and 6, anything else 3 and 5, each with 100 as third argument. Built once; later calls keep
     * the existing window.
     */
    private void createAudioLevelWindows() {
        if (this.mAudioLevelWindow == null) {
            int totalSize = 1;
            int threshold;
            switch(this.mAudioRecordActiveDetectMode) {
                case VERY_SENSITIVE:
                    threshold = 1;
                    break;
                case SENSITIVE:
                    threshold = 2;
                    break;
                case SLOW:
                    totalSize = 4;
                    threshold = 6;
                    break;
                default:
                    totalSize = 3;
                    threshold = 5;
                    break;
            }

            this.mAudioLevelWindow = new ThresholdWindow(totalSize, threshold, 100L);
        }
    }

    /**
     * Unless the user left: views are shown again, and for non-screen capture camera video is
     * re-enabled if it was on, otherwise the local background image is drawn.
     */
    @Override
    public void enterForeground() {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "enterForeground");
        if (!this.mIsUserDisconnect) {
            this.visibleSurfaceRenders();
            if (this.mRtcCallCaptureType != RTCCallCaptureType.SCREEN_CAPTURE) {
                if (null != this.localStream && this.isLocalVideoOn) {
                    this.localStream.enableVideo();
                } else if (this.mLocalRenderBgImageUri != null) {
                    if (this.bRenderSwitched) {
                        this.drawForwardRenderNoFrameImage(this.mLocalRenderBgImageUri);
                    } else {
                        this.drawLocalRenderNoFrameImage(this.mLocalRenderBgImageUri);
                    }
                }

            }
        }
    }

    /**
     * Unless the user left: camera video is disabled if on and all views hidden; isLocalVideoOn is
     * left as is so enterForeground can restore it.
     */
    @Override
    public void enterBackground() {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "enterBackground");
        if (!this.mIsUserDisconnect) {
            if (this.mRtcCallCaptureType != RTCCallCaptureType.SCREEN_CAPTURE && null != this.localStream && this.isLocalVideoOn) {
                this.localStream.disableVideo();
            }

            this.invisibleSurfaceRenders();
        }
    }

    /**
     * Recording is signalled locally only: with ping-back enabled it resets callConnectingTimeMs
     * and reports started; otherwise the callback fails.
     */
    public void startRecord(RTCActionCallback<String> callback) {
        Message msg = new Message();
        msg.what = 108;
        this.roomHandler.sendMessage(msg);
        this.mRecordEventCallback = callback;
    }

    /**
     * Clears callStartedTimeMs and reports stopped.
     */
    public void stopRecord(RTCActionCallback<String> callback) {
        Message msg = new Message();
        msg.what = 109;
        this.roomHandler.sendMessage(msg);
        this.mRecordEventCallback = callback;
    }

    /**
     * Quality degrees go to baseListener on the UI thread.
     */
    @Override
    public void onQualityDegreeReady(final int degree) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (RTCGroupCallManager.this.baseListener != null) {
                    RTCGroupCallManager.this.baseListener.onGroupCallNetworkQualityReport(degree);
                }

            }
        });
    }

    /**
     * Tears down in order: renderers released, containers emptied, EGL base dropped, room thread
     * quit, audio manager stopped, channel listener and queues cleared, quality manager released,
     * listeners dropped, local stream closed, filter removed, microphone unmuted and static audio
     * callbacks cleared, then container and SIP state reset. Looper.quit discards messages still
     * queued, so a leave has to be processed before destroy to take effect.
     */
    @Override
    public void destroy() {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "destroy");
        if (null != this.localStreamRenderer) {
            LogUtil.d("VideoConf", "RTCGroupCallManager", "localStreamRenderer.release ");
            this.localStreamRenderer.release();
            this.localStreamRenderer = null;
        }

        if (null != this.forwardStreamRenderer) {
            LogUtil.d("VideoConf", "RTCGroupCallManager", "forwardStreamRenderer.release ");
            this.forwardStreamRenderer.release();
            this.forwardStreamRenderer = null;
        }

        if (null != this.mixedStreamRenderer) {
            LogUtil.d("VideoConf", "RTCGroupCallManager", "mixedStreamRenderer.release ");
            this.mixedStreamRenderer.release();
            this.mixedStreamRenderer = null;
        }

        if (null != this.remoteScreenRenderer) {
            LogUtil.d("VideoConf", "RTCGroupCallManager", "remoteScreenRenderer.release ");
            this.remoteScreenRenderer.release();
            this.remoteScreenRenderer = null;
        }

        if (null != this.localRenderContainer) {
            this.localRenderContainer.removeAllViews();
            this.localRenderContainer = null;
        }

        if (null != this.forwardRenderContainer) {
            this.forwardRenderContainer.removeAllViews();
            this.forwardRenderContainer = null;
        }

        if (null != this.mixedRenderContainer) {
            this.mixedRenderContainer.removeAllViews();
            this.mixedRenderContainer = null;
        }

        if (null != this.screenRenderContainer) {
            this.screenRenderContainer.removeAllViews();
            this.screenRenderContainer = null;
        }

        if (null != this.rootEglBase) {
            this.rootEglBase = null;
        }

        if (null != this.roomThread) {
            this.roomThread.quit();
            this.roomThread = null;
        }

        if (null != this.audioManager) {
            this.audioManager.stop();
            this.audioManager = null;
        }

        if (null != this.channel) {
            this.channel.unregisterTelephoneCallListener();
            this.channel.clearQueuedSipEvent();
            this.channel.clearQueuedSipMessage();
        }

        if (null != this.qualityDegreeManager) {
            this.qualityDegreeManager.release();
        }

        this.baseListener = null;
        this.listener = null;
        this.audioEventListener = null;
        this.extraListener = null;
        if (null != this.localStream) {
            this.localStream.close();
            this.localStream = null;
        }

        this.removeFilter();
        WebRtcAudioRecord.setMicrophoneMute(false);
        WebRtcAudioTrack.setErrorCallback((WebRtcAudioTrack.ErrorCallback)null);
        WebRtcAudioRecord.setErrorCallback((WebRtcAudioRecord.ErrorCallback)null);
        WebRtcAudioRecord.setRecordDataCallback((WebRtcAudioRecordDataCallback)null);
        RTCManagerContainer.getInstance().unsetGroupManager();
        SipStatusManager.getInstance().setCurrentSipStatus(SipStatus.IDLE);
        QualityDegreeReporter.getInstance().clear();
        super.destroy();
    }

    /**
     * Layouts: NONE before any layout, MIXED the mixed picture, FORWARD local plus one forwarded
     * peer, SELF local only, SCREEN mixed picture plus shared screen.
     */
    public static enum GroupVideoType {
        NONE,
        MIXED,
        FORWARD,
        SELF,
        SCREEN;
    }

    private static enum ConnectStatus {
        DISCONNECTED,
        CONNECTING,
        CONNECTED;
    }

    /**
     * Optional callbacks for control, busy, cancel, throttle and phone-call events, separate from
     * the main listener.
     */
    public interface ExtraListener {
        void onGroupCallCancelled(String peerId);

        void onGroupCallBusy();

        void onGroupCallControlPublished(String content);

        void onGroupCallControlSubscribed(String content);

        void onGroupCallControlSelected(String content);

        void onGroupCallControlThrottled(RTCCallControlThrottleType type);

        void onTelephoneCallStateChanged(int state);
    }

    /**
     * Full listener; registerListener takes it and stores it as the BaseListener too.
     */
    public interface Listener extends RTCGroupCallManager.BaseListener {
        void onGroupCallAccepted(String peerId, String content);

        void onGroupCallVideoCaptureChange(boolean changed);

        void onSyncDataReceived(String data);

        void onGroupCallReceiveData(String data);

        void onGroupCallUserLeft(String uid, String deviceId, int userCount);

        void onGroupCallUserJoined(String uid, int userCount);

        void onStreamAdded(String streamId, int streamType);

        void onLocalViewFirstFrameCaptured();

        void onStreamViewFrameResolutionReady(int streamType, String streamOwner);

        void onStreamViewFirstFrameRender(int streamType, String streamOwner);

        void onRecordStoped(String operatorId);

        void onRecordStarted(String operatorId);

        void onExternalOutputStatusChange(boolean running);

        void onGroupCallRecordStarted(String operatorId);

        void onGroupCallRecordStoped(String operatorId);

        void onGroupCallUserWillRejoin(String uid);

        void onGroupCallUpdateRecordActive(int active);

        void onGroupCallCustomMessageReceived(String content);

        void onGroupCallReportReceived(RTCCallReport report);

        void onGroupCallAudioDeviceError(boolean fatal, String message);

        void onGroupServerReconnect();

        void onGroupCallUserEvent(String event);
    }

    /**
     * Minimum listener; many of its calls are posted to the UI thread, but camera events and
     * mobile-data prompts from invite, join and the pre-connect check are made on the calling
     * thread.
     */
    public interface BaseListener {
        void onLocalVideoAvailable();

        void onLocalVideoUnavailable(String description);

        void onSwitchCameraDone(LocalCameraStreamParameters.CameraType cameraFacing, boolean switched);

        void onSwitchToSelfMode();

        void onSwitchToForwardMode();

        void onSwitchToMixedMode();

        void onSwitchToScreenMode();

        void onGroupCallBroken(String reason);

        void onGroupCallLeave(String peerId);

        void onGroupCallReconnecting();

        void onGroupCallBusy();

        void onGroupCallRemoteHandle();

        void onGroupCallInviteMessageReceived(boolean audioOnly, List<String> members, Map<String, String> extraInfo);

        void onCustomMessageReceived(String content);

        void onGroupCallPTInviteMessageReceived(String content);

        /**
         * Scene is 101 invite, 102 accept, 103 network change or pre-connect check, 104 join;
         * onSuccess(true) continues the action.
         */
        void onGroupCallUsingMobileData(int scene, RTCActionCallback<Boolean> callback);

        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);

        void onGroupCallNetworkQualityReport(int degree);

        void onNetworkQualityChanged(Map info);

        void onNetChange(int code);

        void onNetBroken();

        void onStatsReported(String streamId, JSONObject stats);

        void onStatusChange(int streamType, int change, String uid);
    }

    /**
     * Result of a join; onError always receives -1.
     */
    public interface RoomEventCallback {
        void onError(int code);

        void onSuccess();
    }

    /**
     * Runs every room message on roomThread in queue order; the conference callbacks it registers
     * then run on whatever thread the client calls them from and update fields there.
     */
    private class RoomHandler extends Handler {
        RoomHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                // 97: asks for a token for room, room type, user and encoded token; success stores
                // it as mSessionId and queues login, failure falls back to joinInternal.
                case 97:
                    RTCGroupCallManager.this.mRoom.createToken(RTCGroupCallManager.this.mRoomId, RTCGroupCallManager.this.mRoomType, RTCGroupCallManager.this.mMyId, RTCGroupCallManager.this.mEncodeToken, new ActionCallback<String>() {
                        public void onSuccess(String token) {
                            RTCGroupCallManager.this.mSessionId = token;
                            Message loginMsg = new Message();
                            loginMsg.what = 100;
                            RTCGroupCallManager.this.roomHandler.sendMessage(loginMsg);
                        }

                        // joinInternal signals join and then queues a login with the current
                        // mSessionId if the state allows.
                        public void onFailure(WoogeenException error) {
                            RTCGroupCallManager.this.joinInternal();
                        }
                    });
                    break;
                // 98: full leave: DISCONNECTED, SIP idle, VoIP off, streams reset, stats stopped,
                // audio mute undone, call id and flags cleared, room left if joined, local stream
                // closed unless screen capture, then queued SIP traffic replayed.
                case 98:
                    RTCGroupCallManager.this.mConnectStatus = RTCGroupCallManager.ConnectStatus.DISCONNECTED;
                    LogUtil.d("VideoConf", "RTCGroupCallManager", "leaveRoom");
                    SipStatusManager.getInstance().setCurrentSipStatus(SipStatus.IDLE);
                    if (null != RTCGroupCallManager.this.audioManager) {
                        RTCGroupCallManager.this.audioManager.disableVoIPMode();
                    }

                    RTCGroupCallManager.this.resetStreamStatus();
                    if (RTCGroupCallManager.this.qualityDegreeManager != null) {
                        RTCGroupCallManager.this.qualityDegreeManager.reportStats((ConnectionStats)null, RTCGroupCallManager.this.mIsAudioOnly);
                    }

                    if (null != RTCGroupCallManager.this.statsTimer) {
                        RTCGroupCallManager.this.statsTimer.cancel();
                        RTCGroupCallManager.this.statsTimer = null;
                    }

                    RTCGroupCallManager.this.isExternalOutputRunning = false;
                    RTCGroupCallManager.this.isLocalVideoOn = false;
                    if (RTCGroupCallManager.this.mLocalAudioMute) {
                        LogUtil.d("VideoConf", "RTCGroupCallManager", "setMicrophoneMute false");
                        WebRtcAudioRecord.setMicrophoneMute(false);
                    }

                    RTCGroupCallManager.this.mLocalAudioMute = false;
                    RTCGroupCallManager.this.mCallId = null;
                    RTCGroupCallManager.this.mAcceptWithVideo = true;
                    // mHasJoinRoom survives a leave only when mAcceptOnce is set.
                    if (!RTCGroupCallManager.this.mAcceptOnce) {
                        RTCGroupCallManager.this.mHasJoinRoom = false;
                    }

                    RTCGroupCallManager.this.mShareScreenMode = false;
                    RTCGroupCallManager.this.mHasStartSelfVideo = false;
                    RTCGroupCallManager.this.pendingCameraOperation = false;
                    RTCGroupCallManager.this.mCameraOpenCount = 0;
                    RTCGroupCallManager.this.mCameraOpenStatus = false;
                    RTCGroupCallManager.this.inviteMembers.clear();
                    RTCGroupCallManager.this.selfForwardStreamIdLists.clear();
                    if (null != RTCGroupCallManager.this.mRoom && RTCGroupCallManager.this.mRoom.isInRoom(RTCGroupCallManager.this.mMyId)) {
                        LogUtil.d("VideoConf", "RTCGroupCallManager", "room leave");
                        RTCGroupCallManager.this.mRoom.leave();
                    }

                    // A screen-capture local stream is kept across leaves; other kinds are closed
                    // and set to null.
                    if (RTCGroupCallManager.this.mRtcCallCaptureType != RTCCallCaptureType.SCREEN_CAPTURE && null != RTCGroupCallManager.this.localStream) {
                        LogUtil.d("VideoConf", "RTCGroupCallManager", "localStream disconnect");
                        RTCGroupCallManager.this.localStream.close();
                        RTCGroupCallManager.this.localStream = null;
                    }

                    RTCGroupCallManager.this.fetchQueuedSipMessage();
                    RTCGroupCallManager.this.fetchQueuedSipEvent();
                    break;
                // 99: publishes the local stream. On success: store its id; in forward mode, when
                // not yet forward, not publish-only and no screen subscribed, lay out for the room
                // count; tell Listener with PublishSuccess; lay out for one user; clear the
                // user-disconnect flag; start stats every 5000 ms.
                case 99:
                    RTCGroupCallManager.this.mRoom.publish(RTCGroupCallManager.this.localStream, new ActionCallback<String>() {
                        public void onSuccess(String streamId) {
                            RTCGroupCallManager.this.currentSelfStreamId = streamId;
                            LogUtil.i("VideoConf", "RTCGroupCallManager", "Publish stream success.");
                            if (RTCGroupCallManager.this.mUseForwardMode && RTCGroupCallManager.this.mGroupVideoType != RTCGroupCallManager.GroupVideoType.FORWARD && !RTCGroupCallManager.this.mPublishOnly && (RTCGroupCallManager.this.subscribeState & RTCGroupCallManager.this.SCREEN_SUB_MASK) == 0) {
                                RTCGroupCallManager.this.changeGroupVideoType(RTCGroupCallManager.this.mRoomUserCount, RTCGroupCallManager.this.mShareScreenMode);
                            }

                            RTCGroupCallManager.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (RTCGroupCallManager.this.listener != null) {
                                        RTCGroupCallManager.this.listener.onGroupCallAccepted(RTCGroupCallManager.this.mMyChannelId, "PublishSuccess");
                                    }

                                }
                            });
                            // Count 1 gives SELF in forward mode, MIXED without it and SCREEN
                            // while sharing; for example with three users in forward mode the
                            // earlier call sets MIXED and this one SELF.
                            RTCGroupCallManager.this.changeGroupVideoType(1, RTCGroupCallManager.this.mShareScreenMode);
                            RTCGroupCallManager.this.mIsUserDisconnect = false;
                            RTCGroupCallManager.this.enableStatsEvents(true, 5000);
                            RTCGroupCallManager.this.uplinkStats = null;
                            RTCGroupCallManager.this.downlinkStats = null;
                        }

                        // After a server reconnect request, a failed publish removes the external
                        // output and leaves the room; the listener hears a broken call either way.
                        public void onFailure(WoogeenException error) {
                            if (RTCGroupCallManager.this.mServerReconnectRequest) {
                                RTCGroupCallManager.this.mServerReconnectRequest = false;
                                RTCGroupCallManager.this.removeExernalOutput();
                                RTCGroupCallManager.this.leaveRoom(false);
                            }

                            LogUtil.d("VideoConf", "RTCGroupCallManager", "Publish video stream failed : " + error.getMessage());
                            RTCGroupCallManager.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (RTCGroupCallManager.this.listener != null) {
                                        RTCGroupCallManager.this.listener.onGroupCallBroken("Publish video stream failed");
                                    }

                                }
                            });
                        }
                    });
                    break;
                // 100: joins with mSessionId. Success: CONNECTED, retry counters reset, publish
                // queued, callback onSuccess. Failure: DISCONNECTED, another retry or a network
                // error, callback onError(-1).
                case 100:
                    ActionCallback<String> loginCallback = new ActionCallback<String>() {
                        public void onSuccess(String result) {
                            LogUtil.d("VideoConf", "RTCGroupCallManager", "now Room is : " + RTCGroupCallManager.this.mRoomId);
                            RTCGroupCallManager.this.mConnectStatus = RTCGroupCallManager.ConnectStatus.CONNECTED;
                            LogUtil.d("VideoConf", "RTCGroupCallManager", "login success");
                            RTCGroupCallManager.this.mAutoRetryTimes = 0;
                            RTCGroupCallManager.this.mNetRetryCount = 0;
                            if (null != RTCGroupCallManager.this.roomHandler) {
                                Message publishMsg = new Message();
                                publishMsg.what = 99;
                                RTCGroupCallManager.this.roomHandler.sendMessage(publishMsg);
                            }

                            RTCGroupCallManager.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (RTCGroupCallManager.this.mRoomEventCallback != null) {
                                        RTCGroupCallManager.this.mRoomEventCallback.onSuccess();
                                    }

                                }
                            });
                        }

                        public void onFailure(WoogeenException error) {
                            LogUtil.e("VideoConf", "RTCGroupCallManager", "login failed : " + error.getMessage());
                            RTCGroupCallManager.this.mConnectStatus = RTCGroupCallManager.ConnectStatus.DISCONNECTED;
                            if (!RTCGroupCallManager.this.retryJoinRoom()) {
                                RTCGroupCallManager.this.reportNetworkError();
                            }

                            RTCGroupCallManager.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (RTCGroupCallManager.this.mRoomEventCallback != null) {
                                        RTCGroupCallManager.this.mRoomEventCallback.onError(-1);
                                    }

                                }
                            });
                        }
                    };
                    RTCGroupCallManager.this.mRoom.join(RTCGroupCallManager.this.mSessionId, loginCallback);
                    break;
                // 101: on success the stream becomes the current one for its kind, its mask bit is
                // set and it is attached; a forward stream goes to the local renderer while views
                // are swapped.
                case 101:
                    final RemoteStream subscribeTarget = (RemoteStream)msg.obj;
                    RTCGroupCallManager.this.mRoom.subscribe(subscribeTarget, new ActionCallback<Void>() {
                        public void onSuccess(Void result) {
                            try {
                                if (subscribeTarget instanceof RemoteScreenStream) {
                                    RTCGroupCallManager.this.lastScreenStream = subscribeTarget;
                                    RTCGroupCallManager.this.subscribeState |= RTCGroupCallManager.this.SCREEN_SUB_MASK;
                                    subscribeTarget.attach(RTCGroupCallManager.this.remoteScreenRenderer);
                                } else if (subscribeTarget instanceof RemoteMixedStream) {
                                    RTCGroupCallManager.this.lastMixedStream = subscribeTarget;
                                    RTCGroupCallManager.this.subscribeState |= RTCGroupCallManager.this.MIXED_SUB_MASK;
                                    subscribeTarget.attach(RTCGroupCallManager.this.mixedStreamRenderer);
                                } else {
                                    RTCGroupCallManager.this.lastForwardStream = subscribeTarget;
                                    RTCGroupCallManager.this.subscribeState |= RTCGroupCallManager.this.FORARD_SUB_MASK;
                                    subscribeTarget.attach(RTCGroupCallManager.this.bRenderSwitched ? RTCGroupCallManager.this.localStreamRenderer : RTCGroupCallManager.this.forwardStreamRenderer);
                                }
                            } catch (WoogeenIllegalArgumentException ex) {
                                ex.printStackTrace();
                            }
                        }

                        public void onFailure(WoogeenException error) {
                            LogUtil.e("VideoConf", "RTCGroupCallManager", "subscribe stream failed : " + error.getMessage());
                        }
                    });
                    break;
                // 102: clears the kind's mask bit on success; the matching last stream field keeps
                // its value.
                case 102:
                    final RemoteStream unsubscribeTarget = (RemoteStream)msg.obj;
                    RTCGroupCallManager.this.mRoom.unsubscribe(unsubscribeTarget, new ActionCallback<Void>() {
                        public void onSuccess(Void result) {
                            if (unsubscribeTarget instanceof RemoteScreenStream) {
                                RTCGroupCallManager.this.subscribeState &= ~RTCGroupCallManager.this.SCREEN_SUB_MASK;
                            } else if (unsubscribeTarget instanceof RemoteMixedStream) {
                                RTCGroupCallManager.this.subscribeState &= ~RTCGroupCallManager.this.MIXED_SUB_MASK;
                            } else {
                                RTCGroupCallManager.this.subscribeState &= ~RTCGroupCallManager.this.FORARD_SUB_MASK;
                            }
                        }

                        public void onFailure(WoogeenException error) {
                            LogUtil.e("VideoConf", "RTCGroupCallManager", "unsubscribe stream failed : " + error.getMessage());
                        }
                    });
                    break;
                // 103: no work.
                case 103:
                    break;
                // 104: marks output running before the URL check; a failed add resets the flag and
                // reports false.
                case 104:
                    RTCGroupCallManager.this.isExternalOutputRunning = true;
                    final String output = (String)msg.obj;
                    if (!TextUtils.isEmpty(output) && output.startsWith("rtmp://")) {
                        RTCGroupCallManager.this.mRoom.addExternalOutput(output, "auto", 1, new ActionCallback<String>() {
                            public void onSuccess(String subscriptionId) {
                                RTCGroupCallManager.this.mSubscriptionId = subscriptionId;
                                LogUtil.i("VideoConf", "RTCGroupCallManager", "Out put mix stream success. : " + RTCGroupCallManager.this.mSessionId);
                                RTCGroupCallManager.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (RTCGroupCallManager.this.listener != null) {
                                            RTCGroupCallManager.this.listener.onExternalOutputStatusChange(true);
                                        }

                                    }
                                });
                            }

                            public void onFailure(WoogeenException error) {
                                RTCGroupCallManager.this.isExternalOutputRunning = false;
                                LogUtil.e("VideoConf", "RTCGroupCallManager", "Failed to output mix stream: " + output + ", reason: " + error.getMessage());
                                RTCGroupCallManager.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (RTCGroupCallManager.this.listener != null) {
                                            RTCGroupCallManager.this.listener.onExternalOutputStatusChange(false);
                                        }

                                    }
                                });
                            }
                        });
                    } else {
                        LogUtil.e("VideoConf", "RTCGroupCallManager", "invalid RTMP URL.");
                    }
                    break;
                // 105: removes the output by id; results are only logged.
                case 105:
                    String subscriptionId = (String)msg.obj;
                    LogUtil.d("VideoConf", "RTCGroupCallManager", "remove liveStream : " + subscriptionId);
                    RTCGroupCallManager.this.mRoom.removeExternalOutput(subscriptionId, new ActionCallback<Void>() {
                        public void onSuccess(Void result) {
                            LogUtil.d("VideoConf", "RTCGroupCallManager", "remove stream from mix stream  success.");
                        }

                        public void onFailure(WoogeenException error) {
                            LogUtil.e("VideoConf", "RTCGroupCallManager", "Failed to remove stream from mix stream, reason:" + error.getMessage());
                        }
                    });
                    break;
                // 106 and 107 disable or enable local video and keep isLocalVideoOn in step.
                case 106:
                    if (null != RTCGroupCallManager.this.localStream) {
                        RTCGroupCallManager.this.localStream.disableVideo();
                        RTCGroupCallManager.this.isLocalVideoOn = false;
                    }
                    break;
                case 107:
                    if (null != RTCGroupCallManager.this.localStream) {
                        RTCGroupCallManager.this.localStream.enableVideo();
                        RTCGroupCallManager.this.isLocalVideoOn = true;
                    }
                    break;
                // 108: local record start as described in startRecord, run on the UI thread.
                case 108:
                    RTCGroupCallManager.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (!RTCConfig.getInstance().isNeedPingback()) {
                                LogUtil.e("VideoConf", "RTCGroupCallManager", "Called startRecord but ping-back is not enabled.");
                                if (RTCGroupCallManager.this.mRecordEventCallback != null) {
                                    RTCGroupCallManager.this.mRecordEventCallback.onFailure("ping-back is not enabled");
                                }

                            } else {
                                RTCGroupCallManager.this.callConnectingTimeMs = System.currentTimeMillis();
                                if (RTCGroupCallManager.this.listener != null) {
                                    RTCGroupCallManager.this.listener.onGroupCallRecordStarted("local");
                                }
                                if (RTCGroupCallManager.this.mRecordEventCallback != null) {
                                    RTCGroupCallManager.this.mRecordEventCallback.onSuccess("success");
                                }

                            }
                        }
                    });
                    break;
                // 109: local record stop as described in stopRecord, run on the UI thread.
                case 109:
                    RTCGroupCallManager.this.runOnUiThread(new Runnable() {
                        public void run() {
                            RTCGroupCallManager.this.callStartedTimeMs = 0L;
                            if (RTCGroupCallManager.this.mRecordEventCallback != null) {
                                RTCGroupCallManager.this.mRecordEventCallback.onSuccess("success");
                            }

                            if (RTCGroupCallManager.this.listener != null) {
                                RTCGroupCallManager.this.listener.onGroupCallRecordStoped("local");
                            }

                        }
                    });
                    break;
                // 110 and 111: remote audio off or on for the whole room, with SIP held or busy.
                case 110:
                    RTCGroupCallManager.this.mRoom.setRemoteAudioEnabled(false);
                    SipStatusManager.getInstance().setCurrentSipStatus(SipStatus.HOLDED);
                    break;
                case 111:
                    RTCGroupCallManager.this.mRoom.setRemoteAudioEnabled(true);
                    SipStatusManager.getInstance().setCurrentSipStatus(SipStatus.GROUPBUSY);
                    break;
                // 112 and 113: local audio track off or on; no effect without a local stream.
                case 112:
                    if (null != RTCGroupCallManager.this.localStream) {
                        RTCGroupCallManager.this.localStream.setAudioEnabled(false);
                    }
                    break;
                case 113:
                    if (null != RTCGroupCallManager.this.localStream) {
                        RTCGroupCallManager.this.localStream.setAudioEnabled(true);
                    }
                    break;
                // 114 sends plain data and 115 a command, the second argument being true for
                // commands, both with an empty target string.
                case 114:
                    LogUtil.d("VideoConf", "RTCGroupCallManager", "sendSignalData");
                    RTCGroupCallManager.this.mRoom.send((String)msg.obj, false, "");
                    break;
                case 115:
                    LogUtil.d("VideoConf", "RTCGroupCallManager", "sendCmdData");
                    RTCGroupCallManager.this.mRoom.send((String)msg.obj, true, "");
            }

        }
    }

    // Feeds a fixed YUV image as the camera frame.
    private class FakeCameraFrameGenerator implements VideoFrameGeneratorInterface {
        /**
         * The same array is returned for every frame at the stated rate, 30 by default; dispose
         * drops it, after which frames are null. start and stop only flip isRunning.
         */
        private int width;
        private int height;
        private byte[] frameData;
        private int frameRate = 30;
        private boolean isRunning = false;

        public FakeCameraFrameGenerator(int width, int height, byte[] frameData) {
            this.width = width;
            this.height = height;
            this.frameData = frameData;
        }

        public int getFrameRate() {
            return this.frameRate;
        }

        public int getFrameHeight() {
            return this.height;
        }

        public int getFrameWidth() {
            return this.width;
        }

        public void start() {
            this.isRunning = true;
        }

        public void stop() {
            this.isRunning = false;
        }

        public boolean isRunning() {
            return this.isRunning;
        }

        public void dispose() {
            this.frameData = null;
        }

        public byte[] getCurrentFrameData() {
            return this.frameData;
        }

        public void setFrameRate(int frameRate) {
            this.frameRate = frameRate;
        }

        public byte[] generateNextFrame() {
            return this.frameData;
        }

        public VideoCapturer.ColorFormat getColorFormat() {
            return VideoCapturer.ColorFormat.NV21;
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }

        public int getFps() {
            return this.frameRate;
        }
    }

    /**
     * Renderer errors are ignored.
     */
    static class DefaultErrorCallback implements WoogeenSurfaceRenderer.ErrorCallback {
        DefaultErrorCallback() {
        }

        public void onError() {
        }
    }
}
