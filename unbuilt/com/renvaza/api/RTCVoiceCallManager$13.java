/*
 * Answers the mobile-data prompt for a room join. Accept saves the remember choice and joins
 * normally. Deny saves false, sets bUserDenyUseMobile and still joins, using a callback that
 * leaves as soon as the join succeeds.
 */
package com.renvaza.api;

import com.renvaza.common.utils.NetTypeUtils;

class RTCVoiceCallManager$13
  implements UserCallback
{
  final RTCVoiceCallManager this$0;
  
  RTCVoiceCallManager$13(RTCVoiceCallManager manager)
  {
    this.this$0 = manager;
  }
  
  @Override
  public void onAccept(boolean remember)
  {
    this.this$0.mAcceptMobileNet = true;
    NetTypeUtils.savePermanentMobileDataInfo(this.this$0.context, remember);
    this.this$0.joinRoom(null);
  }
  
  @Override
  public void onDeny()
  {
    this.this$0.mAcceptMobileNet = false;
    NetTypeUtils.savePermanentMobileDataInfo(this.this$0.context, false);
    this.this$0.bUserDenyUseMobile = true;
    this.this$0.joinRoom(new RTCVoiceCallManager$13$1(this));
  }
}
