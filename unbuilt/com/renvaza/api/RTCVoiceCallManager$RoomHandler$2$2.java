/*
 * Queued by RTCVoiceCallManager$RoomHandler$2.onFailure when retryJoinRoom returns false; it logs
 * the parsed text for code 203 and passes 203 to baseListener when one is set.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCVoiceCallManager$RoomHandler$2$2 implements Runnable {
    final RTCVoiceCallManager$RoomHandler$2 joinCallback;

    RTCVoiceCallManager$RoomHandler$2$2(RTCVoiceCallManager$RoomHandler$2 joinCallback) {
        this.joinCallback = joinCallback;
    }

    @Override
    public void run() {
        LogUtil.e("VideoConf", "RTCVoiceCallManager", "Error : " + RTCError.parseErrorCode(203));
        if (this.joinCallback.handler.manager.baseListener != null) {
            this.joinCallback.handler.manager.baseListener.onError(203);
        }
    }
}
