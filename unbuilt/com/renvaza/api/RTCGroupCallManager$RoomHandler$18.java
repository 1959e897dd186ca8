/*
 * Handles the result of stopping a recorder. Each outcome logs at debug level and queues, via
 * runOnUiThread, a runnable that reports to mRecordEventCallback.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.a.n;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RTCGroupCallManager$RoomHandler$18
  implements a_2<n>
{
  final RTCGroupCallManager$RoomHandler handler;
  
  RTCGroupCallManager$RoomHandler$18(RTCGroupCallManager$RoomHandler handler)
  {
    this.handler = handler;
  }
  
  @Override
  public void onFailure(u exception)
  {
    LogUtil.d("VideoConf", "RTCGroupCallManager", "stopRecorder failed:" + exception.getMessage());
    this.handler.manager.runOnUiThread(new RTCGroupCallManager$RoomHandler$18$2(this, exception));
  }
  
  @Override
  public void onSuccess(n recorder)
  {
    // The returned object is not read here. Success reports the mRecorderId already held by the
    // manager.
    LogUtil.d("VideoConf", "RTCGroupCallManager", "stopRecorder success");
    this.handler.manager.runOnUiThread(new RTCGroupCallManager$RoomHandler$18$1(this));
  }
}
