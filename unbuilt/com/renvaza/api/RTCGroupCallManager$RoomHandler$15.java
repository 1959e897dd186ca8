/*
 * Receives the result of resuming local audio and only logs it. Failure logs an error with the
 * exception's message, success an info line, and no manager field is modified.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RTCGroupCallManager$RoomHandler$15
  implements a_2<Void>
{
  final RTCGroupCallManager$RoomHandler handler;
  
  RTCGroupCallManager$RoomHandler$15(RTCGroupCallManager$RoomHandler handler)
  {
    this.handler = handler;
  }
  
  @Override
  public void onFailure(u exception)
  {
    LogUtil.e("VideoConf", "RTCGroupCallManager", "play local audio failed:" + exception.getMessage());
  }
  
  @Override
  public void onSuccess(Void result)
  {
    LogUtil.i("VideoConf", "RTCGroupCallManager", "play local audio success.");
  }
}
