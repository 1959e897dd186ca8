package com.renvaza.api;

import android.net.Uri;
import android.widget.FrameLayout;

import com.intel.webrtc.base.VideoFrameGeneratorInterface;

import java.util.Map;

import org.webrtc.EglBase;

public class RTCGroupOptions {

    /**
     * 是否多人音频通话模式
     */
    public boolean isAudioOnly; //true：多人语言;false：多人视频
    /**
     * group 类型
     */
    public int roomType;

    /**
     * 分享屏幕
     */
    public boolean isShareScreen;

    public String myId;
    public String deviceId;
    public String roomId;
    public String creatorId;
    public Map<String, String> extras;
    public String groupId;
    public String peerToGroupPeerId;
    public boolean useForwardMode;
    public String ptMessage;
    public String callId;

    /**
     * Video source is camera
     */
    public boolean useFrontCamera = true;
    /**
     * Video source is fake camera for test
     */
    @Deprecated
    public boolean useFakeCamera = false;

    /**
     * Camera custom rotate
     */
    public boolean customCameraRotate = true;

    /**
     * Mirror local view
     */
    public boolean autoMirror = true;

    /**
     * Enable stereo audio
     * default false
     */
    public boolean enableAudioStereo = false;
    /**
     * Enable audio AudioProcessing
     */
    public boolean enableAudioProcessing = true;
    /**
     * Enable audio record data
     */
    public boolean enableAudioRecordData = false;
    /**
     * Enable audio record active notification
     */
    public boolean enableAudioRecordActiveNotify = false;
    /**
     * Enable auto retry join room and publish or subscribe mechanism
     * default enable
     */
    public boolean enableAutoRetryMechanism = true;

    /**
     * Enable auto reconnect.
     * default enable
     */
    public boolean enableAutoReconnect = true;

    /**
     * Whether network changes (like wifi -> 4g / 4g -> wifi / 4g -> 3g / none) or not can trigger reconnect (auto reconnect enabled)
     * default disable
     */
    public boolean reconnectDependOnNetChange = false;

    /**
     * In the handler, 0 means unset: max falls back to 300, min to 30, and start to half of max.
     */
    public int videoOutMaxBitrate;//最高输出300
    public int videoOutMinBitrate;//最低30
    public int videoOutStartBitrate;//起始中间值150
    public int videoOutWidth;//视频输出宽
    public int videoOutHeight;//视频输出高
    public int videoOutMaxFps;//最大帧率

    /**
     * render type
     */
    public static final int LOCAL_RENDER_Z_ORDER_MEDIA_OVERLAY = 0;
    public static final int FORWARD_RENDER_Z_ORDER_MEDIA_OVERLAY = 1;
    /**
     * Must be one of the two constants above; 0 is the local overlay order.
     */
    public int renderZorderType = LOCAL_RENDER_Z_ORDER_MEDIA_OVERLAY;

    /**
     * eglContext share
     */
    public EglBase.Context eglShareContext = null;

    /**
     *  Video codec
     */
    public RTCVideoCodecType videoCodecType = RTCVideoCodecType.DEFAULT;

    /**
     * The meaning of these scale-type numbers is defined by whatever code reads them; only 100 and
     * 101 appear as defaults.
     */
    public int localRenderScaleType = 100;
    public int forwardRenderScaleType = 100;
    public int mixRenderScaleType = 101;
    public int screenRenderScaleType = 100;

    // audio notification interval (ms)
    public long audioRecordActiveNotifyIntervalMS = 1000;
    // audio detect mode
    public RTCAudioDetectMode audioRecordActiveDetectMode = RTCAudioDetectMode.NORMAL;

    /**
     * video bg color
     */
    public int mixedLayoutId = -1;
    public int backgroundColor = 0;

    public FrameLayout localRenderContainer;
    public FrameLayout forwardRenderContainer;
    public FrameLayout mixedRenderContainer;
    public FrameLayout screenRenderContainer;

    // support diff color model config by default
    private int[] backgroundColors = null;

    public int[] getBackgroundColors() {
        return backgroundColors;
    }

    /**
     * Always replaces the array with exactly four entries, in argument order.
     */
    public void setBackgroundColors(int bgColor0, int bgColor1, int bgColor2, int bgColor3) {
        backgroundColors = new int[4];
        backgroundColors[0] = bgColor0;
        backgroundColors[1] = bgColor1;
        backgroundColors[2] = bgColor2;
        backgroundColors[3] = bgColor3;
    }

    /**
     * video open delay video
     */
    public boolean inviteOnly = false;
    public boolean inviter = false;
    public boolean videoOpenDelay = false;

    // if need auto render control when event is (arrive, left, busy line, disconnect) or not
    public boolean autoRenderControl = true;

    /**
     * 只订阅，不发布流
     */
    public boolean subscribeOnly = false;

    /**
     * Only publish camera or mic, not to receive the peer stream
     */
    public boolean publishOnly = false;

    /**
     * 真机接入 fake capture video image uri
     */
    public Uri localFakeCameraImageUri = null;
    /**
     * 真机接入 render frame background image uri
     */
    public Uri localRenderBgImageUri = null;

    /**
     * 真机接入 remote render frame background image uri
     */
    public Uri forwardRenderBgImageUri = null;

    /**
     * CallSession capture type
     */
    public RTCCallCaptureType rtcCallCaptureType = RTCCallCaptureType.CAMERA_CAPTURE;
    public RTCLocalScreenCaptureParameters localScreenCaptureParameters = null;

    /**
     * customized video frame generator
     */
    public VideoFrameGeneratorInterface customizedVideoFrameGenerator = null;
}
