package com.renvaza.api;

class RTCLiveShowManager$RoomHandler$8$1 implements Runnable {
   final RTCLiveShowManager$RoomHandler$8 this$2;

   RTCLiveShowManager$RoomHandler$8$1(RTCLiveShowManager$RoomHandler$8 outer) {
      this.this$2 = outer;
   }

   /**
    * forwardStream is read when this runs, after the subscribe set it. The subscription is
    * announced before PK start, and each call has its own null check.
    */
   public void run() {
      if(this.this$2.this$1.this$0.baseListener != null) {
         this.this$2.this$1.this$0.baseListener.onRemoteStreamSubscribed(this.this$2.this$1.this$0.forwardStream.f());
      }

      if(this.this$2.this$1.this$0.baseListener != null) {
         this.this$2.this$1.this$0.baseListener.onRoomPKStart();
      }

   }
}
