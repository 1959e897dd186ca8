package com.renvaza.api;

class RTCLiveShowManager$RoomHandler$6$1 implements Runnable {
   final RTCLiveShowManager$RoomHandler$6 this$2;

   RTCLiveShowManager$RoomHandler$6$1(RTCLiveShowManager$RoomHandler$6 outer) {
      this.this$2 = outer;
   }

   /**
    * Turns stats events on once publishing has succeeded.
    */
   public void run() {
      this.this$2.this$1.this$0.enableStatsEvents(true, 1000);
   }
}
