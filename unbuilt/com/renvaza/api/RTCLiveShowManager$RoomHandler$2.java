package com.renvaza.api;

import android.os.Message;
import android.text.TextUtils;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.NetTypeUtils;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RTCLiveShowManager$RoomHandler$2 implements a_2<Void> {
   final RTCLiveShowManager$RoomHandler this$1;

   RTCLiveShowManager$RoomHandler$2(RTCLiveShowManager$RoomHandler handler) {
      this.this$1 = handler;
   }

   /**
    * Posts message 100 to roomHandler instead of acting on this callback's thread.
    */
   public void onSuccess(Void result) {
      Message message = new Message();
      message.what = 100;
      this.this$1.this$0.roomHandler.sendMessage(message);
   }

   public void onFailure(u error) {
      String localizedMessage = error.getLocalizedMessage();
      boolean authFailed = false;
      // Only a message starting with "Auth Failed" counts as an auth failure. A null or empty
      // message never does.
      if(!TextUtils.isEmpty(localizedMessage) && localizedMessage.startsWith("Auth Failed")) {
         authFailed = true;
      }

      LogUtil.e("VideoConf", "RTCLiveShowManager", localizedMessage);
      // Retry with the next resolved MCU address unless auth failed or none are left
      if(!this.this$1.this$0.bUsingFixedMcu2Url && !authFailed && this.this$1.this$0.mcuDnsCurrentIpIndex < this.this$1.this$0.mcuDnsIps.size()) {
         // Message 99 asks roomHandler to retry. With three resolved addresses, retries stop once
         // the index reaches 3.
         Message message = new Message();
         message.what = 99;
         this.this$1.this$0.roomHandler.sendMessage(message);
      } else {
         // This is the final failure. The listener error goes to the UI thread, and the error
         // pingback carries the same 207 or 208 code as a string.
         this.this$1.this$0.runOnUiThread(new RTCLiveShowManager$RoomHandler$2$1(this, authFailed));
         this.this$1.this$0.livePingBack.sendErrorPingback(NetTypeUtils.GetNetType(this.this$1.this$0.context), this.this$1.this$0.mStartedTimeMs, this.this$1.this$0.mConnectingTimeMs, RTCConfig.getInstance().getUid(), NetTypeUtils.getNetDetail(this.this$1.this$0.context), authFailed?"208":"207");
      }
   }
}
