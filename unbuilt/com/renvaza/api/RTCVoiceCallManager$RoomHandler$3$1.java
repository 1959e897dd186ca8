/*
 * Runs after a successful publish. It calls enableStatsEvents(true, 1000) on the manager, then
 * onPublishSuccess, which in RTCVoiceCallManager$30 sends the pending invites.
 */
package com.renvaza.api;

class RTCVoiceCallManager$RoomHandler$3$1 implements Runnable {
    final RTCVoiceCallManager$RoomHandler$3 publishCallback;
    
    RTCVoiceCallManager$RoomHandler$3$1(RTCVoiceCallManager$RoomHandler$3 publishCallback) {
        this.publishCallback = publishCallback;
    }
    
    @Override
    public void run() {
        this.publishCallback.handler.manager.enableStatsEvents(true, 1000);
        if (this.publishCallback.handler.manager.mRoomEventCallback != null) {
            this.publishCallback.handler.manager.mRoomEventCallback.onPublishSuccess();
        }
    }
}
