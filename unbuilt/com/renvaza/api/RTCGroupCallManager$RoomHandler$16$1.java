/*
 * Runnable queued after a recorder starts. It passes the mRecorderId that $16.onSuccess stored to
 * mRecordEventCallback.onSuccess, and does nothing when no callback is set.
 */
package com.renvaza.api;

class RTCGroupCallManager$RoomHandler$16$1
  implements Runnable
{
  final RTCGroupCallManager$RoomHandler$16 callback;
  
  RTCGroupCallManager$RoomHandler$16$1(RTCGroupCallManager$RoomHandler$16 callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void run()
  {
    if (this.callback.handler.manager.mRecordEventCallback != null) {
      this.callback.handler.manager.mRecordEventCallback.onSuccess(this.callback.handler.manager.mRecorderId);
    }
  }
}
