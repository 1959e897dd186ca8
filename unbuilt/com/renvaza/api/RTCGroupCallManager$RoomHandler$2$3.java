/*
 * Runnable queued when a join fails and no retry is made. It logs RTCError's text for code 203 and
 * passes the same code to baseListener.onError when a listener is set.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCGroupCallManager$RoomHandler$2$3
  implements Runnable
{
  final RTCGroupCallManager$RoomHandler$2 callback;
  
  RTCGroupCallManager$RoomHandler$2$3(RTCGroupCallManager$RoomHandler$2 callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void run()
  {
    LogUtil.e("VideoConf", "RTCGroupCallManager", "Error : " + RTCError.parseErrorCode(203));
    if (this.callback.handler.manager.baseListener != null) {
      this.callback.handler.manager.baseListener.onError(203);
    }
  }
}
