/*
 * Result callback for leaving a room. Both outcomes log and then post a task through the manager's
 * runOnUiThread: LeaveSucceededRunnable on success, LeaveFailedRunnable on failure.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RoomHandlerLeaveCallback implements a_2<Void> {
    final RoomHandler roomHandler;

    RoomHandlerLeaveCallback(RoomHandler roomHandler) {
        this.roomHandler = roomHandler;
    }

    @Override
    public void onSuccess(Void result) {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "leave room success.");
        this.roomHandler.manager.runOnUiThread(new LeaveSucceededRunnable(this));
    }

    @Override
    public void onFailure(u e) {
        e.printStackTrace();
        LogUtil.w("VideoConf", "RTCGroupCallManager", "leave room failed:" + e.getMessage());
        // Even on failure, the posted task tears down the local stream and reports a disconnect to
        // the listener.
        this.roomHandler.manager.runOnUiThread(new LeaveFailedRunnable(this));
    }
}
