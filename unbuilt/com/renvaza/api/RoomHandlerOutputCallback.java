/*
 * Result callback for starting an output stream. On success it stores b() of the result as
 * mSubscriptionId and posts OutputAddedRunnable. onFailure takes no action.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.a.k;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RoomHandlerOutputCallback implements a_2<k> {
    final RoomHandler roomHandler;

    RoomHandlerOutputCallback(RoomHandler roomHandler) {
        this.roomHandler = roomHandler;
    }

    @Override
    public void onSuccess(k rtspOutResult) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "StartRtspOut succeed: " + rtspOutResult.a());
        // The id is written before the post, so listener code run from OutputAddedRunnable can
        // read it.
        this.roomHandler.manager.mSubscriptionId = rtspOutResult.b();
        this.roomHandler.manager.runOnUiThread(new OutputAddedRunnable(this));
    }

    @Override
    public void onFailure(u e) {
    }
}
