/*
 * Room step notifications held in mRoomEventCallback; RTCVoiceCallManager$30 uses onPublishSuccess
 * to send invites.
 */
package com.renvaza.api;

interface RTCVoiceCallManager$RoomEventCallback {
    void onJoinSuccess();
    
    void onPublishSuccess();
    
    void onSubscribeSuccess();
}
