package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCLiveShowManager$RoomHandler$2$1 implements Runnable {
   final RTCLiveShowManager$RoomHandler$2 this$2;
   final boolean val$authFailed;

   RTCLiveShowManager$RoomHandler$2$1(RTCLiveShowManager$RoomHandler$2 outer, boolean authFailed) {
      this.this$2 = outer;
      this.val$authFailed = authFailed;
   }

   /**
    * authFailed picks the code, 208 for an auth failure and 207 otherwise. The same choice feeds
    * both the log and onError.
    */
   public void run() {
      LogUtil.e("VideoConf", "RTCLiveShowManager", "Error : " + RTCError.parseErrorCode(!this.val$authFailed?207:208));
      if(this.this$2.this$1.this$0.baseListener != null) {
         this.this$2.this$1.this$0.baseListener.onError(!this.val$authFailed?207:208, this.this$2.this$1.this$0.mUserRestart);
      }

   }
}
