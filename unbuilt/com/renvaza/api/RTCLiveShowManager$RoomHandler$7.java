package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RTCLiveShowManager$RoomHandler$7 implements a_2<Void> {
   final RTCLiveShowManager$RoomHandler this$1;

   RTCLiveShowManager$RoomHandler$7(RTCLiveShowManager$RoomHandler handler) {
      this.this$1 = handler;
   }

   /**
    * Unpublish results are only logged. Neither outcome changes state or notifies the listener.
    */
   public void onSuccess(Void result) {
      LogUtil.d("VideoConf", "RTCLiveShowManager", "onStreamUnPublished");
   }

   public void onFailure(u error) {
      LogUtil.w("VideoConf", "RTCLiveShowManager", "onStreamUnPublished failed:" + error.getMessage());
   }
}
