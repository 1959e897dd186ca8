package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCLiveShowManager$RoomHandler$1 implements Runnable {
   final RTCLiveShowManager$RoomHandler this$1;

   RTCLiveShowManager$RoomHandler$1(RTCLiveShowManager$RoomHandler handler) {
      this.this$1 = handler;
   }

   /**
    * Reports code 206 on the UI thread. The log line is written even when no listener is
    * registered.
    */
   public void run() {
      LogUtil.e("VideoConf", "RTCLiveShowManager", "Error : " + RTCError.parseErrorCode(206));
      if(this.this$1.this$0.baseListener != null) {
         this.this$1.this$0.baseListener.onError(206, this.this$1.this$0.mUserRestart);
      }

   }
}
