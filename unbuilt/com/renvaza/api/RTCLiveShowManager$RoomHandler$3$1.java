package com.renvaza.api;

class RTCLiveShowManager$RoomHandler$3$1 implements Runnable {
   final RTCLiveShowManager$RoomHandler$3 this$2;

   RTCLiveShowManager$RoomHandler$3$1(RTCLiveShowManager$RoomHandler$3 outer) {
      this.this$2 = outer;
   }

   /**
    * Posted after the status is CONNECTED and self video has started.
    */
   public void run() {
      if(this.this$2.this$1.this$0.baseListener != null) {
         this.this$2.this$1.this$0.baseListener.onRoomConnected();
      }

   }
}
