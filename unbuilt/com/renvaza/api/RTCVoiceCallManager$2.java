/*
 * Routes the three WebRTC audio-record error callbacks to reportAudioDeviceError with true as the
 * first argument, which sets them apart from the playback handler's false. The start-error code is
 * dropped and only the message is passed on.
 */
package com.renvaza.api;

import org.webrtc.voiceengine.WebRtcAudioRecord;

class RTCVoiceCallManager$2
  implements WebRtcAudioRecord.WebRtcAudioRecordErrorCallback
{
  final RTCVoiceCallManager this$0;
  
  RTCVoiceCallManager$2(RTCVoiceCallManager manager)
  {
    this.this$0 = manager;
  }
  
  @Override
  public void onWebRtcAudioRecordError(String errorMessage)
  {
    this.this$0.reportAudioDeviceError(true, errorMessage);
  }
  
  @Override
  public void onWebRtcAudioRecordInitError(String errorMessage)
  {
    this.this$0.reportAudioDeviceError(true, errorMessage);
  }
  
  @Override
  public void onWebRtcAudioRecordStartError(WebRtcAudioRecord.AudioRecordStartErrorCode errorCode, String errorMessage)
  {
    this.this$0.reportAudioDeviceError(true, errorMessage);
  }
}
