/*
 * Reports a user leaving a group call and, when the room count is 1, also reports the room as
 * empty. Null or empty uids are ignored entirely.
 */
package com.renvaza.api;

import android.text.TextUtils;

import com.renvaza.common.log4j.LogUtil;

class RTCVoiceCallManager$16
  implements Runnable
{
  final RTCVoiceCallManager this$0;
  final String val$uid;
  final String val$deviceId;
  
  RTCVoiceCallManager$16(RTCVoiceCallManager manager, String uid, String deviceId)
  {
    this.this$0 = manager;
    this.val$uid = uid;
    this.val$deviceId = deviceId;
  }
  
  @Override
  public void run()
  {
    if (!TextUtils.isEmpty(this.val$uid))
    {
      if (this.this$0.baseListener != null) {
        this.this$0.baseListener.onGroupCallUserLeft(this.val$uid);
      }
      // Passes for any other user's uid. For this user's own uid it passes only when the departing
      // device equals mDeviceId, so the user's other devices are reported as leaving but never
      // trigger onRoomEmpty.
      if ((!this.val$uid.equals(this.this$0.mMyId)) || ((this.val$uid.equals(this.this$0.mMyId)) && (!TextUtils.isEmpty(this.val$deviceId)) && (this.val$deviceId.equals(this.this$0.mDeviceId))))
      {
        if (this.this$0.mRoomUserCount != 1) {
          return;
        }
        LogUtil.d("VideoConf", "RTCVoiceCallManager", "Room only has one person : ME.");
        if (this.this$0.baseListener != null) {
          this.this$0.baseListener.onRoomEmpty();
        }
      }
    }
  }
}
