/*
 * Receives the result of pausing local audio and only logs it: an error with the exception's
 * message on failure, an info line on success, leaving all manager state unchanged.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RTCGroupCallManager$RoomHandler$14
  implements a_2<Void>
{
  final RTCGroupCallManager$RoomHandler handler;
  
  RTCGroupCallManager$RoomHandler$14(RTCGroupCallManager$RoomHandler handler)
  {
    this.handler = handler;
  }
  
  @Override
  public void onFailure(u exception)
  {
    LogUtil.e("VideoConf", "RTCGroupCallManager", "pause local audio failed:" + exception.getMessage());
  }
  
  @Override
  public void onSuccess(Void result)
  {
    LogUtil.i("VideoConf", "RTCGroupCallManager", "pause local audio success.");
  }
}
