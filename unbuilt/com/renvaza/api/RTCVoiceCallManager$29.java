/*
 * Receives the result of a room-creation request. On success it stores the room ID and, when a
 * channel exists, sets it as the channel's group ASID and generates a call ID. It then either
 * sends invitations at once or joins the room first. On failure it posts an error-201 report and
 * records a call failure with groupPingBack.
 */
package com.renvaza.api;

import android.content.Context;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.NetTypeUtils;

import java.util.List;

class RTCVoiceCallManager$29
  implements RTCConferenceManager.UIResponseCallback<String>
{
  final RTCVoiceCallManager this$0;
  final List val$uidList;
  final boolean val$passThrough;
  final String val$deviceFilter;
  
  RTCVoiceCallManager$29(RTCVoiceCallManager manager, List uidList, boolean passThrough, String deviceFilter)
  {
    this.this$0 = manager;
    this.val$uidList = uidList;
    this.val$passThrough = passThrough;
    this.val$deviceFilter = deviceFilter;
  }
  
  @Override
  public void uiCallback(Context context, String roomId)
  {
    LogUtil.d("VideoConf", "RTCVoiceCallManager", "Created roomId = " + roomId);
    this.this$0.mRoomId = roomId;
    // Without a channel the room ID is still stored, but no ASID or call ID is set.
    if (this.this$0.channel != null)
    {
      this.this$0.channel.setGroupChatASID(this.this$0.mRoomId);
      LogUtil.d("VideoConf", "RTCVoiceCallManager", "set group ASID: " + this.this$0.mRoomId);
      this.this$0.generateCallId(this.this$0.mRoomId);
    }
    // With mInviteOnly set, invitations go out without this user joining the room.
    if (this.this$0.mInviteOnly) {
      this.this$0.sendInviteMessage(this.val$uidList, this.val$passThrough, this.val$deviceFilter);
    } else {
      // Invitations go out once the local stream is published
      this.this$0.joinRoom(new RTCVoiceCallManager$29$1(this));
    }
  }
  
  @Override
  public void uiCallbackError(Context context, String code, String message)
  {
    LogUtil.e("VideoConf", "RTCVoiceCallManager", "Created room failed.");
    this.this$0.runOnUiThread(new RTCVoiceCallManager$29$2(this));
    // The failure report takes the network type and detail from the context passed to this
    // callback, plus the manager's start and connecting times.
    this.this$0.groupPingBack.reportCallFailure(NetTypeUtils.GetNetType(context), this.this$0.callStartedTimeMs, this.this$0.callConnectingTimeMs, this.this$0.mMyId, NetTypeUtils.getNetDetail(context), "201");
  }
}
