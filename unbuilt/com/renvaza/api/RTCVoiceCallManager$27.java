/*
 * Answers the mobile-data prompt for sending invitations. Accept saves the remember flag and calls
 * inviteInternal with the captured uid list, the creator and pass-through flags, and an empty
 * device string. Deny only saves false, so no invitation is sent.
 */
package com.renvaza.api;

import com.renvaza.common.utils.NetTypeUtils;

import java.util.List;

class RTCVoiceCallManager$27
  implements UserCallback
{
  final RTCVoiceCallManager this$0;
  final List val$uidList;
  final boolean val$roomCreator;
  final boolean val$passThrough;
  
  RTCVoiceCallManager$27(RTCVoiceCallManager manager, List uidList, boolean roomCreator, boolean passThrough)
  {
    this.this$0 = manager;
    this.val$uidList = uidList;
    this.val$roomCreator = roomCreator;
    this.val$passThrough = passThrough;
  }
  
  @Override
  public void onAccept(boolean remember)
  {
    this.this$0.mAcceptMobileNet = true;
    NetTypeUtils.savePermanentMobileDataInfo(this.this$0.context, remember);
    this.this$0.inviteInternal(this.val$uidList, this.val$roomCreator, this.val$passThrough, "");
  }
  
  @Override
  public void onDeny()
  {
    this.this$0.mAcceptMobileNet = false;
    NetTypeUtils.savePermanentMobileDataInfo(this.this$0.context, false);
  }
}
