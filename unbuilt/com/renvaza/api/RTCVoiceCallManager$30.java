/*
 * Room callback that sends the invite once publishing succeeds: onPublishSuccess passes the uid
 * list, passThrough flag and deviceFilter captured at construction to sendInviteMessage, while
 * join and subscribe success do nothing.
 */
package com.renvaza.api;

import java.util.List;

class RTCVoiceCallManager$30 implements RTCVoiceCallManager$RoomEventCallback {
    final RTCVoiceCallManager manager;
    
    final List uidList;
    
    final boolean passThrough;
    
    final String deviceFilter;
    
    RTCVoiceCallManager$30(RTCVoiceCallManager manager, List uidList, boolean passThrough, String deviceFilter) {
        this.manager = manager;
        this.uidList = uidList;
        this.passThrough = passThrough;
        this.deviceFilter = deviceFilter;
    }
    
    @Override
    public void onPublishSuccess() {
        this.manager.sendInviteMessage(this.uidList, this.passThrough, this.deviceFilter);
    }
    
    @Override
    public void onSubscribeSuccess() {
    }
    
    @Override
    public void onJoinSuccess() {
    }
}
