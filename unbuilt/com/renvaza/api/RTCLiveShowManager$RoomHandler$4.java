package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCLiveShowManager$RoomHandler$4 implements Runnable {
   final RTCLiveShowManager$RoomHandler this$1;

   RTCLiveShowManager$RoomHandler$4(RTCLiveShowManager$RoomHandler handler) {
      this.this$1 = handler;
   }

   /**
    * Reports code 203, the same code the join failure path uses. It is logged even without a
    * listener.
    */
   public void run() {
      LogUtil.e("VideoConf", "RTCLiveShowManager", "Error : " + RTCError.parseErrorCode(203));
      if(this.this$1.this$0.baseListener != null) {
         this.this$1.this$0.baseListener.onError(203, this.this$1.this$0.mUserRestart);
      }

   }
}
