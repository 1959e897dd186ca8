package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCLiveShowManager$RoomHandler$6$2 implements Runnable {
   final RTCLiveShowManager$RoomHandler$6 this$2;

   RTCLiveShowManager$RoomHandler$6$2(RTCLiveShowManager$RoomHandler$6 outer) {
      this.this$2 = outer;
   }

   /**
    * Publish failure report with code 205, the same code the publish wait timeout uses.
    */
   public void run() {
      LogUtil.e("VideoConf", "RTCLiveShowManager", "Error : " + RTCError.parseErrorCode(205));
      if(this.this$2.this$1.this$0.baseListener != null) {
         this.this$2.this$1.this$0.baseListener.onError(205, this.this$2.this$1.this$0.mUserRestart);
      }

   }
}
