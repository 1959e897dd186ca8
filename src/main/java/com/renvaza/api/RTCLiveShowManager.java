/*
 * Runs one live-streaming session. It first sets process-wide WebRTC audio and codec options and
 * builds the local and remote surface renderers. It then opens a camera, screen or custom local
 * stream, connects to a conference server, joins a room, publishes the local stream and subscribes
 * to remote streams whose ids start with "tcp-pub". Room operations run one at a time as messages
 * on a dedicated HandlerThread through RoomHandler; connect, join and publish trigger one another
 * from their success callbacks, and a failed connect moves on to the next DNS-resolved server
 * address. Results and errors are posted to the UI thread for the registered BaseListener, and
 * many of those callbacks are dropped once the user has stopped the session. State such as
 * mConnectStatus, the address index, localStream and the camera-operation flag is touched from the
 * UI thread, the room thread, Timer threads and SDK callbacks.
 */
package com.renvaza.api;

import org.json.JSONObject;
import org.json.JSONException;
import java.util.Set;
import com.renvaza.common.utils.NetTypeUtils;
import com.renvaza.bean.AudioDevice;
import android.os.Looper;
import android.os.Handler;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.renvaza.common.emit.Emitter;
import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.PPPrefHelper;
import com.renvaza.quality.ConferenceEventListener;
import com.renvaza.dns.McuDnsResolver;
import com.renvaza.quality.QualityDegreeManager;
import com.renvaza.quality.QualityDegreeReporter;
import com.renvaza.qos.DataLoggerConfig;
import com.renvaza.qos.SessionInfoProvider;
import com.renvaza.qos.PeerDataLogger;
import com.renvaza.qos.QoSLogUploader;
import com.renvaza.device.DisplayMetricsUtil;
import com.renvaza.pingback.GroupPingBack;
import com.renvaza.rtc.R;
import com.renvaza.utils.Cons;
import com.renvaza.utils.SdkUtils;
import com.renvaza.utils.ThresholdWindow;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.ConferenceClient.ConferenceClientObserver;
import com.intel.webrtc.conference.RemoteMixedStream;
import com.intel.webrtc.conference.User;
import com.intel.webrtc.conference.ConferenceClientConfiguration;
import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.MediaCodec;
import com.intel.webrtc.conference.PublishOptions;
import com.intel.webrtc.conference.SubscribeOptions;
import com.intel.webrtc.base.ConnectionStats;
import com.intel.webrtc.base.ClientContext;
import com.intel.webrtc.base.LocalCustomizedStream;
import com.intel.webrtc.base.VideoFrameFilterInterface;
import com.intel.webrtc.base.VideoFrameGeneratorInterface;
import com.intel.webrtc.base.RemoteStream;
import com.intel.webrtc.base.Stream;
import com.intel.webrtc.base.LocalCameraStream;
import com.intel.webrtc.base.LocalCameraStreamParameters;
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
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.appspot.apprtc.AudioManager2;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.CustomCapturerTextureHelper;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.MediaCodecVideoDecoder;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.voiceengine.WebRtcAudioManager;
import org.webrtc.voiceengine.WebRtcAudioRecord;
import org.webrtc.voiceengine.WebRtcAudioTrack;

/**
 * 直播管理类
 */
public class RTCLiveShowManager extends RTCBaseManager implements ConferenceEventListener, ConferenceClientObserver,
        WebRtcAudioRecord.WebRtcAudioRecordDataCallback,
        WebRtcAudioRecord.WebRtcAudioRecordLevelCallback {
    public static final int STREAM_TYPE_LOCAL_STREAM = 0;
    public static final int STREAM_TYPE_REMOTE_STREAM = 1;
    public static final int STREAM_CHANGE_VIDEO_ON = 0;
    public static final int STREAM_CHANGE_VIDEO_OFF = 1;
    public static final int STREAM_CHANGE_AUDIO_ON = 2;
    public static final int STREAM_CHANGE_AUDIO_OFF = 3;
    private static final String SUB_TAG = "RTCLiveShowManager";
    private static final String TAG = "VideoConf";
    /**
     * Message codes for RoomHandler. handleMessage switches on the same numbers written as
     * literals (96 to 103), so a value changed here must also change in that switch or dispatch
     * breaks.
     */
    private static final int MSG_FETCH_DNS_INFO = 96;
    private static final int MSG_ROOM_DISCONNECTED = 97;
    private static final int MSG_PUBLISH = 98;
    private static final int MSG_CONNECT = 99;
    private static final int MSG_JOIN = 100;
    private static final int MSG_SUBSCRIBE = 101;
    private static final int MSG_UNSUBSCRIBE = 102;
    private static final int MSG_UNPUBLISH = 103;
    private EglBase.Context eglShareContext;// 外部的共享渲染的eglContext
    private FrameLayout localRenderContainer;// 本地预览Surface Parent
    private FrameLayout forwardRenderContainer;// 远端视频Surface Parent
    private int mLocalRenderScaleType;// 本地预览Render Scale模式
    private int mForwardRenderScaleType;// 远端视频Render Scale模式
    /**
     * Decides which local stream initLocalStream builds and whether camera-only behaviour applies.
     * That behaviour covers preview mirroring and disabling video in the background; screen
     * capture keeps its video running in the background.
     */
    RTCCallCaptureType mRtcCallCaptureType;
    String mRoomId;
    /**
     * Conference client built in initializeConferenceClient. Every connect, join, publish,
     * subscribe, unsubscribe and leave goes through it from the room thread.
     */
    ConferenceClient mRoom;
    /**
     * Current local stream, null until openLocalStream succeeds. Camera controls check that it is
     * a LocalCameraStream before touching Camera parameters, and publishing reports error 205
     * while it is null.
     */
    LocalStream localStream;
    // 监听接口回调
    RTCLiveShowManager.BaseListener baseListener;
    /**
     * Set together with baseListener, and only by registerListener. While it is non-null,
     * registerBaseListener throws, so only one of the two registration styles can be in effect.
     */
    private RTCLiveShowManager.Listener listener;
    // 音频状态信息回调
    RTCAudioEventListener audioEventListener;
    /**
     * Remote stream attached to forwardStreamRenderer. The subscribe callback sets it, the
     * unsubscribe callback clears it, and onStreamRemoved compares removed ids against it.
     */
    RemoteStream forwardStream;
    // 本地视频的Surface Render
    WoogeenSurfaceRenderer localStreamRenderer;
    // 远端的Surface Render
    WoogeenSurfaceRenderer forwardStreamRenderer;
    // 上行视频的质量统计信息
    ConnectionStats uplinkStats;
    // 统计定时器
    Timer statsTimer;
    // 直播的用户id
    String mMyChannelId;
    // 发流计时器
    private Timer publishWaitTimer;
    // 发流计时任务
    private RTCLiveShowManager.PublishWaitTask publishWaitTask;
    // 数据统计类
    PeerDataLogger liveDataLogger;
    // 监控上下线开始时间点
    long mStartedTimeMs = 0;
    // 开始连接的时间点
    long mConnectingTimeMs = 0;
    // 摄像头缩放比例
    float mScaleFactor = 1.0f;
    float mLastScaleFactor = 1.0f;
    // 本地展示是否是前置摄像头
    boolean mFrontCamera = true;
    // toggle enabling encoding mirror
    boolean mCustomEncodeMirror = false;
    // toggle enabling stereo audio or not
    private boolean mEnableAudioStereo = true;
    // toggle enabling audio processing or not
    private boolean mEnableAudioProcessing = false;
    // toggle enabling audio record data or not
    private boolean mEnableAudioRecordData = false;
    // toggle enabling audio record active notify or not
    private boolean mEnableAudioRecordActiveNotify = false;
    // Volume Meter
    private long mAudioRecordActiveNotifyIntervalMS = 1000;
    /**
     * Built lazily from mAudioRecordActiveDetectMode. Every level callback feeds the new level
     * into it and forwards the returned value as the activity result.
     */
    private ThresholdWindow mAudioLevelWindow;
    /**
     * Time of the last activity notification. Because it starts at 0, the very first level
     * callback always sends a notification.
     */
    private long mAudioRecordActiveLastTimestamp = 0;
    // 是否自定义相机旋转角度
    boolean mCustomCameraRotate = true;
    private boolean mLocalAudioMute = false;
    /**
     * Looper thread that owns roomHandler, started in initializeConferenceClient and quit in
     * destroy. Once it has quit, messages sent to roomHandler are no longer handled.
     */
    private HandlerThread roomThread;
    /**
     * Every room operation is queued on this handler, so all of them run one after another on
     * roomThread, never at the same time.
     */
    RTCLiveShowManager.RoomHandler roomHandler;
    /**
     * EGL base shared by both renderers and by the codec contexts set in initializeRenders.
     */
    private EglBase rootEglBase;
    // 是否用户手动停播
    volatile boolean mUserDisconnect;
    // 是否用户请求主动重新请求推流
    volatile boolean mUserRestart;
    // 上行视频尺寸 宽
    private int mVideoOutWidth;
    // 上行视频尺寸 高
    private int mVideoOutHeight;
    // 上行视频码率最大值
    int mVideoOutMaxBitrate;
    // 上行视频码率最小值
    int mVideoOutMinBitrate;
    // 上行视频码率初始值
    int mVideoOutStartBitrate;
    // 上行视频最大帧率
    private int mVideoOutMaxFps;
    // 是否已上报音频设备错误
    private boolean bReportAudioDeviceError = false;
    // 是否上行使用SurfaceTexture
    private boolean bCaptureToTexture = true;
    // 是否使用固定的mcu地址
    boolean bUsingFixedMcu2Url = false;
    // 音频播放、录制管理类
    AudioManager2 audioManager = null;
    // mcu 2.0 dns ip 列表
    List<String> mcuDnsIps = new ArrayList<String>();
    // 当前使用的 dns ip 序号
    int mcuDnsCurrentIpIndex = 0;
    // 上下线状态记录
    RTCLiveShowManager.ConnectStatus mConnectStatus = RTCLiveShowManager.ConnectStatus.DISCONNECTED;
    // 打开、关闭摄像头、旋转摄像头 同步锁
    final Object pendingCameraOperationLock = new Object();
    // 打开、关闭摄像头、旋转摄像头 是否执行完成标示
    volatile boolean pendingCameraOperation = false;
    // 本地截屏流的参数
    private RTCLocalScreenCaptureParameters mLocalScreenCaptureParameters = null;
    // 本地自定Video Frame Generator
    private VideoFrameGeneratorInterface mCustomizedVideoFrameGenerator = null;
    // 音频活跃度检测模式
    private RTCAudioDetectMode mAudioRecordActiveDetectMode = RTCAudioDetectMode.NORMAL;
    // 视频自定义处理
    private VideoFrameFilterInterface videoFrameFilterInterface = null;
    // 视频质量管理类
    private QualityDegreeManager qualityDegreeManager;

    // MCU 2.0 的质量打分上报类
    GroupPingBack livePingBack;

    /**
     * Copies every option into fields before any setup, because createAudioLevelWindows, the
     * static audio setup and initializeRenders read those fields. It then applies the process-wide
     * audio and codec settings and starts the audio manager. Logging, renderers and the conference
     * client are initialized last, in that order. If initializeLogger cannot load the native
     * library it throws, and construction fails.
     */
    public RTCLiveShowManager(Context context, RTCLiveShowOptions options) throws Exception {
        super(context, null);

        mFrontCamera = options.useFrontCamera;
        mCustomCameraRotate = options.customCameraRotate;
        mEnableAudioStereo = options.enableAudioStereo;
        mEnableAudioProcessing = options.enableAudioProcessing;
        mEnableAudioRecordData = options.enableAudioRecordData;
        mEnableAudioRecordActiveNotify = options.enableAudioRecordActiveNotify;
        mAudioRecordActiveNotifyIntervalMS = options.audioRecordActiveNotifyIntervalMS;
        mAudioRecordActiveDetectMode = options.audioRecordActiveDetectMode;
        mVideoOutWidth = options.videoOutWidth;
        mVideoOutHeight = options.videoOutHeight;
        mVideoOutMaxBitrate = options.videoOutMaxBitrate;
        mVideoOutMinBitrate = options.videoOutMinBitrate;
        mVideoOutStartBitrate = options.videoOutStartBitrate;
        mVideoOutMaxFps = options.videoOutMaxFps;
        eglShareContext = options.eglShareContext;
        localRenderContainer = options.localRenderContainer;
        forwardRenderContainer = options.forwardRenderContainer;
        mLocalRenderScaleType = options.localRenderScaleType;
        mForwardRenderScaleType = options.forwardRenderScaleType;
        mRtcCallCaptureType = options.rtcCallCaptureType;
        mLocalScreenCaptureParameters = options.localScreenCaptureParameters;
        mCustomizedVideoFrameGenerator = options.customizedVideoFrameGenerator;

        // 初始化音频活跃度检测窗口
        createAudioLevelWindows();

        // Makes this the active manager in the shared container; destroy unregisters it.
        RTCManagerContainer.getInstance().setLiveShowManager(this);

        // These WebRtcAudio setters are static, so they affect all audio in the process, not only
        // this manager. Both volume scales start at 100, and setAudioPlayerVolume and
        // setAudioRecordVolume change them later.
        WebRtcAudioTrack.setAudioTrackVolumeScale(100);
        WebRtcAudioRecord.setAudioRecordVolumeScale(100);
        WebRtcAudioManager.setStereoOutput(mEnableAudioStereo);
        WebRtcAudioManager.setStereoInput(mEnableAudioStereo);
        // The flag is inverted here: when the OpenSL ES feature is disabled in RTCConfig, the
        // device is blacklisted for OpenSL ES.
        WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(
                !RTCConfig.getInstance().isAudioOpenSLESFeatureEnable());
        WebRtcAudioTrack.setCommunicationMode(false);
        WebRtcAudioRecord.setCommunicationMode(false);
        // This object is registered as the data or level callback only when the matching option is
        // on. Passing null clears any callback registered earlier, for example by a previous
        // manager.
        WebRtcAudioRecord.setRecordDataCallback(mEnableAudioRecordData ? this : null);
        WebRtcAudioRecord.setRecordLevelCallback(mEnableAudioRecordActiveNotify ? this : null);
        WebRtcAudioRecord.enableAudioHwEffect(RTCConfig.getInstance().isAudioHwEffectEnable());// 是否启用硬件AEC
        // Record and playback dumps share one directory under the configured log root.
        if (RTCConfig.getInstance().isAudioDumpEnable()) {
            String audioDumpDir = Cons.ROOT_STORAGE_DIR + File.separator +
                    RTCConfig.getInstance().getLogRootdir();
            WebRtcAudioRecord.enableRecordDump(true, audioDumpDir);
            WebRtcAudioTrack.enableTrackDump(true, audioDumpDir);
        }
        // Playback errors report isAudioRecord false and capture errors report true.
        // reportAudioDeviceError forwards only the first error of either kind.
        WebRtcAudioTrack.setErrorCallback(new WebRtcAudioTrack.ErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String errorMessage) {
                reportAudioDeviceError(false, errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackStartError(String errorMessage) {
                reportAudioDeviceError(false, errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackError(String errorMessage) {
                reportAudioDeviceError(false, errorMessage);
            }
        });
        WebRtcAudioRecord.setErrorCallback(new WebRtcAudioRecord.ErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String errorMessage) {
                reportAudioDeviceError(true, errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordStartError(String errorMessage) {
                reportAudioDeviceError(true, errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordError(String errorMessage) {
                reportAudioDeviceError(true, errorMessage);
            }
        });
        // 是否启用手动计算编码qp值
        MediaCodecVideoEncoder.setUseManuallyComputeQP(RTCConfig.getInstance().isManualQPEnable());
        // 关闭编码器的自动尺寸调整
        MediaCodecVideoEncoder.setCustomAutoResizeEnable(false);
        // 前置摄像头采集时开启镜像编码
        if (this.mRtcCallCaptureType == RTCCallCaptureType.CAMERA_CAPTURE && mFrontCamera) {
            CustomCapturerTextureHelper.setTextureEncodeMirror(true);
        } else {
            CustomCapturerTextureHelper.setTextureEncodeMirror(false);
        }

        // 启用硬件编码动态码率
        CustomCapturerTextureHelper.setHWCodecDynamicRatesEnable(true);

        // An empty roomId leaves mRoomId null until startLive(String) or restartLive supplies one.
        // Meanwhile that null ends up in the log file name and the data logger config.
        if (!TextUtils.isEmpty(options.roomId)) {
            mRoomId = options.roomId;
        }

        // mStartedTimeMs and mConnectingTimeMs are passed to every pingback. Elapsed times are
        // therefore measured from construction and from the first join attempt.
        mStartedTimeMs = System.currentTimeMillis();
        livePingBack = new GroupPingBack(context, true, true);

        qualityDegreeManager = new QualityDegreeManager();
        qualityDegreeManager.setQualityDegreeListener(this);
        // The shown code null-checks audioManager before every use; its device-change callback
        // only logs.
        audioManager = AudioManager2.create(context, false, new AudioManager2.AudioManagerEvents() {
            @Override
            public void onAudioDeviceChanged(AudioDevice selectedAudioDevice, java.util.Set<AudioDevice> availableAudioDevices) {
                LogUtil.d(TAG, SUB_TAG, "onAudioDeviceChanged ");
            }
        });
        LogUtil.d(TAG, SUB_TAG, "Initializing the audio manager...");
        if (audioManager != null) {
            audioManager.start();
            audioManager.disableVoIPMode();
        }

        // The keyframe interval set here is reset to -1 in destroy. The H.264 encoder and decoder
        // switches stay on after destroy.
        MediaCodecVideoEncoder.setEnableHwH264(1);// 是否启用h264硬件编解码
        MediaCodecVideoDecoder.setEnableHwH264(1);
        MediaCodecVideoEncoder.setHwH264KeyFrameInterval(1);

        // The configured FEC status is written into the field-trial string through the %d
        // placeholder. Field trials are global to the PeerConnectionFactory.
        PeerConnectionFactory.initializeFieldTrials(String.format("WebRTC-Custom-H264-Fec-Status/Enabled-%d/",
                RTCConfig.getInstance().getCustomH264FecStatus()));

        // initializeLogger must run after mRoomId is set, because the room id goes into the log
        // file name. initializeRenders must run before initializeConferenceClient so ClientContext
        // has its EGL contexts first.
        initializeLogger();
        initializeRenders();
        initializeConferenceClient();
    }

    /**
     * Turns a tap on the local preview into a square in the camera's -1000..1000 area coordinates.
     * The axes are swapped: the tap's y sets the left edge and the negated x sets the top, which
     * fits a preview turned 90 degrees from the sensor. The side is 200 times coefficient.
     * Example: a 1080x1920 container, a tap at (540, 960) and coefficient 1 give areaSize 200,
     * left clamp(0-100) = -100 and top -100, so Rect(-100, -100, 100, 100).
     */
    private Rect calculateTapArea(float x, float y, float coefficient) {
        int areaSize = Float.valueOf(200 * coefficient).intValue();

        int width = localRenderContainer.getWidth();
        int height = localRenderContainer.getHeight();

        // The upper bound of 1000 - areaSize keeps the far edge at or below 1000. For example,
        // with coefficient 1.5 (areaSize 300), a tap at the bottom edge clamps left to 700, so
        // right is 1000.
        int left = clamp((int) (y / height * 2000 - 1000) - areaSize / 2, -1000,
                1000 - areaSize);
        int top = clamp((int) (-(x / width * 2000 - 1000)) - areaSize / 2, -1000,
                1000 - areaSize);

        RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);

        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right),
                Math.round(rectF.bottom));
    }

    /**
     * max is checked first, so if min were greater than max the result would be max.
     */
    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Closes the logger and clears the field, so a second call does nothing.
     */
    private void closeDataLogger() {
        if (liveDataLogger != null) {
            liveDataLogger.close();
            liveDataLogger = null;
        }
    }

    /**
     * Builds the activity window only once; while it exists, later calls do nothing. default falls
     * through into NORMAL, so an unlisted mode gets 3 and 5. The pairs (maxActiveCount, maxSize)
     * are NORMAL 3 and 5, SENSITIVE 1 and 2, VERY_SENSITIVE 1 and 1, SLOW 4 and 6; the third
     * argument is 100 in every case. A null detect mode makes the enum switch throw
     * NullPointerException.
     */
    private void createAudioLevelWindows() {
        if (mAudioLevelWindow == null) {
            int maxActiveCount = 1;
            int maxSize;

            switch (mAudioRecordActiveDetectMode) {
                default:
                case NORMAL: {
                    maxActiveCount = 3;
                    maxSize = 5;
                }
                break;
                case SENSITIVE: {
                    maxActiveCount = 1;
                    maxSize = 2;
                }
                break;
                case VERY_SENSITIVE: {
                    maxActiveCount = 1;
                    maxSize = 1;
                }
                break;
                case SLOW: {
                    maxActiveCount = 4;
                    maxSize = 6;
                }
                break;
            }
            mAudioLevelWindow = new ThresholdWindow(maxActiveCount, maxSize,
                    100);
        }
    }

    /**
     * 启用上传统计信息
     *
     * @param isEnable    上传
     * @param intervalSec 上传间隔时间
     */
    final void enableStatsEvents(boolean isEnable, int intervalSec) {
        LogUtil.i(TAG, SUB_TAG, "enableStatsEvents");
        // Passing false only cancels the timer. Passing true replaces any running timer, so
        // repeated calls never leave two timers polling.
        if (isEnable) {
            try {
                if (statsTimer != null) {
                    statsTimer.cancel();
                    statsTimer = null;
                }

                statsTimer = new Timer();
                // Runs getStats at once and then every intervalSec milliseconds, because Timer
                // periods are in milliseconds. RoomHandler6_1 passes 1000, so stats are taken once
                // a second on the Timer's own thread.
                statsTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        // The task cancels its own timer only when both flags are set, as after
                        // restartLive followed by stopLive. After a plain stopLive it keeps
                        // polling, but the mUserDisconnect check in getStats holds back onStats.
                        if (mUserRestart && mUserDisconnect) {
                            if (statsTimer != null) {
                                statsTimer.cancel();
                                statsTimer = null;
                            }
                            return;
                        }

                        getStats();
                    }
                }, 0, intervalSec);
            } catch (Exception e) {
                // Timer rejects a period of zero or less with IllegalArgumentException. That ends
                // up here and is only logged, while statsTimer still points at the new,
                // unscheduled timer.
                LogUtil.e(TAG, SUB_TAG,
                        "Can not schedule statistics timer : " + e.getMessage());
            }
        } else {
            if (statsTimer != null) {
                statsTimer.cancel();
            }
            statsTimer = null;
        }

    }

    /***
     * 开始解析DNS信息
     */
    private void fetchMcuDnsInfo() {
        // Only refreshes mcuDnsIps on the room thread (case 96). It does not start a connection.
        Message msg = Message.obtain();
        msg.what = MSG_FETCH_DNS_INFO;
        roomHandler.sendMessage(msg);
    }

    /***
     * 获取推流统计信息
     */
    final void getStats() {
        LogUtil.d(TAG, SUB_TAG, "getStats");
        // Stats need both a room client and a local stream. The query is asynchronous, so
        // uplinkStats and the listener are updated later, on the SDK's callback thread.
        if (mRoom != null && localStream != null) {
            mRoom.getConnectionStats(localStream, new ActionCallback<ConnectionStats>() {
                @Override
                public void onSuccess(ConnectionStats stats) {
                    uplinkStats = stats;
                    // A successful sample is passed to the quality manager flagged true, before
                    // the UI-thread onStats.
                    if (qualityDegreeManager != null) {
                        qualityDegreeManager.updateStats(stats, true);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (baseListener != null && mUserDisconnect == false) {
                                baseListener.onStats(uplinkStats);
                            }
                        }
                    });

                }

                @Override
                public void onFailure(WoogeenException e) {
                }
            });
        } else {
            LogUtil.d(TAG, SUB_TAG, "getStats null");
            // Without a room or a local stream, the quality manager gets a null sample flagged
            // false and the listener gets onStats(null).
            if (qualityDegreeManager != null) {
                qualityDegreeManager.updateStats((ConnectionStats) null, false);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (baseListener != null && mUserDisconnect == false) {
                        baseListener.onStats(null);
                    }
                }
            });
        }
    }

    /**
     * 初始化外部自定义输入流
     */
    private synchronized void initExternalCameraStream() {
        try {
            // Wraps the app-supplied frame generator in a customized stream and attaches the local
            // renderer. On either exception, any stream already assigned is closed and localStream
            // ends up null.
            localStream = new LocalCustomizedStream(mCustomizedVideoFrameGenerator, true);
            localStream.attach(localStreamRenderer);
            LogUtil.i(TAG, SUB_TAG, "create LocalCustomizedStream");
        } catch (WoogeenStreamException e) {
            LogUtil.e(TAG, SUB_TAG, "create LocalCustomizedStream failed: " + e.getMessage());
            e.printStackTrace();
            if (localStream != null) {
                localStream.close();
                localStream = null;
            }
        } catch (WoogeenIllegalArgumentException e) {
            LogUtil.e(TAG, SUB_TAG, "create LocalCustomizedStream failed: " + e.getMessage());
            e.printStackTrace();
            if (localStream != null) {
                localStream.close();
                localStream = null;
            }
        }

    }

    /**
     * 初始化本地Camera采集流
     */
    private synchronized void initLocalCameraStream() {
        try {
            boolean hasCamera;
            LocalCameraStreamParameters.CameraType[] cameras = LocalCameraStreamParameters.getCameraList();
            // An empty camera list gives a stream without video, and the log calls that flag
            // hasVideo.
            if (cameras.length > 0) {
                hasCamera = true;
            } else {
                hasCamera = false;
            }

            LogUtil.i(TAG, SUB_TAG, "initLocalCameraStream, hasCamera = " + hasCamera);
            LogUtil.i(TAG, SUB_TAG, "LocalCameraStreamParameters hasVideo = " + hasCamera +
                    ", captureToTexture = " + bCaptureToTexture);

            // The arguments are hasCamera, true and bCaptureToTexture. For a byte-buffer filter to
            // turn texture capture off, setFilter must run before this. Every camera event handler
            // below is empty.
            LocalCameraStreamParameters cm = new LocalCameraStreamParameters(hasCamera, true, bCaptureToTexture, new CameraVideoCapturer.CameraEventsHandler() {
                @Override
                public void onCameraError(String errorDescription) {

                }

                @Override
                public void onCameraDisconnected() {

                }

                @Override
                public void onCameraFreezed(String errorDescription) {

                }

                @Override
                public void onCameraOpening(String cameraName) {

                }

                @Override
                public void onFirstFrameAvailable() {

                }

                @Override
                public void onCameraClosed() {

                }
            });

            // With exactly one camera, that camera is used whatever mFrontCamera says. With none
            // or several, the flag picks FRONT or BACK.
            LocalCameraStreamParameters.CameraType preferFacingCamera = cameras.length == 1 ? cameras[0] : (mFrontCamera ? LocalCameraStreamParameters.CameraType.FRONT : LocalCameraStreamParameters.CameraType.BACK);
            cm.setCamera(preferFacingCamera); // 设置首选摄像头
            // Each zero dimension falls back to the screen size on its own. For example, width 720
            // with height 0 gives 720 by the screen height. An fps of 0 or less falls back to 15.
            int videoOutWidth = mVideoOutWidth == 0 ? DisplayMetricsUtil.getScreenWidth(context) : mVideoOutWidth;
            int videoOutHeight = mVideoOutHeight == 0 ? DisplayMetricsUtil.getScreenHeight(context) : mVideoOutHeight;
            int videoOutMaxFps = mVideoOutMaxFps > 0 ? mVideoOutMaxFps : 15;
            cm.setResolution(videoOutWidth, videoOutHeight); // 设置输出尺寸
            //  设置最大采集帧率
            cm.setMaxFps(videoOutMaxFps);
            cm.setAudioProcessing(mEnableAudioProcessing);// 是否启用音频处理
            LogUtil.i(TAG, SUB_TAG, "LocalCameraStreamParameters width = " + videoOutWidth +
                    " height = " + videoOutHeight + ", fps = " + videoOutMaxFps +
                    ", enableAudioProcessing = " + mEnableAudioProcessing);

            localStream = new LocalCameraStream(cm);
            localStream.attach(localStreamRenderer);
        } catch (Exception e) {
            LogUtil.e(TAG, SUB_TAG, "create LocalCameraStream failed: " + e.getMessage());
            if (localStream != null) {
                localStream.close();
                localStream = null;
            }
            e.printStackTrace();
        }
    }

    /**
     * 初始化本地截屏流
     */
    private synchronized void initLocalScreenStream() {
        // Without screen capture parameters nothing is built, and localStream keeps whatever value
        // it had.
        if (mLocalScreenCaptureParameters != null) {
            try {
                localStream = new LocalScreenStream(mLocalScreenCaptureParameters);
                localStream.attach(localStreamRenderer);
                LogUtil.i(TAG, SUB_TAG, "create LocalScreenStream " + mLocalScreenCaptureParameters.toString());
            } catch (WoogeenIllegalArgumentException e) {
                LogUtil.e(TAG, SUB_TAG, "create LocalScreenStream failed: " + e.getMessage());
                e.printStackTrace();
                if (localStream != null) {
                    localStream.close();
                    localStream = null;
                }
            }
        } else {
            LogUtil.e(TAG, SUB_TAG, "create LocalScreenStream failed: parameters is null.");
        }
    }

    /**
     * 打开本地流
     */
    private synchronized void initLocalStream() {
        // Chooses the builder by capture type. Any type other than SCREEN_CAPTURE and
        // CUSTOM_CAPTURE, CAMERA_CAPTURE included, opens the camera. All builders synchronize on
        // this manager, so two opens cannot overlap.
        if (this.mRtcCallCaptureType == RTCCallCaptureType.SCREEN_CAPTURE) {
            initLocalScreenStream();
        } else if (this.mRtcCallCaptureType == RTCCallCaptureType.CUSTOM_CAPTURE) {
            initExternalCameraStream();
        } else {
            initLocalCameraStream();
        }
    }

    /***
     * 初始化会议客户端
     */
    private void initializeConferenceClient() {
        // The ICE list always holds two STUN entries: one from the saved turnServerUrl preference
        // and one fixed. The TURN entry, built from the same preference, is added only when both
        // uid and server token are non-empty, and they act as its username and credential.
        ConferenceClientConfiguration config = new ConferenceClientConfiguration();
        List<PeerConnection.IceServer> iceServers = new ArrayList<PeerConnection.IceServer>();
        String stunUrl = "stun:" + PPPrefHelper.getString(context, "turnServerUrl",
                "turn.rtc.example");
        String turnUrl = "turn:" + PPPrefHelper.getString(context, "turnServerUrl",
                "turn.rtc.example");

        LogUtil.i(TAG, SUB_TAG, "initializeConferenceClient, stun = " + stunUrl);
        LogUtil.i(TAG, SUB_TAG, "initializeConferenceClient, turn = " + turnUrl);

        iceServers.add(new PeerConnection.IceServer(stunUrl));
        iceServers.add(new PeerConnection.IceServer("stun:turn.rtc.example"));
        if (!TextUtils.isEmpty(RTCConfig.getInstance().getUid()) &&
                !TextUtils.isEmpty(RTCConfig.getInstance().getServerToken())) {
            iceServers.add(new PeerConnection.IceServer(turnUrl,
                    RTCConfig.getInstance().getUid(),
                    RTCConfig.getInstance().getServerToken()));
        }
        // If setting the servers fails, the error is only printed and the client is built from the
        // configuration as it stands.
        try {
            config.setIceServers(iceServers);
        } catch (WoogeenException e) {
            e.printStackTrace();
        }

        // Registering as observer sends the ConferenceClientObserver callbacks (streams added or
        // removed, server disconnects, users, messages) to this manager.
        mRoom = new ConferenceClient(config);
        mRoom.addObserver(this);

        // The room thread and handler must exist before fetchMcuDnsInfo below, because that call
        // posts to roomHandler.
        roomThread = new HandlerThread("Room Thread");
        roomThread.start();
        roomHandler = new RTCLiveShowManager.RoomHandler(this, roomThread.getLooper());

        // A fixed server URL turns off DNS lookup and address retries. Otherwise the resolver is
        // pointed at the DNS server and the address list is prefetched on the room thread.
        if (!TextUtils.isEmpty(RTCConfig.getInstance().getMcu2FixedServerUrl())) {
            bUsingFixedMcu2Url = true;
            LogUtil.i(TAG, SUB_TAG, "initializeConferenceClient, mcu2 = " +
                    RTCConfig.getInstance().getMcu2FixedServerUrl());
        } else {
            bUsingFixedMcu2Url = false;
            LogUtil.i(TAG, SUB_TAG, "initializeConferenceClient, mcu2 dns server = " +
                    RTCConfig.getInstance().getMcu2DnsServerUrl());
            McuDnsResolver.getInstance().setDnsServerUrl(RTCConfig.getInstance().getMcu2DnsServerUrl());
            fetchMcuDnsInfo();
        }
    }

    /**
     * 初始化系统日志的设置
     */
    private void initializeLogger() throws Exception {
        // The log file is
        // <root>/<logRootdir>/hydra_log/Live_<uid>_<roomId>_<yyyyMMddHHmmss>.<appId>.txt. For
        // example, uid u1, room r9 and appId a give Live_u1_r9_ followed by the 14-digit time and
        // .a.txt.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE);
        String logdir = Cons.ROOT_STORAGE_DIR + File.separator + RTCConfig.getInstance().getLogRootdir()
                + File.separator + "hydra_log";
        StringBuilder logFileBuffer = new StringBuilder(logdir);
        logFileBuffer.append(File.separator);
        logFileBuffer.append("Live_");
        logFileBuffer.append(RTCConfig.getInstance().getUid());
        logFileBuffer.append("_");
        logFileBuffer.append(mRoomId);
        logFileBuffer.append("_");
        logFileBuffer.append(df.format(new Date()));
        logFileBuffer.append(".");
        logFileBuffer.append(RTCConfig.getInstance().getAppId());
        logFileBuffer.append(".txt");

        String logFile = logFileBuffer.toString();

        // mkdir, unlike mkdirs, creates only the last hydra_log directory, so the log root above
        // it must already exist.
        if (!new File(logdir).exists()) {
            new File(logdir).mkdir();
        }
        LogUtil.initLog4jConfigur();
        LogUtil.configureLog(logFile, TAG, RTCConfig.getInstance().getLog4jLevel());
        // Without the native library the manager cannot work. The exception travels up through the
        // constructor, so no instance is created.
        if (!Logging.loadNativeLibrary()) {
            throw new Exception("failed to load rtc native lib.");
        }
        Logging.enableLogRegister();
        LogUtil.i(TAG, SUB_TAG, "Start group video call log : " + "<" + mRoomId + ">.");
        LogUtil.i(TAG, SUB_TAG, "Hydra WebRTC SDK Info : " + SdkUtils.getSdkInfo());
    }

    /**
     * 初始化render
     */
    private void initializeRenders() {
        // Both renderers carry fixed view ids and their own scale type. The local one draws the
        // preview and the forward one draws the subscribed remote stream.
        localStreamRenderer = new WoogeenSurfaceRenderer(
                context.getApplicationContext());
        localStreamRenderer.setId(R.id.group_local_surface_render);
        localStreamRenderer.setRenderScaleType(mLocalRenderScaleType);
        localStreamRenderer.setRenderType(WoogeenSurfaceRenderer.RenderType.LOCAL);
        forwardStreamRenderer = new WoogeenSurfaceRenderer(
                context.getApplicationContext());
        forwardStreamRenderer.setId(R.id.group_forward_surface_render);
        forwardStreamRenderer.setRenderScaleType(mForwardRenderScaleType);
        forwardStreamRenderer.setRenderType(WoogeenSurfaceRenderer.RenderType.FORWARD);
        // A shared external context lets the caller's GL work and these renderers share textures.
        // Without one, an unshared EGL base is created.
        if (this.eglShareContext != null) {
            //使用外部创建的OpenGL EGLContext作为shared context
            rootEglBase = EglBase.create(this.eglShareContext);
        } else {
            //不使用共享context
            rootEglBase = EglBase.create();
        }

        // ClientContext must have the application context and EGL contexts before any stream or
        // codec is created. Here the same EGL context serves both arguments.
        ClientContext.setApplicationContext(context.getApplicationContext());// 初始化WebRTC模块
        ClientContext.initializeEglContexts(rootEglBase.getEglBaseContext(),
                rootEglBase.getEglBaseContext());// 设置编解码使用的EGL上下文

        // The first rendered local frame posts onLocalRendererReady on the UI thread, unless the
        // user has stopped the session.
        localStreamRenderer.init(rootEglBase.getEglBaseContext(), new WoogeenSurfaceRenderer.RendererCallback() {
            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {

            }

            @Override
            public void onFirstFrame() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (baseListener != null && mUserDisconnect == false) {
                            baseListener.onLocalRendererReady();
                        }
                    }
                });
            }
        }, new RendererCommon.GlDrawer() {
            @Override
            public void drawOes(int oesTextureId, float[] texMatrix,
                                int frameWidth, int frameHeight, int viewportX, int viewportY,
                                int viewportWidth, int viewportHeight) {

            }

            @Override
            public void drawRgb(int textureId, float[] texMatrix, int frameWidth,
                                int frameHeight, int viewportX, int viewportY,
                                int viewportWidth, int viewportHeight) {

            }

            public void drawImg() {

            }

            @Override
            public void release() {

            }
        });

        // The first rendered remote frame posts onFowardRendererReady the same way.
        forwardStreamRenderer.init(rootEglBase.getEglBaseContext(), new
                WoogeenSurfaceRenderer.RendererCallback() {
                    @Override
                    public void onFrameResolutionChanged(int videoWidth, int
                            videoHeight, int rotation) {

                    }

                    @Override
                    public void onFirstFrame() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (baseListener != null && mUserDisconnect == false) {
                                    baseListener.onFowardRendererReady();
                                }
                            }
                        });
                    }
                }, new RendererCommon.GlDrawer() {
                    @Override
                    public void drawOes(int oesTextureId, float[] texMatrix,
                                        int frameWidth, int frameHeight,
                                        int viewportX, int viewportY, int viewportWidth,
                                        int viewportHeight) {

                    }

                    @Override
                    public void drawRgb(int textureId, float[] texMatrix, int frameWidth,
                                        int frameHeight, int viewportX,
                                        int viewportY, int viewportWidth, int viewportHeight) {

                    }

                    public void drawImg() {

                    }

                    @Override
                    public void release() {

                    }
                });
        // Preview mirroring follows the front camera only for camera capture; screen and custom
        // streams are never mirrored here.
        if (mRtcCallCaptureType == RTCCallCaptureType.CAMERA_CAPTURE) {
            localStreamRenderer.setMirror(mFrontCamera);
        }
        // Puts the local preview above other surfaces, such as the remote view, when they overlap.
        localStreamRenderer.setZOrderMediaOverlay(true);// 覆盖在其它Surface之上
        // Each container is optional. Its old children are removed first, so only the new renderer
        // stays inside.
        if (localRenderContainer != null) {
            localRenderContainer.removeAllViews();
            localRenderContainer.addView(localStreamRenderer);
        }
        if (forwardRenderContainer != null) {
            forwardRenderContainer.removeAllViews();
            forwardRenderContainer.addView(forwardStreamRenderer);
        }
    }

    /**
     * 不可见surface
     */
    private void invisibleSurfaceRenders() {
        if (localStreamRenderer != null) {
            localStreamRenderer.setVisibility(View.GONE);
        }
        if (forwardStreamRenderer != null) {
            forwardStreamRenderer.setVisibility(View.GONE);
        }
    }

    /***
     * 加入房间
     */
    final void joinRoom() {
        // A join is allowed only from DISCONNECTED. A second start while CONNECTING or CONNECTED
        // only logs a warning. Join failure and leave put the status back to DISCONNECTED.
        if (mConnectStatus == RTCLiveShowManager.ConnectStatus.DISCONNECTED) {
            mConnectStatus = RTCLiveShowManager.ConnectStatus.CONNECTING;
            LogUtil.i(TAG, SUB_TAG, "join room");
            Message msg = new Message();
            msg.what = MSG_CONNECT;
            roomHandler.sendMessage(msg);
            // mConnectingTimeMs is set only on the first join, so the data logger opens once and
            // later pingbacks keep the first connect time.
            if (mConnectingTimeMs == 0) {
                mConnectingTimeMs = System.currentTimeMillis();
                openDataLogger();
            }
            if (livePingBack != null) {
                livePingBack.onJoinRoom(mRoomId);
            }
        } else {
            LogUtil.w(TAG, SUB_TAG, "join room failed: wrong state " + mConnectStatus);
        }
    }

    /***
     * 离开房间
     */
    private void leaveRoom() {
        leaveRoom(null);
    }

    /**
     * 离开房间
     */
    private void leaveRoom(final RTCActionCallback<Boolean> callback) {
        // The callback, which may be null, travels in msg.obj. Case 97 hands it to RoomHandler10,
        // which calls it after the leave completes.
        Message msg = new Message();
        msg.what = MSG_ROOM_DISCONNECTED;
        msg.obj = callback;
        roomHandler.sendMessage(msg);
    }

    /***
     * 开启data收集
     */
    private void openDataLogger() {
        // The logger is tied to the current room id and uid. If open fails, the field stays null
        // and closeDataLogger skips it.
        LogUtil.d(TAG, SUB_TAG, "openDataLogger ");
        DataLoggerConfig config = new DataLoggerConfig();
        config.sessionInfo = SessionInfoProvider.get();
        config.callAsid = mRoomId;
        config.userId = RTCConfig.getInstance().getUid();
        liveDataLogger = new PeerDataLogger(config,
                RTCConfig.getInstance().getLogRootdir());
        if (!liveDataLogger.open()) {
            liveDataLogger = null;
        }
    }

    /**
     * 音频错误回调
     *
     * @param isAudioRecord    是音频播放还是音频录制
     * @param errorDescription 音频错误描述
     */
    final void reportAudioDeviceError(boolean isAudioRecord, String errorDescription) {
        // Reports only the first audio device error for the life of this manager: the flag is set
        // before posting and nothing here clears it. Unlike most callbacks, delivery does not
        // check mUserDisconnect.
        if (bReportAudioDeviceError) {
            return;
        }
        bReportAudioDeviceError = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (baseListener != null) {
                    baseListener.onAudioDeviceError(isAudioRecord, errorDescription);
                }
            }
        });
    }

    /***
     * 打开系统默认音频
     */
    private void startAudioInternal() {
        // Unmutes both the WebRTC recorder and the system audio manager.
        WebRtcAudioRecord.setMicrophoneMute(false);
        if (audioManager != null) {
            audioManager.setMicrophoneMute(false);
        }
    }

    /***
     * 开始发流超时计时
     */
    final void startPublishWaitTimer() {
        // Replaces any running timer, then runs PublishWaitTask once after 30000 ms. It is
        // cancelled on publish success or failure and in destroy. Case 98 and restartLive's leave
        // callback both start it.
        if (publishWaitTimer != null) {
            publishWaitTimer.cancel();
            publishWaitTimer.purge();
        }
        publishWaitTimer = new Timer();
        publishWaitTask = new RTCLiveShowManager.PublishWaitTask(this);
        publishWaitTimer.schedule(publishWaitTask, 30000L);
        LogUtil.i(TAG, SUB_TAG, "Publish timer start!");
    }

    /***
     * 发流操作
     */
    final synchronized void startSelfVideo() {
        // Publishing runs on the room thread through case 98; this only queues the request.
        Message msg = new Message();
        msg.what = MSG_PUBLISH;
        roomHandler.sendMessage(msg);
    }

    /***
     * 关闭系统默认音频
     */
    private void stopAudioInternal() {
        WebRtcAudioRecord.setMicrophoneMute(true);
        if (audioManager != null) {
            audioManager.setMicrophoneMute(true);
        }
    }

    /***
     * 关闭推流计时任务
     */
    final void stopPublishWaitTimer() {
        // Both fields are null-checked, so calling it with nothing scheduled only logs.
        if (publishWaitTask != null) {
            publishWaitTask.cancel();
            publishWaitTask = null;
        }
        if (publishWaitTimer != null) {
            publishWaitTimer.cancel();
            publishWaitTimer.purge();
            publishWaitTimer = null;
        }
        LogUtil.i(TAG, SUB_TAG, "Publish timer stopped!");
    }

    /***
     * 订阅流
     */
    private void subscribeStream(final RemoteStream forward) {
        // The stream travels in msg.obj to case 101, which subscribes with audio and video over
        // H.264.
        Message msg = Message.obtain();
        msg.obj = forward;
        msg.what = MSG_SUBSCRIBE;
        roomHandler.sendMessage(msg);
    }

    /***
     * 取消某个流的订阅
     */
    private void unsubscribeStream(final RemoteStream forward) {
        // The stream travels to case 102, whose callback detaches it from the forward renderer.
        Message msg = Message.obtain();
        msg.obj = forward;
        msg.what = MSG_UNSUBSCRIBE;
        roomHandler.sendMessage(msg);
    }

    /**
     * 上报质量埋点日志
     */
    private void uploadQoSLog() {
        // Uploads the quality logs from the configured log root; destroy calls it after closing
        // the data logger.
        QoSLogUploader.upload(context, RTCConfig.getInstance().getLogRootdir(), true);
    }

    /**
     * 可见surface
     */
    private void visibleSurfaceRenders() {
        if (localStreamRenderer != null) {
            localStreamRenderer.setVisibility(View.VISIBLE);
        }
        if (forwardStreamRenderer != null) {
            forwardStreamRenderer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭本地流
     */
    public void closeLocalStream() {
        // Clears the field after closing, so a later open builds a fresh stream and repeated calls
        // do nothing.
        if (localStream != null) {
            localStream.close();
            localStream = null;
        }
    }

    @Override
    public void destroy() {
        // Renderers are released before their containers drop them, and roomThread is quit so no
        // further room messages run. The timers, logger, pingback and QoS upload follow, and
        // listeners are cleared before the local stream closes.
        LogUtil.i(TAG, SUB_TAG, "destroy");
        if (localStreamRenderer != null) { // 本地渲染的render
            LogUtil.d(TAG, SUB_TAG, "localStreamRenderer.release ");
            localStreamRenderer.release();
            localStreamRenderer = null;
        }
        if (forwardStreamRenderer != null) { // 远端视频的render
            LogUtil.d(TAG, SUB_TAG, "forwardStreamRenderer.release ");
            forwardStreamRenderer.release();
            forwardStreamRenderer = null;
        }
        if (localRenderContainer != null) {
            localRenderContainer.removeAllViews();
            localRenderContainer = null;
        }
        if (forwardRenderContainer != null) {
            forwardRenderContainer.removeAllViews();
            forwardRenderContainer = null;
        }
        // Only the reference is dropped; nothing here calls release on rootEglBase.
        if (rootEglBase != null) {
            rootEglBase = null;
        }

        if (roomThread != null) {
            roomThread.quit();
            roomThread = null;
        }

        if (audioManager != null) {
            audioManager.stop();
            audioManager = null;
        }

        if (qualityDegreeManager != null) {
            qualityDegreeManager.release();
        }

        // Stopping the publish timer here keeps a late timeout from reporting error 205 after
        // teardown.
        stopPublishWaitTimer();
        closeDataLogger();
        // The pingback report depends on the configuration flag, but the QoS upload below always
        // runs.
        if (RTCConfig.getInstance().isNeedPingback()) {
            livePingBack.report();
        }

        uploadQoSLog();
        // Clearing the listeners before closing the stream means teardown callbacks reach no one.
        baseListener = null;
        listener = null;
        audioEventListener = null;
        if (localStream != null) {
            localStream.close();
            localStream = null;
        }
        removeFilter();
        // Resets the static audio hooks registered in the constructor and unmutes the recorder, so
        // the next manager does not inherit a mute. The key frame interval goes back to -1.
        WebRtcAudioRecord.setMicrophoneMute(false);
        WebRtcAudioTrack.setErrorCallback(null);
        WebRtcAudioRecord.setErrorCallback(null);
        WebRtcAudioRecord.setRecordDataCallback(null);
        MediaCodecVideoEncoder.setHwH264KeyFrameInterval(-1);
        QualityDegreeReporter.getInstance().release();
        RTCManagerContainer.getInstance().unsetLiveShowManager();
        super.destroy();
    }

    @Override
    public void enterBackground() {
        LogUtil.i(TAG, SUB_TAG, "enterBackground");
        // Clears the filter's cached frames before capture pauses.
        if (videoFrameFilterInterface != null) {
            videoFrameFilterInterface.filterFrameClear();
        }
        // Camera and custom video is disabled in the background, while screen capture keeps
        // sending. In every case the renderers are hidden.
        if (this.mRtcCallCaptureType != RTCCallCaptureType.SCREEN_CAPTURE) {
            if (localStream != null) {
                localStream.disableVideo();
            }
        }
        invisibleSurfaceRenders();// 背景时隐藏Render
    }

    @Override
    public void enterForeground() {
        LogUtil.i(TAG, SUB_TAG, "enterForeground");
        // Turns the same non-screen video back on and shows the renderers again.
        if (this.mRtcCallCaptureType != RTCCallCaptureType.SCREEN_CAPTURE) {
            if (localStream != null) {
                localStream.enableVideo();
            }
        }
        visibleSurfaceRenders();//到前台时显示Render
    }

    /***
     * 关闭闪光灯
     *
     * @param callback 闪光灯关闭结果回调
     */
    public synchronized void flashLightOff(RTCActionCallback<Void> callback) {
        // Checks run in this order: front camera, no camera stream, then a camera operation in
        // progress. Each failure gives the callback a message and returns.
        if (mFrontCamera) {
            LogUtil.w(TAG, SUB_TAG, "Failed to turn off flash light: front camera.");
            if (callback != null) {
                callback.onFailure("Can't operation flash in front camera");
            }
            return;
        }

        // Screen and custom streams fail here too, because flash needs a LocalCameraStream.
        if (localStream == null || !(localStream instanceof LocalCameraStream)) {
            LogUtil.e(TAG, SUB_TAG, "Failed to turn off flash light. Local stream is " +
                    "null.");
            if (callback != null) {
                callback.onFailure("Camera not open");
            }
            return;
        }

        // 摄像头操作过程中不操作闪光灯
        synchronized (pendingCameraOperationLock) {
            // The flag is only read under the lock. switchCamera holds it true for the whole
            // switch, so a flash request during a switch fails rather than waits.
            if (pendingCameraOperation) {
                String errorMsg = "Can't operation flash when camera in operation";
                LogUtil.e(TAG, SUB_TAG, "Failed to turn off flash light: camera in " +
                        "operation.");
                if (callback != null) {
                    callback.onFailure(errorMsg);
                }
                return;
            }
        }

        // The parameters are read and written through LocalCameraStream's static accessors. A null
        // result means no usable camera and is reported as a failure.
        Camera.Parameters curCameraInstance = LocalCameraStream.getCameraParameters();
        if (curCameraInstance != null) {
            curCameraInstance.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            LocalCameraStream.setCameraParameters(curCameraInstance);
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else {
            LogUtil.e(TAG, SUB_TAG, "Failed to turn off flash light. Parameter is null.");
            if (callback != null) {
                callback.onFailure("Failed to turn on");
            }
        }
    }

    /***
     * 打开闪光灯
     *
     * @param callback 闪光灯打开结果回调
     */
    public synchronized void flashLightOn(RTCActionCallback<Void> callback) {

        // Same checks as flashLightOff; success sets torch mode, which keeps the flash lit
        // steadily.
        if (mFrontCamera) {
            LogUtil.w(TAG, SUB_TAG, "Failed to turn on flash light: front camera.");
            if (callback != null) {
                callback.onFailure("Can't operation flash in front camera");
            }
            return;
        }

        if (localStream == null || !(localStream instanceof LocalCameraStream)) {
            LogUtil.e(TAG, SUB_TAG, "Failed to turn on flash light: local stream is null.");
            if (callback != null) {
                callback.onFailure("Camera not open");
            }
            return;
        }

        // 摄像头操作过程中不操作闪光灯
        synchronized (pendingCameraOperationLock) {
            if (pendingCameraOperation) {
                String errorMsg = "Can't operation flash when camera in operation";
                LogUtil.e(TAG, SUB_TAG, "Failed to turn on flash light: camera in " +
                        "operation.");
                if (callback != null) {
                    callback.onFailure(errorMsg);
                }
                return;
            }
        }

        Camera.Parameters curCameraInstance = LocalCameraStream.getCameraParameters();
        if (curCameraInstance != null) {
            // Torch mode lights the flash continuously rather than only at capture time.
            curCameraInstance.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            LocalCameraStream.setCameraParameters(curCameraInstance);
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else {
            LogUtil.e(TAG, SUB_TAG, "Failed to turn on flash light: parameter is null.");
            if (callback != null) {
                callback.onFailure("Failed to turn on");
            }
        }

    }


    /**
     * 对本地画面进行聚焦
     *
     * @param event    touch事件
     * @param callback 聚焦结果回调
     */
    public void focusLocalRenderer(MotionEvent event, CameraFocusListener callback) {

        // Unlike the flash methods, focus checks the camera-operation flag before the stream type.
        // Every early exit is silent: the callback is never told.
        synchronized (pendingCameraOperationLock) {
            if (pendingCameraOperation) {
                LogUtil.e(TAG, SUB_TAG, "Failed to focus: camera in operation.");
                return;
            }
        }

        if (localStream == null || !(localStream instanceof LocalCameraStream)) {
            LogUtil.e(TAG, SUB_TAG, "Failed to focus: camera not open.");
            return;
        }

        float x = event.getX();
        float y = event.getY();

        Camera.Parameters curCameraInstance = LocalCameraStream.getCameraParameters();
        if (curCameraInstance == null) {
            LogUtil.e(TAG, SUB_TAG, "Failed to focus.");
            return;
        }

        // Without FOCUS_MODE_AUTO, nothing is changed and only an error is logged.
        if (curCameraInstance.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_AUTO)) {
            // The metering square is 1.5 times the focus square, 300 instead of 200 per side,
            // around the same tap.
            Rect focusRect = calculateTapArea(x, y, 1f);
            Rect meteringRect = calculateTapArea(x, y, 1.5f);
            if (curCameraInstance.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusList = new ArrayList<Camera.Area>();
                // Areas are set only when the camera supports at least one. Weight 600 lies within
                // the 1..1000 range that Camera.Area accepts.
                Camera.Area focusArea = new Camera.Area(focusRect, 600);
                focusList.add(focusArea);
                curCameraInstance.setFocusAreas(focusList);
            }
            if (curCameraInstance.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringList = new ArrayList<Camera.Area>();
                Camera.Area meteringArea = new Camera.Area(meteringRect, 600);
                meteringList.add(meteringArea);
                curCameraInstance.setMeteringAreas(meteringList);
            }

            // onFocusBegin fires before the parameters are applied, and onFocusEnd fires from the
            // autofocus callback with its result.
            if (callback != null) {
                callback.onFocusBegin();
            }

            // A running autofocus is cancelled before the new areas are applied, so the new
            // autofocus starts from the tapped region.
            curCameraInstance.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            LocalCameraStream.cancelAutoFocus(); // 先cancelFocus，
            LocalCameraStream.setCameraParameters(curCameraInstance); // 再setFocus
            // A successful focus is cancelled again so the camera does not stay locked. A failed
            // focus is only reported through onFocusEnd(false).
            LocalCameraStream.autoFocus(new
                    Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (success) {
                                LocalCameraStream.cancelAutoFocus(); // success之后，cancelFocus
                            }

                            if (callback != null) {
                                callback.onFocusEnd(success);
                            }
                        }
                    });
        } else {
            LogUtil.e(TAG, SUB_TAG, "Auto focus not supported");
        }
    }

    /**
     * 获取摄像头的当前焦距
     *
     * @return 摄像头的当前焦距,如果当前没有打开摄像头则返回-1
     */
    public int getCameraCurrentZoomFactor() {
        // Returns -1 without a camera stream, and 0 when the parameters are missing or zoom is
        // unsupported.
        if (localStream == null || !(localStream instanceof LocalCameraStream)) {
            return -1;
        }

        Camera.Parameters curCameraInstance = LocalCameraStream.getCameraParameters();
        if (curCameraInstance != null && curCameraInstance.isZoomSupported()) {
            int curZoom = curCameraInstance.getZoom();
            return curZoom;
        } else {
            return 0;
        }

    }

    /**
     * 获取摄像头的最大焦距
     *
     * @return 摄像头的最大焦距,如果当前没有打开摄像头则返回-1
     */
    public int getCameraMaxZoomFactor() {
        // Same rules as the current zoom: -1 without a camera stream, 0 when zoom is unsupported.
        if (localStream == null || !(localStream instanceof LocalCameraStream)) {
            return -1;
        }

        Camera.Parameters curCameraInstance = LocalCameraStream.getCameraParameters();
        if (curCameraInstance != null && curCameraInstance.isZoomSupported()) {
            int maxZoom = curCameraInstance.getMaxZoom();
            return maxZoom;
        } else {
            return 0;
        }
    }

    /**
     * 获取当前的摄像头
     *
     * @return true=前置摄像头,false=后置摄像头
     */
    public boolean getCurrentCamera() {
        // Changes only after switchCamera completes, not while a switch is still running.
        return mFrontCamera;
    }

    @Override
    protected Emitter.Listener getEventListener() {
        // Expects args[0] and args[1] to be Strings; any other type throws ClassCastException on
        // the emitter's thread. Delivery moves to the UI thread and is dropped after the user
        // stops the session.
        return new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                final String eventName = (String) args[0];
                final String eventData = (String) args[1];

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (baseListener != null && mUserDisconnect == false) {
                            baseListener.onEvent(eventName, eventData);
                        }
                    }
                });
            }
        };
    }

    /**
     * 获取当前的视频数据处理接口
     *
     * @return 视频数据处理接口
     */
    public VideoFrameFilterInterface getFilter() {
        return videoFrameFilterInterface;
    }

    @Override
    protected Emitter.Listener getMessageListener() {
        // Same shape as the event listener: two String arguments, forwarded on the UI thread
        // unless the session has been stopped.
        return new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                final String messageName = (String) args[0];
                final String messageData = (String) args[1];

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (baseListener != null && mUserDisconnect == false) {
                            baseListener.onMessage(messageName, messageData);
                        }
                    }
                });
            }
        };
    }

    @Override
    protected Emitter.Listener getNetworkStatusListener() {
        return new Emitter.Listener() {

            @Override
            public void call(final Object... args) {
                // String.valueOf accepts any type, including null, so this listener never fails a
                // cast.
                final String networkStatus = String.valueOf(args[0]);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (baseListener != null && mUserDisconnect == false) {
                            baseListener.onNetworkStatus(networkStatus);
                        }
                    }
                });
            }
        };
    }

    /**
     * 关闭本地音频设备
     */
    public void muteAudio() {
        LogUtil.i(TAG, SUB_TAG, "muteAudio");
        // mLocalAudioMute records the state; the actual muting is in stopAudioInternal.
        mLocalAudioMute = true;
        stopAudioInternal();
    }

    @Override
    protected void onListenersRegistered() {

    }

    /**
     * 收到消息的回调方法
     *
     * @param from      来源Peer Id
     * @param message   消息体
     * @param broadcast 是否是广播
     */
    @Override
    public void onMessageReceived(String from, String message, boolean broadcast) {
        LogUtil.d(TAG, SUB_TAG, "onMessageReceived from " + from + ", msg=" + message);
    }

    @Override
    protected void onNetworkReachable(boolean reachable) {

    }

    @Override
    public void onQualityDegreeReady(int degree) {

    }

    @Override
    public void onServerDisconnected() {
        // Unless the user stopped the session, this reconnects. With a fixed URL it calls
        // joinRoom, which goes ahead only if mConnectStatus is DISCONNECTED. With DNS it only
        // queues a refresh of the address list.
        LogUtil.i(TAG, SUB_TAG, "onServerDisconnected lastStatus=" + mConnectStatus);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (baseListener != null && mUserDisconnect == false) {
                    baseListener.onServerDisconnected();
                }

                // The last uplink sample is passed to the quality manager flagged true on
                // disconnect.
                if (qualityDegreeManager != null && mUserDisconnect == false) {
                    qualityDegreeManager.updateStats(uplinkStats, true);
                }
                if (!mUserDisconnect) {
                    if (bUsingFixedMcu2Url) {
                        joinRoom();
                    } else {
                        fetchMcuDnsInfo();
                    }
                }

            }
        });
    }

    /**
     * 收到server 端上报的错误码
     *
     * @param code    状态码
     * @param message 错误信息
     * @param event   事件
     * @param ext     通话id
     */
    @Override
    public void onStatusReported(String code, String message, String event, String ext) {
        LogUtil.e(TAG, SUB_TAG, "Receive statusReport code=" + code +
                " message=" + message + " event=" + event + " callId=" + ext);
    }

    @Override
    public synchronized void onStreamAdded(final RemoteStream stream) {
        // Screen streams are reported only when they are this client's own screen share, and mixed
        // streams are ignored. Other streams are subscribed when they come from another user and
        // their id starts with "tcp-pub". This client's own camera stream is reported through
        // onStreamAdded instead.
        LogUtil.i(TAG, SUB_TAG, "onStreamAdded: streamId = " + stream.getId() + ", from " +
                stream.getRemoteUserId());
        if (stream instanceof RemoteScreenStream) {
            LogUtil.d(TAG, SUB_TAG, "onStreamAdded event: RemoteScreenStream");
            // mMyChannelId is set only after a join succeeds. Before that, no stream matches it,
            // so every stream counts as another user's.
            if (mRtcCallCaptureType == RTCCallCaptureType.SCREEN_CAPTURE && TextUtils.equals(stream.getRemoteUserId(), mMyChannelId)) {
                LogUtil.i(TAG, SUB_TAG, "onStreamAdded self screen stream, ignore it");
                final String streamId = stream.getId();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (baseListener != null && mUserDisconnect == false) {
                            baseListener.onStreamAdded(streamId);
                        }
                    }
                });
            }
        } else if (stream instanceof RemoteMixedStream) {
            LogUtil.d(TAG, SUB_TAG, "onStreamAdded event: RemoteMixedStream");
        } else {
            if (!TextUtils.equals(stream.getRemoteUserId(), mMyChannelId)) {
                LogUtil.d(TAG, SUB_TAG, "onStreamAdded event: RemoteCameraStream");
                // Only ids with the "tcp-pub" prefix are subscribed; other remote camera streams
                // are logged and ignored.
                if (stream.getId().startsWith("tcp-pub")) {
                    subscribeStream(stream);
                }
            } else {
                LogUtil.i(TAG, SUB_TAG, "onStreamAdded self forward stream, ignore it");
                final String streamId = stream.getId();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (baseListener != null && mUserDisconnect == false) {
                            baseListener.onStreamAdded(streamId);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onStreamError(Stream stream, final WoogeenException ex) {
        // The listener is always given null, whatever the stream or exception.
        LogUtil.i(TAG, SUB_TAG, "onStreamError, streamId=" + (stream != null ?
                stream.getId() : "null"));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (baseListener != null && mUserDisconnect == false) {
                    baseListener.onStreamError(null);
                }
            }
        });
    }

    @Override
    public void onStreamOnOff(RemoteStream stream, String type) {
        LogUtil.d(TAG, SUB_TAG, "onStreamOnOff streamId=" + stream.getId());
    }

    @Override
    public synchronized void onStreamRemoved(final RemoteStream stream) {
        // Unsubscribes only when the removed stream is the current forward stream.
        // onForwardStreamRemoved is posted in every case, with whatever forwardStream holds when
        // the runnable runs.
        LogUtil.i(TAG, SUB_TAG, "onStreamRemoved: streamId = " + stream.getId());
        if ((forwardStream != null) && TextUtils.equals(stream.getId(), forwardStream.getId())) {
            unsubscribeStream(forwardStream);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (baseListener != null && mUserDisconnect == false) {
                    baseListener.onForwardStreamRemoved(forwardStream);
                }
            }
        });
    }

    @Override
    public void onUserJoined(User participant, List<User> participants) {
        LogUtil.i(TAG, SUB_TAG, "onUserJoined name=" + participant.getName() + ", role=" + participant.getRole());
    }

    @Override
    public void onUserLeft(User participant, List<User> participants) {
        LogUtil.i(TAG, SUB_TAG, "onUserLeft name=" + participant.getName() + ", role=" + participant.getRole());
    }

    // 本地音频数据输出回调
    @Override
    public void onWebRtcAudioRecordDataReady(byte[] audioData, int bitsPerSample, int channels, int sampleRate, int length) {
        // Runs on the audio recording thread and is not posted to the UI thread, so the listener
        // must handle the buffer there.
        if (audioEventListener != null) {
            audioEventListener.onGotRecordAudioData(audioData, bitsPerSample, channels, sampleRate, length);
        }
    }

    // 本地采集audio的能量信息
    @Override
    public void onWebRtcAudioRecordLevelReady(int audioLevel) {
        // The window is created here if the constructor did not create it.
        if (mAudioLevelWindow == null) {
            createAudioLevelWindows();
        }
        int active = mAudioLevelWindow.getActive(audioLevel);
        long now = System.currentTimeMillis();
        // Notifications are throttled by time, not by count. With a 1000 ms interval, calls at 0,
        // 400 and 1000 ms notify at 0 and 1000 only. The level is still fed to the window on every
        // call.
        if (now - mAudioRecordActiveLastTimestamp >= mAudioRecordActiveNotifyIntervalMS) {
            mAudioRecordActiveLastTimestamp = now;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (audioEventListener != null) {
                        audioEventListener.onGotRecordAudioActive(active);
                    }
                }
            });
        }
    }

    public void openLocalStream() {
        // Builds the local stream for the configured capture type. It must run before startLive,
        // or publishing reports error 205.
        initLocalStream();
    }

    /**
     * 注册音频监听
     *
     * @param audioEventListener 注册的音频相关监听
     */
    public void registerAudioEventListener(RTCAudioEventListener audioEventListener) {
        this.audioEventListener = audioEventListener;
    }

    /***
     * 注册视频状态和事件监听
     */
    public void registerBaseListener(RTCLiveShowManager.BaseListener listener) {
        // Refused while a typed Listener is registered. Otherwise it replaces any earlier
        // baseListener.
        if (this.listener != null) {
            throw new IllegalStateException("BaseListener and Listener could only choose one.");
        }
        this.baseListener = listener;
    }

    /***
     * 注册具体的视频和音频状态监听
     */
    public void registerListener(RTCLiveShowManager.Listener listener) {
        // Allowed when no listener is set or the current one is already a Listener. A plain
        // BaseListener registered earlier makes this throw.
        if (this.baseListener == null || this.baseListener instanceof
                RTCLiveShowManager.Listener) {
            this.baseListener = listener;
            this.listener = listener;
        } else {
            throw new IllegalStateException("BaseListener and Listener could only choose one.");
        }
    }

    /**
     * 移除视频数据处理接口
     */
    public void removeFilter() {
        // Clears the static filter on LocalCameraStream. bCaptureToTexture stays as setFilter left
        // it.
        LocalCameraStream.removeFilter();
        videoFrameFilterInterface = null;
    }

    /**
     * 离开当前房间后重新发起推流
     *
     * @param roomId 重新推流的房间
     */
    public void restartLive(String roomId) {
        LogUtil.d(TAG, SUB_TAG, "User restart live " + roomId + ".");
        // Sets the room and flags before leaving, so errors during the restart carry userRestart
        // true.
        mRoomId = roomId;
        mUserDisconnect = false;
        mUserRestart = true; // 主动重新发起推流
        // RoomHandler10 calls onSuccess whether the leave worked (true) or failed (false), so the
        // publish wait timer starts in both cases.
        leaveRoom(new RTCActionCallback<Boolean>() {
            @Override
            public void onFailure(String errorMsg) {
            }

            @Override
            public void onSuccess(Boolean result) {
                startPublishWaitTimer(); // 检测推流是否成功
            }
        });
    }

    /**
     * 设置audio track对象播放声音的音量值
     *
     * @param scaleVolume 播放音量
     */
    public void setAudioPlayerVolume(int scaleVolume) {
        WebRtcAudioTrack.setAudioTrackVolumeScale(scaleVolume);
    }

    /**
     * 设置audio record对象采集音频的音量值
     *
     * @param scaleVolume 采集音量
     */
    public void setAudioRecordVolume(int scaleVolume) {
        WebRtcAudioRecord.setAudioRecordVolumeScale(scaleVolume);
    }

    /**
     * 设置视频采集过程中可设置的帧处理函数
     *
     * @param filter 帧处理函数
     */
    public void setFilter(VideoFrameFilterInterface filter) {
        // Filter types 102 and 103 are the ones the log describes as byte-buffer filters. For
        // them, texture capture is switched off for camera streams opened afterwards.
        if (filter != null && (filter.filterType() == 102 || filter.filterType() == 103)) {
            bCaptureToTexture = false;
            LogUtil.i(TAG, SUB_TAG, "VideoFrameFilterInterface use byte buffer, CaptureToTexture=" + bCaptureToTexture);
        }
        // The filter is set statically on LocalCameraStream, so it applies to the camera stream
        // whether it is already open or opened later.
        LocalCameraStream.setFilter(filter);
        videoFrameFilterInterface = filter;
    }

    /**
     * 设置订阅的渲染参数
     *
     * @param renderScaleType 渲染缩放模式
     */
    public synchronized void setForwardRenderScaleType(int renderScaleType) {
        // The new scale type is stored even before a renderer exists, and applied at once to the
        // current renderer.
        mForwardRenderScaleType = renderScaleType;
        if (forwardStreamRenderer != null) {
            forwardStreamRenderer.setRenderScaleType(mForwardRenderScaleType);
        }
    }

    /**
     * 设置本地预览的渲染参数
     *
     * @param renderScaleType 渲染缩放模式
     */
    public synchronized void setLocalRenderScaleType(int renderScaleType) {
        mLocalRenderScaleType = renderScaleType;
        if (localStreamRenderer != null) {
            localStreamRenderer.setRenderScaleType(mLocalRenderScaleType);
        }
    }

    /**
     * 设置编码是否镜像
     *
     * @param mirror 是否镜像
     */
    public void setLocalVideoEncodeMirror(boolean mirror) {
        mCustomEncodeMirror = mirror;
        CustomCapturerTextureHelper.setTextureEncodeMirror(!mCustomEncodeMirror);
    }

    /**
     * 设置视频预览是否镜像
     *
     * @param mirror 是否镜像
     */
    public void setLocalVideoPreviewMirror(boolean mirror) {
        if (localStreamRenderer != null) {
            localStreamRenderer.setMirror(!mirror);
        }
    }

    /**
     * 开始直播, 使用初始化配置的roomId
     */
    public void startLive() {
        LogUtil.d(TAG, SUB_TAG, "User start live.");
        // Clears both flags so callbacks are delivered again and errors report userRestart false,
        // then joins with the room from the options.
        mUserDisconnect = false;
        mUserRestart = false;
        joinRoom();
    }

    /**
     * 开始直播, 使用指定的房间号
     *
     * @param roomId 指定的房间号
     */
    public void startLive(String roomId) {

        LogUtil.d(TAG, SUB_TAG, "User start live " + roomId + ".");
        // Replaces the room id before joining; it is used by case 100 and later pingbacks.
        mRoomId = roomId;
        mUserDisconnect = false;
        mUserRestart = false;
        joinRoom();
    }

    /***
     * 停止视频推流
     *
     */
    public void stopLive() {
        LogUtil.i(TAG, SUB_TAG, "User stop live.");
        // mUserDisconnect is set before leaving. That silences many listener callbacks and stops
        // onServerDisconnected from reconnecting.
        mUserDisconnect = true;
        leaveRoom();
    }

    /**
     * 切换摄像头
     */
    public void switchCamera(final RTCActionCallback<Boolean> callback) {

        // 切换过程中不操作闪光灯
        synchronized (pendingCameraOperationLock) {
            // The flag is raised before any check, so flash and focus requests are refused from
            // this point. Every exit path below lowers it again.
            pendingCameraOperation = true;
        }

        // Clears filter state before the camera changes.
        if (videoFrameFilterInterface != null) {
            videoFrameFilterInterface.filterFrameClear();
        }

        if (localStream == null || !(localStream instanceof LocalCameraStream)) {
            LogUtil.w(TAG, SUB_TAG, "Fail to switchCamera : no local stream");
            synchronized (pendingCameraOperationLock) {
                pendingCameraOperation = false;
            }
            if (callback != null) {
                callback.onFailure("Camera not open");
            }
            return;
        }

        // Switch results arrive on a camera thread. Mirroring and the caller's callback are
        // applied on the UI thread.
        LocalCameraStream.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean isFrontCamera) {

                synchronized (pendingCameraOperationLock) {
                    pendingCameraOperation = false;
                }
                // mFrontCamera is updated from the result. Preview and encode mirroring are then
                // both set to match the new facing.
                mFrontCamera = isFrontCamera;
                LogUtil.d(TAG, SUB_TAG, "Success to switchCamera");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 切换摄像头后按新的朝向设置镜像
                        localStreamRenderer.setMirror(mFrontCamera);
                        CustomCapturerTextureHelper.setTextureEncodeMirror(mFrontCamera);
                        if (callback != null) {
                            callback.onSuccess(true);
                        }
                    }
                });
            }

            @Override
            public void onCameraSwitchError(String errorDescription) {

                // On error, the flag is cleared and mFrontCamera and the mirroring stay unchanged.
                synchronized (pendingCameraOperationLock) {
                    pendingCameraOperation = false;
                }
                LogUtil.w(TAG, SUB_TAG, "Fail to switchCamera");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure("Fail to switch Camera");
                        }
                    }
                });
            }
        });

    }

    /***
     * 打开系统默认音频
     */
    public void unmuteAudio() {
        LogUtil.i(TAG, SUB_TAG, "unmuteAudio");
        // Clears the mute flag and unmutes both the recorder and the audio manager.
        mLocalAudioMute = false;
        startAudioInternal();
    }

    /**
     * 反注册所有监听
     */
    public void unregisterListener() {
        LogUtil.i(TAG, SUB_TAG, "unregisterListener");
        // Clears all three listeners, so a new BaseListener or Listener can be registered
        // afterwards.
        baseListener = null;
        listener = null;
        audioEventListener = null;
    }

    /***
     * 设置摄像头缩放值
     *
     * @param zoomFactor 缩放值
     */
    public void zoomLocalRenderer(int zoomFactor) {
        // The request is clamped to 0..max zoom. For example, with a max of 60, 80 becomes 60 and
        // -5 becomes 0. Nothing happens without a camera stream or zoom support.
        if (localStream == null || !(localStream instanceof LocalCameraStream)) {
            return;
        }
        LogUtil.i(TAG, SUB_TAG, "zoom camera: " + zoomFactor);
        if (zoomFactor < 0) {
            zoomFactor = 0;
        }
        Camera.Parameters curCameraInstance = LocalCameraStream.getCameraParameters();
        if (curCameraInstance != null && curCameraInstance.isZoomSupported()) {
            int maxZoom = getCameraMaxZoomFactor();
            zoomFactor = zoomFactor > maxZoom ? maxZoom : zoomFactor;
            curCameraInstance.setZoom(zoomFactor);
            LocalCameraStream.setCameraParameters(curCameraInstance);
        }
    }

    /**
     * Session callbacks. Every call the shown code makes to them is posted through runOnUiThread,
     * and many are skipped once the user has stopped the session.
     */
    public interface BaseListener {
       void onRoomConnected();

       void onRoomDisconnected();

       void onRoomPKStart();

       void onRoomPKEnd();

       void onRoomConnectionBroken(String reason);

       void onLocalStreamPublished(String streamId);

       void onRemoteStreamSubscribed(String streamId);

       void onFirstFrameRendered(int index);

       void onFirstFrameAvailable(int index);

       void onCameraClosed();

       void onError(int errorCode, boolean userRestart);

       void onConnectionStatus(ConnectionStats stats, boolean local);

       void onAudioDeviceChanged(Set<AudioDevice> devices, AudioDevice selectedDevice);

       void onStats(ConnectionStats stats);

       void onLocalRendererReady();

       void onFowardRendererReady();

       void onAudioDeviceError(boolean isAudioRecord, String errorDescription);

       void onEvent(String eventName, String eventData);

       void onMessage(String messageName, String messageData);

       void onNetworkStatus(String networkStatus);

       void onServerDisconnected();

       void onStreamAdded(String streamId);

       void onStreamError(String error);

       void onForwardStreamRemoved(RemoteStream stream);
    }

    /**
     * Adds no methods. Its only effect is the exclusive registration rule in registerBaseListener
     * and registerListener.
     */
    public interface Listener extends BaseListener {
    }

    /**
     * Connection state: joinRoom moves DISCONNECTED to CONNECTING, a successful join moves it to
     * CONNECTED, and a failed join or any finished leave returns it to DISCONNECTED.
     */
    enum ConnectStatus {
       DISCONNECTED,
       CONNECTING,
       CONNECTED;

       private ConnectStatus() {
       }
    }

    /**
     * Runs on the publish Timer's thread and passes the timeout report to the UI thread.
     */
    static class PublishWaitTask extends TimerTask {
       final RTCLiveShowManager this$0;

       PublishWaitTask(RTCLiveShowManager manager) {
          this.this$0 = manager;
       }

       public void run() {
          this.this$0.runOnUiThread(new PublishWaitTask1(this));
       }
    }

    /**
     * Reports error 205 with the current restart flag. Unlike most callbacks, this one does not
     * check mUserDisconnect.
     */
    static class PublishWaitTask1 implements Runnable {
       final PublishWaitTask this$1;

       PublishWaitTask1(PublishWaitTask task) {
          this.this$1 = task;
       }

       public void run() {
          LogUtil.e("VideoConf", "RTCLiveShowManager", "Error : " + RTCError.parseErrorCode(205));
          if(this.this$1.this$0.baseListener != null) {
             this.this$1.this$0.baseListener.onError(205, this.this$1.this$0.mUserRestart);
          }

       }
    }

    /**
     * Runs every room operation on roomThread's looper, one message at a time. Connect, join and
     * publish trigger one another from their callbacks.
     */
    static class RoomHandler extends Handler {
        final RTCLiveShowManager this$0;

        RoomHandler(RTCLiveShowManager rTCLiveShowManager, Looper looper) {
            super(looper);
            this.this$0 = rTCLiveShowManager;
        }

        @Override
        public void handleMessage(Message msg) {
            int serverIndex;
            JSONObject payload;
            LogUtil.d("VideoConf", "RTCLiveShowManager", "RoomHandler msg == " + msg.what);
            // The case values match the MSG_ constants: 96 fetch DNS, 97 leave, 98 publish, 99
            // connect, 100 join, 101 subscribe, 102 unsubscribe and 103 unpublish.
            switch (msg.what) {
                case 96:
                    // Replaces the address list with a fresh lookup; the current index is left as
                    // it is.
                    this.this$0.mcuDnsIps = McuDnsResolver.getInstance().getMcuIps(1);
                    break;
                case 97:
                    // The address index is reset so the next connect starts from the first address
                    // again.
                    this.this$0.mcuDnsCurrentIpIndex = 0;
                    RTCActionCallback callback = (RTCActionCallback) msg.obj;
                    this.this$0.mRoom.leave(new RoomHandler10(this, callback));
                    break;
                case 98:
                    if (this.this$0.localStream != null) {
                        PublishOptions options = new PublishOptions();
                        // Unset bitrates fall back to defaults; the start bitrate defaults to half the maximum
                        int maxBitrate = this.this$0.mVideoOutMaxBitrate != 0 ? this.this$0.mVideoOutMaxBitrate : 300;
                        int minBitrate = this.this$0.mVideoOutMinBitrate != 0 ? this.this$0.mVideoOutMinBitrate : 30;
                        // Here serverIndex holds the start bitrate. For example, with max 800 and
                        // start 0 the start is 400, and with all options 0 the values are max 300,
                        // min 30 and start 150. Audio is capped at 64.
                        if (this.this$0.mVideoOutStartBitrate != 0) {
                            serverIndex = this.this$0.mVideoOutStartBitrate;
                        } else {
                            serverIndex = maxBitrate / 2;
                        }
                        options.setMaxVideoBandwidth(maxBitrate);
                        options.setMinVideoBandwidth(minBitrate);
                        options.setStartVideoBandwidth(serverIndex);
                        options.setMaxAudioBandwidth(64);
                        options.setVideoCodec(MediaCodec.VideoCodec.H264);
                        LogUtil.i("VideoConf", "RTCLiveShowManager", "Publish rotate=" + this.this$0.mCustomCameraRotate);
                        options.setCameraRotate(this.this$0.mCustomCameraRotate);
                        // The timer starts before publish, so a publish that never calls back
                        // still ends in error 205 after 30 s.
                        this.this$0.startPublishWaitTimer();
                        this.this$0.mRoom.publish(this.this$0.localStream, options, new RoomHandler6(this));
                        break;
                    } else {
                        LogUtil.e("VideoConf", "RTCLiveShowManager", "Local stream not open.");
                        this.this$0.runOnUiThread(new RoomHandler5(this));
                        // Returns before super.handleMessage. The listener gets error 205 and no
                        // publish is attempted.
                        return;
                    }
                case 99:
                    String serverUrl;
                    if (this.this$0.bUsingFixedMcu2Url) {
                        serverUrl = RTCConfig.getInstance().getMcu2FixedServerUrl();
                    } else {
                        // An empty list triggers a fresh lookup before the address check below.
                        if (this.this$0.mcuDnsIps == null || this.this$0.mcuDnsIps.size() == 0) {
                            this.this$0.mcuDnsIps = McuDnsResolver.getInstance().getMcuIps(3);
                        }
                        // Every resolved address has been tried: report the failure
                        if (this.this$0.mcuDnsIps == null || this.this$0.mcuDnsIps.size() == 0 || this.this$0.mcuDnsCurrentIpIndex >= this.this$0.mcuDnsIps.size()) {
                            this.this$0.runOnUiThread(new RoomHandler1(this));
                            this.this$0.livePingBack.sendConnectError(NetTypeUtils.GetNetType(this.this$0.context), this.this$0.mStartedTimeMs, this.this$0.mConnectingTimeMs, RTCConfig.getInstance().getUid(), NetTypeUtils.getNetDetail(this.this$0.context), "206");
                            break;
                        }
                        LogUtil.i("VideoConf", "RTCLiveShowManager", "current mcu dns index: " + this.this$0.mcuDnsCurrentIpIndex);
                        // The index is used and then moved forward before connecting. With three
                        // addresses, the first connect uses index 0 and leaves 1; after three
                        // failures it reaches 3, and RoomHandler2 stops retrying.
                        serverUrl = "http://" + ((String) this.this$0.mcuDnsIps.get(this.this$0.mcuDnsCurrentIpIndex));
                        serverIndex = this.this$0.mcuDnsCurrentIpIndex;
                        this.this$0.mcuDnsCurrentIpIndex = serverIndex + 1;
                    }
                    // The uid, token and expiry from RTCConfig go to the server as the connect
                    // payload.
                    payload = new JSONObject();
                    try {
                        payload.put("userName", RTCConfig.getInstance().getUid());
                        payload.put("token", RTCConfig.getInstance().getToken());
                        payload.put("expireTime", RTCConfig.getInstance().getExpireTime());
                        // Success posts message 100 (join) from RoomHandler2. Failure either
                        // retries message 99 with the next address or reports an error.
                        this.this$0.mRoom.connect(serverUrl, payload, new RoomHandler2(this));
                        break;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
                case 100:
                    // The join payload carries the uid and the current mRoomId. A null room id
                    // goes out as a missing field, because JSONObject.put with null removes the
                    // key.
                    payload = new JSONObject();
                    try {
                        payload.put("userName", RTCConfig.getInstance().getUid());
                        payload.put("room", this.this$0.mRoomId);
                        this.this$0.mRoom.join(payload, new RoomHandler3(this));
                        break;
                    } catch (JSONException e2) {
                        LogUtil.e("VideoConf", "RTCLiveShowManager", "" + e2.getLocalizedMessage());
                        this.this$0.runOnUiThread(new RoomHandler4(this));
                        break;
                    }
                case 101:
                    // Always subscribes to both audio and video with H.264.
                    SubscribeOptions options2 = new SubscribeOptions();
                    options2.setAudio(true);
                    options2.setVideo(true);
                    options2.setVideoCodec(MediaCodec.VideoCodec.H264);
                    RemoteStream conferenceStream = (RemoteStream) msg.obj;
                    // Marks the start of the subscribe, so the subscribe pingback in RoomHandler8
                    // can measure its duration.
                    this.this$0.livePingBack.markSubscribeStart();
                    this.this$0.mRoom.subscribe(conferenceStream, options2, new RoomHandler8(this, conferenceStream));
                    break;
                case 102:
                    RemoteStream conferenceStrea = (RemoteStream) msg.obj;
                    // msg.obj must be a RemoteStream. A null stream would fail at getId before the
                    // unsubscribe.
                    LogUtil.i("VideoConf", "RTCLiveShowManager", "UnSubscribe Stream streamId=" + conferenceStrea.getId());
                    this.this$0.mRoom.unsubscribe(conferenceStrea, new RoomHandler9(this, conferenceStrea));
                    break;
                case 103:
                    // Unpublishing needs a local stream; without one the message does nothing.
                    if (this.this$0.localStream != null) {
                        this.this$0.mRoom.unpublish((LocalStream) this.this$0.localStream, new RoomHandler7(this));
                        break;
                    }
                    break;
            }
            // Reached by every case except publish without a local stream, which returns early.
            super.handleMessage(msg);
        }
    }

    /**
     * Error 206: there was no address left to try when message 99 ran.
     */
    static class RoomHandler1 implements Runnable {
       final RoomHandler this$1;

       RoomHandler1(RoomHandler handler) {
          this.this$1 = handler;
       }

       public void run() {
          LogUtil.e("VideoConf", "RTCLiveShowManager", "Error : " + RTCError.parseErrorCode(206));
          if(this.this$1.this$0.baseListener != null) {
             this.this$1.this$0.baseListener.onError(206, this.this$1.this$0.mUserRestart);
          }

       }
    }

    /**
     * Callback for leave. Either outcome sets DISCONNECTED and passes true or false to the
     * optional callback.
     */
    static class RoomHandler10 implements ActionCallback<Void> {
       final RoomHandler this$1;
       final RTCActionCallback val$disconnectCallback;

       RoomHandler10(RoomHandler handler, RTCActionCallback callback) {
          this.this$1 = handler;
          this.val$disconnectCallback = callback;
       }

       public void onSuccess(Void result) {
          LogUtil.i("VideoConf", "RTCLiveShowManager", "leave room success.");
          this.this$1.this$0.mConnectStatus = ConnectStatus.DISCONNECTED;
          if(this.val$disconnectCallback != null) {
             this.val$disconnectCallback.onSuccess(true);
          }

       }

       public void onFailure(WoogeenException error) {
          error.printStackTrace();
          LogUtil.w("VideoConf", "RTCLiveShowManager", "leave room failed:" + error.getMessage());
          this.this$1.this$0.mConnectStatus = ConnectStatus.DISCONNECTED;
          if(this.val$disconnectCallback != null) {
             this.val$disconnectCallback.onSuccess(false);
          }

          // onRoomDisconnected is posted from this failure path only when the user asked to stop.
          if(this.this$1.this$0.mUserDisconnect) {
             this.this$1.this$0.runOnUiThread(new RoomHandler10_1(this));
          }

       }
    }

    /**
     * Delivered on the UI thread, if a listener is still registered.
     */
    static class RoomHandler10_1 implements Runnable {
       final RoomHandler10 this$2;

       RoomHandler10_1(RoomHandler10 outer) {
          this.this$2 = outer;
       }

       public void run() {
          if(this.this$2.this$1.this$0.baseListener != null) {
             LogUtil.d("VideoConf", "RTCLiveShowManager", "listener.onRoomDisconnected");
             this.this$2.this$1.this$0.baseListener.onRoomDisconnected();
          }

       }
    }

    /**
     * Callback for connect. Success queues the join, and failure decides between retrying and
     * reporting.
     */
    static class RoomHandler2 implements ActionCallback<Void> {
       final RoomHandler this$1;

       RoomHandler2(RoomHandler handler) {
          this.this$1 = handler;
       }

       /**
        * Message 100 starts the join on the same room thread.
        */
       public void onSuccess(Void result) {
          Message message = new Message();
          message.what = 100;
          this.this$1.this$0.roomHandler.sendMessage(message);
       }

       public void onFailure(WoogeenException error) {
          String localizedMessage = error.getLocalizedMessage();
          boolean authFailed = false;
          // An auth failure is recognised only by the message prefix "Auth Failed". A null or
          // empty message counts as a non-auth failure.
          if(!TextUtils.isEmpty(localizedMessage) && localizedMessage.startsWith("Auth Failed")) {
             authFailed = true;
          }

          LogUtil.e("VideoConf", "RTCLiveShowManager", localizedMessage);
          // Retry with the next resolved MCU address unless auth failed or none are left
          if(!this.this$1.this$0.bUsingFixedMcu2Url && !authFailed && this.this$1.this$0.mcuDnsCurrentIpIndex < this.this$1.this$0.mcuDnsIps.size()) {
             Message message = new Message();
             message.what = 99;
             this.this$1.this$0.roomHandler.sendMessage(message);
          } else {
             // This point is reached on auth failure, with a fixed URL, or when no address is
             // left. The error is 208 for auth failure and 207 otherwise, and the same code goes
             // to the pingback.
             this.this$1.this$0.runOnUiThread(new RoomHandler2_1(this, authFailed));
             this.this$1.this$0.livePingBack.sendErrorPingback(NetTypeUtils.GetNetType(this.this$1.this$0.context), this.this$1.this$0.mStartedTimeMs, this.this$1.this$0.mConnectingTimeMs, RTCConfig.getInstance().getUid(), NetTypeUtils.getNetDetail(this.this$1.this$0.context), authFailed?"208":"207");
          }
       }
    }

    /**
     * Reports 208 or 207 on the UI thread, following the auth flag.
     */
    static class RoomHandler2_1 implements Runnable {
       final RoomHandler2 this$2;
       final boolean val$authFailed;

       RoomHandler2_1(RoomHandler2 outer, boolean authFailed) {
          this.this$2 = outer;
          this.val$authFailed = authFailed;
       }

       public void run() {
          LogUtil.e("VideoConf", "RTCLiveShowManager", "Error : " + RTCError.parseErrorCode(!this.val$authFailed?207:208));
          if(this.this$2.this$1.this$0.baseListener != null) {
             this.this$2.this$1.this$0.baseListener.onError(!this.val$authFailed?207:208, this.this$2.this$1.this$0.mUserRestart);
          }

       }
    }

    /**
     * Callback for join. Success marks the session connected and starts publishing.
     */
    static class RoomHandler3 implements ActionCallback<User> {
       final RoomHandler this$1;

       RoomHandler3(RoomHandler handler) {
          this.this$1 = handler;
       }

       public void onSuccess(User result) {
          LogUtil.i("VideoConf", "RTCLiveShowManager", "My channel Id: " + result.getId());
          // The channel id lets onStreamAdded tell this client's own streams from other users'
          // streams.
          this.this$1.this$0.mMyChannelId = result.getId();
          this.this$1.this$0.mConnectStatus = ConnectStatus.CONNECTED;
          if(this.this$1.this$0.audioManager != null) {
             this.this$1.this$0.audioManager.setEnabled(true);
          }

          // Publishing is queued before onRoomConnected is posted, so the publish can begin before
          // the listener hears of the connection.
          this.this$1.this$0.startSelfVideo();
          this.this$1.this$0.runOnUiThread(new RoomHandler3_1(this));
       }

       /**
        * A failed join returns to DISCONNECTED, so a later startLive can try again, and error 203
        * is reported.
        */
       public void onFailure(WoogeenException error) {
          LogUtil.e("VideoConf", "RTCLiveShowManager", "join failure: " + error.getMessage());
          this.this$1.this$0.mConnectStatus = ConnectStatus.DISCONNECTED;
          this.this$1.this$0.runOnUiThread(new RoomHandler3_2(this));
          this.this$1.this$0.livePingBack.sendErrorPingback(NetTypeUtils.GetNetType(this.this$1.this$0.context), this.this$1.this$0.mStartedTimeMs, this.this$1.this$0.mConnectingTimeMs, RTCConfig.getInstance().getUid(), NetTypeUtils.getNetDetail(this.this$1.this$0.context), "203");
       }
    }

    static class RoomHandler3_1 implements Runnable {
       final RoomHandler3 this$2;

       RoomHandler3_1(RoomHandler3 outer) {
          this.this$2 = outer;
       }

       public void run() {
          if(this.this$2.this$1.this$0.baseListener != null) {
             this.this$2.this$1.this$0.baseListener.onRoomConnected();
          }

       }
    }

    static class RoomHandler3_2 implements Runnable {
       final RoomHandler3 this$2;

       RoomHandler3_2(RoomHandler3 outer) {
          this.this$2 = outer;
       }

       public void run() {
          LogUtil.e("VideoConf", "RTCLiveShowManager", "Error : " + RTCError.parseErrorCode(203));
          if(this.this$2.this$1.this$0.baseListener != null) {
             this.this$2.this$1.this$0.baseListener.onError(203, this.this$2.this$1.this$0.mUserRestart);
          }

       }
    }

    /**
     * Error 203 when the join payload cannot be built.
     */
    static class RoomHandler4 implements Runnable {
       final RoomHandler this$1;

       RoomHandler4(RoomHandler handler) {
          this.this$1 = handler;
       }

       public void run() {
          LogUtil.e("VideoConf", "RTCLiveShowManager", "Error : " + RTCError.parseErrorCode(203));
          if(this.this$1.this$0.baseListener != null) {
             this.this$1.this$0.baseListener.onError(203, this.this$1.this$0.mUserRestart);
          }

       }
    }

    /**
     * Error 205 when publish is requested without a local stream.
     */
    static class RoomHandler5 implements Runnable {
       final RoomHandler this$1;

       RoomHandler5(RoomHandler handler) {
          this.this$1 = handler;
       }

       public void run() {
          LogUtil.e("VideoConf", "RTCLiveShowManager", "Error : " + RTCError.parseErrorCode(205));
          if(this.this$1.this$0.baseListener != null) {
             this.this$1.this$0.baseListener.onError(205, this.this$1.this$0.mUserRestart);
          }

       }
    }

    /**
     * Callback for publish. Both outcomes stop the 30-second wait timer first.
     */
    static class RoomHandler6 implements ActionCallback<Void> {
       final RoomHandler this$1;

       RoomHandler6(RoomHandler handler) {
          this.this$1 = handler;
       }

       public void onSuccess(Void result) {
          // Success turns on the once-a-second stats polling from the UI thread and sends the
          // publish pingback.
          this.this$1.this$0.stopPublishWaitTimer();
          LogUtil.i("VideoConf", "RTCLiveShowManager", "onStreamPublished");
          this.this$1.this$0.runOnUiThread(new RoomHandler6_1(this));
          this.this$1.this$0.livePingBack.sendPublishPingback(NetTypeUtils.GetNetType(this.this$1.this$0.context), this.this$1.this$0.mStartedTimeMs, this.this$1.this$0.mConnectingTimeMs, RTCConfig.getInstance().getUid(), NetTypeUtils.getNetDetail(this.this$1.this$0.context));
       }

       public void onFailure(WoogeenException error) {
          this.this$1.this$0.stopPublishWaitTimer();
          LogUtil.w("VideoConf", "RTCLiveShowManager", "onStreamPublish failed:" + error.getMessage());
          // A failure whose message starts with "Left conference before" is not reported, and
          // neither is one with a null message. Any other failure gives error 205.
          if(error.getMessage() != null && !error.getMessage().startsWith("Left conference before")) {
             this.this$1.this$0.runOnUiThread(new RoomHandler6_2(this));
             this.this$1.this$0.livePingBack.sendErrorPingback(NetTypeUtils.GetNetType(this.this$1.this$0.context), this.this$1.this$0.mStartedTimeMs, this.this$1.this$0.mConnectingTimeMs, RTCConfig.getInstance().getUid(), NetTypeUtils.getNetDetail(this.this$1.this$0.context), "205");
          }

          error.printStackTrace();
       }
    }

    /**
     * Turns on stats polling at a 1000 ms period.
     */
    static class RoomHandler6_1 implements Runnable {
       final RoomHandler6 this$2;

       RoomHandler6_1(RoomHandler6 outer) {
          this.this$2 = outer;
       }

       public void run() {
          this.this$2.this$1.this$0.enableStatsEvents(true, 1000);
       }
    }

    /**
     * Error 205 for a reported publish failure.
     */
    static class RoomHandler6_2 implements Runnable {
       final RoomHandler6 this$2;

       RoomHandler6_2(RoomHandler6 outer) {
          this.this$2 = outer;
       }

       public void run() {
          LogUtil.e("VideoConf", "RTCLiveShowManager", "Error : " + RTCError.parseErrorCode(205));
          if(this.this$2.this$1.this$0.baseListener != null) {
             this.this$2.this$1.this$0.baseListener.onError(205, this.this$2.this$1.this$0.mUserRestart);
          }

       }
    }

    /**
     * Callback for unpublish; both outcomes are only logged.
     */
    static class RoomHandler7 implements ActionCallback<Void> {
       final RoomHandler this$1;

       RoomHandler7(RoomHandler handler) {
          this.this$1 = handler;
       }

       public void onSuccess(Void result) {
          LogUtil.d("VideoConf", "RTCLiveShowManager", "onStreamUnPublished");
       }

       public void onFailure(WoogeenException error) {
          LogUtil.w("VideoConf", "RTCLiveShowManager", "onStreamUnPublished failed:" + error.getMessage());
       }
    }

    /**
     * Callback for subscribe. Success makes the stream the forward stream and attaches it to the
     * remote renderer.
     */
    static class RoomHandler8 implements ActionCallback<RemoteStream> {
       final RoomHandler this$1;
       final RemoteStream val$remoteStream;

       RoomHandler8(RoomHandler handler, RemoteStream remoteStream) {
          this.this$1 = handler;
          this.val$remoteStream = remoteStream;
       }

       public void onSuccess(RemoteStream stream) {
          LogUtil.i("VideoConf", "RTCLiveShowManager", "onStreamSubscribed streamId=" + stream.getId());

          try {
             LogUtil.d("VideoConf", "RTCLiveShowManager", "onStreamSubscribed ForwardStream");
             // forwardStream is replaced even when no renderer exists; it is attached only if
             // forwardStreamRenderer is present.
             this.this$1.this$0.forwardStream = stream;
             if(this.this$1.this$0.forwardStreamRenderer != null) {
                this.this$1.this$0.forwardStreamRenderer.resetStatistics();
                this.this$1.this$0.forwardStream.attach(this.this$1.this$0.forwardStreamRenderer);
             }

             LogUtil.i("VideoConf", "RTCLiveShowManager", "Remote stream is attached to a view.");
             this.this$1.this$0.runOnUiThread(new RoomHandler8_1(this));
             this.this$1.this$0.livePingBack.sendSubscribePingback(NetTypeUtils.GetNetType(this.this$1.this$0.context), this.this$1.this$0.mStartedTimeMs, this.this$1.this$0.mConnectingTimeMs, System.currentTimeMillis(), RTCConfig.getInstance().getUid(), NetTypeUtils.getNetDetail(this.this$1.this$0.context));
          } catch (Exception e) {
             e.printStackTrace();
          }

       }

       public void onFailure(WoogeenException error) {
          LogUtil.w("VideoConf", "RTCLiveShowManager", "onStreamSubscribe failed streamId=" + this.val$remoteStream.getId() + ", err=" + error.getMessage());
          // Messages starting with "Left conference before" or "Stream is in subscribing" are not
          // reported, and neither is a null message. Any other failure gives error 204.
          if(error.getMessage() != null && !error.getMessage().startsWith("Left conference before") && !error.getMessage().startsWith("Stream is in subscribing")) {
             this.this$1.this$0.runOnUiThread(new RoomHandler8_2(this));
             this.this$1.this$0.livePingBack.sendErrorPingback(NetTypeUtils.GetNetType(this.this$1.this$0.context), this.this$1.this$0.mStartedTimeMs, this.this$1.this$0.mConnectingTimeMs, RTCConfig.getInstance().getUid(), NetTypeUtils.getNetDetail(this.this$1.this$0.context), "204");
             error.printStackTrace();
          }
       }
    }

    /**
     * Posts onRemoteStreamSubscribed with the stream's id, then onRoomPKStart.
     */
    static class RoomHandler8_1 implements Runnable {
       final RoomHandler8 this$2;

       RoomHandler8_1(RoomHandler8 outer) {
          this.this$2 = outer;
       }

       public void run() {
          if(this.this$2.this$1.this$0.baseListener != null) {
             this.this$2.this$1.this$0.baseListener.onRemoteStreamSubscribed(this.this$2.this$1.this$0.forwardStream.getId());
          }

          if(this.this$2.this$1.this$0.baseListener != null) {
             this.this$2.this$1.this$0.baseListener.onRoomPKStart();
          }

       }
    }

    /**
     * Error 204 for a reported subscribe failure.
     */
    static class RoomHandler8_2 implements Runnable {
       final RoomHandler8 this$2;

       RoomHandler8_2(RoomHandler8 outer) {
          this.this$2 = outer;
       }

       public void run() {
          LogUtil.e("VideoConf", "RTCLiveShowManager", "Error : " + RTCError.parseErrorCode(204));
          if(this.this$2.this$1.this$0.baseListener != null) {
             this.this$2.this$1.this$0.baseListener.onError(204, this.this$2.this$1.this$0.mUserRestart);
          }

       }
    }

    /**
     * Callback for unsubscribe. On success the renderer's last frame is cleared and the stream is
     * detached.
     */
    static class RoomHandler9 implements ActionCallback<Void> {
       final RoomHandler this$1;
       final RemoteStream val$sStream;

       RoomHandler9(RoomHandler handler, RemoteStream stream) {
          this.this$1 = handler;
          this.val$sStream = stream;
       }

       public void onSuccess(Void result) {
          LogUtil.i("VideoConf", "RTCLiveShowManager", "onStreamUnSubscribed streamId=" + this.val$sStream.getId());

          try {
             LogUtil.d("VideoConf", "RTCLiveShowManager", "onStreamUnSubscribed ForwardStream");
             // The forward stream is detached and cleared only while a renderer exists.
             if(this.this$1.this$0.forwardStreamRenderer != null) {
                this.this$1.this$0.forwardStreamRenderer.cleanFrame();
                this.this$1.this$0.forwardStream.detach(this.this$1.this$0.forwardStreamRenderer);
                this.this$1.this$0.forwardStream = null;
             }
          } catch (WoogeenIllegalArgumentException e) {
             e.printStackTrace();
          }

       }

       /**
        * A failed unsubscribe leaves forwardStream attached; it is only logged.
        */
       public void onFailure(WoogeenException error) {
          LogUtil.d("VideoConf", "RTCLiveShowManager", "onStreamUnSubscribed failed streamId=" + this.val$sStream.getId() + ", err=" + error.getMessage());
          error.printStackTrace();
       }
    }
}
