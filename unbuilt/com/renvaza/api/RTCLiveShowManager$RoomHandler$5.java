package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCLiveShowManager$RoomHandler$5 implements Runnable {
   final RTCLiveShowManager$RoomHandler this$1;

   RTCLiveShowManager$RoomHandler$5(RTCLiveShowManager$RoomHandler handler) {
      this.this$1 = handler;
   }

   /**
    * Reports code 205, the same code the publish wait timeout uses. It is logged even without a
    * listener.
    */
   public void run() {
      LogUtil.e("VideoConf", "RTCLiveShowManager", "Error : " + RTCError.parseErrorCode(205));
      if(this.this$1.this$0.baseListener != null) {
         this.this$1.this$0.baseListener.onError(205, this.this$1.this$0.mUserRestart);
      }

   }
}
