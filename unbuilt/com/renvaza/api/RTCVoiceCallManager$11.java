/*
 * Gives a captured quality degree to the manager's extraListener when run. The listener is read at
 * run time, so one cleared earlier receives nothing.
 */
package com.renvaza.api;

class RTCVoiceCallManager$11
  implements Runnable
{
  final RTCVoiceCallManager this$0;
  final int val$degree;
  
  RTCVoiceCallManager$11(RTCVoiceCallManager manager, int degree)
  {
    this.this$0 = manager;
    this.val$degree = degree;
  }
  
  @Override
  public void run()
  {
    if (this.this$0.extraListener != null) {
      this.this$0.extraListener.onQualityUpdate(this.val$degree);
    }
  }
}
