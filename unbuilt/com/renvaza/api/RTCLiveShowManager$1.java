/*
 * Forwards every WebRtcAudioTrack playback error to the owning manager's reportAudioDeviceError
 * with false, so init, start and runtime failures all arrive as playback-side device errors.
 */
package com.renvaza.api;

import org.webrtc.voiceengine.WebRtcAudioTrack$WebRtcAudioTrackErrorCallback;

class RTCLiveShowManager$1 implements WebRtcAudioTrack$WebRtcAudioTrackErrorCallback {
    final RTCLiveShowManager manager;

    RTCLiveShowManager$1(RTCLiveShowManager manager) {
        this.manager = manager;
    }

    public void onWebRtcAudioTrackError(String error) {
        this.manager.reportAudioDeviceError(false, error);
    }

    public void onWebRtcAudioTrackInitError(String error) {
        this.manager.reportAudioDeviceError(false, error);
    }

    public void onWebRtcAudioTrackStartError(String error) {
        this.manager.reportAudioDeviceError(false, error);
    }
}
