/*
 * Starts a new Timer whose polling task runs at once and then every 500 ms. The task is given the
 * Timer itself so it can cancel it after success or after the retry limit.
 */
package com.renvaza.api;

import java.util.Timer;

class RTCVoiceCallManager$24
  implements Runnable
{
  final RTCVoiceCallManager this$0;
  final String val$invitorUid;
  final String val$extraMessage;
  
  RTCVoiceCallManager$24(RTCVoiceCallManager manager, String invitorUid, String extraMessage)
  {
    this.this$0 = manager;
    this.val$invitorUid = invitorUid;
    this.val$extraMessage = extraMessage;
  }
  
  @Override
  public void run()
  {
    Timer timer = new Timer();
    timer.schedule(new RTCVoiceCallManager$24$1(this, timer), 0L, 500L);
  }
}
