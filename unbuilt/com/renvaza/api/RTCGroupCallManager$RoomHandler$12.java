/*
 * Receives the result of pausing remote audio and only logs it: an error entry with the
 * exception's message on failure, an info entry on success, and no manager state changes.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RTCGroupCallManager$RoomHandler$12
  implements a_2<Void>
{
  final RTCGroupCallManager$RoomHandler handler;
  
  RTCGroupCallManager$RoomHandler$12(RTCGroupCallManager$RoomHandler handler)
  {
    this.handler = handler;
  }
  
  @Override
  public void onFailure(u exception)
  {
    LogUtil.e("VideoConf", "RTCGroupCallManager", "pause remote audio failed:" + exception.getMessage());
  }
  
  @Override
  public void onSuccess(Void result)
  {
    LogUtil.i("VideoConf", "RTCGroupCallManager", "pause remote audio success.");
  }
}
