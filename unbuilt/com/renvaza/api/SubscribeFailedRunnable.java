/*
 * Reports a failed subscribe as error code 204, to the log with the parsed error text and to the
 * listener's onError when a listener is set.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class SubscribeFailedRunnable implements Runnable {
    final RoomHandlerSubscribeCallback callback;

    SubscribeFailedRunnable(RoomHandlerSubscribeCallback roomHandlerSubscribeCallback) {
        this.callback = roomHandlerSubscribeCallback;
    }

    @Override
    public void run() {
        LogUtil.e("VideoConf", "RTCGroupCallManager", "Error : " + RTCError.parseErrorCode(204));
        if (this.callback.roomHandler.manager.baseListener != null) {
            this.callback.roomHandler.manager.baseListener.onError(204);
        }
    }
}
