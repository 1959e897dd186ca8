/*
 * Handles the result of joining a room, which starts most of the other RoomHandler callbacks.
 * Failure marks the manager disconnected. Unless the user already disconnected, it clears
 * mEncodeToken and calls retryJoinRoom, and reports error 203 only when that returns false.
 * Success records the channel ID and resets retry state. It then collects the room's users, picks
 * the group video type from their count, and queues the UI notifications and the session ID
 * lookup.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.NetTypeUtils;
import com.intel.webrtc.a.aa;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RTCGroupCallManager$RoomHandler$2
  implements a_2<aa>
{
  final RTCGroupCallManager$RoomHandler handler;
  
  RTCGroupCallManager$RoomHandler$2(RTCGroupCallManager$RoomHandler handler)
  {
    this.handler = handler;
  }
  
  @Override
  public void onFailure(u exception)
  {
    LogUtil.e("VideoConf", "RTCGroupCallManager", "join failure: " + exception.getMessage());
    // Status is set before the mIsUserDisconnect check, so a user-initiated disconnect still
    // leaves the manager DISCONNECTED.
    this.handler.manager.mConnectStatus = RTCGroupCallManager$ConnectStatus.DISCONNECTED;
    if (this.handler.manager.mIsUserDisconnect) {
      return;
    }
    // Cleared before retrying, so a retry starts with no token in mEncodeToken.
    this.handler.manager.mEncodeToken = null;
    if (!this.handler.manager.retryJoinRoom())
    {
      // Runs only when retryJoinRoom returns false. Both the queued listener error and the
      // groupPingBack call carry 203, the latter as the string "203".
      this.handler.manager.runOnUiThread(new RTCGroupCallManager$RoomHandler$2$3(this));
      this.handler.manager.groupPingBack.a(NetTypeUtils.GetNetType(this.handler.manager.context), this.handler.manager.callStartedTimeMs, this.handler.manager.callConnectingTimeMs, this.handler.manager.mMyId, NetTypeUtils.getNetDetail(this.handler.manager.context), "203");
    }
  }
  
  @Override
  public void onSuccess(aa me)
  {
    // A join that completes after the user disconnected is undone with leaveRoom(true), and none
    // of the state below is updated.
    if (this.handler.manager.mIsUserDisconnect)
    {
      LogUtil.d("VideoConf", "RTCGroupCallManager", "User already disconnect, redo leave");
      this.handler.manager.leaveRoom(true);
      return;
    }
    LogUtil.i("VideoConf", "RTCGroupCallManager", "My channel Id: " + me.c());
    this.handler.manager.mMyChannelId = me.c();
    this.handler.manager.mConnectStatus = RTCGroupCallManager$ConnectStatus.CONNECTED;
    this.handler.manager.mEncodeToken = null;
    // Reset to zero so a later failure starts counting retries afresh.
    this.handler.manager.mAutoRetryTimes = 0;
    // With bUserDenyUseMobile set, only onJoinSuccess is reported. The user lists, video type,
    // audio, baseListener, startSelfVideo and the session ID lookup are all skipped.
    if (this.handler.manager.bUserDenyUseMobile)
    {
      if (this.handler.manager.mRoomEventCallback != null) {
        this.handler.manager.mRoomEventCallback.onJoinSuccess();
      }
      return;
    }
    // Every user from mRoom.a() is appended to historyUserLists. The count below comes from
    // getValidUserCounts over that same list.
    if (this.handler.manager.mRoom.a() != null) {
      for (aa user : this.handler.manager.mRoom.a()) {
        this.handler.manager.historyUserLists.add(user);
      }
    }
    this.handler.manager.mRoomUserCount = this.handler.manager.getValidUserCounts(this.handler.manager.mRoom.a());
    LogUtil.i("VideoConf", "RTCGroupCallManager", "join success, userCount " + this.handler.manager.mRoomUserCount);
    // Chosen before $2$1 is queued, so the startSelfVideo call in that runnable comes after the
    // type is set.
    this.handler.manager.changeGroupVideoType(this.handler.manager.mRoomUserCount, this.handler.manager.mShareScreenMode);
    if (this.handler.manager.audioManager != null) {
      this.handler.manager.audioManager.a(true);
    }
    this.handler.manager.runOnUiThread(new RTCGroupCallManager$RoomHandler$2$1(this));
    // The session ID lookup runs only when RTCConfig has a ConfIdMappingListener, and its result
    // arrives in $2$2.
    if (RTCConfig.getInstance().getConfIdMappingListener() != null) {
      RTCConfig.getInstance().getConfIdMappingListener().onRoomIdTransfUniqueId(this.handler.manager.mRoomId, this.handler.manager.mIsAudioOnly, String.valueOf(this.handler.manager.mRoomType), new RTCGroupCallManager$RoomHandler$2$2(this));
    }
  }
}
