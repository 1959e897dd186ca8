/*
 * Reports error code 205 by logging the text RTCError.parseErrorCode returns for it and passing
 * 205 to baseListener when one is set; no retry or state change happens here.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCVoiceCallManager$RoomHandler$3$2 implements Runnable {
    final RTCVoiceCallManager$RoomHandler$3 publishCallback;
    
    RTCVoiceCallManager$RoomHandler$3$2(RTCVoiceCallManager$RoomHandler$3 publishCallback) {
        this.publishCallback = publishCallback;
    }
    
    @Override
    public void run() {
        LogUtil.e("VideoConf", "RTCVoiceCallManager","Error : " + RTCError.parseErrorCode(205));
        if (this.publishCallback.handler.manager.baseListener != null) {
            this.publishCallback.handler.manager.baseListener.onError(205);
        }
    }
}
