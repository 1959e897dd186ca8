/*
 * Room callback used after the user declines mobile data. Once the join succeeds it calls
 * leaveRoom(true); publish and subscribe results are ignored.
 */
package com.renvaza.api;

class RTCVoiceCallManager$13$1
  implements RTCVoiceCallManager.RoomEventCallback
{
  final RTCVoiceCallManager$13 this$1;
  
  RTCVoiceCallManager$13$1(RTCVoiceCallManager$13 callback)
  {
    this.this$1 = callback;
  }
  
  @Override
  public void onJoinSuccess()
  {
    this.this$1.this$0.leaveRoom(true);
  }
  
  @Override
  public void onPublishSuccess() {}
  
  @Override
  public void onSubscribeSuccess() {}
}
