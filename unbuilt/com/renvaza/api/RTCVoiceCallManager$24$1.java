/*
 * Repeating timer task that waits for a network before accepting an invitation. When checkNetType
 * succeeds, it resets the retry count, cancels its own timer and calls acceptWithNet with the
 * invitor uid and extra message.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

class RTCVoiceCallManager$24$1
  extends TimerTask
{
  final RTCVoiceCallManager$24 this$1;
  final Timer val$timer;
  
  RTCVoiceCallManager$24$1(RTCVoiceCallManager$24 task, Timer timer)
  {
    this.this$1 = task;
    this.val$timer = timer;
  }
  
  // Polls for a network connection, giving up after five retries
  @Override
  public void run()
  {
    if (!this.this$1.this$0.checkNetType())
    {
      String message;
      // Starting from 0, failed checks raise the count to 1 through 5. The sixth failure resets
      // it, cancels the timer and calls reportNetworkError, about 2.5 s after the start at the 500
      // ms period.
      if (this.this$1.this$0.mNetRetryCount < 5)
      {
        this.this$1.this$0.mNetRetryCount++;
        message = "User choose accept but no net, retry count = " + this.this$1.this$0.mNetRetryCount;
      }
      else
      {
        this.this$1.this$0.mNetRetryCount = 0;
        this.val$timer.cancel();
        this.this$1.this$0.reportNetworkError();
        message = "User choose accept but no net, limit retry";
      }
      LogUtil.d("VideoConf", "RTCVoiceCallManager", message);
    }
    else
    {
      this.this$1.this$0.mNetRetryCount = 0;
      this.val$timer.cancel();
      this.this$1.this$0.acceptWithNet(this.this$1.val$invitorUid, this.this$1.val$extraMessage);
    }
  }
}
