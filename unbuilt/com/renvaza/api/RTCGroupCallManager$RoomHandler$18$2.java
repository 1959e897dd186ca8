/*
 * Runnable queued when stopping a recorder fails. It hands the exception's message to
 * mRecordEventCallback.onFailure, or does nothing when no callback is registered.
 */
package com.renvaza.api;

import com.intel.webrtc.base.u;

class RTCGroupCallManager$RoomHandler$18$2
  implements Runnable
{
  final RTCGroupCallManager$RoomHandler$18 callback;
  /**
   * Kept from $18.onFailure so that run can read its message later.
   */
  final u exception;
  
  RTCGroupCallManager$RoomHandler$18$2(RTCGroupCallManager$RoomHandler$18 callback, u exception)
  {
    this.callback = callback;
    this.exception = exception;
  }
  
  @Override
  public void run()
  {
    if (this.callback.handler.manager.mRecordEventCallback != null) {
      this.callback.handler.manager.mRecordEventCallback.onFailure(this.exception.getMessage());
    }
  }
}
