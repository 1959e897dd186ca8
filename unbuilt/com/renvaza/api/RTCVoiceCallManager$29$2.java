/*
 * Posted when room creation fails. It logs the parsed text of error 201 and reports 201 to
 * baseListener if one is set.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCVoiceCallManager$29$2
  implements Runnable
{
  final RTCVoiceCallManager$29 this$1;
  
  RTCVoiceCallManager$29$2(RTCVoiceCallManager$29 callback)
  {
    this.this$1 = callback;
  }
  
  @Override
  public void run()
  {
    LogUtil.e("VideoConf", "RTCVoiceCallManager", "Error : " + RTCError.parseErrorCode(201));
    if (this.this$1.this$0.baseListener != null) {
      this.this$1.this$0.baseListener.onError(201);
    }
  }
}
