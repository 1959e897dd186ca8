/*
 * Runnable that reports the fixed message "no record" to mRecordEventCallback.onFailure when a
 * callback is set. It reads no recorder state.
 */
package com.renvaza.api;

class RTCGroupCallManager$RoomHandler$17
  implements Runnable
{
  final RTCGroupCallManager$RoomHandler handler;
  
  RTCGroupCallManager$RoomHandler$17(RTCGroupCallManager$RoomHandler handler)
  {
    this.handler = handler;
  }
  
  @Override
  public void run()
  {
    if (this.handler.manager.mRecordEventCallback != null) {
      this.handler.manager.mRecordEventCallback.onFailure("no record");
    }
  }
}
