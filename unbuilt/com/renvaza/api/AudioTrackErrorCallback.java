/*
 * Routes all three WebRTC audio-track (playback) error callbacks to the manager's
 * reportAudioDeviceError with false as the flag, the counterpart of the record callback's true,
 * passing each message unchanged.
 */
package com.renvaza.api;

import org.webrtc.voiceengine.WebRtcAudioTrack.WebRtcAudioTrackErrorCallback;

class AudioTrackErrorCallback implements WebRtcAudioTrackErrorCallback {
    final RTCGroupCallManager manager;

    AudioTrackErrorCallback(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void onWebRtcAudioTrackError(String s) {
        manager.reportAudioDeviceError(false, s);
    }

    @Override
    public void onWebRtcAudioTrackInitError(String s) {
        manager.reportAudioDeviceError(false, s);
    }

    @Override
    public void onWebRtcAudioTrackStartError(String s) {
        manager.reportAudioDeviceError(false, s);
    }
}
