package com.renvaza.api;

import java.util.TimerTask;

class RTCLiveShowManager$PublishWaitTask extends TimerTask {
   final RTCLiveShowManager this$0;

   RTCLiveShowManager$PublishWaitTask(RTCLiveShowManager manager) {
      this.this$0 = manager;
   }

   /**
    * TimerTask runs on the timer's thread, so the report is handed to the UI thread.
    */
   public void run() {
      this.this$0.runOnUiThread(new RTCLiveShowManager$PublishWaitTask$1(this));
   }
}
