/*
 * Posted after a successful leave: it marks the manager DISCONNECTED and resets mHasStartSelfVideo
 * to false, touching no other state.
 */
package com.renvaza.api;

class LeaveSucceededRunnable implements Runnable {
    final RoomHandlerLeaveCallback callback;

    LeaveSucceededRunnable(RoomHandlerLeaveCallback roomHandlerLeaveCallback) {
        this.callback = roomHandlerLeaveCallback;
    }

    @Override
    public void run() {
        this.callback.roomHandler.manager.mConnectStatus = ConnectStatus.DISCONNECTED;
        this.callback.roomHandler.manager.mHasStartSelfVideo = false;
    }
}
