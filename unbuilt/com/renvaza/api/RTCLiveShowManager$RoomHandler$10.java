package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RTCLiveShowManager$RoomHandler$10 implements a_2<Void> {
   final RTCLiveShowManager$RoomHandler this$1;
   final RTCActionCallback val$disconnectCallback;

   RTCLiveShowManager$RoomHandler$10(RTCLiveShowManager$RoomHandler handler, RTCActionCallback callback) {
      this.this$1 = handler;
      this.val$disconnectCallback = callback;
   }

   /**
    * The leave succeeded: status becomes DISCONNECTED and the optional callback receives true.
    */
   public void onSuccess(Void result) {
      LogUtil.i("VideoConf", "RTCLiveShowManager", "leave room success.");
      this.this$1.this$0.mConnectStatus = RTCLiveShowManager$ConnectStatus.DISCONNECTED;
      if(this.val$disconnectCallback != null) {
         this.val$disconnectCallback.onSuccess(true);
      }

   }

   /**
    * A failed leave still marks DISCONNECTED, so the manager never stays CONNECTED after a leave
    * attempt. The callback receives false instead.
    */
   public void onFailure(u error) {
      error.printStackTrace();
      LogUtil.w("VideoConf", "RTCLiveShowManager", "leave room failed:" + error.getMessage());
      this.this$1.this$0.mConnectStatus = RTCLiveShowManager$ConnectStatus.DISCONNECTED;
      if(this.val$disconnectCallback != null) {
         this.val$disconnectCallback.onSuccess(false);
      }

      // onRoomDisconnected is posted only on failure with mUserDisconnect set. A successful leave
      // does not call it here.
      if(this.this$1.this$0.mUserDisconnect) {
         this.this$1.this$0.runOnUiThread(new RTCLiveShowManager$RoomHandler$10$1(this));
      }

   }
}
