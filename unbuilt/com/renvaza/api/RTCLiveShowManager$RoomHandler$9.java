package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.aa;
import com.intel.webrtc.base.u;
import com.intel.webrtc.base.v;

class RTCLiveShowManager$RoomHandler$9 implements a_2<Void> {
   final RTCLiveShowManager$RoomHandler this$1;
   final aa val$sStream;

   RTCLiveShowManager$RoomHandler$9(RTCLiveShowManager$RoomHandler handler, aa stream) {
      this.this$1 = handler;
      this.val$sStream = stream;
   }

   /**
    * The renderer is detached and forwardStream cleared only when a renderer exists. Otherwise
    * forwardStream keeps the old stream.
    */
   public void onSuccess(Void result) {
      LogUtil.i("VideoConf", "RTCLiveShowManager", "onStreamUnSubscribed streamId=" + this.val$sStream.f());

      try {
         LogUtil.d("VideoConf", "RTCLiveShowManager", "onStreamUnSubscribed ForwardStream");
         if(this.this$1.this$0.forwardStreamRenderer != null) {
            // The frame is cleared before the renderer is detached from the stream.
            this.this$1.this$0.forwardStreamRenderer.cleanFrame();
            this.this$1.this$0.forwardStream.b(this.this$1.this$0.forwardStreamRenderer);
            this.this$1.this$0.forwardStream = null;
         }
      } catch (v e) {
         e.printStackTrace();
      }

   }

   /**
    * A failure is only logged; forwardStream and the renderer stay as they were.
    */
   public void onFailure(u error) {
      LogUtil.d("VideoConf", "RTCLiveShowManager", "onStreamUnSubscribed failed streamId=" + this.val$sStream.f() + ", err=" + error.getMessage());
      error.printStackTrace();
   }
}
