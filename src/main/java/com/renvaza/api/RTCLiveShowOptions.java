/*
 * Holds the settings for a live show session as public mutable fields: the local and forwarded
 * render containers, the room, the outgoing video size, bitrate and frame-rate limits, and the
 * audio and capture choices. Fields without an initializer start as null or zero, so the caller
 * sets those. The rest keep the defaults shown unless overwritten.
 */
package com.renvaza.api;

import android.widget.FrameLayout;

import com.intel.webrtc.base.VideoFrameGeneratorInterface;

import org.webrtc.EglBase;

public class RTCLiveShowOptions {
    public FrameLayout forwardRenderContainer;
    public FrameLayout localRenderContainer;
    public String roomId;
    public int videoOutHeight;
    public int videoOutMaxBitrate;
    public int videoOutMaxFps;
    public int videoOutMinBitrate;
    public int videoOutStartBitrate;
    public int videoOutWidth;
    public boolean useFrontCamera = true;
    public boolean customCameraRotate = true;
    public boolean enableAudioStereo = true;
    public boolean enableAudioProcessing = false;
    public boolean enableAudioRecordData = false;
    public boolean enableAudioRecordActiveNotify = false;
    public EglBase.Context eglShareContext = null;
    public int localRenderScaleType = 100;
    public int forwardRenderScaleType = 100;
    public long audioRecordActiveNotifyIntervalMS = 1000;
    public RTCAudioDetectMode audioRecordActiveDetectMode = RTCAudioDetectMode.NORMAL;
    /**
     * Capture defaults to the camera, and the screen capture parameters stay null until assigned.
     */
    public RTCCallCaptureType rtcCallCaptureType = RTCCallCaptureType.CAMERA_CAPTURE;
    public RTCLocalScreenCaptureParameters localScreenCaptureParameters = null;
    public VideoFrameGeneratorInterface customizedVideoFrameGenerator = null;
}
