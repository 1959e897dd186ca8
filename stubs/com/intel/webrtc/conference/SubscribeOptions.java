package com.intel.webrtc.conference;

import com.intel.webrtc.base.MediaCodec;

/** Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): which tracks of a remote stream are subscribed, and in which video codec. */
public class SubscribeOptions {
    private boolean audio = true;
    private boolean video = true;
    private MediaCodec.VideoCodec videoCodec = MediaCodec.VideoCodec.H264;

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setVideoCodec(MediaCodec.VideoCodec codec) {
        this.videoCodec = codec;
    }
}
