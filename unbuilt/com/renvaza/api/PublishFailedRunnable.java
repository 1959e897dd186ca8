/*
 * Reports a failed publish as error code 205, both to the log with the text from
 * RTCError.parseErrorCode and to the listener's onError.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class PublishFailedRunnable implements Runnable {
    final RoomHandlerPublishCallback callback;

    PublishFailedRunnable(RoomHandlerPublishCallback roomHandlerPublishCallback) {
        this.callback = roomHandlerPublishCallback;
    }

    @Override
    public void run() {
        // The log is written even when no listener is set.
        LogUtil.e("VideoConf", "RTCGroupCallManager", "Error : " + RTCError.parseErrorCode(205));
        if (this.callback.roomHandler.manager.baseListener != null) {
            this.callback.roomHandler.manager.baseListener.onError(205);
        }
    }
}
