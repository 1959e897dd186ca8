/*
 * Stats callback for the remote stream. On success it stores the result as downlinkStats, feeds it
 * to qualityDegreeManager with true, then posts a task that hands it to baseListener. A failure is
 * only logged, and the previous downlinkStats stays in place.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.base.ConnectionStats;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RTCVoiceCallManager$22
  implements a_2<ConnectionStats>
{
  final RTCVoiceCallManager this$0;
  
  RTCVoiceCallManager$22(RTCVoiceCallManager manager)
  {
    this.this$0 = manager;
  }
  
  @Override
  public void onFailure(u error)
  {
    LogUtil.w("VideoConf", "RTCVoiceCallManager", "getStats fails to get remote stream info");
  }
  
  @Override
  public void onSuccess(ConnectionStats connectionStats)
  {
    this.this$0.downlinkStats = connectionStats;
    if (this.this$0.qualityDegreeManager != null) {
      this.this$0.qualityDegreeManager.updateStats(connectionStats, true);
    }
    this.this$0.runOnUiThread(new RTCVoiceCallManager$22$1(this, connectionStats));
  }
}
