/*
 * Runnable queued after stopping a recorder succeeds. It reports the manager's current
 * mRecorderId, which $18 does not change, to mRecordEventCallback.onSuccess when one is set.
 */
package com.renvaza.api;

class RTCGroupCallManager$RoomHandler$18$1
  implements Runnable
{
  final RTCGroupCallManager$RoomHandler$18 callback;
  
  RTCGroupCallManager$RoomHandler$18$1(RTCGroupCallManager$RoomHandler$18 callback)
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
