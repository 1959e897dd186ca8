/*
 * Holds the settings for one call run by RTCPeerCallGroupSipManager: who is calling whom, whether
 * this side starts the call, whether video is used, the render views and their layouts, video size
 * and bitrate limits, codec, capture source and render background. The constructor fills in
 * defaults, and callers set the public fields directly before handing the object on. The two
 * background colours are the only private state and can only be set together as a pair.
 */
package com.renvaza.api;

import android.widget.FrameLayout;

import org.webrtc.EglBase;
import org.webrtc.ICustomizedVideoFrameGenerator;
import org.webrtc.SurfaceViewRenderer;

public class RTCPeerCallGroupSipOptions {
    public String myId;
    public String peerId;
    public String roomId;
    public String callId;
    public boolean initiator;
    public boolean useVideo;
    public SurfaceViewRenderer localRender;
    public SurfaceViewRenderer remoteRender;
    public FrameLayout localRenderLayout;
    public FrameLayout remoteRenderLayout;
    public String ptMessage;
    public boolean qijuMode;
    public int videoWidth;
    public int videoHeight;
    public int videoMaxBitrate;
    public int videoMinBitrate;
    public int videoDesiredWidth;
    public int videoDesiredHeight;
    public boolean needSplitSdp;
    public boolean previewBeforeAnswer;
    public EglBase.Context eglShareContext;
    public RTCVideoPreProcessEntity rtcVideoPreProcessEntity;
    public boolean enableAudioProcessing;
    public boolean enableAudioRecordData;
    public RTCVideoCodecType videoCodecType;
    public RTCCallCaptureType rtcCallCaptureType;
    public int backgroundColor;
    private int[] backgroundColors;
    public int localRenderScaleType;
    public int remoteRenderScaleType;
    public ICustomizedVideoFrameGenerator customizedVideoFrameGenerator;

    /**
     * Defaults: this side starts the call with video, SDP splitting and audio processing on,
     * camera capture, the default codec, both render scale types at 100 and no background colours.
     * The id, size and bitrate fields keep Java's zero or null.
     */
    public RTCPeerCallGroupSipOptions() {
        this.eglShareContext = null;
        this.rtcVideoPreProcessEntity = null;
        this.initiator = true;
        this.useVideo = true;
        this.qijuMode = false;
        this.needSplitSdp = true;
        this.previewBeforeAnswer = false;
        this.enableAudioProcessing = true;
        this.enableAudioRecordData = false;
        this.videoCodecType = RTCVideoCodecType.DEFAULT;
        this.rtcCallCaptureType = RTCCallCaptureType.CAMERA_CAPTURE;
        this.localRenderScaleType = 100;
        this.remoteRenderScaleType = 100;
        this.backgroundColor = 0;
        this.backgroundColors = null;
        this.customizedVideoFrameGenerator = null;
    }

    public int[] getBackgroundColors() {
        return this.backgroundColors;
    }

    /**
     * Each call stores a new two-element array with the top colour first, so getBackgroundColors
     * returns null until this has been called once.
     */
    public void setBackgroundColors(int topColor, int bottomColor) {
        this.backgroundColors = new int[]{topColor, bottomColor};
    }
}
