/*
 * Timer task that calls the manager's getStats on each run; how often it runs depends on the Timer
 * schedule it is given.
 */
package com.renvaza.api;

import java.util.TimerTask;

class RTCVoiceCallManager$21
  extends TimerTask
{
  final RTCVoiceCallManager this$0;
  
  RTCVoiceCallManager$21(RTCVoiceCallManager manager)
  {
    this.this$0 = manager;
  }
  
  @Override
  public void run()
  {
    this.this$0.getStats();
  }
}
