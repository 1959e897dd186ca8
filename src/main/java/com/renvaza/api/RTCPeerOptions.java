/*
 * A mutable bag of settings for one audio/video session, covering peer identities, video size and
 * bitrate, feature switches, capture type and render targets. Callers set the public fields
 * directly after construction, and any field they leave alone keeps the default shown. The only
 * logic is the background-colour pair, which is kept as a two-element array.
 */
package com.renvaza.api;

import android.graphics.Color;
import android.widget.FrameLayout;

import org.webrtc.EglBase;
import org.webrtc.ICustomizedVideoFrameGenerator;
import org.webrtc.SurfaceViewRenderer;

/**
 * 音视频会话配置参数
 *
 */
public class RTCPeerOptions {

    // 本地用户名
    public String myId;
    // 会话对方用户名
    public String peerId;
    /**
     * These four have no default, so they stay 0 until the caller assigns them.
     */
    public int videoWidth;
    public int videoHeight;
    public int videoMaxBitrate;
    public int videoMinBitrate;
    // 透传消息
    public String ptMessage;
    // 投屏pinCode
    public String projectionPinCode="";
    // 待预览视频宽
    public int videoDesiredWidth;
    // 待预览视频高
    public int videoDesiredHeight;
    // 共享的egl context
    public EglBase.Context eglShareContext = null;
    // 音视频预处理
    public RTCVideoPreProcessEntity rtcVideoPreProcessEntity = null;
    // 是否为发起方
    public boolean initiator = true;
    // 是否使用视频通话
    public boolean useVideo = true;
    // 是否启用qiju模式
    public boolean qijuMode = false;
    // 是否启用能力升级
    public boolean canTransfer = false;
    // 是否启用分享
    public boolean shareScreen = false;
    // 是否拆分sdp
    public boolean needSplitSdp = true;
    // 是否启用预览
    public boolean previewBeforeAnswer = false;
    // 启用双声道
    public boolean enableAudioStereo = false;
    // 启用音频处理
    public boolean enableAudioProcessing = true;
    // 是否启用音频回调
    public boolean enableAudioRecordData = false;

    /**
     * Defaults to the DEFAULT codec type when not chosen.
     */
    public RTCVideoCodecType videoCodecType = RTCVideoCodecType.DEFAULT;

    /**
     * Has no initializer, so it is false unless set.
     */
    public boolean projection;

    // 采集类型
    public RTCCallCaptureType rtcCallCaptureType = RTCCallCaptureType.CAMERA_CAPTURE;

    // SurfaceRender的具体的显示方式
    public int localRenderScaleType = 100;
    public int remoteRenderScaleType = 100;

    // FrameLayout 布局
    public FrameLayout localRenderLayout;
    public FrameLayout remoteRenderLayout;

    // 背景色
    public int backgroundColor = Color.TRANSPARENT;

    // 两种背景颜色
    private  int[] backgroundColors = null;
    /**
     * Returns null until setBackgroundColors has been called. It returns the stored array itself,
     * so changing the returned array changes these options.
     */
    public int[] getBackgroundColors() {
        return backgroundColors;
    }

    /**
     * Each call replaces the whole array with a new one holding the orientation at index 0 and the
     * colour at index 1. For example, setBackgroundColors(1, Color.BLACK) stores {1, Color.BLACK}.
     */
    public void setBackgroundColors(int orientation, int color) {
        backgroundColors = new int[2];
        backgroundColors[0] = orientation;
        backgroundColors[1] = color;
    }

    //本地Render自定义处理
    public SurfaceViewRenderer localRender;
    //远端Render自定义处理
    public SurfaceViewRenderer remoteRender;

    /**
     * Null by default.
     */
    public ICustomizedVideoFrameGenerator customizedVideoFrameGenerator = null;

    public RTCLocalScreenCaptureParameters rtcLocalScreenCaptureParameters = null;
    // 房间类型
    public int roomType;

    /**
     * Does no setup; all configuration is done by assigning fields afterwards.
     */
    public RTCPeerOptions() {
    }
}
