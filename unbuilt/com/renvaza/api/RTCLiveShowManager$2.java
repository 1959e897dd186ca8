/*
 * Recording-side counterpart of the track error callback: every WebRtcAudioRecord init, start and
 * runtime error is forwarded to reportAudioDeviceError with true. The start error code is dropped,
 * so only the message string reaches the manager.
 */
package com.renvaza.api;

import org.webrtc.voiceengine.WebRtcAudioRecord$AudioRecordStartErrorCode;
import org.webrtc.voiceengine.WebRtcAudioRecord$WebRtcAudioRecordErrorCallback;

class RTCLiveShowManager$2 implements WebRtcAudioRecord$WebRtcAudioRecordErrorCallback {
    final RTCLiveShowManager manager;

    RTCLiveShowManager$2(RTCLiveShowManager manager) {
        this.manager = manager;
    }

    public void onWebRtcAudioRecordInitError(String error) {
        this.manager.reportAudioDeviceError(true, error);
    }

    public void onWebRtcAudioRecordStartError(WebRtcAudioRecord$AudioRecordStartErrorCode errorCode, String error) {
        this.manager.reportAudioDeviceError(true, error);
    }

    public void onWebRtcAudioRecordError(String error) {
        this.manager.reportAudioDeviceError(true, error);
    }
}
