/*
 * Gives local-stream connection stats to baseListener with true as the second argument, the
 * opposite of the downlink task. It does nothing if either the stats or the listener is null.
 */
package com.renvaza.api;

import com.intel.webrtc.base.ConnectionStats;

class RTCVoiceCallManager$23$1
  implements Runnable
{
  final RTCVoiceCallManager$23 this$1;
  final ConnectionStats val$connectionStats;
  
  RTCVoiceCallManager$23$1(RTCVoiceCallManager$23 callback, ConnectionStats connectionStats)
  {
    this.this$1 = callback;
    this.val$connectionStats = connectionStats;
  }
  
  @Override
  public void run()
  {
    if ((this.this$1.this$0.baseListener != null) && (this.val$connectionStats != null)) {
      this.this$1.this$0.baseListener.onConnectionStatus(this.val$connectionStats, true);
    }
  }
}
