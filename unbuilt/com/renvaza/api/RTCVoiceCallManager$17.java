/*
 * Logs the uid of a user about to rejoin and forwards it to baseListener. The uid is not checked,
 * so a null or empty value still reaches the listener.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCVoiceCallManager$17
  implements Runnable
{
  final RTCVoiceCallManager this$0;
  final String val$rejoin_uid;
  
  RTCVoiceCallManager$17(RTCVoiceCallManager manager, String rejoinUid)
  {
    this.this$0 = manager;
    this.val$rejoin_uid = rejoinUid;
  }
  
  @Override
  public void run()
  {
    LogUtil.d("VideoConf", "RTCVoiceCallManager", "onUserWillRejoin " + this.val$rejoin_uid);
    if (this.this$0.baseListener != null) {
      this.this$0.baseListener.onGroupCallUserWillRejoin(this.val$rejoin_uid);
    }
  }
}
