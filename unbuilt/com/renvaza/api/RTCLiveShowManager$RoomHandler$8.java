package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.NetTypeUtils;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.aa;
import com.intel.webrtc.base.u;

class RTCLiveShowManager$RoomHandler$8 implements a_2<aa> {
   final RTCLiveShowManager$RoomHandler this$1;
   final aa val$remoteStream;

   RTCLiveShowManager$RoomHandler$8(RTCLiveShowManager$RoomHandler handler, aa remoteStream) {
      this.this$1 = handler;
      this.val$remoteStream = remoteStream;
   }

   /**
    * The subscribed stream replaces forwardStream even when there is no renderer. It is attached
    * only if forwardStreamRenderer is set.
    */
   public void onSuccess(aa stream) {
      LogUtil.i("VideoConf", "RTCLiveShowManager", "onStreamSubscribed streamId=" + stream.f());

      try {
         LogUtil.d("VideoConf", "RTCLiveShowManager", "onStreamSubscribed ForwardStream");
         this.this$1.this$0.forwardStream = stream;
         if(this.this$1.this$0.forwardStreamRenderer != null) {
            // Statistics are reset before attaching, so the counts start with this stream.
            this.this$1.this$0.forwardStreamRenderer.resetStatistics();
            this.this$1.this$0.forwardStream.a(this.this$1.this$0.forwardStreamRenderer);
         }

         LogUtil.i("VideoConf", "RTCLiveShowManager", "Remote stream is attached to a view.");
         this.this$1.this$0.runOnUiThread(new RTCLiveShowManager$RoomHandler$8$1(this));
         // Unlike the other pingbacks, this one also carries the current time in milliseconds.
         this.this$1.this$0.livePingBack.sendSubscribePingback(NetTypeUtils.GetNetType(this.this$1.this$0.context), this.this$1.this$0.mStartedTimeMs, this.this$1.this$0.mConnectingTimeMs, System.currentTimeMillis(), RTCConfig.getInstance().getUid(), NetTypeUtils.getNetDetail(this.this$1.this$0.context));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void onFailure(u error) {
      LogUtil.w("VideoConf", "RTCLiveShowManager", "onStreamSubscribe failed streamId=" + this.val$remoteStream.f() + ", err=" + error.getMessage());
      // A null message, or one starting with "Left conference before" or "Stream is in
      // subscribing", is only logged. No 204 error, pingback or stack trace follows.
      if(error.getMessage() != null && !error.getMessage().startsWith("Left conference before") && !error.getMessage().startsWith("Stream is in subscribing")) {
         this.this$1.this$0.runOnUiThread(new RTCLiveShowManager$RoomHandler$8$2(this));
         this.this$1.this$0.livePingBack.sendErrorPingback(NetTypeUtils.GetNetType(this.this$1.this$0.context), this.this$1.this$0.mStartedTimeMs, this.this$1.this$0.mConnectingTimeMs, RTCConfig.getInstance().getUid(), NetTypeUtils.getNetDetail(this.this$1.this$0.context), "204");
         error.printStackTrace();
      }
   }
}
