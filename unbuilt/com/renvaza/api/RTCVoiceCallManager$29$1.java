/*
 * Room callback used after room creation. Only a successful publish does anything: it sends the
 * invite message with the uid list, pass-through flag and device filter captured at creation.
 */
package com.renvaza.api;

class RTCVoiceCallManager$29$1
  implements RTCVoiceCallManager.RoomEventCallback
{
  final RTCVoiceCallManager$29 this$1;
  
  RTCVoiceCallManager$29$1(RTCVoiceCallManager$29 callback)
  {
    this.this$1 = callback;
  }
  
  @Override
  public void onJoinSuccess() {}
  
  @Override
  public void onPublishSuccess()
  {
    this.this$1.this$0.sendInviteMessage(this.this$1.val$uidList, this.this$1.val$passThrough, this.this$1.val$deviceFilter);
  }
  
  @Override
  public void onSubscribeSuccess() {}
}
