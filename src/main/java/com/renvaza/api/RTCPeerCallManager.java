/*
 * Runs one two-party audio or video call from invite or answer through hang-up. The constructor
 * applies the options, sets process-wide WebRTC audio and codec switches, builds both renderers,
 * an MQTT client and the peer-connection client, then starts connecting at once. Incoming
 * signaling arrives through MessageListener, SipEventListener and onMqttMessageReceived. Each path
 * drops messages whose ASID differs from callASID and skips repeats by MD5 before handing them to
 * appRtcClient. Local SDP and candidates come back through the PeerConnectionEvents callbacks and
 * leave via sendLocalMessage, held in queuedMessages until the remote side has rung or
 * acknowledged. After an ICE failure on a call that had connected, a
 * reconnect/reconnect_ack/net_type_changed exchange driven by mConnectionState and mReconnectTimer
 * closes and rebuilds the peer connection, and destroy releases everything once.
 */
package com.renvaza.api;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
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
import com.renvaza.pingback.PeerPingBack;
import com.renvaza.qos.DataLoggerConfig;
import com.renvaza.qos.PeerDataLogger;
import com.renvaza.qos.QoSLogUploader;
import com.renvaza.qos.SessionInfoProvider;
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
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.appspot.apprtc.PartnerConnectionParameters;
import org.appspot.apprtc.AppRtcRoomEvents;
import org.appspot.apprtc.SignalingParameters;
import org.appspot.apprtc.PeerConnectionClient;
import org.appspot.apprtc.PeerConnectionEvents;
import org.appspot.apprtc.PeerConnectionParameters;
import org.appspot.apprtc.util.LooperExecutor;
import org.json.JSONArray;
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
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoCapturer;
import org.webrtc.voiceengine.WebRtcAudioManager;
import org.webrtc.voiceengine.WebRtcAudioRecord;
import org.webrtc.voiceengine.WebRtcAudioTrack;
import com.renvaza.common.emit.Emitter.Listener;
import java.util.TimerTask;
import com.renvaza.bean.SessionIDEntity;
import com.renvaza.sip.SipFailureReason;

/**
 * Basic management of peer to peer RTC call, included video chat, call invite, answer and bye
 */
public class RTCPeerCallManager extends RTCBaseManager
		implements ConferenceEventListener, RTCSignalChannel.TelephoneCallListener, MqttEventListener, AppRtcRoomEvents, PeerConnectionEvents, WebRtcAudioRecord.WebRtcAudioRecordDataCallback {
	/**
	 * Stream-state codes: the streamState handler passes 0 to onPeerStreamStateChange when the
	 * peer's camera is on and 1 when it is off, matching VIDEO_ON and VIDEO_OFF.
	 */
	public final static int STREAM_CHANGE_VIDEO_ON = 0;
	public final static int STREAM_CHANGE_VIDEO_OFF = 1;
	public final static int STREAM_CHANGE_AUDIO_ON = 2;
	public final static int STREAM_CHANGE_AUDIO_OFF = 3;

	public final static int STREAM_TYPE_LOCAL_STREAM = 0;
	public final static int STREAM_TYPE_REMOTE_STREAM = 1;

	private static final String SUB_TAG = "RTCPeerCallManager";
	/**
	 * TAG and SUB_TAG go together into every LogUtil call; the static nested classes repeat the
	 * same two literals because they cannot reach the private constants through an outer instance.
	 */
	private static final String TAG = "VideoConf";
	/**
	 * True while the host is in the foreground; enterForeground sets it and enterBackground and
	 * destroy clear it.
	 */
	boolean activityRunning;
	BaseListener baseListener;
	ExtraListener extraListener;
	private SignalStatisticsListener signalStatisticsListener;
	Listener listener;
	boolean hasLocalFirstFrameRendered;
	boolean hasRemoteFirstFrameRendered;
	private boolean hasRemoteStream;
	/**
	 * Tracks ICE state: set on onIceConnected and cleared on onIceDisconnected, both on the UI
	 * thread.
	 */
	boolean iceConnected;
	/**
	 * Drives the reconnect exchange. It stays null until the first fatal peer-connection error.
	 * The caller then moves FAILED, WAIT_ACK_MSG, CLOSING, CONNECTING; the callee moves FAILED,
	 * WAIT_RECONNECT_MSG, CLOSING, CONNECTING.
	 */
	ConnectionState mConnectionState;
	/**
	 * The combined reserved-room string has the form "roomId:uid1#uid2", and praseConferenceID
	 * splits it into the room and user fields below.
	 */
	String mReservedConferenceId;
	String mReservedRoomId;
	String mReservedSessionId;
	String mReservedUid1;
	String mReservedUid2;
	private Emitter.Listener networkStatusListener;
	private Emitter.Listener eventListener;
	private Emitter.Listener messageListener;
	private PartnerConnectionParameters parternerConnectionParameters;
	private PeerConnectionParameters peerConnectionParameters;
	private PeerDataLogger peerDataLogger;
	Timer recallTimer;
	private EglBase rootEglBase;
	private SignalingParameters signalingParameters;
	private VideoCapturer videoCapturer;
	/**
	 * The user's answer to the mobile-data question. It gates invite and answer on the mobile
	 * network type and decides whether the caller may reconnect over a non-Wi-Fi network after an
	 * ICE failure.
	 */
	boolean mAcceptMobileNet = false;
	boolean mConnectFail = false;
	/**
	 * Network subtype and Wi-Fi extra name captured at the first ICE connection;
	 * onPeerConnectionError compares the current network with them through NetTypeChanged.
	 */
	int mOrgConnectedNetType = NetTypeUtils.NET_SUB_TYPE_NONE;
	String mOrgWifiExtraName = null;
	/**
	 * Counts ICE connections. A non-zero value marks a call that had connected, so a later ICE
	 * failure enters recovery instead of ending the call with an error.
	 */
	int mConnectedTimes = 0;
	/**
	 * Set when the user declines mobile data for invite or answer; enterForeground then asks again
	 * or reconnects, and clears it.
	 */
	boolean mAskUserAcceptMobileAfterResume = false;
	private boolean hasRemoteAnswer = false;
	private boolean hasRemoteRing = false;
	boolean hasLocalAnswer = false;
	private boolean hasLocalInvite = false;
	/**
	 * Reconnect timer shared by the caller's resend loop and both sides' single 30-second waits.
	 * It is cancelled and nulled whenever the exchange moves on, because a cancelled
	 * java.util.Timer cannot schedule again.
	 */
	Timer mReconnectTimer = null;
	/**
	 * Resends done by the caller in counting mode; ReconnectTimer gives up once it exceeds 20.
	 */
	int mReconnectTimerCount = 0;
	/**
	 * Chooses between the caller's repeating resend mode (true) and a single wait that fails when
	 * it fires (false).
	 */
	boolean mEnableCountTimes = false;
	boolean mIsFrontCamera = true;
	private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
	private int localBackgroundColor = 0;
	private int remotegroundColor = 0;
	/**
	 * Set when the peer's constraints message asks for audio only or for video;
	 * fetchQueuedSipEvent replays it to a listener registered later.
	 */
	boolean bReceivedAudioConstrain = false;
	private boolean bSentAudioConstrain = false;
	boolean bReceivedVideoConstrain = false;
	private boolean bListenersRegistered = false;
	/**
	 * MD5 digests of signaling messages already handled, so the same offer, answer or candidate
	 * arriving over both SIP and MQTT is processed once; resetEnv and the callee's reconnect
	 * handling empty it.
	 */
	Set<String> MD5s = new HashSet<>();
	/**
	 * Outgoing local signaling held until the remote side is ready, capped at 100 entries by
	 * addMessageToQueue.
	 */
	private List<String> queuedMessages = new CopyOnWriteArrayList<>();
	/**
	 * Remote candidates that answerInternal replays into the peer connection; the list is not
	 * emptied afterwards.
	 */
	List<IceCandidate> remoteIceCandidates = new CopyOnWriteArrayList<>();
	PeerConnectionClient peerConnectionClient = null;
	org.appspot.apprtc.AudioManager2 audioManager = null;
	private String localVideoTrackId;
	private String localAudioTrackId;
	private String remoteVideoTrackId;
	private String remoteAudioTrackId;
	/**
	 * callStartedTimeMs and callBuildupTimeMs are both stamped in startRTCConnect; the buildup
	 * time is the base for the "after the callBuildupTime" delays in the logs.
	 */
	private long callStartedTimeMs;
    /**
     * Set when this side answers or first sees the remote answer; onIceConnected subtracts it from
     * the connect time.
     */
    long callConnectingTimeMs;
	long callBuildupTimeMs;
	long callConnectedTimeMs;
	/**
	 * Call session id read from the channel. While empty, messages go out without an "asid" and
	 * MQTT publish and subscribe are skipped; once set, it is stamped into outgoing messages and
	 * used to filter incoming ones.
	 */
	String callASID = "";
	private int drawTextureType = 1;
	/**
	 * Makes destroy idempotent; a second call returns at once.
	 */
	private boolean hasDestroyResource = false;

	private MqttClient mqttClient;
	boolean hasCallConnected = false;
	private boolean mOpenCameraFailure = false;
	private boolean mOpenMicFailure = false;
	private boolean mEnableAudioStereo = false;
	private boolean mEnableAudioProcessing = true;
	private boolean mEnableAudioRecordData = false;
	private boolean mPreviewBeforeAnswer = false;
	private ICustomizedVideoFrameGenerator mICustomizedVideoFrameGenerator = null;
	private boolean hasProceeding = false;
	private boolean hasAnswerAck = false;
	/**
	 * Phase flags read by analyzeICEErrorCode to choose the failure code sent with the ping back.
	 */
	boolean hasCollectSdp = false;
	boolean hasCollectCandidate = false;
	boolean hasReceiveSdp = false;
	boolean hasReceiveCandidate = false;
	private boolean hasConnectFailed = false;
	private boolean hasOtherCauseError = false;
	private int netType = -1;
	/**
	 * Stays -1 until the first ICE connection, then holds connect time minus callConnectingTimeMs.
	 */
	long iceConnectedDurationTimesMs = -1L;
	private long callDurationTimesMs = -1L;
	boolean transferToGroup = false;
	private boolean mIsViewSwitched = false;
	int collectedCanCounts = 0;
	boolean bCreateAnswer = false;
	int receivedCanCounts = 0;
	/**
	 * Role in the SDP exchange: true for the side that sends the offer. resetEnv flips it when a
	 * media switch renegotiates.
	 */
	boolean initiator;
	private boolean qijuMode;
	boolean useVideo;
	boolean shareScreen;
	boolean projection;
	boolean canTransfer;
	private RTCCallCaptureType mRtcCallCaptureType;
	private RTCLocalScreenCaptureParameters mRtcLocalScreenCaptureParameters;
	String myId;
	String peerId;
	int roomType;
	private String projectionPinCode;
	private EglBase.Context eglShareContext;
	private int videoWidth;
	private int videoHeight;
	private int videoMaxBitrate;
	private int videoMinBitrate;
	private int videoDesiredWidth;
	private int videoDesiredHeight;
	private RTCVideoCodecType customPreferVideoCodec;
	/**
	 * The host's container for the local renderer. It is swapped by resetLocalRenderContainer and
	 * emptied and nulled by destroy.
	 */
	FrameLayout localRenderLayout;
	private FrameLayout remoteRenderLayout;
	private int localRenderScaleType;
	private int remoteRenderScaleType;
	private IGLVideoPreProcessHandler glVideoPreProcessHandler;
	WoogeenSurfaceRenderer localRender;
	private WoogeenSurfaceRenderer remoteRender;
	org.appspot.apprtc.AppRtcClient appRtcClient;
	private PeerPingBack peerPingBack;
	private QualityDegreeManager qualityDegreeManager;

	/**
	 * Builds the whole call and starts connecting. options must be non-null; a null channel is
	 * rejected after super has already received it. The steps below run in a fixed order, and any
	 * exception from initializeLogger, such as a failed native library load, aborts construction.
	 */
	public RTCPeerCallManager(Context cxt, RTCSignalChannel signalchannel, RTCPeerOptions options)
			throws Exception {
		super(cxt, signalchannel);
		if (signalchannel == null) {
			throw new IllegalArgumentException("RTCPeerCallManager must be init with RTCSignalChannel");
		}
		// Copy every option first, since the setup steps below read these fields rather than
		// options.
		initiator = options.initiator;
		qijuMode = options.qijuMode;
		useVideo = options.useVideo;
		shareScreen = options.shareScreen;
		projection = options.projection;
		canTransfer = options.canTransfer;
		mEnableAudioStereo = options.enableAudioStereo;
		mEnableAudioProcessing = options.enableAudioProcessing;
		mEnableAudioRecordData = options.enableAudioRecordData;
		mPreviewBeforeAnswer= options.previewBeforeAnswer;
		mRtcCallCaptureType = options.rtcCallCaptureType;
		mICustomizedVideoFrameGenerator = options.customizedVideoFrameGenerator;
		mRtcLocalScreenCaptureParameters = options.rtcLocalScreenCaptureParameters;
		myId = options.myId;
		peerId = options.peerId;
		roomType = options.roomType;
		projectionPinCode = options.projectionPinCode;
		eglShareContext = options.eglShareContext;
		// A zero option means "use default": 0x0 becomes 640x480, a max bitrate of 0 becomes 1000
		// and a min of 0 becomes 30. The range checks later treat these values as kbps.
		videoWidth = options.videoWidth == 0 ? 640: options.videoWidth;
		videoHeight = options.videoHeight == 0 ? 480: options.videoHeight;
		videoMaxBitrate = (options.videoMaxBitrate == 0) ? 1000: options.videoMaxBitrate;
		videoMinBitrate = (options.videoMinBitrate == 0) ? 30: options.videoMinBitrate;
		videoDesiredWidth = options.videoDesiredWidth;
		videoDesiredHeight = options.videoDesiredHeight;
		customPreferVideoCodec = options.videoCodecType;
		localRenderLayout = options.localRenderLayout;
		remoteRenderLayout = options.remoteRenderLayout;
		localRenderScaleType = options.localRenderScaleType;
		remoteRenderScaleType = options.remoteRenderScaleType;
		// When a color pair is given, index 0 colors the local view and index 1 the remote view;
		// otherwise a non-zero single backgroundColor is used for both, and if neither is given
		// both stay 0.
		int[] colors = options.getBackgroundColors();
		if (colors != null) {
			localBackgroundColor = colors[0];
			remotegroundColor = colors[1];
		} else if (options.backgroundColor != 0){
			localBackgroundColor = options.backgroundColor;
			remotegroundColor = options.backgroundColor;
		}

		// These WebRTC audio setters are static, so they reset process-wide volume and stereo
		// state at the start of every call.
		WebRtcAudioTrack.setAudioTrackVolumeScale(100);
		WebRtcAudioRecord.setAudioRecordVolumeScale(100);
		WebRtcAudioManager.setStereoOutput(mEnableAudioStereo);
		WebRtcAudioManager.setStereoInput(mEnableAudioStereo);
		// Communication mode is on unless the config disables VoIP mode, and it applies to both
		// playback and recording.
		WebRtcAudioTrack.setCommunicationMode(!RTCConfig.getInstance().isDisableVoIPMode());
		WebRtcAudioRecord.setCommunicationMode(!RTCConfig.getInstance().isDisableVoIPMode());
		// Raw recorded audio reaches onWebRtcAudioRecordDataReady only when the option asks for
		// it; destroy unsets the callback.
		WebRtcAudioRecord.setRecordDataCallback(mEnableAudioRecordData?this:null);

		// With audio dump enabled, both recorded and played audio are dumped under the log root
		// directory.
		if (RTCConfig.getInstance().isAudioDumpEnable()) {
			String audioDumpDir = Cons.ROOT_STORAGE_DIR + File.separator + RTCConfig.getInstance().getLogRootdir();
			WebRtcAudioRecord.enableRecordDump(true, audioDumpDir);
			WebRtcAudioTrack.enableTrackDump(true, audioDumpDir);
		}
		MediaCodecVideoEncoder.setUseManuallyComputeQP(RTCConfig.getInstance().isManualQPEnable());
		MediaCodecVideoEncoder.setCustomAutoResizeEnable(RTCConfig.getInstance().isAutoResizeEnable());

		// The pre-process entity supplies the GL pre-process handler and the draw texture type;
		// without it drawTextureType stays 1.
		if (options.rtcVideoPreProcessEntity != null) {
			glVideoPreProcessHandler = options.rtcVideoPreProcessEntity.getGlVideoPreProcessHandler();
			drawTextureType = options.rtcVideoPreProcessEntity.getDrawTextureType();
		}

		// Both renderers must exist before initializeRenders and before appRtcClient, whose
		// callbacks reach them through createPeerConnection.
		localRender = new WoogeenSurfaceRenderer(context);
		localRender.setId(R.id.local_surface_render);
		localRender.setRenderScaleType(localRenderScaleType);
		remoteRender = new WoogeenSurfaceRenderer(context);
		remoteRender.setId(R.id.remote_surface_render);
		remoteRender.setRenderScaleType(remoteRenderScaleType);
		// appRtcClient reports back to this object through AppRtcRoomEvents (onConnectedToRoom,
		// onLocalMessageReady and the rest).
		appRtcClient = new org.appspot.apprtc.AppRtcClient(context, this, new LooperExecutor(), options.needSplitSdp);
		// The MQTT client must exist before fetchCallAsid, which subscribes to the call topic as
		// soon as an ASID is known.
		initializeMqttClient();
		// The callee loads the ASID now because fetchQueuedSipMessage compares each cached
		// message's asid with callASID; with an empty callASID, messages carrying an asid would be
		// skipped.
		if (!initiator) {
			fetchCallAsid();
		}
		// Replays signaling that reached the channel before this manager existed; it needs
		// appRtcClient and callASID, both set above.
		fetchQueuedSipMessage();
		// The ping back records the role and media type now and gets the remaining call facts in
		// doPeerPingBack during destroy.
		peerPingBack = new PeerPingBack(context, initiator, useVideo);
		qualityDegreeManager = new QualityDegreeManager();
		qualityDegreeManager.setQualityDegreeListener(this);
		// Set SIP status manager sip status to busy for incoming call or outgoing call
		SipStatusManager.getInstance().setCurrentSipStatus(SipStatusManager.SipStatus.BUSY);
		// Marks the SIP status busy and registers for phone-call state before media starts;
		// destroy reverses both.
		channel.registerTelephoneCallListener(this);
		// Choosing VP8 turns off hardware H264 and VP8 on both encoder and decoder; choosing H264
		// turns on hardware H264 only; any other choice leaves it to DisplayMetricsUtil.
		if (customPreferVideoCodec == RTCVideoCodecType.VP8) {
			MediaCodecVideoEncoder.setEnableHwH264(0);
			MediaCodecVideoEncoder.setEnableHwVP8(0);
			MediaCodecVideoDecoder.setEnableHwH264(0);
			MediaCodecVideoDecoder.setEnableHwVP8(0);
		} else if (customPreferVideoCodec == RTCVideoCodecType.H264) {
			MediaCodecVideoEncoder.setEnableHwH264(1);
			MediaCodecVideoEncoder.setEnableHwVP8(0);
			MediaCodecVideoDecoder.setEnableHwH264(1);
			MediaCodecVideoDecoder.setEnableHwVP8(0);
		} else {
			DisplayMetricsUtil.initCodecSettings(context);
		}
		// The order matters: initializeLogger loads the native library, initializeRenders creates
		// the EGL context the peer connection uses, initializePeerConnectionSetting creates
		// peerConnectionClient, and only then can startRTCConnect trigger onConnectedToRoom.
		DisplayMetricsUtil.initDeviceSettings(context);
		initializeLogger();
		initializeRenders();
		initializePeerConnectionSetting();
		startRTCConnect();
		// The local preview is shown before answering only on request; otherwise a callee's
		// renderers stay invisible until answerInternal.
		if (mPreviewBeforeAnswer) {
		    showPreviewBeforeAnswer();
        }
	}

	/**
	 * Reports a network change when the subtype differs, or when it is Wi-Fi both times and the
	 * extra name differs. Example: Wi-Fi to a mobile subtype gives true; Wi-Fi to Wi-Fi with a
	 * null saved name gives false without reading the current name.
	 */
	final boolean NetTypeChanged(int netSubType, int oriSubType, String oldWifiExtraName) {
		boolean changed = false;
		if (netSubType != oriSubType) {
			changed = true;
			LogUtil.d(TAG, SUB_TAG, "net type changed");
		}
		else if (netSubType == NetTypeUtils.NET_SUB_TYPE_WIFI && oldWifiExtraName != null) {
			String newWifiExtraName = NetTypeUtils.getWifiExtraName(context);
			if (!oldWifiExtraName.equals(newWifiExtraName)) {
				LogUtil.d(TAG, SUB_TAG, "wifi net type changed");
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * Runs on the UI thread once appRtcClient has connected to the partner. It builds the capturer
	 * and the peer connection with the shared EGL context and both renderers; then the caller
	 * creates the offer, and the callee processes signaling that arrived before the peer
	 * connection existed.
	 */
	final void onConnectedToRoomInternal(final SignalingParameters signalingParameters) {
		final long delta = System.currentTimeMillis() - callBuildupTimeMs;

		final PeerConnectionClient client = peerConnectionClient;
		// A null client means there is nothing to attach the signaling parameters to, so setup
		// stops here.
		if (client == null) {
			LogUtil.e(TAG, SUB_TAG, "ConnectedToRoomInternal for non-initilized peer connection.");
			return;
		}
		this.signalingParameters = signalingParameters;
		// The capturer may be null (no camera, no custom generator, no screen permission); it is
		// still passed on.
		videoCapturer = createVideoCapturer();
		client.createPeerConnection(eglShareContext, localRender, remoteRender,
				videoCapturer, this.signalingParameters);
        
		if (initiator) {
			client.createOffer();
		} else {
		    if (appRtcClient != null) {
                appRtcClient.processPendingMessages();
            }
		}
	}

	private boolean useCamera2() {
		return Camera2Enumerator.isSupported(context);
	}

	/**
	 * Listener for peer messages.
	 */
	@Override
	protected Emitter.Listener getMessageListener() {
		// Each call returns a new listener bound to this manager, which turns channel messages
		// into signaling actions on the UI thread.
		return new MessageListener(this);
	}


	/**
	 * Listener for peer events.
	 */
	@Override
	protected Emitter.Listener getEventListener() {
		// Returns a new SipEventListener for this manager, mapping SIP call events to listener
		// callbacks.
		return new SipEventListener(this);
	}

	/**
	 * Listener for network status changes of the peer session.
	 */
	@Override
	protected Emitter.Listener getNetworkStatusListener() {
		// Returns a new NetChangeListener bound to this manager for network-status events.
		return new NetChangeListener(this);
	}


	/**
	 * Sends the SIP invite and marks hasLocalInvite for the ping back. An empty pin code is sent
	 * as "", and an empty device list invites all of the peer's devices.
	 */
	final boolean inviteInternal(String deviceTypes) {
		hasLocalInvite = true;
		String projectionCode = "";

		if (!TextUtils.isEmpty(projectionPinCode)) {
			projectionCode = projectionPinCode;
		}
		if (TextUtils.isEmpty(deviceTypes)) {
			LogUtil.i(TAG, SUB_TAG, "invite all devices");
			return channel.invite(peerId, useVideo, projectionCode);
		} else {
			LogUtil.i(TAG, SUB_TAG, "invite specified devices: " + deviceTypes);
			return channel.invite(peerId, deviceTypes, useVideo, projectionCode);
		}
	}

	/**
	 * Accepts the incoming call. It sets renderer visibility by mode: projection hides the local
	 * view, screen sharing leaves it as it is, plain video shows it, and audio-only changes
	 * nothing.
	 */
	final boolean answerInternal() {
		hasLocalAnswer = true;
		callConnectingTimeMs = System.currentTimeMillis();
		int visibility = useVideo ? View.VISIBLE : View.GONE;
		if (useVideo) {
			if (projection) {
				if (null != localRender) {
					localRender.setVisibility(View.GONE);
				}
				if (null != localRenderLayout) {
					localRenderLayout.setVisibility(View.GONE);
				}
			} else if (!shareScreen) {
				if (null != localRender) {
					localRender.setVisibility(visibility);
				}
				if (null != localRenderLayout) {
					localRenderLayout.setVisibility(visibility);
				}
			}
			if (null != remoteRender) {
				remoteRender.setVisibility(visibility);
			}
			if (null != remoteRenderLayout) {
				remoteRenderLayout.setVisibility(visibility);
			}
		}

		// update the local asid, for invited side
		fetchCallAsid();
		// Candidates collected before answering are handed to the peer connection now, then the
		// answer goes out over MQTT and then over SIP; the SIP result is returned.
		addQueuedIceCandidates();
		sendAnswerByMqtt(useVideo);
		return channel.answer(useVideo);
	}

	/**
	 * Skips every candidate while there is no peer connection; the list is kept either way.
	 */
	private void addQueuedIceCandidates() {
		if (remoteIceCandidates != null) {
			for (IceCandidate candidate : remoteIceCandidates) {
				if (peerConnectionClient != null) {
					peerConnectionClient.addRemoteIceCandidate(candidate);
				}
			}
		}
	}

	/**
	 * Returns null unless both desired dimensions are positive. Example: 1280 and 720 give
	 * {"Desired-Resolution": {"w":1280,"h":720}}, which is sent with the local SDP.
	 */
	final Map<String, Object> buildSDPExtras() {
		Map<String, Object> extras = null;
		if (videoDesiredWidth > 0 && videoDesiredHeight > 0) {
			extras = new HashMap<>();
			try {
				JSONObject desired = new JSONObject();
				desired.put("w", videoDesiredWidth);
				desired.put("h", videoDesiredHeight);
				extras.put("Desired-Resolution", desired);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return extras;
	}

	/**
	 * Handles the callee's ringing. Only the first ringing reports onPeerCallRinged, but every
	 * ringing resends the whole queue over SIP and MQTT without clearing it, and re-sends an
	 * audio-only request if one was sent before.
	 */
	final void handleRevRinging() {
		hasProceeding = true;
		if (!hasRemoteRing) {
			hasRemoteRing = true;
			fetchCallAsid();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (baseListener != null) {
						baseListener.onPeerCallRinged();
					}
				}
			});
		}

		sendQueuedLocalMessages(false);
		if (bSentAudioConstrain) {
			sendAudioContraints(false);
		}
	}
	/**
	 * Proceeding only marks that the call progressed and refreshes the ASID.
	 */
	final void handleRevProceeding() {
		hasProceeding = true;
		fetchCallAsid();
	}
	/**
	 * Only the first answer ack flushes and clears the queue; onLocalMessageReady checks
	 * hasAnswerAck to stop queuing on the callee side.
	 */
	final void handleRevAnswerAck() {
		if (!hasAnswerAck) {
			hasAnswerAck = true;
			// Send queued local message to remote end after remote answerACK
			sendQueuedLocalMessages(true);
		}
	}
	/**
	 * Ringing is treated as seen even if it never arrived. The first answer records the connect
	 * start, publishes an ack using the ASID held at that moment, refreshes the ASID, reserves a
	 * transfer room when allowed, flushes the queue and notifies the listener on the UI thread.
	 */
	final void handleRevAnswer() {
		hasProceeding = true;
		hasRemoteRing = true;
		if (!hasRemoteAnswer) {
			hasRemoteAnswer = true;
			callConnectingTimeMs = System.currentTimeMillis();
			sendAnswerAckByMqtt();
			fetchCallAsid();
			if (canTransfer) {
				createReservedRoom();
			}
			// Send queued local message to remote end after remote answer
			sendQueuedLocalMessages(true);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (baseListener != null) {
						baseListener.onPeerCallAnswered();
					}
				}
			});
		}
	}

	/**
	 * Callee only. It replays messages the channel cached for this peer: offers and candidates go
	 * to appRtcClient once each, and constraints set useVideo and the matching flag for
	 * fetchQueuedSipEvent. A message that fails to parse is skipped and the loop goes on.
	 */
	private void fetchQueuedSipMessage() {
		if (initiator || channel == null) {
			return;
		}

		for (String cachedMsg : channel.getQueuedSipMessages(peerId)) {
			try {
				JSONObject msg = new JSONObject(cachedMsg);
				String type = msg.optString("type");
				String asid = msg.optString("asid");
				// A message carrying a non-empty asid that differs from callASID belongs to
				// another call; messages with no asid are kept.
				if (!TextUtils.isEmpty(asid) && !asid.equals(callASID)) {//we have a valid asid but not equal.
					LogUtil.w(TAG, SUB_TAG, "receive queued sip msg with wrong asid.");
					continue;
				}
				switch (type) {
					case "offer":
						if (validMD5(cachedMsg) && appRtcClient != null) {
							appRtcClient.handleOffer(cachedMsg);
						}
						break;
					case "candidate":
						if (validMD5(cachedMsg) && appRtcClient != null) {
							appRtcClient.handleCandidate(cachedMsg);
						}
						break;
					case "constraints":
						JSONObject json = msg.optJSONObject("constraints");
						useVideo = json.optBoolean("video", true);
						if (useVideo) {
							bReceivedVideoConstrain = true;
						} else {
							bReceivedAudioConstrain = true;
						}
						break;
					default:
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs when a listener registers. It reports a received audio or video constraint and replays
	 * cached "remotehandle" events, only when their ASID matches, and "cancel" events, both on the
	 * callee side.
	 */
	private void fetchQueuedSipEvent() {
		if (baseListener == null) {
			return;
		}
		if (bReceivedAudioConstrain || bReceivedVideoConstrain) {
			baseListener.onAudioVideoSwitch(!bReceivedVideoConstrain);
		}
		if (!initiator) {
			for(RTCSignalChannel.SipEventEntity event: channel.getQueuedSipEvents(peerId)) {
				LogUtil.d(TAG, SUB_TAG, "Got a queued sip event : " + event.getEvent() + ", from : " + event.getPeerId());
				switch (event.getEvent()) {
					case "remotehandle":
						if (TextUtils.equals(event.getAsid(), callASID)) {
							baseListener.onPeerCallRemoteHandle();
						}
						break;
					case "cancel":
						baseListener.onPeerCallCanceled();
					default:
				}
			}
		}
	}

	/**
	 * Example output:
	 * {"type":"constraints","myuid":<userId>,"constraints":{"audio":true,"video":false}} for an
	 * audio-only request.
	 */
	private String getAudioOnlyMessage(boolean useVideo) {
		JSONObject audioOnly = new JSONObject();
		try {
			audioOnly.put("type", "constraints");
			audioOnly.put("myuid", userId);
			JSONObject constraints =  new JSONObject();
			constraints.put("audio", true);
			constraints.put("video", useVideo);
			audioOnly.put("constraints",constraints);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return audioOnly.toString();
	}

	/**
	 * Updates useVideo and sends only when a channel exists. bSentAudioConstrain is set for an
	 * audio-only request either way, and handleRevRinging then repeats the request.
	 */
	private void sendAudioContraints(boolean useVideo) {
		if (channel != null) {
			this.useVideo = useVideo;
			sendLocalMessage(peerId, getAudioOnlyMessage(useVideo),false);
		}
		bSentAudioConstrain = !useVideo;
	}

	/**
	 * Example: false gives {"type":"streamState","camera":false}, which the peer reports as stream
	 * state 1.
	 */
	private String getCameraStateChangeMessage(boolean state) {
		JSONObject stateMsg = new JSONObject();
		try {
			stateMsg.put("type", "streamState");
			stateMsg.put("camera", state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return stateMsg.toString();
	}

	private void sendCameraStateChanges(boolean state) {
		if (channel != null) {
			sendLocalMessage(peerId, getCameraStateChangeMessage(state), false);
		}
	}

	/**
	 * Callee only. It drops its own reconnect wait and tells the caller, whose net_type_changed
	 * handler closes the peer connection and starts the rebuild.
	 */
	final void sendNetChangeMsg(){
		if (!initiator) {
			LogUtil.d(TAG, SUB_TAG, "local net type changed and send netchange msg.");
			if (mReconnectTimer != null) {
				mReconnectTimer.cancel();
				mReconnectTimer = null;
			}
			JSONObject stateMsg = new JSONObject();
			try {
				stateMsg.put("type", "net_type_changed");
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
			sendLocalMessage(peerId, stateMsg.toString(), false);
		}
	}

	/**
	 * Caller only. It sends "reconnect", waits for reconnect_ack in WAIT_ACK_MSG, and resends
	 * every second. Tracing ReconnectTimer: first tick at 1 s, the count goes 0 to 21 over 21
	 * resends, and on the 22nd tick (about 22 s) the count exceeds 20 and error 102 is reported.
	 */
	final void sendReconnectRequest(){
		if (initiator) {
			LogUtil.d(TAG, SUB_TAG, "local net recover and send reconnect msg.");
			if (mReconnectTimer != null) {
				mReconnectTimer.cancel();
				mReconnectTimer = null;
			}
			JSONObject stateMsg = new JSONObject();
			try {
				stateMsg.put("type", "reconnect");
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
			mConnectionState = ConnectionState.WAIT_ACK_MSG;
			sendLocalMessage(peerId, stateMsg.toString(), false);

			// The old timer was cancelled and nulled above, so a new Timer is created here; a
			// cancelled Timer would reject the schedule call.
			if (mReconnectTimer == null) {
				LogUtil.d(TAG, SUB_TAG, "create mReconnectTimer.");
				mReconnectTimer = new Timer();
			}
			if(mReconnectTimer != null){
				mReconnectTimerCount = 0;
				mEnableCountTimes = true;
				mReconnectTimer.schedule(new ReconnectTimer(RTCPeerCallManager.this), 1000, 1000);
			}else{
				LogUtil.d(TAG, SUB_TAG, "mReconnectTimer is " + mReconnectTimer);
			}
		}
	}

	/**
	 * Example payload:
	 * {"type":"sipSignalling","status":"answer","asid":<callASID>,"extra":{"video-enable":true,"orientation":"Landscape;Portrait"}};
	 * the peer's onMqttMessageReceived routes it to handleRevAnswer.
	 */
	private void sendAnswerByMqtt(boolean useVideo) {
		try {
			JSONObject answer = new JSONObject();
			answer.put("type", "sipSignalling");
			answer.put("status", "answer");
			answer.put("asid", callASID);
			JSONObject extra = new JSONObject();
			extra.put("video-enable", useVideo);
			extra.put("orientation", "Landscape;Portrait");
			answer.put("extra", extra);
			publishMqttMessage(answer.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Published after the first remote answer; the callee's handleRevAnswerAck then flushes its
	 * queued messages.
	 */
	private void sendAnswerAckByMqtt() {
		try {
			JSONObject answerack = new JSONObject();
			answerack.put("type", "sipSignalling");
			answerack.put("status", "answerAck");
			answerack.put("asid", callASID);
			publishMqttMessage(answerack.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Stamps the current ASID into msg when one is known, sends it over SIP, and with needPublish
	 * also over MQTT to callASID/peerId.
	 */
	final void sendLocalMessage(String peerId, String msg, boolean needPublish) {
		if (!TextUtils.isEmpty(callASID)) {
			msg = rebuildMessage(msg, callASID);
		}
		if (channel != null) {
			channel.sendMessage(peerId, msg);
		}
		if (needPublish) {
			publishMqttMessage(msg);
		}
	}

	/**
	 * Rebuild a new message that attached the session id returned by the SIP message.
	 */
	private String rebuildMessage(String msg, String asid) {
		try {
			JSONObject message = new JSONObject(msg);
			message.put("asid", asid);
			msg = message.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Synchronized so two toggles cannot interleave their read-modify-write of Camera.Parameters.
	 * It does nothing for the front camera, and it only works with a Camera1Capturer, so screen
	 * and custom capture just log.
	 */
	private synchronized void flashLightControlInternal(boolean on) {
		if (mIsFrontCamera) {
			LogUtil.w(TAG, SUB_TAG, "Failed to turn off flash light: front camera");
			return;
		}
		if (videoCapturer != null && videoCapturer instanceof Camera1Capturer) {
			android.hardware.Camera.Parameters parameters = ((Camera1Capturer) videoCapturer).getCameraParameters();
			if (parameters == null) {
				LogUtil.e(TAG, SUB_TAG, "Failed to control flash light. Camera.Parameters is null");
				return;
			}
			LogUtil.d(TAG, SUB_TAG, "Flash light " + (on?"on":"off"));
			parameters.setFlashMode(on?android.hardware.Camera.Parameters.FLASH_MODE_TORCH:android.hardware.Camera.Parameters.FLASH_MODE_OFF);
			((Camera1Capturer) videoCapturer).setCameraParameters(parameters);
		} else {
			LogUtil.e(TAG, SUB_TAG, "Failed to turn off flash light, camera destroy.");
		}
	}

	public void flashLightOff() {
		flashLightControlInternal(false);
	}

	public void flashLightOn() {
		flashLightControlInternal(true);
	}

	/**
	 * bye picks between cancel, reject and hangup; each returns the channel's result.
	 */
	private boolean cancel() {
		return channel.cancel();
	}

	private boolean reject() {
		return channel.reject();
	}

	private boolean hungup() {
		return this.channel.hangup();
	}

	private void cancelTimer() {
		if (recallTimer != null) {
			LogUtil.d(TAG, SUB_TAG, "cancel the timer");
			recallTimer.cancel();
		} else {
			LogUtil.e(TAG, SUB_TAG, "recallTimer is null");
		}
	}

	/**
	 * Returns true the first time a message text is seen and records its digest; later copies
	 * return false. The whole string is hashed, so the same JSON with another key order or asid
	 * counts as new.
	 */
	final boolean validMD5(String message) {
		String md5 = DigestUtils.encodeMD5(message);
		if (MD5s.contains(md5)) {
			LogUtil.d(TAG, SUB_TAG, "message md5 false");
			return false;
		}
		LogUtil.d(TAG, SUB_TAG, "message md5 true");
		MD5s.add(md5);
		return true;
	}

	/**
	 * Stamps the start times, asks appRtcClient to connect (its onConnectedToRoom continues the
	 * setup), then starts the audio manager and routes audio to the speaker as a non-user choice.
	 */
	private void startRTCConnect() {

		callStartedTimeMs = System.currentTimeMillis();
		callBuildupTimeMs = System.currentTimeMillis();
		appRtcClient.connectToPartner(parternerConnectionParameters, initiator);

		// Create the audio manager.
		audioManager = org.appspot.apprtc.AudioManager2.create(context.getApplicationContext(),
				false, new org.appspot.apprtc.AudioManager2.AudioManagerEvents() {
					// Called when the audio devices have changed.
					@Override
					public void onAudioDeviceChanged(AudioDevice selectedAudioDevice,
													 Set<AudioDevice> availableAudioDevices) {
						LogUtil.d(TAG, SUB_TAG, "onAudioManagerChangedState: AudioDevices: " + availableAudioDevices);
					}
				});
		LogUtil.d(TAG, SUB_TAG, "Initializing the audio manager...");
		audioManager.start();
		setSpeakerphoneOn(true,false);
	}

	/**
	 * Posted to the UI thread because the views belong to it.
	 */
	private void showPreviewBeforeAnswer() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (localRender != null) {
					localRender.setVisibility(View.VISIBLE);
				}
				if (localRenderLayout != null) {
					localRenderLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Create platform-specific video capturer.
	 */
	private VideoCapturer createVideoCapturer() {
		VideoCapturer videoCapturer;
		if (mRtcCallCaptureType == RTCCallCaptureType.SCREEN_CAPTURE) {
			LogUtil.d(TAG, SUB_TAG, "Creating screen capturer.");
			videoCapturer = createScreenCapturer();
		} else if (mRtcCallCaptureType == RTCCallCaptureType.CUSTOM_CAPTURE) {
			LogUtil.d(TAG, SUB_TAG, "Creating customized video capturer.");
			videoCapturer = createCustomCapturer();
		} else {
			LogUtil.d(TAG, SUB_TAG, "Creating camera capturer using camera1 API.");
			videoCapturer = createCameraCapturer(new Camera1Enumerator(true));
		}
		this.videoCapturer = videoCapturer;
		if (videoCapturer == null) {
			LogUtil.e(TAG, SUB_TAG, "Failed to create video capture");
			return null;
		}
		return videoCapturer;
	}

	/**
	 * Publishes to the peer's topic "<callASID>/<peerId>"; the peer subscribes to the same string
	 * built from its own id. Example: ASID "A1", peer "p2" gives "A1/p2".
	 */
	private void publishMqttMessage(String message) {
		if (mqttClient == null || TextUtils.isEmpty(callASID)) {
			return;
		}
		String topic = callASID + "/" + peerId;
		mqttClient.publish(topic, message);
	}

	/**
	 * Subscribes once per client to "<callASID>/<myId>"; with no ASID yet it waits for a later
	 * fetchCallAsid.
	 */
	private void subscribeMqttMessage() {
		if (mqttClient == null || TextUtils.isEmpty(callASID)) {
			return;
		}
		if (mqttClient.isSubscribed()) {
			return;
		}
		String topic = callASID + "/" + myId;
		mqttClient.subscribe(topic);
	}

	/**
	 * The client id joins a fixed prefix with the device id, the broker depends on the debug flag,
	 * and the configured uid and token serve as credentials.
	 */
	private void initializeMqttClient() {
		String clientId = "Android_mqtt_" + SdkUtils.getDeviceId(context);
		String uri;
		if (RTCConfig.getInstance().isDebug()) {
			uri = "tcp://203.0.113.21:1883";
		} else {
			uri = "tcp://broker.example:1883";
		}
		mqttClient = new MqttClient(context, uri, clientId, RTCConfig.getInstance().getUid(), RTCConfig.getInstance().getToken());
		mqttClient.setEventListener(this);
	}

	/**
	 * Tries front-facing devices first, then the rest, and returns the first capturer that is
	 * created; null means no device worked. No camera event handler is passed.
	 */
	private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
		final String[] deviceNames = enumerator.getDeviceNames();

		// First, try to find front facing camera
		LogUtil.d(TAG, SUB_TAG, "Looking for front facing cameras.");
		for (String deviceName : deviceNames) {
			if (enumerator.isFrontFacing(deviceName)) {
				LogUtil.d(TAG, SUB_TAG, "Creating front facing camera capturer.");
				CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

				if (videoCapturer != null) {
					return videoCapturer;
				}
			}
		}

		// Front facing camera not found, try something else
		LogUtil.d(TAG, SUB_TAG, "Looking for other cameras.");
		for (String deviceName : deviceNames) {
			if (!enumerator.isFrontFacing(deviceName)) {
				LogUtil.d(TAG, SUB_TAG, "Creating other camera capturer.");
				CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

				if (videoCapturer != null) {
					return videoCapturer;
				}
			}
		}
		return null;
	}

	/**
	 * Custom capture needs the frame generator from the options; without it there is no video
	 * source.
	 */
	private VideoCapturer createCustomCapturer() {
		if (mICustomizedVideoFrameGenerator != null) {
			return new CustomizedVideoCapturer(mICustomizedVideoFrameGenerator);
		} else {
			LogUtil.e(TAG, SUB_TAG, "Failed to create custom capturer: frame generator is null.");
			return null;
		}
	}

	/**
	 * Create the video capture for screen capturing.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private VideoCapturer createScreenCapturer() {
		if (mRtcLocalScreenCaptureParameters != null) {
			if (mRtcLocalScreenCaptureParameters.getPermissionCode() == Activity.RESULT_OK) {
				return new ScreenCapturerAndroid(
						mRtcLocalScreenCaptureParameters.getPermissionData(), new MediaProjection.Callback() {
					@Override
					public void onStop() {
						LogUtil.w(TAG, SUB_TAG, "User has revoked permission to capture the screen.");
					}
				});
			} else {
				LogUtil.e(TAG, SUB_TAG, "Failed to create screen capturer: permission is not allowed.");
			}
		} else {
			LogUtil.e(TAG, SUB_TAG, "Failed to create screen capturer: parameters is null.");
		}
		return null;
	}

	/**
	 * Reuses the host's EGL context when given; otherwise it creates one and stores its context in
	 * eglShareContext, so both renderers and createPeerConnection share one GL context.
	 */
	private void initializeRenders() {
		if (eglShareContext != null) {
			rootEglBase = EglBase.create(eglShareContext);
		} else {
			rootEglBase = EglBase.create();
			eglShareContext = rootEglBase.getEglBaseContext();
		}

		LogUtil.d(TAG, SUB_TAG,"eglShareContext: " + eglShareContext);

		localRender.init(eglShareContext,
				new WoogeenSurfaceRenderer.OnSurfaceListener() {
					@Override
					public void onFirstFrameRendered(String sessionId, int[] dimension) {
						// The first local frame sets its flag and refreshes mirroring and
						// visibility on the UI thread.
						hasLocalFirstFrameRendered = true;

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								updateVideoView();
							}
						});
					}

					@Override
					public void onFrameResolutionChanged(String sessionId, int videoWidth, int videoHeight,
							                             int rotationAngle) {
						LogUtil.i(TAG, SUB_TAG,"Local Frame Resolution Changed: " + videoWidth + "x" + videoHeight);
					}
				},
				new WoogeenSurfaceRenderer.SurfaceSizeAvaliableListener() {
					@Override
					public void onSurfaceCreated(String videoTrackId) {
						final String id = videoTrackId;

						runOnUiThread(new Runnable() {
							public void run() {
								if (baseListener != null) {
									baseListener.onLocalVideoTrackReady(id);
								}
							}
						});
					}
				});

		remoteRender.init(eglShareContext,
				new WoogeenSurfaceRenderer.OnSurfaceListener() {
					@Override
					public void onFirstFrameRendered(String sessionId, int[] dimension) {
						// The first remote frame is what switchVideoViews requires before it lets
						// feeds be swapped.
						hasRemoteFirstFrameRendered = true;

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								updateVideoView();
							}
						});
					}

					@Override
					public void onFrameResolutionChanged(String sessionId, int videoWidth, int videoHeight,
							int rotationAngle) {
						LogUtil.i(TAG, SUB_TAG,"Remote Frame Resolution Changed: " + videoWidth + "x" + videoHeight);
					}
				},
				new WoogeenSurfaceRenderer.SurfaceSizeAvaliableListener() {
					@Override
					public void onSurfaceCreated(String videoTrackId) {
						final String id = videoTrackId;

						runOnUiThread(new Runnable() {
							public void run() {
								if (baseListener != null) {
									baseListener.onRemoteVideoTrackReady(id);
								}
							}
						});
					}
				});

		// Local video is mirrored while the front camera is in use and drawn as a media overlay so
		// it stays above the remote surface.
		localRender.setMirror(mIsFrontCamera);
		localRender.setZOrderMediaOverlay(true);

		// FILL_PARENT is the older name for MATCH_PARENT; both renderers fill their containers,
		// which are emptied first.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		localRender.setLayoutParams(lp);
		if (null != localRenderLayout) {
			localRenderLayout.removeAllViews();
			localRenderLayout.addView(localRender);
		}

	    remoteRender.setLayoutParams(lp);
		if (null != remoteRenderLayout) {
			remoteRenderLayout.removeAllViews();
			remoteRenderLayout.addView(remoteRender);
		}
		// The callee keeps both views hidden until it answers or asks for a preview.
		if (!initiator) {
			localRender.setVisibility(View.INVISIBLE);
			if (null != localRenderLayout) {
				localRenderLayout.setVisibility(View.INVISIBLE);
			}

			remoteRender.setVisibility(View.INVISIBLE);
			if (null != remoteRenderLayout) {
				remoteRenderLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Builds the peer-connection parameters and creates the factory. Audio follows the
	 * screen-capture parameters when present, VP8 is used only when chosen, and any other choice
	 * means H264.
	 */
	private void initializePeerConnectionSetting() {
		boolean useAudio = true;
		if (mRtcLocalScreenCaptureParameters != null) {
			useAudio = mRtcLocalScreenCaptureParameters.hasAudio();
		}
		String videoCodec;
		boolean useH264;
		if (customPreferVideoCodec == RTCVideoCodecType.VP8) {
		    videoCodec = "VP8";
			useH264 = false;
		} else {
			videoCodec = "H264";
			useH264 = true;
		}

		final boolean noAudioProcessing = !mEnableAudioProcessing;

		// Both bitrates are clamped to 30..10000. Example: a max of 20000 becomes 10000 with a
		// warning; a min of 10 becomes 30.
		if (videoMaxBitrate < 30) {
			videoMaxBitrate = 30;
			LogUtil.w(TAG, SUB_TAG,
					"Maximum video bitrate cannot smaller than 30k.");
		} else if (videoMaxBitrate > 10000) {
			videoMaxBitrate = 10000;
			LogUtil.w(TAG, SUB_TAG,
					"Maximum video bitrate cannot bigger than 10M.");
		}

		if (videoMinBitrate < 30) {
			videoMinBitrate = 30;
			LogUtil.w(TAG, SUB_TAG,
					"Minimum video bitrate cannot smaller than 30k.");
		} else if (videoMinBitrate > 10000) {
			videoMinBitrate = 10000;
			LogUtil.w(TAG, SUB_TAG,
					"Minimum video bitrate cannot bigger than 10M.");
		}
		// start bitrate is taken before the qiju mode override
		int start_bps = videoMaxBitrate;

		if (qijuMode) {
			videoWidth = 1280;
			videoHeight = 720;
			videoMaxBitrate = 1000;
		}

		peerConnectionParameters = new PeerConnectionParameters(
				useAudio, true, false, false, videoWidth, videoHeight,
				15, videoMinBitrate, videoMaxBitrate, start_bps, videoCodec,
				useH264, false, RTCConfig.getInstance().getCustomH264FecStatus(), 64, "OPUS",
				noAudioProcessing, false, false, false,
				false, false, true, false, true, null);

		parternerConnectionParameters = new PartnerConnectionParameters(peerId, RTCConfig.getInstance().getUid());
		// The client comes from getInstance, so it is prepared and given a fresh factory here; an
		// audio-only call stops the video source straight away.
		peerConnectionClient = PeerConnectionClient.getInstance();
		if (peerConnectionClient != null) {
			peerConnectionClient.prepare();
			peerConnectionClient.createPeerConnectionFactory(context, peerConnectionParameters, RTCPeerCallManager.this);
			if (!useVideo) {
				peerConnectionClient.stopVideoSource();
			}
		}
	}

	/**
	 * Restarts capture for video calls. A mobile-data question deferred while in the background is
	 * asked now, or, if already accepted, a reconnect request is sent (which acts on the caller
	 * side only). The deferred flag is cleared even if no listener was asked.
	 */
	@Override
	public void enterForeground() {
		activityRunning = true;
		if (peerConnectionClient != null && useVideo) {
			peerConnectionClient.startVideoSource();
		}
		if (mAskUserAcceptMobileAfterResume) {
			if (mAcceptMobileNet) {
				sendReconnectRequest();
			}else{
				if (baseListener != null) {
					baseListener.onPeerCallUsingMobileData(new UseMobileMakeChoiceResultListener() {
						@Override
						public void onMobileUsed(boolean selected) {
							RTCPeerCallManager.this.mAcceptMobileNet = selected;
							if (selected) {
								sendReconnectRequest();
							}
						}
					});
				}
			}
			mAskUserAcceptMobileAfterResume = false;
		}
	}

	/**
	 * Stops capture for video calls while the host is in the background.
	 */
	@Override
	public void enterBackground() {
		activityRunning = false;
		if (peerConnectionClient != null && useVideo) {
			peerConnectionClient.stopVideoSource();
		}
	}

	/**
	 * Tells the peer the camera is off even when capture keeps running (needStopCapture false).
	 */
	public void closeMyCamera(boolean needStopCapture) {
		LogUtil.d(TAG, SUB_TAG, "close my camera");
		if (peerConnectionClient != null && needStopCapture) {
			peerConnectionClient.stopVideoSource();
		}
		sendCameraStateChanges(false);
	}

	public void openMyCamera() {
		LogUtil.d(TAG, SUB_TAG, "open my camera");
		if (peerConnectionClient != null) {
			peerConnectionClient.startVideoSource();
		}
		sendCameraStateChanges(true);
	}
	/**
	 * A closed channel ends the call through destroy.
	 */
	public void onChannelClose() {
		LogUtil.d(TAG, SUB_TAG, "onChannelClose");
		destroy();
	}

	/**
	 * Channel errors reach the listener as error 306; the call itself is left running.
	 */
	@Override
	public void onChannelError(String s) {
		LogUtil.d(TAG, SUB_TAG, "onChannelError : " + s);
		if (baseListener != null) {
			baseListener.onError(306);
		}
	}

	/**
	 * Moves to the UI thread so that peer-connection setup runs there.
	 */
	@Override
	public void onConnectedToRoom(final SignalingParameters params) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				onConnectedToRoomInternal(params);
			}
		});
	}

	@Override
	public void onIceCandidate(final IceCandidate candidate) {
		// The delay is measured when the candidate is generated, before the hop to the UI thread.
		final long delta = System.currentTimeMillis() - callBuildupTimeMs;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				appRtcClient.sendLocalIceCandidate(candidate);
				LogUtil.d(TAG, SUB_TAG,"Local candidate is generate : " + candidate.toString()
						+ ", after the callBuildupTime=" + delta + "ms");
			}
		});
	}

	@Override
	public void onIceCandidatesRemoved(IceCandidate[] candidates) {
		LogUtil.d(TAG, SUB_TAG,"onIceCandidatesRemoved");
	}

	/**
	 * Only the first connection records the connect time, the ICE setup duration, the network
	 * baseline for later change checks, and opens the data logger; later reconnections just count.
	 * Example: answer at 1000 ms and connect at 3500 ms give 2500 ms.
	 */
	@Override
	public void onIceConnected() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				iceConnected = true;
				mConnectedTimes++;
				if (!hasCallConnected) {
					hasCallConnected = true;
					callConnectedTimeMs = System.currentTimeMillis();
					iceConnectedDurationTimesMs = callConnectedTimeMs - callConnectingTimeMs;
					mOrgConnectedNetType = NetTypeUtils.getNetDetailType(context);
					mOrgWifiExtraName = NetTypeUtils.getWifiExtraName(context);
					openDataLogger();
				}
				updateVideoView();
			}
		});
	}

	/**
	 * Only clears the flag; recovery starts from onPeerConnectionError.
	 */
	@Override
	public void onIceDisconnected() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				iceConnected = false;
				LogUtil.d(TAG, SUB_TAG, "ICE disconnected");
			}
		});
	}

	@Override
	public void onIceGatheringComplete() {
		final long delta = System.currentTimeMillis() - callBuildupTimeMs;
		LogUtil.d(TAG, SUB_TAG,"onIceGatheringComplete");
		LogUtil.d(TAG, SUB_TAG,"ICE gathering completed, delay=" + delta + "ms");
	}

	/**
	 * The local SDP goes out with any desired-resolution extras built by buildSDPExtras.
	 */
	@Override
	public void onLocalDescription(final SessionDescription sdp) {
		final long delta = System.currentTimeMillis() - callBuildupTimeMs;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				appRtcClient.sendLocalDescription(sdp, buildSDPExtras());
				LogUtil.i(
						RTCPeerCallManager.TAG,
						RTCPeerCallManager.SUB_TAG,
						RTCPeerCallManager.this.initiator + " send local " + sdp.type
						+ ", after the callBuildupTime=" + delta + "ms");
			}
		});
	}

	/**
	 * The callee queues local signaling until the answer ack or the connection; the caller sends
	 * once the callee rings and still queues each message, so later ringing resends them and the
	 * remote answer clears them. MQTT copies go out only before the call connects.
	 */
	@Override
	public void onLocalMessageReady(String partnerId, String message) {
		if (partnerId == null || message == null) {
			LogUtil.e(TAG,SUB_TAG, "Error : parternerId or message is null!");
			if (baseListener != null) {
				baseListener.onError(306);
			}
		}
		if (!initiator) {
			if (hasAnswerAck || hasCallConnected) {
				// Send local messages directly to remote
				sendLocalMessage(partnerId, message, !hasCallConnected);
			} else {
				// Queue messages until the signal session has connected completely
				if (queuedMessages == null) {
					queuedMessages = new CopyOnWriteArrayList<String>();
				}
				addMessageToQueue(message);
			}
		} else {
			if (hasRemoteRing || hasCallConnected) {
				// Send local messages directly to remote
				sendLocalMessage(partnerId, message, !hasCallConnected);
			}
			if (queuedMessages == null) {
				queuedMessages = new CopyOnWriteArrayList<String>();
			}
			addMessageToQueue(message);
		}
	}

	/**
	 * Keeps at most 100 messages by dropping the oldest. Example: with 100 queued, a new message
	 * removes index 0 and becomes the 100th.
	 */
	private void addMessageToQueue(String message) {
		if (queuedMessages == null) {
			queuedMessages = new CopyOnWriteArrayList<String>();
		}
		if (queuedMessages.size() >= 100) {
			queuedMessages.remove(0);
		}
		queuedMessages.add(message);
		LogUtil.d(TAG, SUB_TAG, "Add a message in queue message buffer first.");
	}

	private void clearQueuedMessages() {
		if (queuedMessages != null) {
			queuedMessages.clear();
		}
	}

	/**
	 * Releases the session-id mapping only for a connected call that has one, and only when the
	 * host set a mapping listener; the result is only logged.
	 */
	private void clearSessionId() {
		if (hasCallConnected && !TextUtils.isEmpty(mReservedSessionId) && RTCConfig.getInstance().getConfIdMappingListener() != null) {
			RTCConfig.getInstance().getConfIdMappingListener().onRemoveMappingUniqueId(mReservedSessionId, new RemoveUniqueIdListener() {
				@Override
				public void onRemoveResult(boolean isSuccess) {
					if (isSuccess) {
						LogUtil.d(TAG, SUB_TAG, "remove uniqueId success.");
					} else {
						LogUtil.e(TAG, SUB_TAG, "remove uniqueId failure.");
					}
				}
			});
		}
	}

	/**
	 * Send the queued local messages and clean up the queue
	 * */
	private void sendQueuedLocalMessages(boolean needClearMessage) {
		if (queuedMessages.size() > 0) {
			LogUtil.d(TAG, SUB_TAG, "Still have " + queuedMessages.size() + " messages at queue messages buffer, check it.");
			for (String s : queuedMessages) {
				sendLocalMessage(peerId, s, true);
			}

			if (needClearMessage) {
				LogUtil.d(TAG, SUB_TAG, "Clear queue messages buffer.");
				clearQueuedMessages();
			} else {
				LogUtil.d(TAG, SUB_TAG, "Don't clear queue messages buffer.");
			}
		} else {
			LogUtil.d(TAG, SUB_TAG, "No message at queue messages buffer.");
		}
	}

	@Override
	protected void onListenersRegistered() {
		bListenersRegistered = true;
	}

	@Override
	protected void onNetworkReachable(boolean reachable) {
	}

	@Override
	public void onMqttConnectionComplete(boolean reconnect) {
	}

	@Override
	public void onMqttConnectionLost(String cause) {

	}

	/**
	 * MQTT mirrors the SIP signaling: a wrong asid is dropped, offers, answers and candidates
	 * share the MD5 check with the SIP path, and answer or answerAck reuse the same idempotent
	 * handlers. A message without "type" fails getString and is only logged.
	 */
	@Override
	public void onMqttMessageReceived(String msg) {
		try {
			LogUtil.d(TAG, SUB_TAG,"mqtt onMessageReceived: " + msg);
			JSONObject status = new JSONObject(msg);
			String type = status.getString("type");
			String asid = status.optString("asid");
			if (!TextUtils.isEmpty(asid) && !asid.equals(callASID)) {
				LogUtil.w(TAG, SUB_TAG, "receive queued sip msg with wrong asid.");
				return;
			}
			switch (type) {
			case "offer":
				if (validMD5(msg) && appRtcClient != null) {
					appRtcClient.handleOffer(msg);
				}
				break;
			case "answer":
				if (validMD5(msg) && appRtcClient != null) {
					appRtcClient.handleAnswer(msg);
				}
				break;
			case "candidate":
				if (validMD5(msg) && appRtcClient != null) {
					appRtcClient.handleCandidate(msg);
				}
				break;
			case "sipSignalling":
				String signal = status.optString("status");
				if ("answer".equals(signal)) {
					handleRevAnswer();
				} else if ("answerAck".equals(signal)) {
					handleRevAnswerAck();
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
	public void onMqttMessageDelivered() {

	}

	/**
	 * Rebuilds only when the reconnect exchange set CLOSING; a close from destroy leaves the state
	 * and nothing is recreated. Moving to CONNECTING makes the handlers ignore further close
	 * requests while the new connection is set up.
	 */
	@Override
	public void onPeerConnectionClosed() {
	      LogUtil.d(TAG, SUB_TAG,"onPeerConnectionClosed");
	      if (mConnectionState == ConnectionState.CLOSING) {
	            LogUtil.d(TAG, SUB_TAG,"connectToParterner...");
	            mConnectionState = ConnectionState.CONNECTING;
	            peerConnectionClient = PeerConnectionClient.getInstance();
	            if (peerConnectionClient != null) {
	                  peerConnectionClient.createPeerConnectionFactory(context, peerConnectionParameters, this);
	                  if (appRtcClient != null) {
	                      appRtcClient.connectToPartner(parternerConnectionParameters, initiator);
	                  }
	            }
	       }
	}

	/**
	 * Non-fatal errors are reported by matching the description text and leave the connection
	 * alone. Camera failures are reported only for video calls, and they also stop the local
	 * preview from showing.
	 */
	@Override
	public void onPeerConnectionError(final String description,
									  final boolean isFatal) {

		LogUtil.e(TAG, SUB_TAG, "onPeerConnectionError error: " + description);
		if (!isFatal) {
			//for camera or media codec's error, show a notification to user.
			hasOtherCauseError = true;
			if (description.contains("[Camera error]")) {
				if (baseListener != null && useVideo) {
                    baseListener.onError(302);
                }
				mOpenCameraFailure = true;
				return;
			} else if (description.contains("[MediaCodecVideoDecoder error]")) {
				if (baseListener != null) {
					baseListener.onError(304);
				}
				return;
			} else if (description.contains("[MediaCodecVideoEncoder error]")) {
				if (baseListener != null) {
                    baseListener.onError(305);
                }
				return;
			}
			if (baseListener != null) {
                baseListener.onError(306);
            }
			return;
		}
		// Fatal errors first mark FAILED. An ICE failure on a call that had connected at least
		// once goes to recovery; anything else ends with error 101.
		mConnectionState = ConnectionState.FAILED;
		
		//exchanged network, need recover ice/media connection.
		if (description.contains("ICE connection failed.") && mConnectedTimes != 0) {
			if (description.contains("ICE connection failed.")) {
				if (initiator) {
					// Caller with a network: if the network changed to a non-Wi-Fi type and mobile
					// data was not accepted, it waits for the user; otherwise it starts the same
					// resend loop as sendReconnectRequest.
					if (NetTypeUtils.getNetDetailType(context) != NetTypeUtils.NET_SUB_TYPE_NONE) {
						int netSubType = NetTypeUtils.getNetDetailType(context);
						if (NetTypeChanged(netSubType, mOrgConnectedNetType, mOrgWifiExtraName)) {
							if (netSubType != NetTypeUtils.NET_SUB_TYPE_WIFI) {
								if (!mAcceptMobileNet) {
									LogUtil.d(TAG, SUB_TAG,"wait user make choice. ");
									return;
								}
							}

						}
						LogUtil.d(TAG, SUB_TAG, "onPeerConnectionError,send reconnect msg.");
						JSONObject stateMsg = new JSONObject();
						try {
							stateMsg.put("type", "reconnect");
						} catch (JSONException e) {
							throw new RuntimeException(e);
						}
						mConnectionState = ConnectionState.WAIT_ACK_MSG;
						sendLocalMessage(peerId, stateMsg.toString(), false);

						// Unlike sendReconnectRequest, an existing timer is reused here; it has
						// not been cancelled, so it can still schedule.
						if (mReconnectTimer == null) {
							LogUtil.d(TAG, SUB_TAG,"create mReconnectTimer.");
							mReconnectTimer = new Timer();
						}
						
						mReconnectTimerCount = 0;
						mEnableCountTimes = true;
						mReconnectTimer.schedule(new ReconnectTimer(RTCPeerCallManager.this), 1000, 1000);
					} else {
						LogUtil.d(TAG, SUB_TAG,"ActivedNetWorkType is NET_SUB_TYPE_NONE and wait net recover.");
						if (mReconnectTimer == null) {
							LogUtil.d(TAG, SUB_TAG,"create Timer wait for localnet recover.");
							mReconnectTimer = new Timer();
						}
						mReconnectTimerCount = 0;
						mEnableCountTimes = false;
						mReconnectTimer.schedule(new ReconnectTimer(RTCPeerCallManager.this), 30000);
					}

				} else {
					// The callee waits up to 30 seconds for the caller's reconnect message, which
					// cancels this timer on arrival.
					if (mReconnectTimer == null) {
						LogUtil.d(TAG, SUB_TAG,"create mReconnectTimer for answer side.");
						mReconnectTimer = new Timer();
					}
					mConnectionState = ConnectionState.WAIT_RECONNECT_MSG;
					mReconnectTimerCount = 0;
					mEnableCountTimes = false;
					mReconnectTimer.schedule(new ReconnectTimer(RTCPeerCallManager.this), 30000);
				}
			}
			return;
		}
		
		LogUtil.e(TAG, SUB_TAG, "onPeerConnectionError, unhandled, exit");
		// These flags feed the ping back; hasConnectFailed makes analyzeICEErrorCode return "101"
		// once the earlier phases have passed.
		mConnectFail = true;
		hasConnectFailed = true;
		LogUtil.e(TAG, SUB_TAG, "Error : " + RTCError.parseErrorCode(101));

		if (baseListener != null) {
			baseListener.onError(101);
		}
	}

	@Override
	public void onPeerConnectionStatsReady(final StatsReport[] reports) {
		if (qualityDegreeManager != null) {
			// The quality manager is told the call is audio-only when neither video nor screen
			// sharing is on.
			qualityDegreeManager.updateStats(reports, !useVideo && !shareScreen);
		}
		if (peerDataLogger != null) {
			peerDataLogger.addStatsReports(reports);
		}
		if (peerPingBack != null) {
			peerPingBack.addStatsReports(reports);
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (signalStatisticsListener != null) {
					signalStatisticsListener.onPeerConnectionRTCStatus(reports);
				}
			}
		});
	}

	@Override
	public void onQualityDegreeReady(final int quality) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (signalStatisticsListener != null) {
					signalStatisticsListener.onPeerConnectionQualityDegree(quality, useVideo);
				}
			}
		});
	}

	@Override
	public void onRemoteDescription(final SessionDescription sdp, final Map<String, Object> extras) {
		final long delta = System.currentTimeMillis() - callBuildupTimeMs;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				LogUtil.i(RTCPeerCallManager.TAG, RTCPeerCallManager.SUB_TAG,
						RTCPeerCallManager.this.initiator + " got remote " + sdp.type
								+ ", after the callBuildupTime=" + delta + "ms");

				// A remote SDP that arrives after the client is gone is dropped with a log.
				if (peerConnectionClient == null) {
					LogUtil.e(RTCPeerCallManager.TAG,
							RTCPeerCallManager.SUB_TAG,
							"Received remote SDP for non-initilized peer connection.");
					return;
				}
				peerConnectionClient.setRemoteDescription(sdp, extras);
			}
		});
	}

	@Override
	public void onRemoteIceCandidate(final IceCandidate candidate) {
		final long delta = System.currentTimeMillis() - callBuildupTimeMs;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (peerConnectionClient == null) {
					LogUtil.e(RTCPeerCallManager.TAG,
							RTCPeerCallManager.SUB_TAG,
							"Received ICE candidate for a non-initialized peer connection.");
					return;
				}
				peerConnectionClient.addRemoteIceCandidate(candidate);

				LogUtil.i(RTCPeerCallManager.TAG, RTCPeerCallManager.SUB_TAG,
						RTCPeerCallManager.this.initiator + " receive remote candidate "
								+ candidate.toString() + ", after the callBuildupTime="
								+ delta + "ms");
			}
		});
	}

	@Override
	public void onSipHangUp() {
	}

	/**
	 * Copies the current track ids into every consumer; the data logger may not exist yet, so
	 * openDataLogger copies them again when it opens.
	 */
	@Override
	public void onStreamAdded(MediaStream stream) {
		if (peerConnectionClient != null) {
			localVideoTrackId = peerConnectionClient.getLocalVideoTrackId();
			localAudioTrackId = peerConnectionClient.getLocalAudioTrackId();
			remoteVideoTrackId = peerConnectionClient.getRemoteVideoTrackId();
			remoteAudioTrackId = peerConnectionClient.getRemoteAudioTrackId();
			if (qualityDegreeManager != null) {
				qualityDegreeManager.setRemoteVideoTrackId(remoteVideoTrackId);
				qualityDegreeManager.setRemoteAudioTrackId(remoteAudioTrackId);
			}
			if (peerDataLogger != null) {
				peerDataLogger.setLocalVideoTrackId(localVideoTrackId);
				peerDataLogger.setLocalAudioTrackId(localAudioTrackId);
				peerDataLogger.setRemoteVideoTrackId(remoteVideoTrackId);
				peerDataLogger.setRemoteAudioTrackId(remoteAudioTrackId);
			}
			if (peerPingBack != null) {
				peerPingBack.setLocalVideoTrackId(localVideoTrackId);
				peerPingBack.setLocalAudioTrackId(localAudioTrackId);
				peerPingBack.setRemoteVideoTrackId(remoteVideoTrackId);
				peerPingBack.setRemoteAudioTrackId(remoteAudioTrackId);
			}
		}
	}

	@Override
	public void onStreamRemoved(MediaStream stream) {
	}

	@Override
	public void onTelephoneCallIdle() {
		LogUtil.d(TAG, SUB_TAG, "onTelephoneCallIdle");
		if (extraListener != null) {
			// Phone-call states follow TelephonyManager's CALL_STATE values: 0 idle, 1 ringing, 2
			// off-hook.
			extraListener.onTelephoneCallStateChanged(0);
		}
	}

	@Override
	public void onTelephoneCallOffHook() {
		LogUtil.d(TAG, SUB_TAG, "onTelephoneCallOffHook");
		if (extraListener != null) {
			extraListener.onTelephoneCallStateChanged(2);
		}
	}

	@Override
	public void onTelephoneCallRinging() {
		LogUtil.d(TAG, SUB_TAG, "onTelephoneCallRinging");
		if (extraListener != null) {
			extraListener.onTelephoneCallStateChanged(1);
		}
	}

	@Override
	public void onWebRtcAudioRecordDataReady(byte[] data, int length, int sampleRate, int channels, int bitsPerSample) {
		if (extraListener != null) {
			// Forwarded unchanged, in the order data, length, sampleRate, channels, bitsPerSample.
			extraListener.onGotRecordAudioData(data, length, sampleRate, channels, bitsPerSample);
		}
	}

	/**
	 * Initial web rtc logger and necessary for feed back & ping back.
	 * 
	 * */
	private void initializeLogger() throws Exception {
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINESE).format(new Date());
		String logPath = Cons.ROOT_STORAGE_DIR + File.separator
				+ RTCConfig.getInstance().getLogRootdir() + File.separator + "hydra_log";

		String caller = "";
		if (initiator) {
			caller = "SV_I_";
		} else {
			caller = "SV_A_";
		}
		String originalLoggerFile = logPath + File.separator + caller + myId + "_" + peerId + "_" + timeStamp + "."
				+ RTCConfig.getInstance().getAppId() + ".txt";
		File dir = new File(logPath);
		if (!dir.exists()) {
			dir.mkdir();
		}

		LogUtil.configureLog(originalLoggerFile, TAG, RTCConfig
				.getInstance().getLog4jLevel());

		if (!Logging.loadNativeLibrary()) {
			throw new Exception("failed to load rtc native lib.");
		}
		Logging.enableLogRegister();

		LogUtil.d(TAG, SUB_TAG, "Start single video call log : <" + myId
				+ "> and <" + peerId + ">.");

		LogUtil.d(TAG, SUB_TAG, "Hydra WebRTC SDK Info : " + SdkUtils.getSdkInfo());
		LogUtil.d(TAG, SUB_TAG, "Sip Stack Info : " + channel.sipStackInfo());
	}

	/**
	 * Opened at the first ICE connection with the current ASID; if open fails the logger stays
	 * null and stats are not logged.
	 */
	final void openDataLogger() {
		DataLoggerConfig config = new DataLoggerConfig();
		config.sessionInfo = SessionInfoProvider.get();
		config.callAsid = getCallASID();
		config.userId = myId;
		peerDataLogger = new PeerDataLogger(config, RTCConfig.getInstance().getLogRootdir());
		if (!peerDataLogger.open()) {
			peerDataLogger = null;
		}
		if (peerDataLogger != null) {
			peerDataLogger.setLocalVideoTrackId(localVideoTrackId);
			peerDataLogger.setLocalAudioTrackId(localAudioTrackId);
			peerDataLogger.setRemoteVideoTrackId(remoteVideoTrackId);
			peerDataLogger.setRemoteAudioTrackId(remoteAudioTrackId);
		}
	}

	private void closeDataLogger() {
		if (peerDataLogger != null) {
			peerDataLogger.close();
			peerDataLogger = null;
		}
	}

	public String getCallASID() {
		return callASID;
	}

	/**
	 * Rereads the ASID from the channel and tries the MQTT subscription, which does nothing until
	 * the ASID is non-empty.
	 */
	private void fetchCallAsid() {
		this.callASID = channel.getCallASID();
		subscribeMqttMessage();
	}

	public int getLocalRenderVisibility() {
		if (localRender != null) {
			return localRender.getVisibility();
		} else {
			return View.GONE;
		}
	}

	public int getRemoteRenderVisibility() {
		if (remoteRender != null) {
			return remoteRender.getVisibility();
		} else {
			return View.GONE;
		}
	}

	/**
	 * invite user in the call chat
	 */
	public boolean invite(List<String> deviceTypes) {
		if (TextUtils.isEmpty(peerId)) {
			return false;
		}
		final String deviceTypeString = StringUtils.formatDeviceListString(deviceTypes);
		netType = NetTypeUtils.GetNetType(context);
		if (netType == 2) {
			if (mAcceptMobileNet) {
				return inviteInternal(TextUtils.isEmpty(deviceTypeString) ? null
						: deviceTypeString);
			}
			if (baseListener != null) {
				baseListener.onPeerCallUsingMobileData(new UseMobileMakeChoiceResultListener(){
					@Override
					public void onMobileUsed(boolean selected) {
						RTCPeerCallManager.this.mAcceptMobileNet = selected;
						if (selected) {
							inviteInternal(TextUtils.isEmpty(deviceTypeString) ? null : deviceTypeString);
						} else {
							// A refusal is remembered so that enterForeground can ask again.
							RTCPeerCallManager.this.mAskUserAcceptMobileAfterResume = true;
						}
					}
				});
			}
			return true;
		}
		if (netType != 1 && netType != 3) {
			LogUtil.e(TAG, SUB_TAG,"Error : "+RTCError.parseErrorCode(301));
			if (baseListener != null) {
				baseListener.onError(301);
			}
			return false;
		}
		return inviteInternal(TextUtils.isEmpty(deviceTypeString) ? null
				: deviceTypeString);
	}

	public boolean invite() {
		return invite(null);
	}

	/**
	 * answer peer call connect invite if you accept connect
	 */
	public boolean answer() {
		netType = NetTypeUtils.GetNetType(context);
		if (netType == 2) {
			if (mAcceptMobileNet) {
				return answerInternal();
			}
			if (baseListener != null) {
				baseListener.onPeerCallUsingMobileData(new UseMobileMakeChoiceResultListener(){
					@Override
					public void onMobileUsed(boolean selected) {
						RTCPeerCallManager.this.mAcceptMobileNet = selected;
						if (selected) {
							answerInternal();
						} else {
							RTCPeerCallManager.this.mAskUserAcceptMobileAfterResume = true;
						}
					}
				});
			}
			return true;
		}
		if (netType != 1 && netType != 3) {
			LogUtil.e(TAG, SUB_TAG,"Error : "+RTCError.parseErrorCode(301));
			if (baseListener != null) {
				baseListener.onError(301);
			}
			return false;
		}
		return answerInternal();
	}

	/**
	 * This function will hangup the call at any time.
	 * */
	public boolean bye() {
		if (initiator) {
			if (hasRemoteAnswer) {
				return hungup();
			} else {
				return cancel();
			}
		} else {
			if (hasLocalAnswer) {
				return hungup();
			} else {
				return reject();
			}
		}
	}

	/**
	 * remove peerConnect and Renders
	 */
	@Override
	public void destroy() {
		if (hasDestroyResource) {
			LogUtil.d(TAG, SUB_TAG, "Has already destroy the resources");
			return;
		}
		hasDestroyResource = true;
		// Call duration is measured from the connect time; when the call never connected this time
		// is 0 and the value is just the current time.
		callDurationTimesMs = System.currentTimeMillis() - callConnectedTimeMs;
		if (mReconnectTimer != null) {
			mReconnectTimer.cancel();
			mReconnectTimer = null;
		}

		activityRunning = false;

		// Close and release everything.
		if (appRtcClient != null) {
			appRtcClient.disconnect();
			appRtcClient = null;
		}

		if (peerConnectionClient != null) {
			peerConnectionClient.setReleasing(true);
			peerConnectionClient.enableStatsEvents(false);
			peerConnectionClient.close();
		}

		if (localRender != null) {
			localRender.release();
			localRender = null;
		}

		if (remoteRender != null) {
			remoteRender.release();
			remoteRender = null;
		}

		if (localRenderLayout != null) {
			localRenderLayout.removeAllViews();
			localRenderLayout = null;
		}

		if (remoteRenderLayout != null) {
			remoteRenderLayout.removeAllViews();
			remoteRenderLayout = null;
		}

		if (audioManager != null) {
			audioManager.stop();
			audioManager = null;
		}

		if (qualityDegreeManager != null) {
			qualityDegreeManager.release();
		}

		if (mqttClient != null) {
			mqttClient.disconnect();
		}

		WebRtcAudioRecord.setRecordDataCallback(null);
		closeDataLogger();
		rootEglBase.release();
		doPeerPingBack();
		uploadQoSLog();
		channel.clearAllNativeSipStatus();
		channel.unregisterTelephoneCallListener();
		channel.clearQueuedSipEvent();
		channel.clearQueuedSipMessage();
		if (transferToGroup) {
			SipStatusManager.getInstance().setCurrentSipStatus(SipStatusManager.SipStatus.GROUPBUSY);
		} else {
			clearSessionId();
			// Set SIP status manager sip status to idle after call end
			SipStatusManager.getInstance().setCurrentSipStatus(SipStatusManager.SipStatus.IDLE);
		}
		super.destroy();
	}

	/**
	 * Fills the ping back with the call's flags, timings, network and phase code; it is sent only
	 * when the config asks for ping back.
	 */
	private void doPeerPingBack() {
		peerPingBack.updateCallInfo(hasLocalInvite, hasLocalAnswer,
				hasRemoteAnswer, hasProceeding, hasAnswerAck, hasCallConnected, NetTypeUtils.GetNetType(context),
				iceConnectedDurationTimesMs, callStartedTimeMs, callConnectedTimeMs, myId,
				NetTypeUtils.getNetDetail(context), analyzeICEErrorCode());
		if (RTCConfig.getInstance().isNeedPingback()) {
			peerPingBack.send();
		}
	}

	private void uploadQoSLog() {
		QoSLogUploader.upload(context, RTCConfig.getInstance().getLogRootdir(), true);
	}

	/**
	 * get local RenderContainer
	 *
	 * @param container
	 *            FrameLayout for you to show the local video stream
	 */
	public void resetLocalRenderContainer(FrameLayout container) {
		if (container == null) {
			return;
		}

		if (localRenderLayout != null) {
			localRenderLayout.removeAllViews();
			localRenderLayout = null;
		}

		localRenderLayout = container;
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		localRender.setLayoutParams(lp);
		localRenderLayout.addView(localRender);

		updateVideoView();
	}

	/**
	 * get remote RenderContainer
	 *
	 * @param container
	 *            FrameLayout for you to show the remote video stream
	 */
	public void resetRemoteRenderContainer(FrameLayout container) {
		if (container == null) {
			return;
		}

		if (remoteRenderLayout != null) {
			remoteRenderLayout.removeAllViews();
			remoteRenderLayout = null;
		}

		remoteRenderLayout = container;
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		remoteRender.setLayoutParams(lp);
		remoteRenderLayout.addView(remoteRender);

		updateVideoView();
	}

	/**
	 * Prepares a renegotiation with the given role. The dedupe set and queue are emptied so the
	 * new offer, answer and candidates are not dropped as repeats, and both renderers drop their
	 * last frame.
	 */
	private void resetEnv(boolean initiator) {
		this.initiator = initiator;
		bCreateAnswer = false;
		MD5s.clear();
		clearQueuedMessages();
		if (appRtcClient != null) {
			appRtcClient.setInitiator(initiator);
		}
		if (peerConnectionClient != null) {
			peerConnectionClient.setInitiator(initiator);
		}
		if (remoteRender != null) {
			remoteRender.cleanFrame();
		}
		if (localRender != null) {
			localRender.cleanFrame();
		}
	}

	/**
	 * start audio chat with peerUser, should be call when switch from
	 * video to audio only
	 * @param sendRequest: whether send switch stream type message to remote.
	 */
	public void switchToAudio(boolean sendRequest) {
		LogUtil.d(TAG, SUB_TAG, "switchToAudio switchSide= " + sendRequest);
		if (hasCallConnected) {
			if (sendRequest) {
				sendAudioContraints(false);
				resetEnv(true);
				peerConnectionClient.changeMediaType(false,true);
				peerConnectionClient.createOffer();
			} else {
				resetEnv(false);
				peerConnectionClient.changeMediaType(false,true);
			}
		} else {
			if (sendRequest) {
				sendAudioContraints(false);
			}
			if (peerConnectionClient != null) {
				peerConnectionClient.stopVideoSource();
			}
		}
		shareScreen = false;
		useVideo = false;
	}

	/**
	 * start video chat with peerUser, should be call when switch from
	 * audio only to video
	 * @param sendRequest: whether send switch stream type message to remote.
	 */
	public void switchToVideo(boolean sendRequest) {
		LogUtil.d(TAG, SUB_TAG, "switchToVideo switchSide=" + sendRequest);
		if (hasCallConnected) {
			if (sendRequest) {
				sendAudioContraints(true);
				resetEnv(true);
				peerConnectionClient.changeMediaType(true,true);
				peerConnectionClient.createOffer();
			} else {
				resetEnv(false);
				peerConnectionClient.changeMediaType(true,true);
			}
		} else {
			if (sendRequest) {
				sendAudioContraints(true);
			}
			if (peerConnectionClient != null) {
				peerConnectionClient.startVideoSource();
			}
		}
		shareScreen = false;
		useVideo = true;
	}

	/**
	 * Called when the peer's constraints ask for screen sharing: this side becomes answerer and
	 * drops local video.
	 */
	final void switchToScreen() {
		resetEnv(false);
		peerConnectionClient.changeMediaType(false,true);
		shareScreen = true;
	}

	/**
	 * Swapping needs a connected call with a rendered remote frame; mirroring is then redone for
	 * the new layout.
	 */
	public synchronized void switchVideoViews() {
		if (hasCallConnected && hasRemoteFirstFrameRendered && peerConnectionClient != null) {
			peerConnectionClient.swapFeeds();
			updateVideoView();
		}
	}

	/**
	 * camera switch:whether use front camera or back camera
	 */
	public void switchCamera() {
	    switchCamera(null);
	}

    /**
     * Switches the capture camera and records the new facing, mirroring the local view for the
     * front camera. The success callback runs only while the local renderer exists.
     */
    public void switchCamera(final RTCActionCallback<Boolean> callback) {
        if (peerConnectionClient != null) {
            peerConnectionClient.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean b) {
                    mIsFrontCamera = b;
                    if (localRender != null) {
                        localRender.setMirror(mIsFrontCamera);
                        if (callback != null) {
                            callback.onSuccess(b);
                        }
                    }
                }

                @Override
                public void onCameraSwitchError(String s) {
                    baseListener.onError(422);
                    if (callback != null) {
                        callback.onFailure(s);
                    }
                }
            });
        }
    }

	/**
	 * BaseListener and Listener are exclusive: this throws if a Listener was registered. Queued
	 * constraint and SIP events are replayed at once.
	 */
	public void registerBaseListener(BaseListener listener) {
		if (this.listener != null) {
			throw new IllegalStateException("BaseListener and Listener could only choose one.");
		}
		baseListener = listener;
		fetchQueuedSipEvent();
	}

	/**
	 * Allowed when no BaseListener is set or the current one is itself a Listener; the same object
	 * then serves both roles.
	 */
	public void registerListener(Listener listener) {
		if (baseListener != null && !(baseListener instanceof Listener)) {
			throw new IllegalStateException("BaseListener and Listener could only choose one.");
		}
		baseListener = listener;
		this.listener = listener;
		fetchQueuedSipEvent();
	}

	public void registerExtraListener(ExtraListener extraListener){
		this.extraListener = extraListener;
	}

	public void registerSignalStatisticsListener(SignalStatisticsListener signalStatisticsListener) {
		this.signalStatisticsListener = signalStatisticsListener;
	}

	/**
	 * Drops every host callback and the GL pre-process handler; the call keeps running.
	 */
	public void unregisterListener() {
		baseListener = null;
		listener = null;
		extraListener = null;
		signalStatisticsListener = null;
		glVideoPreProcessHandler = null;
	}
	
	/**
	 * Both volume setters are static, so they affect all WebRTC audio in the process.
	 */
	public void setAudioRecordVolume(int volume) {
		WebRtcAudioRecord.setAudioRecordVolumeScale(volume);
	}
	
	public void setAudioPlayerVolume(int volume) {
		WebRtcAudioTrack.setAudioTrackVolumeScale(volume);
	}

	public void setMicrophoneMute(boolean mute) {
		if (audioManager != null) {
			audioManager.setMicrophoneMute(mute);
		}
	}

	public void setLocalRenderScaleType(int localRenderScaleType) {
		this.localRenderScaleType = localRenderScaleType;
		if (localRender != null) {
			localRender.setRenderScaleType(localRenderScaleType);
		}
	}

	public void setRemoteRenderScaleType(int remoteRenderScaleType) {
		this.remoteRenderScaleType = remoteRenderScaleType;
		if (remoteRender != null) {
			remoteRender.setRenderScaleType(remoteRenderScaleType);
		}
	}

	public void setLocalRenderVisibility(int visibility) {
		if (localRender != null) {
			localRender.setVisibility(visibility);
		}
		if (localRenderLayout != null) {
			localRenderLayout.setVisibility(visibility);
		}
	}

	public void setRemoteRenderVisibility(int visibility) {
		if (remoteRender != null) {
			remoteRender.setVisibility(visibility);
		}
		if (remoteRenderLayout != null) {
			remoteRenderLayout.setVisibility(visibility);
		}
	}

    /**
     * Mirrors whichever view shows the local camera when it faces front. Example: with feeds
     * swapped and the front camera, the remote view is mirrored and the local one is not.
     * Visibility is only ever hidden here, for audio-only, screen sharing, projection or a camera
     * failure.
     */
    final synchronized void updateVideoView() {
		if (remoteRender == null || localRender == null) {
			return;
		}

		boolean isSwappedFeeds = false;
		if (peerConnectionClient != null) {
			isSwappedFeeds = peerConnectionClient.isSwappedFeeds();
		}
		remoteRender.setMirror(isSwappedFeeds && mIsFrontCamera);
		localRender.setMirror(!isSwappedFeeds && mIsFrontCamera);

		if (!useVideo) {
			if (null != localRender) {
				localRender.setVisibility(View.INVISIBLE);
			}
			if (null != localRenderLayout) {
				localRenderLayout.setVisibility(View.INVISIBLE);
			}
		}

		if (projection || shareScreen || mOpenCameraFailure) {
			LogUtil.d(TAG, SUB_TAG,"receive a share screen call/projection call/open camera failure, disable preview");
			if (null != localRender) {
				localRender.setVisibility(View.INVISIBLE);
			}
			if (null != localRenderLayout) {
				localRenderLayout.setVisibility(View.INVISIBLE);
			}
		}

		localRender.requestLayout();
		remoteRender.requestLayout();
	}

	/**
	 * start video chat with peerUser
	 * */
	public void startVideo() {
		if (peerConnectionClient != null) {
			peerConnectionClient.startVideoSource();
		}
	}

	/**
	 * parse the conferenceId.
	 * @param confId The reserved conference Id
	 */
	private void praseConferenceID(String confId) {
		if (confId.split(":").length != 2) {
			return;
		}
		if (confId.split(":")[1].split("#").length != 2) {
			return;
		}
		mReservedRoomId = confId.split(":")[0];
		mReservedUid1 = confId.split(":")[1].split("#")[0];
		mReservedUid2 = confId.split(":")[1].split("#")[1];
		LogUtil.d(TAG, SUB_TAG, "Receive reserved roomId = " + mReservedRoomId);
	}

	/**
	 * Routes audio to speaker or earpiece, marking whether the user chose it.
	 */
	public void setSpeakerphoneOn(boolean on, boolean calledFromUser) {
		if (audioManager != null) {
			audioManager.selectAudioDevice(on?AudioDevice.SPEAKER_PHONE:AudioDevice.EARPIECE);
			audioManager.setCalledFromUser(calledFromUser);
		}
	}

	/**
	 * Invite more members into a group chat through the reserved room.
	 * */
	@Deprecated
	public boolean inviteMore(List<String> membersUuid, String currentCallASID,
			String reservedConfId) {
		if (membersUuid == null || membersUuid.size() == 0) {
			return false;
		}
		JSONObject additionalInviteMsg = new JSONObject();
		try {
			additionalInviteMsg.put("type", "groupChat");
			additionalInviteMsg.put("roomId", mReservedRoomId);
			additionalInviteMsg.put("callId", reservedConfId);
			additionalInviteMsg.put("groupId", currentCallASID);
			additionalInviteMsg.put("creator", userId);
			additionalInviteMsg.put("asid", mReservedRoomId);
			additionalInviteMsg.put("status", "inviteMessage");
			additionalInviteMsg.put("members", new JSONArray(membersUuid));
			if (!useVideo) {
				JSONObject extra = new JSONObject();
				extra.put("type", "audio");
				additionalInviteMsg.put("extra", extra);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		final String msg = additionalInviteMsg.toString();
		channel.sendMessageWithPassThrough(peerId, msg, true);
		for (int i = 0; i<membersUuid.size(); i++) {
			LogUtil.d(TAG, SUB_TAG,"user = " + membersUuid.get(i));
			if (!userId.equals(membersUuid.get(i))) {
				channel.sendMessageWithPassThrough(membersUuid.get(i), msg, false);
			}
		}
		return true;
	}

	/**
	 * Asks the host mapping to convert the reserved room to a unique id for the new media type;
	 * the id arrives later through the callback, and an empty result keeps the old one.
	 */
	public void updateSessionMediaType(boolean isAudio) {
		LogUtil.i(TAG, SUB_TAG, "Update session ID to " + (isAudio?"audio":"video"));
		if (RTCConfig.getInstance().getConfIdMappingListener() != null) {
            RTCConfig.getInstance().getConfIdMappingListener().onRoomIdTransfUniqueId(mReservedRoomId, mReservedUid1, mReservedUid2, isAudio, "0", new RTCGetUniqueIdCallback() {
				@Override
				public void onGetUniqueIdResult(String uniqueId) {
					if (!TextUtils.isEmpty(uniqueId)) {
						mReservedSessionId = uniqueId;
					}
				}
			});
        }
	}

	public String getReservedRoomId(){
		return mReservedRoomId;
	}
	public String getReservedSessionId(){
		return mReservedSessionId;
	}

	/**
	 * Parses the combined id, then maps it to a session id in the same way as
	 * updateSessionMediaType, with audio meaning the call has no video.
	 */
	final void receiveReservedRoom(String roomId) {
		praseConferenceID(roomId);

		if (RTCConfig.getInstance().getConfIdMappingListener() != null) {
			RTCConfig.getInstance().getConfIdMappingListener().onRoomIdTransfUniqueId(mReservedRoomId, mReservedUid1, mReservedUid2, !useVideo, "0", new RTCGetUniqueIdCallback() {
				@Override
				public void onGetUniqueIdResult(String uniqueId) {
					if (!TextUtils.isEmpty(uniqueId)) {
						mReservedSessionId = uniqueId;
					}
				}
			});
		}
	}

	/**
	 * Example: room "r7", from "alice", to "bob" gives "r7:alice#bob", which is sent to the peer
	 * as a reservedRoom message.
	 */
	final void createAndSendConferenceID(String roomId, String fromUuid, String toUid){
		try {
			mReservedConferenceId = roomId+":"+fromUuid+"#"+toUid;
			JSONObject roomIdMsg = new JSONObject();
			roomIdMsg.put("type", "reservedRoom");
			roomIdMsg.put("roomId", mReservedConferenceId);
			LogUtil.d(TAG, SUB_TAG, "Created reserved ConferenceId = " + mReservedConferenceId);
			sendLocalMessage(peerId, roomIdMsg.toString(), false);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, SUB_TAG, "Created and send conference ID failed.");
		}
	}

	/**
	 * Create the reserved room for the outgoing call.
	 * */
	private void createReservedRoom() {
		int randNum = (int)(Math.random()*65536);
		String roomName = userId+"_"+randNum;
		LogUtil.d(TAG, SUB_TAG, "Reserved roomName = " + roomName);
		RTCConferenceManager.createRoom(context, roomName,
				new InitConferenceEntityCallback() {
					@Override
					public void onCreateResult(String conferenceId, String conferenceName,
											   String creatorId, String creatorName,
											   String serverIp) {
						if (!TextUtils.isEmpty(conferenceId)) {
							createAndSendConferenceID(conferenceId, myId, peerId);
							receiveReservedRoom(mReservedConferenceId);
						} else {
							LogUtil.e(TAG, SUB_TAG, "reserved a room failed.");
						}
					}
				});
	}

	public void setTransferToGroup() {
		transferToGroup = true;
	}

	public void setAcceptMobileNet(boolean acceptMobileNet) {
		mAcceptMobileNet = acceptMobileNet;
	}
	
	/**
	 * Chooses the first failed phase for the ping back. The caller checks collecting SDP before
	 * receiving it; the callee checks receiving first, and candidates follow the same order.
	 * Example: a callee that has both SDP flags and a received candidate but no collected
	 * candidate gives "105".
	 */
	private String analyzeICEErrorCode() {
	  if (hasCallConnected) {
	    return "000";
	  }
	  if (initiator) {
        if (!hasCollectSdp) {
          // failed for phase of collect SDP
          return "104";
        }
        if (!hasReceiveSdp) {
          // failed for phase of receive remote SDP
          return "102";
        }
      } else {
        if (!hasReceiveSdp) {
          // failed for phase of receive remote SDP
          return "102";
        }
        if (!hasCollectSdp) {
          // failed for phase of collect SDP
          return "104";
        }
      }
	  if (initiator) {
	    if (!hasCollectCandidate) {
	      // failed for phase of collect candidate
	      return "105";
	    }
	    if (!hasReceiveCandidate) {
	      // failed for phase of receive remote candidate
	      return "103";
	    }
	  } else {
        if (!hasReceiveCandidate) {
          // failed for phase of receive remote candidate
          return "103";
        }
        if (!hasCollectCandidate) {
          // failed for phase of collect candidate
          return "105";
        }
      }
	  if (hasConnectFailed) {
	    // failed for peer connection failed
	    return "101";
	  }
	  if (hasOtherCauseError) {
	    // failed for other reasons
	    return "106";
	  }
	  // failed for unknown reason
	  return "107";
	}

    /**
     * Host callbacks for call progress and errors. Most are posted to the UI thread, but some SIP
     * handlers call them from the event thread.
     */
    public abstract interface BaseListener
    {
        public abstract void onConnectionStatus(StatsReport[] statsReports);

        // Error
        public abstract void onError(int errorCode);

        // Connected
        public abstract void onPeerCallConnected();

        public abstract void onPeerCallRinging();

        public abstract void onPeerCallAccepted();

        public abstract void onPeerCallRejected();

        public abstract void onPeerCallCanceled();

        public abstract void onPeerCallHangup();

        public abstract void onPeerCallBusy();

        public abstract void onPeerCallRemoteHandle();

        /**
         * The argument is true when the call became audio-only; callers pass the negation of
         * useVideo.
         */
        public abstract void onAudioVideoSwitch(boolean bAudio);

        public abstract void onScreenSwitch();

        public abstract void onPeerCallDisconnectAndRecover();

        // Using mobile data
        public abstract void onPeerCallUsingMobileData(UserCallback callback);

        /**
         * The listener's result decides: true proceeds with the invite, answer or reconnect, and
         * false defers the question until enterForeground.
         */
        public abstract void onPeerCallUsingMobileData(UseMobileMakeChoiceResultListener listener);

        // The callee is ringing (the caller got its ringing message)
        public abstract void onPeerCallRinged();

        // The callee answered
        public abstract void onPeerCallAnswered();

        public abstract void onLocalVideoTrackReady(String videoTrackId);

        public abstract void onRemoteVideoTrackReady(String videoTrackId);

        // request failure
        public abstract void onPeerCallRequestFailure(int code);
    }

    /**
     * A switch handler that reports to the callback first, then records the camera facing, tells
     * the peer connection about it and refreshes the views on the UI thread.
     */
    static class CameraSwitchCallback implements CameraVideoCapturer.CameraSwitchHandler
    {
        final RTCPeerCallManager outer;
        final RTCActionCallback callback;

        CameraSwitchCallback(RTCPeerCallManager outer, RTCActionCallback callback)
        {
            this.outer = outer;
            this.callback = callback;
        }

        @Override
        public void onCameraSwitchDone(boolean isFront)
        {
            LogUtil.d("VideoConf", "RTCPeerCallManager", "switchCamera: " + isFront);
            if (callback != null)
            {
                callback.onSuccess(isFront);
            }
            outer.mIsFrontCamera = isFront;
            // 切换摄像头和切换采集数据处理类的摄像头一致
            if (outer.peerConnectionClient != null)
            {
                outer.peerConnectionClient.setFrontCamera(outer.mIsFrontCamera);
            }

            outer.runOnUiThread(new RTCPeerCallManager.CameraSwitchCallback.UpdateVideoViewTask(this));
        }

        @Override
        public void onCameraSwitchError(String s)
        {
            LogUtil.d("VideoConf", "RTCPeerCallManager", "Fail to switchCamera : " + s);
            if (callback != null)
            {
                callback.onFailure(s);
            }
        }

        static class UpdateVideoViewTask implements Runnable
        {
            final RTCPeerCallManager.CameraSwitchCallback parent;

            UpdateVideoViewTask(RTCPeerCallManager.CameraSwitchCallback parent)
            {
                this.parent = parent;
            }

            @Override
            public void run()
            {
                parent.outer.updateVideoView();
            }
        }
    }

    /**
     * States of the reconnect exchange that rebuilds the peer connection after an ICE failure; the
     * transitions are listed at mConnectionState.
     */
    enum ConnectionState
    {
        NULL, CONNECTING, CONNECTED, FAILED, WAIT_NET_RECOVER, WAIT_RECONNECT_MSG, WAIT_ACK_MSG, CLOSING
    }

    /**
     * Extra host callbacks for orientation requests, phone-call state, session ids, raw recorded
     * audio and quality.
     */
    public abstract interface ExtraListener
    {
        public abstract void onRequestOrientationChanged(boolean bLandscape);

        public abstract void onTelephoneCallStateChanged(int state);

        public abstract void onGotSessionId(String sessionId, int sessionType);

        public abstract void onGotRecordAudioData(byte[] data, int offset, int len, int channel, int sampleRate);

        public abstract void onQualityUpdate(int quality);
    }

    /**
     * 会话层回调接口
     */
    public interface Listener extends RTCPeerCallManager.BaseListener {



        /**
         * <p>
         * 当用户的会话状态变化
         * </p>
         *
         * @param state        会话状态
         */
        void onPeerStreamStateChange(int state);


        /**
         * 第一帧收到
         *
         * @param width      收到帧的宽
         */
        void onFirstFrameRendered(int width);

        /**
         * 当本地音频设备改变时回调此接口
         * @param availableDevices 当前所有已连接的音频设备
         * @param selectedDevice 当前使用的音频设备
         */
        void onAudioDeviceChanged(Set<AudioDevice> availableDevices, AudioDevice selectedDevice);

        /**
         * 通话能力升级
         * @param peerType  通话类型
         * @param roomId  房间Id
         * @param peerName  对方的名字
         */
        void onPeerCallToGroupCall(String peerType, String roomId, String peerName);

    }

    /**
     * 消息监听器
     */
    static class MessageListener implements Emitter.Listener
    {
        final RTCPeerCallManager outer;

        MessageListener(RTCPeerCallManager outer)
        {
            this.outer = outer;
        }

        /**
         * The channel delivers the sender id in args[0], the JSON text in args[1] and, for group
         * invites, a third string; all handling runs on the UI thread.
         */
        @Override
        public void call(final Object... args)
        {
            outer.runOnUiThread(new RTCPeerCallManager.MessageListener.MessageTask(this, args));
        }

        static class MessageTask implements Runnable
        {
            final RTCPeerCallManager.MessageListener parent;
            final Object[] args;

            MessageTask(RTCPeerCallManager.MessageListener parent, Object[] args)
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
                    // Group invites are accepted from any sender, but only when transfer is
                    // enabled, a Listener is registered, the third argument is present and the
                    // room matches the reserved room; transferToGroup then makes destroy leave the
                    // SIP status group-busy.
                    if (type.equals("groupChat"))
                    {
                        if (parent.outer.canTransfer && args.length > 2 && parent.outer.listener != null)
                        {
                            String alteRoomId = json.optString("roomId");
                            String message = (String) args[2];
                            if (alteRoomId.equals(parent.outer.mReservedRoomId))
                            {
                                parent.outer.transferToGroup = true;
                                parent.outer.listener.onPeerCallToGroupCall(jsonString, fromId, message);
                            }
                        }
                    }
                    else
                    {
                        // All other types must come from the call peer and carry either no asid or
                        // the current one.
                        if (!parent.outer.peerId.equals(fromId))
                        {
                            LogUtil.w("VideoConf", "RTCPeerCallManager", "It's not the calling peer's message! ignore it!");
                            return;

                        }
                        String messageAsid = json.optString("asid");
                        if (!TextUtils.isEmpty(messageAsid) && !messageAsid.equals(parent.outer.callASID))
                        {
                            LogUtil.w("VideoConf", "RTCPeerCallManager", "receive sip msg with wrong asid.");
                            return;
                        }

                        switch (type)
                        {
                            case "offer":
                            {
                                if (parent.outer.validMD5(jsonString) && parent.outer.appRtcClient != null)
                                {
                                    parent.outer.appRtcClient.handleOffer(jsonString);
                                }
                                return;
                            }
                            case "answer":
                            {
                                if (parent.outer.validMD5(jsonString) && parent.outer.appRtcClient != null)
                                {
                                    parent.outer.appRtcClient.handleAnswer(jsonString);
                                }
                                return;
                            }
                            case "candidate":
                            {
                                if (parent.outer.validMD5(jsonString) && parent.outer.appRtcClient != null)
                                {
                                    parent.outer.appRtcClient.handleCandidate(jsonString);
                                }
                                return;
                            }
                            case "reconnect":
                                LogUtil.d("VideoConf", "RTCPeerCallManager", "receive reconnect msg");
                                // The callee acks every reconnect so the caller's resend loop
                                // stops, but it tears down only once; while CLOSING or CONNECTING,
                                // repeats are acked without closing again.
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
                                        throw new RuntimeException(e);
                                    }
                                    parent.outer.sendLocalMessage(parent.outer.peerId, json2.toString(), false);
                                    if (parent.outer.mConnectionState != RTCPeerCallManager.ConnectionState.CLOSING
                                            && parent.outer.mConnectionState != RTCPeerCallManager.ConnectionState.CONNECTING)
                                    {
                                        parent.outer.mConnectionState = RTCPeerCallManager.ConnectionState.CLOSING; // update state.
                                        if (parent.outer.peerConnectionClient != null)
                                        {
                                            parent.outer.peerConnectionClient.close();
                                        }
                                        if (parent.outer.appRtcClient != null)
                                        {
                                            parent.outer.appRtcClient.disconnect();
                                        }
                                        // Cleared so that the offer and candidates of the rebuilt
                                        // connection are not dropped as repeats.
                                        parent.outer.MD5s.clear();
                                        parent.outer.bCreateAnswer = false;
                                    }
                                }
                                break;
                            case "reconnect_ack":
                                LogUtil.d("VideoConf", "RTCPeerCallManager", "receive reconnect_ack.");
                                // Only a caller waiting for the ack acts on it; closing the peer
                                // connection leads to onPeerConnectionClosed, which rebuilds it.
                                if (parent.outer.initiator
                                        && parent.outer.mConnectionState == RTCPeerCallManager.ConnectionState.WAIT_ACK_MSG)
                                {
                                    parent.outer.mConnectionState = RTCPeerCallManager.ConnectionState.CLOSING;
                                    if (parent.outer.mReconnectTimer != null)
                                    {
                                        parent.outer.mReconnectTimer.cancel();
                                        parent.outer.mReconnectTimer = null;
                                    }
                                    if (parent.outer.peerConnectionClient != null)
                                    {
                                        parent.outer.peerConnectionClient.close();
                                    }
                                }
                                break;
                            case "net_type_changed":
                                LogUtil.d("VideoConf", "RTCPeerCallManager", "receive net_type_changed.");
                                // The caller restarts only when not already closing or
                                // reconnecting, so repeated notices are ignored.
                                if (parent.outer.initiator &&
                                        parent.outer.mConnectionState != RTCPeerCallManager.ConnectionState.CLOSING &&
                                        parent.outer.mConnectionState != RTCPeerCallManager.ConnectionState.CONNECTING)
                                {
                                    parent.outer.mConnectionState = RTCPeerCallManager.ConnectionState.CLOSING;
                                    if (parent.outer.mReconnectTimer != null)
                                    {
                                        parent.outer.mReconnectTimer.cancel();
                                        parent.outer.mReconnectTimer = null;
                                    }
                                    if (parent.outer.peerConnectionClient != null)
                                    {
                                        parent.outer.peerConnectionClient.close();
                                    }
                                }
                                break;
                            case "reservedRoom":
                                // The peer's combined room id is stored and parsed only when
                                // transfer is enabled.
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
                                JSONObject constraints = json.optJSONObject("constraints");

                                // Screen sharing takes precedence; otherwise the audio or video
                                // flag is set, which fetchQueuedSipEvent replays for late
                                // listeners.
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
                                    // Maps camera on to 0 and camera off to 1.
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
                    // Any parse failure in the cases above is reported as error 306.
                    LogUtil.e("VideoConf", "RTCPeerCallManager", "Error : " + e.getMessage());
                    if (parent.outer.baseListener != null)
                    {
                        parent.outer.baseListener.onError(306);
                    }
                }
            }
        }
    }

    /**
     * UserCallback variant for answering: accepting stores whether the choice is permanent and
     * answers; denying stores a non-permanent refusal.
     */
    static class MobileDataAnswerCallback implements UserCallback
    {
        final RTCPeerCallManager outer;

        MobileDataAnswerCallback(RTCPeerCallManager outer)
        {
            this.outer = outer;
        }

        @Override
        public void onAccept(boolean permanent)
        {
            outer.mAcceptMobileNet = true;
            NetTypeUtils.savePermanentMobileDataInfo(outer.context, permanent);
            outer.answerInternal();

        }

        @Override
        public void onDeny()
        {
            outer.mAcceptMobileNet = false;
            NetTypeUtils.savePermanentMobileDataInfo(outer.context, false);
        }
    }

    /**
     * Same as the answer variant but invites, with an empty device string meaning all devices.
     */
    static class MobileDataWithDevicesCallback implements UserCallback
    {
        final RTCPeerCallManager outer;
        final String jsonDevices;

        MobileDataWithDevicesCallback(RTCPeerCallManager outer, String jsonDevices)
        {
            this.outer = outer;
            this.jsonDevices = jsonDevices;
        }

        @Override
        public void onAccept(boolean permanent)
        {
            outer.mAcceptMobileNet = true;
            NetTypeUtils.savePermanentMobileDataInfo(outer.context, permanent);
            outer.inviteInternal(TextUtils.isEmpty(jsonDevices) ? null : jsonDevices);
        }

        @Override
        public void onDeny()
        {
            outer.mAcceptMobileNet = false;
            NetTypeUtils.savePermanentMobileDataInfo(outer.context, false);
        }
    }

    /**
     * Runs each firing on the UI thread. In counting mode, used by the caller with a network, it
     * resends "reconnect" until the count exceeds 20. Otherwise the first firing is the timeout
     * and reports error 102.
     */
    static class ReconnectTimer extends TimerTask {
            final RTCPeerCallManager manager;

        ReconnectTimer(RTCPeerCallManager manager) {

            this.manager = manager;
        }

                public void run() {
                    manager.runOnUiThread(new Runnable() {
                        public void run() {
                            if (manager.mReconnectTimerCount > 20) {
                                LogUtil.e("VideoConf", "RTCPeerCallManager", "mReconnectTimerCount time out,exit.");
                                manager.mReconnectTimer.cancel();
                                manager.mReconnectTimer = null;
                                manager.mReconnectTimerCount = 0;
                                manager.mConnectFail = true;
                                LogUtil.e("VideoConf", "RTCPeerCallManager", "Error : " + RTCError.parseErrorCode(102));
                                if (manager.baseListener != null) {
                                    manager.baseListener.onError(102);
                                }
                            } else {
                                if (!manager.initiator || !manager.mEnableCountTimes) {
                                    LogUtil.e("VideoConf", "RTCPeerCallManager", "wait reconnect msg timeout.");
                                    manager.mReconnectTimer.cancel();
                                    manager.mReconnectTimer = null;
                                    manager.mReconnectTimerCount = 0;
                                    manager.mConnectFail = true;
                                    LogUtil.e("VideoConf", "RTCPeerCallManager", "Error : " + RTCError.parseErrorCode(102));
                                    if (manager.baseListener != null) {
                                        manager.baseListener.onError(102);
                                    }
                                }else{
                                    LogUtil.d("VideoConf", "RTCPeerCallManager", "No answer, send reconnect msg again.");
                                    JSONObject jsonObj = new JSONObject();
                                    try {
                                        jsonObj.put("type", "reconnect");
                                    } catch (JSONException e) {
                                        throw new RuntimeException(e);
                                    }
                                    manager.sendLocalMessage(manager.peerId, jsonObj.toString(), false);
                                    manager. mReconnectTimerCount++;
                                }
                            }
                        }
                    });
                }
            }

    /**
     * 移除mReservedSessionId的回调
     */
    static class RemoveSessionIdCallback implements RTCActionCallback<Void>
    {
        /**
         * Only logs whether removing the session id worked.
         */
        final RTCPeerCallManager outer;

        RemoveSessionIdCallback(RTCPeerCallManager outer)
        {
            this.outer = outer;
        }

        @Override
        public void onSuccess(Void result)
        {
            LogUtil.d("VideoConf", "RTCPeerCallManager", "Remove sessionID success");
        }

        @Override
        public void onFailure(String error)
        {
            LogUtil.e("VideoConf", "RTCPeerCallManager", "Remove sessionID failure");
        }
    }

    /**
     * 创建预约房间的回调
     */
    static class ReservedRoomCallback implements RTCConferenceManager.UIResponseCallback<String>
    {
        /**
         * On room creation it records the room with this user and the peer, then sends the
         * combined id, mapped through the host's listener when one is set.
         */
        final RTCPeerCallManager outer;

        ReservedRoomCallback(RTCPeerCallManager outer)
        {
            this.outer = outer;
        }

        @Override
        public void uiCallback(Context context, String roomId)
        {
            LogUtil.d("VideoConf", "RTCPeerCallManager", "Created reserved roomId = " + roomId);
            outer.mReservedRoomId = roomId;
            outer.mReservedUid1 = outer.myId;
            outer.mReservedUid2 = outer.peerId;

            if (RTCConfig.getInstance().getConfIdMappingListener() != null)
            {
                // 将预约房间映射为唯一ID
                RTCConfig.getInstance().getConfIdMappingListener()
                        .onRoomIdTransfUniqueId(outer.mReservedRoomId, outer.mReservedUid1, outer.mReservedUid2,
                                !outer.useVideo, "0",
                                new RTCPeerCallManager.ReservedRoomCallback.RoomIdTransferCallback(this));
            }
            else
            {
                outer.createAndSendConferenceID(outer.mReservedRoomId, outer.mReservedUid1, outer.mReservedUid2);
            }
        }

        @Override
        public void uiCallbackError(Context context, String errCode, String errReason)
        {
            LogUtil.e("VideoConf", "RTCPeerCallManager", "Created reserved room failed.");
        }

        /**
         * Sends the unique id that the host app mapped the reserved room to, or the room id itself
         * when the mapping gave none.
         */
        static class RoomIdTransferCallback implements RTCGetUniqueIdCallback
        {
            final ReservedRoomCallback parent;

            RoomIdTransferCallback(ReservedRoomCallback parent)
            {
                this.parent = parent;
            }

            @Override
            public void onGetUniqueIdResult(String uniqueId)
            {
                RTCPeerCallManager outer = parent.outer;
                // An empty mapping result falls back to the raw room id.
                String id = TextUtils.isEmpty(uniqueId) ? outer.mReservedRoomId : uniqueId;
                outer.createAndSendConferenceID(id, outer.mReservedUid1, outer.mReservedUid2);
            }
        }
    }

    /**
     * 创建mReservedSessionId的回调
     */
    static class ReservedSessionIdCallback implements RTCActionCallback<SessionIDEntity>
    {
        /**
         * Stores the session id and type from the result and passes them to the extra listener.
         */
        final RTCPeerCallManager outer;

        ReservedSessionIdCallback(RTCPeerCallManager outer)
        {
            this.outer = outer;
        }

        @Override
        public void onSuccess(SessionIDEntity result)
        {
            outer.mReservedSessionId = result.getSessionId();
            outer.roomType = result.getSessionType();

            LogUtil.d("VideoConf",
                    "RTCPeerCallManager",
                    "Receive reserved sessionID = " + outer.mReservedSessionId + " sessionType = " + outer.roomType);

            if (outer.extraListener != null)
            {
                outer.extraListener.onGotSessionId(outer.mReservedSessionId, outer.roomType);
            }
        }

        @Override
        public void onFailure(String error)
        {
            LogUtil.e("VideoConf", "RTCPeerCallManager", "Get session ID failed: " + error);
        }
    }

    /**
     * Reports ringing to the listener, which must be set when this runs.
     */
    static class RingingTask implements Runnable
    {
        final RTCPeerCallManager outer;

        RingingTask(RTCPeerCallManager outer)
        {
            this.outer = outer;
        }

        @Override
        public void run()
        {
            outer.baseListener.onPeerCallRinging();
        }
    }

    /**
     * sip监听器
     */
    static class SipEventListener implements Emitter.Listener
    {
        /**
         * SIP events carry the event name, the sender id and a third string; they are ignored
         * without a listener or when they come from anyone other than the call peer.
         */
        final RTCPeerCallManager outer;

        SipEventListener(RTCPeerCallManager outer)
        {
            this.outer = outer;
        }

        @Override
        public void call(Object... args)
        {
            if (outer.baseListener == null)
            {
                return;
            }
            String sipEvent = (String) args[0];
            String eventFrom = (String) args[1];
            String eventPeerName = (String) args[2];
            if (!eventFrom.equals(outer.peerId))
            {
                LogUtil.e("VideoConf",
                        "RTCPeerCallManager",
                        "Filter this sip event : " + sipEvent + ", wrong peer id : " + eventFrom);
                return;
            }

            LogUtil.d("VideoConf",
                    "RTCPeerCallManager",
                    "Got a sip event : " + sipEvent + ", from : " + eventFrom);

            switch (sipEvent)
            {
                // Both answer kinds take the same idempotent path as the MQTT answer.
                case "video-answer":
                case "audio-answer":
                    // Caller handle answer
                    outer.handleRevAnswer();
                    break;
                case "reject":
                    outer.runOnUiThread(new RTCPeerCallManager.SipEventListener.RejectedTask(this));
                    break;
                case "cancel":
                    outer.runOnUiThread(new RTCPeerCallManager.SipEventListener.CanceledTask(this));
                    break;
                case "hangup": // 通话中，挂断
                    outer.runOnUiThread(new RTCPeerCallManager.SipEventListener.HangupTask(this));
                    break;
                case "busy": // 被叫忙
                    outer.runOnUiThread(new RTCPeerCallManager.SipEventListener.BusyTask(this));
                    break;
                case "remotehandle":
                    outer.runOnUiThread(new RTCPeerCallManager.SipEventListener.RemoteHandleTask(this));
                    break;
                // Proceeding, ringing and answerack go straight to the handlers, on the event
                // thread.
                case "proceeding":
                    outer.handleRevProceeding();
                    break;
                case "ringing":
                    outer.handleRevRinging();
                    break;
                case "answerack":
                    outer.handleRevAnswerAck();
                    break;
                case "requestlandscape":
                    outer.runOnUiThread(new RTCPeerCallManager.SipEventListener.RequestLandscapeTask(this));
                    break;
                case "negotiatevcodec":
                    LogUtil.w("VideoConf", "RTCPeerCallManager", "Not Support now.");
                    break;
                // The third argument is turned into a failure code by SipFailureReason.fromEvent.
                case "callfailure": // 呼叫失败
                    outer.runOnUiThread(new RTCPeerCallManager.SipEventListener.RequestFailureTask(this, eventPeerName));
                    break;
            }
        }

        /**
         * Each task reads outer.baseListener when it runs on the UI thread.
         */
        static class BusyTask implements Runnable
        {
            final RTCPeerCallManager.SipEventListener parent;

            BusyTask(RTCPeerCallManager.SipEventListener parent)
            {
                this.parent = parent;
            }

            @Override
            public void run()
            {
                parent.outer.baseListener.onPeerCallBusy();
            }
        }
        static class CanceledTask implements Runnable
        {
            final RTCPeerCallManager.SipEventListener parent;

            CanceledTask(RTCPeerCallManager.SipEventListener parent)
            {
                this.parent = parent;
            }

            @Override
            public void run()
            {
                parent.outer.baseListener.onPeerCallCanceled();
            }
        }
        static class HangupTask implements Runnable
        {
            final RTCPeerCallManager.SipEventListener parent;

            HangupTask(RTCPeerCallManager.SipEventListener parent)
            {
                this.parent = parent;
            }

            @Override
            public void run()
            {
                parent.outer.baseListener.onPeerCallHangup();
            }
        }
        static class RejectedTask implements Runnable
        {
            final RTCPeerCallManager.SipEventListener parent;

            RejectedTask(RTCPeerCallManager.SipEventListener parent)
            {
                this.parent = parent;
            }

            @Override
            public void run()
            {
                parent.outer.baseListener.onPeerCallRejected();
            }
        }
        static class RemoteHandleTask implements Runnable
        {
            final RTCPeerCallManager.SipEventListener parent;

            RemoteHandleTask(RTCPeerCallManager.SipEventListener parent)
            {
                this.parent = parent;
            }

            @Override
            public void run()
            {
                parent.outer.baseListener.onPeerCallRemoteHandle();
            }
        }
        static class RequestFailureTask implements Runnable
        {
            final RTCPeerCallManager.SipEventListener parent;
            final String eventPeerName;

            RequestFailureTask(RTCPeerCallManager.SipEventListener parent,
                    String eventPeerName)
            {
                this.parent = parent;
                this.eventPeerName = eventPeerName;
            }

            @Override
            public void run()
            {
                parent.outer.baseListener.onPeerCallRequestFailure(SipFailureReason.fromEvent(eventPeerName));
            }
        }
        /**
         * Landscape requests are passed on only for video or screen-sharing calls.
         */
        static class RequestLandscapeTask implements Runnable
        {
            final RTCPeerCallManager.SipEventListener parent;

            RequestLandscapeTask(RTCPeerCallManager.SipEventListener parent)
            {
                this.parent = parent;
            }

            @Override
            public void run()
            {
                if (parent.outer.useVideo || parent.outer.shareScreen)
                {
                    if (parent.outer.extraListener != null)
                    {
                        parent.outer.extraListener.onRequestOrientationChanged(true);
                    }
                }
            }
        }
    }

    /**
     * 更新SessionId的回调
     */
    static class UpdateSessionIdCallback implements RTCActionCallback<SessionIDEntity>
    {
        /**
         * Same handling as ReservedSessionIdCallback, for a session id updated later.
         */
        final RTCPeerCallManager outer;

        UpdateSessionIdCallback(RTCPeerCallManager outer)
        {
            this.outer = outer;
        }

        @Override
        public void onSuccess(SessionIDEntity result)
        {
            outer.mReservedSessionId = result.getSessionId();
            outer.roomType = result.getSessionType();

            LogUtil.d("VideoConf", "RTCPeerCallManager",
                    "Update sessionID = " + outer.mReservedSessionId + " sessionType = " + outer.roomType);

            if (outer.extraListener != null)
            {
                outer.extraListener.onGotSessionId(outer.mReservedSessionId, outer.roomType);
            }
        }

        @Override
        public void onFailure(String error)
        {
            LogUtil.e("VideoConf", "RTCPeerCallManager", "Update session ID failed: " + error);
        }
    }

    /** The connection statistics and the quality degree of the call, as they come. */
    public interface SignalStatisticsListener {
        void onPeerConnectionRTCStatus(StatsReport[] reports);

        /**
         * Called on the UI thread with the latest degree from QualityDegreeManager and whether
         * video is on at that moment.
         */
        void onPeerConnectionQualityDegree(int quality, boolean useVideo);
    }
}
