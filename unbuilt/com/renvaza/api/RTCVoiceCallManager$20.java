/*
 * Reports a stream state change for a uid to baseListener, turning the captured flag into a code:
 * true sends 2 and false sends 3.
 */
package com.renvaza.api;

class RTCVoiceCallManager$20
  implements Runnable
{
  final RTCVoiceCallManager this$0;
  final String val$finalUid;
  final boolean val$on;
  
  RTCVoiceCallManager$20(RTCVoiceCallManager manager, String finalUid, boolean on)
  {
    this.this$0 = manager;
    this.val$finalUid = finalUid;
    this.val$on = on;
  }
  
  @Override
  public void run()
  {
    if (this.this$0.baseListener != null) {
      this.this$0.baseListener.onStreamChanged(this.val$finalUid, this.val$on ? 2 : 3);
    }
  }
}
