/*
 * Tears down after a room disconnect, but only while the manager is CONNECTED. It stops stats
 * polling, clears the forwarded stream, marks the manager DISCONNECTED and tells baseListener. If
 * the drop was not the user's and auto-reconnect is on, it then starts reconnecting; otherwise it
 * falls through to release the local stream.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.NetTypeUtils;

class RTCVoiceCallManager$12
  implements Runnable
{
  final RTCVoiceCallManager this$0;
  
  RTCVoiceCallManager$12(RTCVoiceCallManager manager)
  {
    this.this$0 = manager;
  }
  
  @Override
  public void run()
  {
    LogUtil.d("VideoConf", "RTCVoiceCallManager", "onRoomDisconnected ConnectStatus=" + this.this$0.mConnectStatus);
    // A repeat run before any reconnect finds the DISCONNECTED status set below and returns.
    if (this.this$0.mConnectStatus != RTCVoiceCallManager.ConnectStatus.CONNECTED) {
      return;
    }
    if (this.this$0.statsTimer != null)
    {
      this.this$0.statsTimer.cancel();
      this.this$0.statsTimer = null;
    }
    this.this$0.lastForwardStream = null;
    this.this$0.mConnectStatus = RTCVoiceCallManager.ConnectStatus.DISCONNECTED;
    this.this$0.mHasStartSelAudio = true;
    LogUtil.d("VideoConf", "RTCVoiceCallManager", "listener.onRoomDisconnected userAction=" + this.this$0.mIsUserDisconnect);
    if (this.this$0.baseListener != null) {
      this.this$0.baseListener.onRoomDisconnected(this.this$0.mIsUserDisconnect, false);
    }
    if ((!this.this$0.mIsUserDisconnect) && (this.this$0.mEnableAutoReconnect))
    {
      if (this.this$0.extraListener != null) {
        this.this$0.extraListener.onQualityUpdate(0);
      }
      if (this.this$0.mServerReconnectRequest)
      {
        // Cleared first so that one server request causes exactly one immediate rejoin.
        this.this$0.mServerReconnectRequest = false;
        this.this$0.joinRoom(null);
        return;
      }
      // With network type 0 it only logs; with any other type it runs networkCheckBeforeConnect.
      // Both cases set mWaitNetRecover and return without releasing the local stream.
      if (NetTypeUtils.GetNetType(this.this$0.context) == 0)
      {
        LogUtil.d("VideoConf", "RTCVoiceCallManager", "server disconnect and wait reconnect.");
      }
      else
      {
        this.this$0.networkCheckBeforeConnect();
      }
      this.this$0.mWaitNetRecover = true;
      return;
    }
    // No reconnect will follow, so release the local stream
    if (this.this$0.localStream != null)
    {
      this.this$0.localStream.d();
      this.this$0.localStream = null;
    }
  }
}
