/*
 * Runs through the manager's runOnUiThread after leaving the room fails, and tears down local
 * state as a successful leave would. It calls d() on the manager's local stream and drops that
 * reference, then tells the listener the room is disconnected. The listener receives
 * mIsUserDisconnect and a camera flag; nothing is reported as an error.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class LeaveFailedRunnable implements Runnable {
    final RoomHandlerLeaveCallback callback;

    LeaveFailedRunnable(RoomHandlerLeaveCallback roomHandlerLeaveCallback) {
        this.callback = roomHandlerLeaveCallback;
    }

    @Override
    public void run() {
        try {
            if (this.callback.roomHandler.manager.localStream != null) {
                this.callback.roomHandler.manager.localStream.d();
                // Clearing the field makes later null checks on localStream, such as the one in
                // the subscribe callback, treat the user as having no published stream.
                this.callback.roomHandler.manager.localStream = null;
            }
            if (this.callback.roomHandler.manager.baseListener != null) {
                // The camera flag is true only when the camera is in use and also open; either one
                // false gives false.
                LogUtil.d("VideoConf", "RTCGroupCallManager", "listener.onRoomDisconnected cameraStatus=" + (this.callback.roomHandler.manager.useCamera && this.callback.roomHandler.manager.mCameraOpenStatus));
                this.callback.roomHandler.manager.baseListener.onRoomDisconnected(this.callback.roomHandler.manager.mIsUserDisconnect, this.callback.roomHandler.manager.useCamera && this.callback.roomHandler.manager.mCameraOpenStatus);
            }
        } catch (Exception e) {
            // Any exception is printed here rather than thrown into the code that runs this task.
            e.printStackTrace();
        }
    }
}
