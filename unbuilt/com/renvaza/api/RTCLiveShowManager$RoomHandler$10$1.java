package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCLiveShowManager$RoomHandler$10$1 implements Runnable {
   final RTCLiveShowManager$RoomHandler$10 this$2;

   RTCLiveShowManager$RoomHandler$10$1(RTCLiveShowManager$RoomHandler$10 outer) {
      this.this$2 = outer;
   }

   /**
    * Posted only after a failed leave with mUserDisconnect set. Without a listener, nothing is
    * signalled.
    */
   public void run() {
      if(this.this$2.this$1.this$0.baseListener != null) {
         LogUtil.d("VideoConf", "RTCLiveShowManager", "listener.onRoomDisconnected");
         this.this$2.this$1.this$0.baseListener.onRoomDisconnected();
      }

   }
}
