/*
 * Result callback for unpublishing the local stream. Success calls d() on localStream and then
 * clears it. Failure logs and posts UnpublishFailedRunnable.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RoomHandlerUnpublishCallback implements a_2<Void> {
    final RoomHandler roomHandler;

    RoomHandlerUnpublishCallback(RoomHandler roomHandler) {
        this.roomHandler = roomHandler;
    }

    @Override
    public void onSuccess(Void result) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "onStreamUnPublished");
        this.roomHandler.manager.localStream.d();
        // Once this is null, LeaveFailedRunnable skips the local-stream step, and the subscribe
        // callback stops filtering by local id.
        this.roomHandler.manager.localStream = null;
    }

    @Override
    public void onFailure(u e) {
        LogUtil.w("VideoConf", "RTCGroupCallManager", "onStreamUnPublished failed:" + e.getMessage());
        this.roomHandler.manager.runOnUiThread(new UnpublishFailedRunnable(this));
    }
}
