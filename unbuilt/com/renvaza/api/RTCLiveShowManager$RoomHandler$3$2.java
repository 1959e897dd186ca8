package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCLiveShowManager$RoomHandler$3$2 implements Runnable {
   final RTCLiveShowManager$RoomHandler$3 this$2;

   RTCLiveShowManager$RoomHandler$3$2(RTCLiveShowManager$RoomHandler$3 outer) {
      this.this$2 = outer;
   }

   /**
    * Join failure report: code 203 is logged, then passed to the listener if one is set.
    */
   public void run() {
      LogUtil.e("VideoConf", "RTCLiveShowManager", "Error : " + RTCError.parseErrorCode(203));
      if(this.this$2.this$1.this$0.baseListener != null) {
         this.this$2.this$1.this$0.baseListener.onError(203, this.this$2.this$1.this$0.mUserRestart);
      }

   }
}
