/*
 * Handles the mobile-data choice for accepting an invitation. Accept saves the remember flag and
 * calls acceptInternal with the captured invitor uid and message. Deny only saves false, so
 * nothing is accepted here.
 */
package com.renvaza.api;

import com.renvaza.common.utils.NetTypeUtils;

class RTCVoiceCallManager$25$1
  implements UserCallback
{
  final RTCVoiceCallManager$25 this$1;
  
  RTCVoiceCallManager$25$1(RTCVoiceCallManager$25 task)
  {
    this.this$1 = task;
  }
  
  @Override
  public void onAccept(boolean remember)
  {
    this.this$1.this$0.mAcceptMobileNet = true;
    NetTypeUtils.savePermanentMobileDataInfo(this.this$1.this$0.context, remember);
    this.this$1.this$0.acceptInternal(this.this$1.val$invitorUid, this.this$1.val$extraMessage);
  }
  
  @Override
  public void onDeny()
  {
    this.this$1.this$0.mAcceptMobileNet = false;
    NetTypeUtils.savePermanentMobileDataInfo(this.this$1.this$0.context, false);
  }
}
