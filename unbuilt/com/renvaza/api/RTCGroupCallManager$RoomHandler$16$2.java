/*
 * Runnable queued when starting a recorder fails. It forwards only the exception's message to
 * mRecordEventCallback.onFailure and skips the call when no callback is set.
 */
package com.renvaza.api;

import com.intel.webrtc.base.u;

class RTCGroupCallManager$RoomHandler$16$2
  implements Runnable
{
  final RTCGroupCallManager$RoomHandler$16 callback;
  /**
   * Kept from $16.onFailure so that run can read its message later.
   */
  final u exception;
  
  RTCGroupCallManager$RoomHandler$16$2(RTCGroupCallManager$RoomHandler$16 callback, u exception)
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
