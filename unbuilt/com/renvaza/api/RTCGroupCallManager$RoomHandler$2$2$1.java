/*
 * Runnable queued once a session ID arrives. It passes mSessionId and mRoomType, which
 * $2$2.onSuccess stored just before, to extraListener.onGotSessionId when a listener is set.
 */
package com.renvaza.api;

class RTCGroupCallManager$RoomHandler$2$2$1
  implements Runnable
{
  final RTCGroupCallManager$RoomHandler$2$2 sessionCallback;
  
  RTCGroupCallManager$RoomHandler$2$2$1(RTCGroupCallManager$RoomHandler$2$2 sessionCallback)
  {
    this.sessionCallback = sessionCallback;
  }
  
  @Override
  public void run()
  {
    if (this.sessionCallback.callback.handler.manager.extraListener != null) {
      this.sessionCallback.callback.handler.manager.extraListener.onGotSessionId(this.sessionCallback.callback.handler.manager.mSessionId, this.sessionCallback.callback.handler.manager.mRoomType);
    }
  }
}
