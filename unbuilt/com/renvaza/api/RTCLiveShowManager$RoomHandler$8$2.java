package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCLiveShowManager$RoomHandler$8$2 implements Runnable {
   final RTCLiveShowManager$RoomHandler$8 this$2;

   RTCLiveShowManager$RoomHandler$8$2(RTCLiveShowManager$RoomHandler$8 outer) {
      this.this$2 = outer;
   }

   public void run() {
      LogUtil.e("VideoConf", "RTCLiveShowManager", "Error : " + RTCError.parseErrorCode(204));
      if(this.this$2.this$1.this$0.baseListener != null) {
         this.this$2.this$1.this$0.baseListener.onError(204, this.this$2.this$1.this$0.mUserRestart);
      }

   }
}
