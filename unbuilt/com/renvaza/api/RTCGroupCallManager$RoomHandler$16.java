/*
 * Handles the result of starting a recorder. Both paths log at debug level and then queue a
 * runnable through runOnUiThread, so mRecordEventCallback is invoked from that runnable rather
 * than from here.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.a.n;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RTCGroupCallManager$RoomHandler$16
  implements a_2<n>
{
  final RTCGroupCallManager$RoomHandler handler;
  
  RTCGroupCallManager$RoomHandler$16(RTCGroupCallManager$RoomHandler handler)
  {
    this.handler = handler;
  }
  
  @Override
  public void onFailure(u exception)
  {
    LogUtil.d("VideoConf", "RTCGroupCallManager", "startRecorder failed:" + exception.getMessage());
    this.handler.manager.runOnUiThread(new RTCGroupCallManager$RoomHandler$16$2(this, exception));
  }
  
  @Override
  public void onSuccess(n recorder)
  {
    // Stored before $16$1 is queued, because that runnable reads the ID from the manager instead
    // of being given it.
    this.handler.manager.mRecorderId = recorder.a();
    LogUtil.d("VideoConf", "RTCGroupCallManager", "startRecorder success, recordId = " + this.handler.manager.mRecorderId);
    this.handler.manager.runOnUiThread(new RTCGroupCallManager$RoomHandler$16$1(this));
  }
}
