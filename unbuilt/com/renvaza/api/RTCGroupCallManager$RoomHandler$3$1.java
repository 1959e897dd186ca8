/*
 * Runnable queued after publishing succeeds. It first calls enableStatsEvents(true, 1000) on the
 * manager, then reports onPublishSuccess to mRoomEventCallback when one is registered.
 */
package com.renvaza.api;

class RTCGroupCallManager$RoomHandler$3$1
  implements Runnable
{
  final RTCGroupCallManager$RoomHandler$3 callback;
  
  RTCGroupCallManager$RoomHandler$3$1(RTCGroupCallManager$RoomHandler$3 callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void run()
  {
    this.callback.handler.manager.enableStatsEvents(true, 1000);
    if (this.callback.handler.manager.mRoomEventCallback != null) {
      this.callback.handler.manager.mRoomEventCallback.onPublishSuccess();
    }
  }
}
