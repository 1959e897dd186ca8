/*
 * Routes all three WebRTC audio-record error callbacks to the owning manager's
 * reportAudioDeviceError, passing true, where the audio-track callback passes false, so the
 * manager can tell recording failures from playback failures.
 */
package com.renvaza.api;

import org.webrtc.voiceengine.WebRtcAudioRecord.AudioRecordStartErrorCode;
import org.webrtc.voiceengine.WebRtcAudioRecord.WebRtcAudioRecordErrorCallback;

class AudioRecordErrorCallback implements WebRtcAudioRecordErrorCallback {
    final RTCGroupCallManager manager;

    AudioRecordErrorCallback(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void onWebRtcAudioRecordError(String s) {
        manager.reportAudioDeviceError(true, s);
    }

    @Override
    public void onWebRtcAudioRecordInitError(String s) {
        manager.reportAudioDeviceError(true, s);
    }

    @Override
    public void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode audiorecordstarterrorcode, String s) {
        // The start error code is dropped; only the message text reaches the manager.
        manager.reportAudioDeviceError(true, s);
    }
}
