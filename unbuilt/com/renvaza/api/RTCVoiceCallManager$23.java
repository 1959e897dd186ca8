/*
 * Stats callback for the local stream. A success becomes uplinkStats; once both directions have a
 * value, the pair goes to groupDataLogger and groupPingBack, and then the stats are posted to
 * baseListener. A failure is only logged.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.base.ConnectionStats;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RTCVoiceCallManager$23
  implements a_2<ConnectionStats>
{
  final RTCVoiceCallManager this$0;
  
  RTCVoiceCallManager$23(RTCVoiceCallManager manager)
  {
    this.this$0 = manager;
  }
  
  @Override
  public void onFailure(u error)
  {
    LogUtil.w("VideoConf", "RTCVoiceCallManager", "getStats fails to get local stream info");
  }
  
  @Override
  public void onSuccess(ConnectionStats connectionStats)
  {
    this.this$0.uplinkStats = connectionStats;
    // Until the remote-stream callback has succeeded once, this logging is skipped. After that,
    // each new uplink is paired with the latest downlink, which may come from an earlier poll.
    if ((this.this$0.groupDataLogger != null) && (this.this$0.uplinkStats != null) && (this.this$0.downlinkStats != null)) {
      this.this$0.groupDataLogger.logStats(this.this$0.uplinkStats, this.this$0.downlinkStats);
    }
    if ((this.this$0.groupPingBack != null) && (this.this$0.uplinkStats != null) && (this.this$0.downlinkStats != null)) {
      this.this$0.groupPingBack.collectStats(this.this$0.uplinkStats, this.this$0.downlinkStats);
    }
    this.this$0.runOnUiThread(new RTCVoiceCallManager$23$1(this, connectionStats));
  }
}
