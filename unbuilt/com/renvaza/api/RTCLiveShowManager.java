package com.renvaza.api;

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
import com.renvaza.core.ConferenceEventListener;
import com.renvaza.core.McuDnsResolver;
import com.renvaza.core.QualityDegreeManager;
import com.renvaza.core.QualityDegreeReporter;
import com.renvaza.datalog.DataLoggerConfig;
import com.renvaza.datalog.DataLoggerHelper;
import com.renvaza.datalog.GroupDataLogger;
import com.renvaza.datalog.QoSLogUploader;
import com.renvaza.display.DisplayMetricsUtil;
import com.renvaza.pingback.GroupPingBack;
import com.renvaza.rtc.R;
import com.renvaza.utils.Cons;
import com.renvaza.utils.SdkUtils;
import com.renvaza.utils.ThresholdWindow;
import com.intel.webrtc.a.c;
import com.intel.webrtc.a.g;
import com.intel.webrtc.a.q;
import com.intel.webrtc.base.ConnectionStats;
import com.intel.webrtc.base.VideoFrameFilterInterface;
import com.intel.webrtc.base.VideoFrameGeneratorInterface;
import com.intel.webrtc.base.aa;
import com.intel.webrtc.base.ab;
import com.intel.webrtc.base.e;
import com.intel.webrtc.base.f;
import com.intel.webrtc.base.h;
import com.intel.webrtc.base.j;
import com.intel.webrtc.base.u;
import com.intel.webrtc.base.v;
import com.intel.webrtc.base.w;
import com.intel.webrtc.base.z;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.appspot.apprtc.a_2;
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
public class RTCLiveShowManager extends RTCBaseManager implements ConferenceEventListener, g,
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
    RTCCallCaptureType mRtcCallCaptureType;
    String mRoomId;
    c mRoom;
    j localStream;
    // 监听接口回调
    RTCLiveShowManager.BaseListener baseListener;
    private RTCLiveShowManager.Listener listener;
    // 音频状态信息回调
    RTCAudioEventListener audioEventListener;
    aa forwardStream;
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
    GroupDataLogger liveDataLogger;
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
    private ThresholdWindow mAudioLevelWindow;
    private long mAudioRecordActiveLastTimestamp = 0;
    // 是否自定义相机旋转角度
    boolean mCustomCameraRotate = true;
    private boolean mLocalAudioMute = false;
    private HandlerThread roomThread;
    RTCLiveShowManager.RoomHandler roomHandler;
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
    a_2 audioManager = null;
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

        RTCManagerContainer.getInstance().setLiveShowManager(this);

        // These WebRTC audio settings are static and process wide, so they affect every user of
        // the audio classes until destroy resets some of them.
        WebRtcAudioTrack.setAudioTrackVolumeScale(100);
        WebRtcAudioRecord.setAudioRecordVolumeScale(100);
        WebRtcAudioManager.setStereoOutput(mEnableAudioStereo);
        WebRtcAudioManager.setStereoInput(mEnableAudioStereo);
        WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(
                !RTCConfig.getInstance().isAudioOpenSLESFeatureEnable());
        WebRtcAudioTrack.setCommunicationMode(false);
        WebRtcAudioRecord.setCommunicationMode(false);
        // The data and level callbacks are registered only when they are enabled in the options.
        WebRtcAudioRecord.setRecordDataCallback(mEnableAudioRecordData ? this : null);
        WebRtcAudioRecord.setRecordLevelCallback(mEnableAudioRecordActiveNotify ? this : null);
        WebRtcAudioRecord.enableAudioHwEffect(RTCConfig.getInstance().isAudioHwEffectEnable());// 是否启用硬件AEC
        if (RTCConfig.getInstance().isAudioDumpEnable()) {
            String audioDumpDir = Cons.ROOT_STORAGE_DIR + File.separator +
                    RTCConfig.getInstance().getLogRootdir();
            WebRtcAudioRecord.enableRecordDump(true, audioDumpDir);
            WebRtcAudioTrack.enableTrackDump(true, audioDumpDir);
        }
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

        // An empty roomId from the options leaves mRoomId null until startLive or restartLive
        // supplies one.
        if (!TextUtils.isEmpty(options.roomId)) {
            mRoomId = options.roomId;
        }

        mStartedTimeMs = System.currentTimeMillis();
        livePingBack = new GroupPingBack(context, true, true);

        qualityDegreeManager = new QualityDegreeManager();
        qualityDegreeManager.setListener(this);
        audioManager = a_2.a(context, false, new a_2.AudioManagerEvents() {
            @Override
            public void a() {
                LogUtil.d(TAG, SUB_TAG, "onAudioDeviceChanged ");
            }
        });
        LogUtil.d(TAG, SUB_TAG, "Initializing the audio manager...");
        if (audioManager != null) {
            audioManager.a();
            audioManager.d();
        }

        MediaCodecVideoEncoder.setEnableHwH264(1);// 是否启用h264硬件编解码
        MediaCodecVideoDecoder.setEnableHwH264(1);
        MediaCodecVideoEncoder.setHwH264KeyFrameInterval(1);

        // The field trial string embeds the configured FEC status as an integer.
        PeerConnectionFactory.initializeFieldTrials(String.format("WebRTC-Custom-H264-Fec-Status/Enabled-%d/",
                RTCConfig.getInstance().getCustomH264FecStatus()));

        // Order matters: the logger loads the native library and throws if it fails, so the
        // constructor aborts before the renderers and the room client are created.
        initializeLogger();
        initializeRenders();
        initializeConferenceClient();
    }

    /**
     * Maps a touch on the local preview to a square in the camera's area space, which runs from
     * -1000 to 1000 on both axes. The axes are swapped: the view's y picks the area's left edge,
     * and the view's x, negated, picks its top edge. The square's side is 200 × coefficient units.
     * Example: on a 1080×1920 container, a tap at (540, 960) with coefficient 1 gives a side of
     * 200, left = 0 - 100 = -100 and top = 0 - 100 = -100, so the result is Rect(-100, -100, 100,
     * 100). The container must already be laid out, because a zero width or height divides to
     * infinity or NaN.
     */
    private Rect calculateTapArea(float x, float y, float coefficient) {
        int areaSize = Float.valueOf(200 * coefficient).intValue();

        int width = localRenderContainer.getWidth();
        int height = localRenderContainer.getHeight();

        // The upper bound is 1000 - areaSize so the right and bottom edges never pass 1000.
        // Example: with a side of 200, a tap at y = height maps to 900, which is clamped to 800.
        int left = clamp((int) (y / height * 2000 - 1000) - areaSize / 2, -1000,
                1000 - areaSize);
        int top = clamp((int) (-(x / width * 2000 - 1000)) - areaSize / 2, -1000,
                1000 - areaSize);

        RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);

        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right),
                Math.round(rectF.bottom));
    }

    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    private void closeDataLogger() {
        if (liveDataLogger != null) {
            liveDataLogger.close();
            liveDataLogger = null;
        }
    }

    /**
     * Builds the window only once; later calls keep the existing window even if the detect mode
     * changes. Unknown modes fall through to NORMAL. The pairs passed as maxActiveCount and
     * maxSize are NORMAL 3/5, SENSITIVE 1/2, VERY_SENSITIVE 1/1 and SLOW 4/6. The third argument
     * is always 100.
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
        if (isEnable) {
            try {
                if (statsTimer != null) {
                    statsTimer.cancel();
                    statsTimer = null;
                }

                statsTimer = new Timer();
                // The first run happens immediately, then the task repeats every intervalSec,
                // passed to Timer as the period. Any earlier timer is cancelled first, so only one
                // stats timer runs at a time.
                statsTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        // The task stops its own timer only when both the restart flag and the
                        // user-disconnect flag are set. If either flag is clear, it keeps polling.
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
        Message msg = Message.obtain();
        msg.what = MSG_FETCH_DNS_INFO;
        roomHandler.sendMessage(msg);
    }

    /***
     * 获取推流统计信息
     */
    final void getStats() {
        LogUtil.d(TAG, SUB_TAG, "getStats");
        // Without a room or a local stream, listeners still receive a null stats tick, and the
        // quality manager is told that no stats are available.
        if (mRoom != null && localStream != null) {
            mRoom.a(localStream, new com.intel.webrtc.base.a_2() {
                @Override
                public void onStats(ConnectionStats stats) {
                    uplinkStats = stats;
                    if (qualityDegreeManager != null) {
                        qualityDegreeManager.updateStats(stats, true);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stats are delivered on the UI thread and dropped once the user has
                            // stopped live. The same mUserDisconnect gate guards every
                            // baseListener callback below except audio device errors.
                            if (baseListener != null && mUserDisconnect == false) {
                                baseListener.onStats(uplinkStats);
                            }
                        }
                    });

                }
            });
        } else {
            LogUtil.d(TAG, SUB_TAG, "getStats null");
            if (qualityDegreeManager != null) {
                qualityDegreeManager.updateStats(null, false);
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
            localStream = new com.intel.webrtc.base.g(mCustomizedVideoFrameGenerator, true);
            localStream.a(localStreamRenderer);
            LogUtil.i(TAG, SUB_TAG, "create LocalCustomizedStream");
        } catch (w e) {
            LogUtil.e(TAG, SUB_TAG, "create LocalCustomizedStream failed: " + e.getMessage());
            e.printStackTrace();
            if (localStream != null) {
                localStream.d();
                localStream = null;
            }
        } catch (v e) {
            LogUtil.e(TAG, SUB_TAG, "create LocalCustomizedStream failed: " + e.getMessage());
            e.printStackTrace();
            if (localStream != null) {
                localStream.d();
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
            f.a[] cameras = f.a();
            if (cameras.length > 0) {
                hasCamera = true;
            } else {
                hasCamera = false;
            }

            LogUtil.i(TAG, SUB_TAG, "initLocalCameraStream, hasCamera = " + hasCamera);
            LogUtil.i(TAG, SUB_TAG, "LocalCameraStreamParameters hasVideo = " + hasCamera +
                    ", captureToTexture = " + bCaptureToTexture);

            f cm = new f(hasCamera, true, bCaptureToTexture, new CameraVideoCapturer.CameraEventsHandler() {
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

            // With exactly one camera, that camera is used regardless of the front or back
            // preference.
            f.a preferFacingCamera = cameras.length == 1 ? cameras[0] : (mFrontCamera ? f.a.FRONT : f.a.BACK);
            f.a(preferFacingCamera); // 设置首选摄像头
            // A width or height of 0 falls back to the screen size, and a non-positive fps falls
            // back to 15.
            int videoOutWidth = mVideoOutWidth == 0 ? DisplayMetricsUtil.getScreenWidth(context) : mVideoOutWidth;
            int videoOutHeight = mVideoOutHeight == 0 ? DisplayMetricsUtil.getScreenHeight(context) : mVideoOutHeight;
            int videoOutMaxFps = mVideoOutMaxFps > 0 ? mVideoOutMaxFps : 15;
            f.a(videoOutWidth, videoOutHeight); // 设置输出尺寸
            //  设置最大采集帧率
            f.a(videoOutMaxFps);
            f.a(mEnableAudioProcessing);// 是否启用音频处理
            LogUtil.i(TAG, SUB_TAG, "LocalCameraStreamParameters width = " + videoOutWidth +
                    " height = " + videoOutHeight + ", fps = " + videoOutMaxFps +
                    ", enableAudioProcessing = " + mEnableAudioProcessing);

            // On failure, any partly built stream is released and localStream is left null, so
            // later camera calls report "Camera not open".
            localStream = new e(cm);
            localStream.a(localStreamRenderer);
        } catch (Exception e) {
            LogUtil.e(TAG, SUB_TAG, "create LocalCameraStream failed: " + e.getMessage());
            if (localStream != null) {
                localStream.d();
                localStream = null;
            }
            e.printStackTrace();
        }
    }

    /**
     * 初始化本地截屏流
     */
    private synchronized void initLocalScreenStream() {
        // Without screen parameters, no stream is created and localStream keeps its previous
        // value.
        if (mLocalScreenCaptureParameters != null) {
            try {
                localStream = new h(mLocalScreenCaptureParameters);
                localStream.a(localStreamRenderer);
                LogUtil.i(TAG, SUB_TAG, "create LocalScreenStream " + mLocalScreenCaptureParameters.toString());
            } catch (v e) {
                LogUtil.e(TAG, SUB_TAG, "create LocalScreenStream failed: " + e.getMessage());
                e.printStackTrace();
                if (localStream != null) {
                    localStream.d();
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
        // Any capture type other than screen or custom opens the camera stream.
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
        com.intel.webrtc.a.f config = new com.intel.webrtc.a.f();
        List<PeerConnection.IceServer> iceServers = new ArrayList<PeerConnection.IceServer>();
        String stunUrl = "stun:" + PPPrefHelper.getString(context, "turnServerUrl",
                "turn.rtc.example");
        String turnUrl = "turn:" + PPPrefHelper.getString(context, "turnServerUrl",
                "turn.rtc.example");

        LogUtil.i(TAG, SUB_TAG, "initializeConferenceClient, stun = " + stunUrl);
        LogUtil.i(TAG, SUB_TAG, "initializeConferenceClient, turn = " + turnUrl);

        // The configured stun server comes first, then a fixed stun entry. A TURN server with
        // credentials is added only when both the uid and the server token are set.
        iceServers.add(new PeerConnection.IceServer(stunUrl));
        iceServers.add(new PeerConnection.IceServer("stun:turn.rtc.example"));
        if (!TextUtils.isEmpty(RTCConfig.getInstance().getUid()) &&
                !TextUtils.isEmpty(RTCConfig.getInstance().getServerToken())) {
            iceServers.add(new PeerConnection.IceServer(turnUrl,
                    RTCConfig.getInstance().getUid(),
                    RTCConfig.getInstance().getServerToken()));
        }
        try {
            // If the ice list is rejected, the exception is only printed and the room is still
            // created.
            config.a(iceServers);
        } catch (u e) {
            e.printStackTrace();
        }

        mRoom = new c(config);
        mRoom.a(this);

        // All room operations are serialized on this thread through roomHandler. It must exist
        // before fetchMcuDnsInfo or joinRoom post messages.
        roomThread = new HandlerThread("Room Thread");
        roomThread.start();
        roomHandler = new RTCLiveShowManager.RoomHandler(roomThread.getLooper());

        // A fixed MCU URL skips DNS resolution completely. Otherwise resolution starts right away,
        // from the constructor.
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
        // The log file name combines uid, room id, a local timestamp and the app id. The room id
        // is null when the options gave none.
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

        // mkdir creates only the last directory level, so the parent directories must already
        // exist.
        if (!new File(logdir).exists()) {
            new File(logdir).mkdir();
        }
        LogUtil.initLog4jConfigur();
        LogUtil.configureLog(logFile, TAG, RTCConfig.getInstance().getLog4jLevel());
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
        // Sharing an external EGL context lets the caller's GL work use the same textures. The
        // same context is used for both encoding and decoding.
        if (this.eglShareContext != null) {
            //使用外部创建的OpenGL EGLContext作为shared context
            rootEglBase = EglBase.create(this.eglShareContext);
        } else {
            //不使用共享context
            rootEglBase = EglBase.create();
        }

        com.intel.webrtc.base.c.a(context.getApplicationContext());// 初始化WebRTC模块
        com.intel.webrtc.base.c.a(rootEglBase.getEglBaseContext(),
                rootEglBase.getEglBaseContext());// 设置编解码使用的EGL上下文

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
        // The preview is mirrored only for camera capture on the front camera.
        if (mRtcCallCaptureType == RTCCallCaptureType.CAMERA_CAPTURE) {
            localStreamRenderer.setMirror(mFrontCamera);
        }
        // The local preview is drawn above other surfaces so it stays visible over the forward
        // renderer.
        localStreamRenderer.setZOrderMediaOverlay(true);// 覆盖在其它Surface之上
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
        // A join is accepted only from DISCONNECTED. A second call while connecting or connected
        // is logged and ignored. The connect itself runs on the room thread.
        if (mConnectStatus == RTCLiveShowManager.ConnectStatus.DISCONNECTED) {
            mConnectStatus = RTCLiveShowManager.ConnectStatus.CONNECTING;
            LogUtil.i(TAG, SUB_TAG, "join room");
            Message msg = new Message();
            msg.what = MSG_CONNECT;
            roomHandler.sendMessage(msg);
            // mConnectingTimeMs is set on the first join only, so the data logger is opened once
            // even when a reconnect joins again.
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
        Message msg = new Message();
        msg.what = MSG_ROOM_DISCONNECTED;
        msg.obj = callback;
        roomHandler.sendMessage(msg);
    }

    /***
     * 开启data收集
     */
    private void openDataLogger() {
        LogUtil.d(TAG, SUB_TAG, "openDataLogger ");
        DataLoggerConfig config = new DataLoggerConfig();
        config.sessionId = DataLoggerHelper.getSessionId();
        config.roomId = mRoomId;
        config.uid = RTCConfig.getInstance().getUid();
        liveDataLogger = new GroupDataLogger(config,
                RTCConfig.getInstance().getLogRootdir());
        // When the logger fails to open, the field is left null so that closeDataLogger and other
        // users see no logger.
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
        // Reports only the first audio device error for the lifetime of this manager. The flag is
        // never cleared, so later playback or recording errors are silently swallowed.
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
        WebRtcAudioRecord.setMicrophoneMute(false);
        if (audioManager != null) {
            audioManager.d(false);
        }
    }

    /***
     * 开始发流超时计时
     */
    final void startPublishWaitTimer() {
        // Any earlier timer is cancelled, so only one 30-second publish timeout is pending at a
        // time.
        if (publishWaitTimer != null) {
            publishWaitTimer.cancel();
            publishWaitTimer.purge();
        }
        publishWaitTimer = new Timer();
        publishWaitTask = new RTCLiveShowManager.PublishWaitTask();
        publishWaitTimer.schedule(publishWaitTask, 30000L);
        LogUtil.i(TAG, SUB_TAG, "Publish timer start!");
    }

    /***
     * 发流操作
     */
    final synchronized void startSelfVideo() {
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
            audioManager.d(true);
        }
    }

    /***
     * 关闭推流计时任务
     */
    final void stopPublishWaitTimer() {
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
    private void subscribeStream(final aa forward) {
        Message msg = Message.obtain();
        msg.obj = forward;
        msg.what = MSG_SUBSCRIBE;
        roomHandler.sendMessage(msg);
    }

    /***
     * 取消某个流的订阅
     */
    private void unsubscribeStream(final aa forward) {
        Message msg = Message.obtain();
        msg.obj = forward;
        msg.what = MSG_UNSUBSCRIBE;
        roomHandler.sendMessage(msg);
    }

    /**
     * 上报质量埋点日志
     */
    private void uploadQoSLog() {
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
        if (localStream != null) {
            localStream.d();
            localStream = null;
        }
    }

    /**
     * Renderers and containers are released first, and the room thread is stopped before the
     * timers, loggers and listeners. Pingback is reported only when the config asks for it.
     */
    @Override
    public void destroy() {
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
        if (rootEglBase != null) {
            rootEglBase = null;
        }

        if (roomThread != null) {
            roomThread.quit();
            roomThread = null;
        }

        if (audioManager != null) {
            audioManager.b();
            audioManager = null;
        }

        if (qualityDegreeManager != null) {
            qualityDegreeManager.release();
        }

        stopPublishWaitTimer();
        closeDataLogger();
        if (RTCConfig.getInstance().isNeedPingback()) {
            livePingBack.report();
        }

        uploadQoSLog();
        baseListener = null;
        listener = null;
        audioEventListener = null;
        if (localStream != null) {
            localStream.d();
            localStream = null;
        }
        removeFilter();
        // The microphone is unmuted here because the static mute state would otherwise carry over
        // to the next manager.
        WebRtcAudioRecord.setMicrophoneMute(false);
        WebRtcAudioTrack.setErrorCallback(null);
        WebRtcAudioRecord.setErrorCallback(null);
        WebRtcAudioRecord.setRecordDataCallback(null);
        // -1 resets the key frame interval that the constructor set to 1.
        MediaCodecVideoEncoder.setHwH264KeyFrameInterval(-1);
        QualityDegreeReporter.getInstance().release();
        RTCManagerContainer.getInstance().unsetLiveShowManager();
        super.destroy();
    }

    @Override
    public void enterBackground() {
        LogUtil.i(TAG, SUB_TAG, "enterBackground");
        if (videoFrameFilterInterface != null) {
            videoFrameFilterInterface.filterFrameClear();
        }
        // Screen capture keeps running in the background; other capture types are paused and
        // resumed with the app.
        if (this.mRtcCallCaptureType != RTCCallCaptureType.SCREEN_CAPTURE) {
            if (localStream != null) {
                localStream.c();
            }
        }
        invisibleSurfaceRenders();// 背景时隐藏Render
    }

    @Override
    public void enterForeground() {
        LogUtil.i(TAG, SUB_TAG, "enterForeground");
        if (this.mRtcCallCaptureType != RTCCallCaptureType.SCREEN_CAPTURE) {
            if (localStream != null) {
                localStream.b();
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
        // Flash is refused on the front camera based on mFrontCamera, before the stream check.
        if (mFrontCamera) {
            LogUtil.w(TAG, SUB_TAG, "Failed to turn off flash light: front camera.");
            if (callback != null) {
                callback.onFailure("Can't operation flash in front camera");
            }
            return;
        }

        if (localStream == null || !(localStream instanceof e)) {
            LogUtil.e(TAG, SUB_TAG, "Failed to turn off flash light. Local stream is " +
                    "null.");
            if (callback != null) {
                callback.onFailure("Camera not open");
            }
            return;
        }

        // 摄像头操作过程中不操作闪光灯
        synchronized (pendingCameraOperationLock) {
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

        Camera.Parameters curCameraInstance = e.e();
        if (curCameraInstance != null) {
            curCameraInstance.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            e.a(curCameraInstance);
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

        // Same guards as flashLightOff. TORCH keeps the light on continuously rather than firing
        // it once.
        if (mFrontCamera) {
            LogUtil.w(TAG, SUB_TAG, "Failed to turn on flash light: front camera.");
            if (callback != null) {
                callback.onFailure("Can't operation flash in front camera");
            }
            return;
        }

        if (localStream == null || !(localStream instanceof e)) {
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

        Camera.Parameters curCameraInstance = e.e();
        if (curCameraInstance != null) {
            curCameraInstance.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            e.a(curCameraInstance);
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

        // Focus requests during a camera switch are dropped silently; the callback is not called.
        synchronized (pendingCameraOperationLock) {
            if (pendingCameraOperation) {
                LogUtil.e(TAG, SUB_TAG, "Failed to focus: camera in operation.");
                return;
            }
        }

        if (localStream == null || !(localStream instanceof e)) {
            LogUtil.e(TAG, SUB_TAG, "Failed to focus: camera not open.");
            return;
        }

        float x = event.getX();
        float y = event.getY();

        Camera.Parameters curCameraInstance = e.e();
        if (curCameraInstance == null) {
            LogUtil.e(TAG, SUB_TAG, "Failed to focus.");
            return;
        }

        if (curCameraInstance.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_AUTO)) {
            // The metering square is 1.5 times the size of the focus square: a side of 300 units
            // instead of 200, around the same point.
            Rect focusRect = calculateTapArea(x, y, 1f);
            Rect meteringRect = calculateTapArea(x, y, 1.5f);
            if (curCameraInstance.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusList = new ArrayList<Camera.Area>();
                // 600 is the weight given to the single focus area, and the metering area below
                // uses the same weight.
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

            if (callback != null) {
                callback.onFocusBegin();
            }

            curCameraInstance.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            // Focus is cancelled before the new parameters are applied, and cancelled again after
            // a successful focus. Keep this order when changing the sequence.
            e.a(); // 先cancelFocus，
            e.a(curCameraInstance); // 再setFocus
            e.a(new
                    Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (success) {
                                e.a(); // success之后，cancelFocus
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
        // Returns -1 when the local stream fails the instanceof check, and 0 when parameters are
        // unavailable or zoom is unsupported.
        if (localStream == null || !(localStream instanceof e)) {
            return -1;
        }

        Camera.Parameters curCameraInstance = e.e();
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
        if (localStream == null || !(localStream instanceof e)) {
            return -1;
        }

        Camera.Parameters curCameraInstance = e.e();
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
        return mFrontCamera;
    }

    @Override
    protected Emitter.Listener getEventListener() {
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
                final String networkStatus = (String) args[0];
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

    /**
     * While the user has not stopped live, a server drop triggers an automatic reconnect. With a
     * fixed MCU URL the room is rejoined directly; otherwise DNS info is fetched again first. The
     * last uplink stats are fed to the quality manager before the reconnect.
     */
    @Override
    public void onServerDisconnected() {
        LogUtil.i(TAG, SUB_TAG, "onServerDisconnected lastStatus=" + mConnectStatus);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (baseListener != null && mUserDisconnect == false) {
                    baseListener.onServerDisconnected();
                }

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
    public synchronized void onStreamAdded(final aa stream) {
        LogUtil.i(TAG, SUB_TAG, "onStreamAdded: streamId = " + stream.f() + ", from " +
                stream.e());
        if (stream instanceof z) {
            LogUtil.d(TAG, SUB_TAG, "onStreamAdded event: RemoteScreenStream");
            // Our own screen stream is not subscribed to. Its appearance only tells the listener
            // that our publish reached the room.
            if (mRtcCallCaptureType == RTCCallCaptureType.SCREEN_CAPTURE && TextUtils.equals(stream.e(), mMyChannelId)) {
                LogUtil.i(TAG, SUB_TAG, "onStreamAdded self screen stream, ignore it");
                final String streamId = stream.f();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (baseListener != null && mUserDisconnect == false) {
                            baseListener.onStreamAdded(streamId);
                        }
                    }
                });
            }
        } else if (stream instanceof q) {
            LogUtil.d(TAG, SUB_TAG, "onStreamAdded event: RemoteMixedStream");
        } else {
            // Only remote camera streams whose id starts with "tcp-pub" are subscribed. Other
            // remote streams are logged and left alone.
            if (!TextUtils.equals(stream.e(), mMyChannelId)) {
                LogUtil.d(TAG, SUB_TAG, "onStreamAdded event: RemoteCameraStream");
                if (stream.f().startsWith("tcp-pub")) {
                    subscribeStream(stream);
                }
            } else {
                // Our own forwarded stream is not subscribed to. As with the screen case, it only
                // signals onStreamAdded with its id.
                LogUtil.i(TAG, SUB_TAG, "onStreamAdded self forward stream, ignore it");
                final String streamId = stream.f();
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
    public void onStreamError(ab stream, final u ex) {
        LogUtil.i(TAG, SUB_TAG, "onStreamError, streamId=" + (stream != null ?
                stream.f() : "null"));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (baseListener != null && mUserDisconnect == false) {
                    // The listener always receives null here; the stream and the error are only
                    // logged.
                    baseListener.onStreamError(null);
                }
            }
        });
    }

    @Override
    public void onStreamOnOff(aa stream, String type) {
        LogUtil.d(TAG, SUB_TAG, "onStreamOnOff streamId=" + stream.f());
    }

    @Override
    public synchronized void onStreamRemoved(final aa stream) {
        LogUtil.i(TAG, SUB_TAG, "onStreamRemoved: streamId = " + stream.f());
        // Only the stream that is currently being forwarded is unsubscribed. The listener is
        // called for every removal and always receives forwardStream, not the removed stream.
        if ((forwardStream != null) && TextUtils.equals(stream.f(), forwardStream.f())) {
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
    public void onUserJoined(com.intel.webrtc.a.aa participant, List<com.intel.webrtc.a.aa> participants) {
        LogUtil.i(TAG, SUB_TAG, "onUserJoined name=" + participant.b() + ", role=" + participant.a());
    }

    @Override
    public void onUserLeft(com.intel.webrtc.a.aa participant, List<com.intel.webrtc.a.aa> participants) {
        LogUtil.i(TAG, SUB_TAG, "onUserLeft name=" + participant.b() + ", role=" + participant.a());
    }

    // 本地音频数据输出回调
    @Override
    public void onWebRtcAudioRecordDataReady(byte[] audioData, int bitsPerSample, int channels, int sampleRate, int length) {
        if (audioEventListener != null) {
            audioEventListener.onGotRecordAudioData(audioData, bitsPerSample, channels, sampleRate, length);
        }
    }

    // 本地采集audio的能量信息
    @Override
    public void onWebRtcAudioRecordLevelReady(int audioLevel) {
        // The window may not exist yet, so it is built here on demand.
        if (mAudioLevelWindow == null) {
            createAudioLevelWindows();
        }
        // Every level sample is fed to the window, even when no notification goes out, so the
        // window stays current between notifications.
        int active = mAudioLevelWindow.getActive(audioLevel);
        long now = System.currentTimeMillis();
        // Limits notifications to at most one per interval. With the default of 1000 ms, levels
        // arriving every 10 ms produce roughly one callback a second, carrying the latest active
        // value.
        if (now - mAudioRecordActiveLastTimestamp >= mAudioRecordActiveNotifyIntervalMS) {
            mAudioRecordActiveLastTimestamp = now;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (audioEventListener != null) {
                        audioEventListener.onAudioRecordActiveLevel(STREAM_TYPE_LOCAL_STREAM, active);
                    }
                }
            });
        }
    }

    public void openLocalStream() {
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
        // BaseListener and Listener are mutually exclusive. A plain BaseListener cannot be
        // registered once a Listener is set.
        if (this.listener != null) {
            throw new IllegalStateException("BaseListener and Listener could only choose one.");
        }
        this.baseListener = listener;
    }

    /***
     * 注册具体的视频和音频状态监听
     */
    public void registerListener(RTCLiveShowManager.Listener listener) {
        // A Listener may replace an earlier Listener, or be set when nothing is registered. It
        // fills both fields so that base callbacks reach it too.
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
        // Clears the filter held by the shared capture class, as well as the local reference.
        e.g();
        videoFrameFilterInterface = null;
    }

    /**
     * 离开当前房间后重新发起推流
     *
     * @param roomId 重新推流的房间
     */
    public void restartLive(String roomId) {
        // The previous room is left first. The publish timeout starts only after the leave
        // succeeds, and its 30 s window starts there.
        LogUtil.d(TAG, SUB_TAG, "User restart live " + roomId + ".");
        mRoomId = roomId;
        // Clearing mUserDisconnect keeps listener callbacks flowing during the restart.
        mUserDisconnect = false;
        mUserRestart = true; // 主动重新发起推流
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
        // Filter types 102 and 103 turn off texture capture. Only streams created after this call
        // pick the new setting up, so set the filter before openLocalStream.
        if (filter != null && (filter.filterType() == 102 || filter.filterType() == 103)) {
            bCaptureToTexture = false;
            LogUtil.i(TAG, SUB_TAG, "VideoFrameFilterInterface use byte buffer, CaptureToTexture=" + bCaptureToTexture);
        }
        e.a(filter);
        videoFrameFilterInterface = filter;
    }

    /**
     * 设置订阅的渲染参数
     *
     * @param renderScaleType 渲染缩放模式
     */
    public synchronized void setForwardRenderScaleType(int renderScaleType) {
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
        // The flag is passed inverted: mirror = true turns texture encode mirroring off.
        CustomCapturerTextureHelper.setTextureEncodeMirror(!mCustomEncodeMirror);
    }

    /**
     * 设置视频预览是否镜像
     *
     * @param mirror 是否镜像
     */
    public void setLocalVideoPreviewMirror(boolean mirror) {
        if (localStreamRenderer != null) {
            // Also inverted here: mirror = true turns the renderer's mirror off.
            localStreamRenderer.setMirror(!mirror);
        }
    }

    /**
     * 开始直播, 使用初始化配置的roomId
     */
    public void startLive() {
        LogUtil.d(TAG, SUB_TAG, "User start live.");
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
        // The flag is set before leaving, so listener callbacks stop right away and server drops
        // no longer trigger a reconnect.
        mUserDisconnect = true;
        leaveRoom();
    }

    /**
     * 切换摄像头
     */
    public void switchCamera(final RTCActionCallback<Boolean> callback) {

        // 切换过程中不操作闪光灯
        synchronized (pendingCameraOperationLock) {
            // The flag is raised before any checks, so every exit path below must clear it.
            // Otherwise flash and focus calls stay blocked.
            pendingCameraOperation = true;
        }

        if (videoFrameFilterInterface != null) {
            videoFrameFilterInterface.filterFrameClear();
        }

        if (localStream == null || !(localStream instanceof e)) {
            LogUtil.w(TAG, SUB_TAG, "Fail to switchCamera : no local stream");
            synchronized (pendingCameraOperationLock) {
                pendingCameraOperation = false;
            }
            if (callback != null) {
                callback.onFailure("Camera not open");
            }
            return;
        }

        e.a(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean isFrontCamera) {

                synchronized (pendingCameraOperationLock) {
                    pendingCameraOperation = false;
                }
                // The facing reported by the switch replaces mFrontCamera. The flash methods and
                // getCurrentCamera rely on this value.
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
        mLocalAudioMute = false;
        startAudioInternal();
    }

    /**
     * 反注册所有监听
     */
    public void unregisterListener() {
        LogUtil.i(TAG, SUB_TAG, "unregisterListener");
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
        if (localStream == null || !(localStream instanceof e)) {
            return;
        }
        LogUtil.i(TAG, SUB_TAG, "zoom camera: " + zoomFactor);
        // Negative values are raised to 0 and values above the maximum are lowered to it. Example:
        // with a maximum of 30, a request of 45 sets 30.
        if (zoomFactor < 0) {
            zoomFactor = 0;
        }
        Camera.Parameters curCameraInstance = e.e();
        if (curCameraInstance != null && curCameraInstance.isZoomSupported()) {
            int maxZoom = getCameraMaxZoomFactor();
            zoomFactor = zoomFactor > maxZoom ? maxZoom : zoomFactor;
            curCameraInstance.setZoom(zoomFactor);
            e.a(curCameraInstance);
        }
    }
}
