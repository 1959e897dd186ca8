package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.base.aa;

/**
 * Posted after a successful subscribe. It first notifies the listener of the stream id and type,
 * then switches the manager's view mode to the current mGroupVideoType. The switch happens only if
 * that type still fits the stream that arrived; otherwise it only logs a warning.
 */
class SubscribedRunnable implements Runnable {
    final RoomHandlerSubscribeCallback callback;
    /**
     * Type code from RoomHandlerSubscribeCallback: 1 for q streams, 3 for z streams, 2 for the
     * rest.
     */
    final int finalType;
    final aa remoteStream;

    SubscribedRunnable(RoomHandlerSubscribeCallback roomHandlerSubscribeCallback, aa remoteStream, int finalType) {
        this.callback = roomHandlerSubscribeCallback;
        this.remoteStream = remoteStream;
        this.finalType = finalType;
    }

    @Override
    public void run() {
        if (this.callback.roomHandler.manager.baseListener != null) {
            // The listener is notified before the type check, so it hears of the subscription even
            // when the mode switch is skipped.
            this.callback.roomHandler.manager.baseListener.onRemoteStreamSubscribed(this.remoteStream.f(), this.finalType);
        }
        // The subscription is stale when its type no longer matches the mode. Type 1 is accepted
        // in MIXED or SELF, type 2 only in FORWARD, and type 3 only in SCREEN. For example, type 2
        // arriving while in MIXED logs "2->MIXED" and returns without switching.
        if ((this.finalType == 1 && this.callback.roomHandler.manager.mGroupVideoType != GroupVideoType.MIXED && this.callback.roomHandler.manager.mGroupVideoType != GroupVideoType.SELF) || (this.finalType == 2 && this.callback.roomHandler.manager.mGroupVideoType != GroupVideoType.FORWARD) || (this.finalType == 3 && this.callback.roomHandler.manager.mGroupVideoType != GroupVideoType.SCREEN)) {
            LogUtil.w("VideoConf", "RTCGroupCallManager", "onStreamSubscribed stream type has changed, " + this.finalType + "->" + this.callback.roomHandler.manager.mGroupVideoType);
            return;
        }
        // Only the switch method for the current mode runs. Any other mode value does nothing.
        switch (this.callback.roomHandler.manager.mGroupVideoType) {
            case SELF:
                this.callback.roomHandler.manager.switchToSelfMode();
                return;
            case MIXED:
                this.callback.roomHandler.manager.switchToMixedMode();
                return;
            case FORWARD:
                this.callback.roomHandler.manager.switchToForwardMode();
                return;
            case SCREEN:
                this.callback.roomHandler.manager.switchToScreenMode();
                return;
            default:
                return;
        }
    }
}
