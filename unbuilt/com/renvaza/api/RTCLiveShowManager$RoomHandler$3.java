package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.NetTypeUtils;
import com.intel.webrtc.a.aa;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RTCLiveShowManager$RoomHandler$3 implements a_2<aa> {
   final RTCLiveShowManager$RoomHandler this$1;

   RTCLiveShowManager$RoomHandler$3(RTCLiveShowManager$RoomHandler handler) {
      this.this$1 = handler;
   }

   /**
    * The channel id is recorded and the status set to CONNECTED before self video starts.
    */
   public void onSuccess(aa result) {
      LogUtil.i("VideoConf", "RTCLiveShowManager", "My channel Id: " + result.c());
      this.this$1.this$0.mMyChannelId = result.c();
      this.this$1.this$0.mConnectStatus = RTCLiveShowManager$ConnectStatus.CONNECTED;
      // audioManager may be null; audio is enabled only when it exists.
      if(this.this$1.this$0.audioManager != null) {
         this.this$1.this$0.audioManager.setEnabled(true);
      }

      this.this$1.this$0.startSelfVideo();
      this.this$1.this$0.runOnUiThread(new RTCLiveShowManager$RoomHandler$3$1(this));
   }

   /**
    * The status drops to DISCONNECTED. The error is posted to the UI thread, while the 203
    * pingback is sent from this thread.
    */
   public void onFailure(u error) {
      LogUtil.e("VideoConf", "RTCLiveShowManager", "join failure: " + error.getMessage());
      this.this$1.this$0.mConnectStatus = RTCLiveShowManager$ConnectStatus.DISCONNECTED;
      this.this$1.this$0.runOnUiThread(new RTCLiveShowManager$RoomHandler$3$2(this));
      this.this$1.this$0.livePingBack.sendErrorPingback(NetTypeUtils.GetNetType(this.this$1.this$0.context), this.this$1.this$0.mStartedTimeMs, this.this$1.this$0.mConnectingTimeMs, RTCConfig.getInstance().getUid(), NetTypeUtils.getNetDetail(this.this$1.this$0.context), "203");
   }
}
