package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.NetTypeUtils;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RTCLiveShowManager$RoomHandler$6 implements a_2<Void> {
   final RTCLiveShowManager$RoomHandler this$1;

   RTCLiveShowManager$RoomHandler$6(RTCLiveShowManager$RoomHandler handler) {
      this.this$1 = handler;
   }

   /**
    * The wait timer is stopped first, so its timeout cannot report 205 after a success.
    */
   public void onSuccess(Void result) {
      this.this$1.this$0.stopPublishWaitTimer();
      LogUtil.i("VideoConf", "RTCLiveShowManager", "onStreamPublished");
      this.this$1.this$0.runOnUiThread(new RTCLiveShowManager$RoomHandler$6$1(this));
      this.this$1.this$0.livePingBack.sendPublishPingback(NetTypeUtils.GetNetType(this.this$1.this$0.context), this.this$1.this$0.mStartedTimeMs, this.this$1.this$0.mConnectingTimeMs, RTCConfig.getInstance().getUid(), NetTypeUtils.getNetDetail(this.this$1.this$0.context));
   }

   public void onFailure(u error) {
      // The timer is also stopped on failure, so the timeout cannot send a second 205 report.
      this.this$1.this$0.stopPublishWaitTimer();
      LogUtil.w("VideoConf", "RTCLiveShowManager", "onStreamPublish failed:" + error.getMessage());
      // A null message, or one starting with "Left conference before", is only logged, with no
      // listener error or pingback. The stack trace is printed in every case.
      if(error.getMessage() != null && !error.getMessage().startsWith("Left conference before")) {
         this.this$1.this$0.runOnUiThread(new RTCLiveShowManager$RoomHandler$6$2(this));
         this.this$1.this$0.livePingBack.sendErrorPingback(NetTypeUtils.GetNetType(this.this$1.this$0.context), this.this$1.this$0.mStartedTimeMs, this.this$1.this$0.mConnectingTimeMs, RTCConfig.getInstance().getUid(), NetTypeUtils.getNetDetail(this.this$1.this$0.context), "205");
      }

      error.printStackTrace();
   }
}
