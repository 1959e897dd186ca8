package com.intel.webrtc.conference;

import com.intel.webrtc.base.MediaCodec;

/** Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): how a local stream is published (bandwidths in kbps, video codec, whether the camera image is rotated). */
public class PublishOptions {
    private int maxVideoBandwidth;
    private int minVideoBandwidth;
    private int startVideoBandwidth;
    private int maxAudioBandwidth;
    private MediaCodec.VideoCodec videoCodec = MediaCodec.VideoCodec.H264;
    private boolean cameraRotate;

    public void setMaxVideoBandwidth(int kbps) {
        this.maxVideoBandwidth = kbps;
    }

    public void setMinVideoBandwidth(int kbps) {
        this.minVideoBandwidth = kbps;
    }

    public void setStartVideoBandwidth(int kbps) {
        this.startVideoBandwidth = kbps;
    }

    public void setMaxAudioBandwidth(int kbps) {
        this.maxAudioBandwidth = kbps;
    }

    public void setVideoCodec(MediaCodec.VideoCodec codec) {
        this.videoCodec = codec;
    }

    public void setCameraRotate(boolean cameraRotate) {
        this.cameraRotate = cameraRotate;
    }
}
