/*
 * Handles the outcome of pausing local video. Failure only logs a warning. Success calls c() on
 * the local stream, clears isLocalVideoOn and queues $10$1 to update the renderer.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RTCGroupCallManager$RoomHandler$10
  implements a_2<Void>
{
  final RTCGroupCallManager$RoomHandler handler;
  
  RTCGroupCallManager$RoomHandler$10(RTCGroupCallManager$RoomHandler handler)
  {
    this.handler = handler;
  }
  
  @Override
  public void onFailure(u exception)
  {
    LogUtil.w("VideoConf", "RTCGroupCallManager", "pause local video failed:" + exception.getMessage());
  }
  
  @Override
  public void onSuccess(Void result)
  {
    LogUtil.i("VideoConf", "RTCGroupCallManager", "pause local video succeed.");
    if (this.handler.manager.localStream != null) {
      this.handler.manager.localStream.c();
    }
    // The flag is cleared even when localStream is null, so it follows the reported success rather
    // than the stream.
    this.handler.manager.isLocalVideoOn = false;
    this.handler.manager.runOnUiThread(new RTCGroupCallManager$RoomHandler$10$1(this));
  }
}
