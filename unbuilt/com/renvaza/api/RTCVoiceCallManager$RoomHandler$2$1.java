/*
 * Finishes a successful join in a fixed order: onRoomConnected, then onJoinSuccess, then
 * startSelfAudio. startSelfAudio runs even when both listeners are null.
 */
package com.renvaza.api;

class RTCVoiceCallManager$RoomHandler$2$1 implements Runnable {
    final RTCVoiceCallManager$RoomHandler$2 joinCallback;
    
    RTCVoiceCallManager$RoomHandler$2$1(RTCVoiceCallManager$RoomHandler$2 joinCallback) {
        this.joinCallback = joinCallback;
    }
    
    @Override
    public void run() {
        if (this.joinCallback.handler.manager.baseListener != null) {
            this.joinCallback.handler.manager.baseListener.onRoomConnected();
        }
        if (this.joinCallback.handler.manager.mRoomEventCallback != null) {
            this.joinCallback.handler.manager.mRoomEventCallback.onJoinSuccess();
        }
        this.joinCallback.handler.manager.startSelfAudio();
    }
}
