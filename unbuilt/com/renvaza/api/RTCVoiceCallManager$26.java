/*
 * Reports error code 301 to baseListener when run, if a listener is set at that time.
 */
package com.renvaza.api;

class RTCVoiceCallManager$26
  implements Runnable
{
  final RTCVoiceCallManager this$0;
  
  RTCVoiceCallManager$26(RTCVoiceCallManager manager)
  {
    this.this$0 = manager;
  }
  
  @Override
  public void run()
  {
    if (this.this$0.baseListener != null) {
      this.this$0.baseListener.onError(301);
    }
  }
}
