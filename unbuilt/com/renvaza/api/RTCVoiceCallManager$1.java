/*
 * Passes each of the three WebRTC audio-track error callbacks to the manager's
 * reportAudioDeviceError with false as the first argument and the message unchanged; the
 * audio-record handler passes true instead.
 */
package com.renvaza.api;

import org.webrtc.voiceengine.WebRtcAudioTrack;

class RTCVoiceCallManager$1
  implements WebRtcAudioTrack.WebRtcAudioTrackErrorCallback
{
  final RTCVoiceCallManager this$0;
  
  RTCVoiceCallManager$1(RTCVoiceCallManager manager)
  {
    this.this$0 = manager;
  }
  
  @Override
  public void onWebRtcAudioTrackError(String errorMessage)
  {
    this.this$0.reportAudioDeviceError(false, errorMessage);
  }
  
  @Override
  public void onWebRtcAudioTrackInitError(String errorMessage)
  {
    this.this$0.reportAudioDeviceError(false, errorMessage);
  }
  
  @Override
  public void onWebRtcAudioTrackStartError(String errorMessage)
  {
    this.this$0.reportAudioDeviceError(false, errorMessage);
  }
}
