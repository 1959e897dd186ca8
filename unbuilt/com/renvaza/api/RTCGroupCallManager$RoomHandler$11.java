/*
 * Handles the outcome of resuming local video. Failure only logs a warning. Success calls b() on
 * the local stream, sets isLocalVideoOn and queues $11$1 to restore the renderer.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RTCGroupCallManager$RoomHandler$11
  implements a_2<Void>
{
  final RTCGroupCallManager$RoomHandler handler;
  
  RTCGroupCallManager$RoomHandler$11(RTCGroupCallManager$RoomHandler handler)
  {
    this.handler = handler;
  }
  
  @Override
  public void onFailure(u exception)
  {
    LogUtil.w("VideoConf", "RTCGroupCallManager", "play local video failed:" + exception.getMessage());
  }
  
  @Override
  public void onSuccess(Void result)
  {
    LogUtil.i("VideoConf", "RTCGroupCallManager", "play local video succeed.");
    if (this.handler.manager.localStream != null) {
      this.handler.manager.localStream.b();
    }
    // Set even when localStream was null, so later reads of isLocalVideoOn see video as on.
    this.handler.manager.isLocalVideoOn = true;
    this.handler.manager.runOnUiThread(new RTCGroupCallManager$RoomHandler$11$1(this));
  }
}
