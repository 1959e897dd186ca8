/*
 * Logs the text RTCError.parseErrorCode gives for code 202 and passes 202 to baseListener when one
 * is set; it holds no state beyond its handler.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCVoiceCallManager$RoomHandler$1 implements Runnable {
    final RTCVoiceCallManager$RoomHandler handler;
    
    RTCVoiceCallManager$RoomHandler$1(RTCVoiceCallManager$RoomHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void run() {
        LogUtil.e("VideoConf", "RTCVoiceCallManager","Error : " + RTCError.parseErrorCode(202));
        if (this.handler.manager.baseListener != null) {
            this.handler.manager.baseListener.onError(202);
        }
    }
}
