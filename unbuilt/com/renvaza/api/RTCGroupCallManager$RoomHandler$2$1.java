/*
 * Runnable queued by a successful room join. It notifies baseListener and then mRoomEventCallback,
 * each only when set.
 */
package com.renvaza.api;

class RTCGroupCallManager$RoomHandler$2$1
  implements Runnable
{
  final RTCGroupCallManager$RoomHandler$2 callback;
  
  RTCGroupCallManager$RoomHandler$2$1(RTCGroupCallManager$RoomHandler$2 callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void run()
  {
    if (this.callback.handler.manager.baseListener != null) {
      this.callback.handler.manager.baseListener.onRoomConnected();
    }
    if (this.callback.handler.manager.mRoomEventCallback != null) {
      this.callback.handler.manager.mRoomEventCallback.onJoinSuccess();
    }
    // Skipped when mSubscribeOnly is set, so a subscribe-only join never starts local video from
    // here.
    if (!this.callback.handler.manager.mSubscribeOnly) {
      this.callback.handler.manager.startSelfVideo();
    }
  }
}
