/*
 * Answers the mobile-data prompt for invitations that carry a JSON device string. Accept saves the
 * remember choice and calls inviteInternal with pass-through fixed at false and that device
 * string. Deny saves false and stops there.
 */
package com.renvaza.api;

import com.renvaza.common.utils.NetTypeUtils;

import java.util.List;

class RTCVoiceCallManager$28
  implements UserCallback
{
  final RTCVoiceCallManager this$0;
  final List val$uidList;
  final boolean val$roomCreator;
  final String val$finalJsonDevices;
  
  RTCVoiceCallManager$28(RTCVoiceCallManager manager, List uidList, boolean roomCreator, String finalJsonDevices)
  {
    this.this$0 = manager;
    this.val$uidList = uidList;
    this.val$roomCreator = roomCreator;
    this.val$finalJsonDevices = finalJsonDevices;
  }
  
  @Override
  public void onAccept(boolean remember)
  {
    this.this$0.mAcceptMobileNet = true;
    NetTypeUtils.savePermanentMobileDataInfo(this.this$0.context, remember);
    this.this$0.inviteInternal(this.val$uidList, this.val$roomCreator, false, this.val$finalJsonDevices);
  }
  
  @Override
  public void onDeny()
  {
    this.this$0.mAcceptMobileNet = false;
    NetTypeUtils.savePermanentMobileDataInfo(this.this$0.context, false);
  }
}
