/*
 * Used when the user refuses mobile data: once joining succeeds it leaves the room with true;
 * subscribe and publish success are ignored.
 */
package com.renvaza.api;

class LeaveRoomOnJoinCallback implements RTCGroupCallManager.RoomEventCallback {
    final MobileNetCallback owner;

    LeaveRoomOnJoinCallback(MobileNetCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onJoinSuccess() {
        owner.manager.leaveRoom(true);
    }

    @Override
    public void onSubscribeSuccess() {
    }

    @Override
    public void onPublishSuccess() {
    }
}
