package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCLiveShowManager$PublishWaitTask$1 implements Runnable {
   final RTCLiveShowManager$PublishWaitTask this$1;

   RTCLiveShowManager$PublishWaitTask$1(RTCLiveShowManager$PublishWaitTask task) {
      this.this$1 = task;
   }

   /**
    * Runs on the UI thread. It always logs code 205, and reports it only if a listener is set.
    */
   public void run() {
      LogUtil.e("VideoConf", "RTCLiveShowManager", "Error : " + RTCError.parseErrorCode(205));
      if(this.this$1.this$0.baseListener != null) {
         this.this$1.this$0.baseListener.onError(205, this.this$1.this$0.mUserRestart);
      }

   }
}
