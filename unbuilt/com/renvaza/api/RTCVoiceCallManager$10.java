/*
 * Holds a voice-activity value captured at construction and gives it to the manager's
 * audioEventListener when run. It does nothing if no listener is set at that moment.
 */
package com.renvaza.api;

class RTCVoiceCallManager$10
  implements Runnable
{
  final RTCVoiceCallManager this$0;
  final int val$voiceActive;
  
  RTCVoiceCallManager$10(RTCVoiceCallManager manager, int voiceActive)
  {
    this.this$0 = manager;
    this.val$voiceActive = voiceActive;
  }
  
  @Override
  public void run()
  {
    if (this.this$0.audioEventListener != null) {
      this.this$0.audioEventListener.onGotRecordAudioActive(this.val$voiceActive);
    }
  }
}
