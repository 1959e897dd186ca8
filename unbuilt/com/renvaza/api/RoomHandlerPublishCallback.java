/*
 * Result callback for publishing the local stream. Success posts PublishSucceededRunnable and
 * sends a publish-success pingback. Some failures post PublishFailedRunnable and send an error
 * pingback with code "205".
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.NetTypeUtils;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RoomHandlerPublishCallback implements a_2<Void> {
    final RoomHandler roomHandler;

    RoomHandlerPublishCallback(RoomHandler roomHandler) {
        this.roomHandler = roomHandler;
    }

    @Override
    public void onSuccess(Void result) {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "onStreamPublished");
        this.roomHandler.manager.runOnUiThread(new PublishSucceededRunnable(this));
        // The pingback carries the network type, the call start and connecting times, the own id
        // and the network detail, all read from the manager at this moment.
        this.roomHandler.manager.groupPingBack.sendPublishSuccess(NetTypeUtils.GetNetType(this.roomHandler.manager.context), this.roomHandler.manager.callStartedTimeMs, this.roomHandler.manager.callConnectingTimeMs, this.roomHandler.manager.mMyId, NetTypeUtils.getNetDetail(this.roomHandler.manager.context));
    }

    @Override
    public void onFailure(u e) {
        LogUtil.w("VideoConf", "RTCGroupCallManager", "onStreamPublish failed:" + e.getMessage());
        // A null message, or one beginning with "Left conference before", skips both the listener
        // error and the error pingback. The failure is then only logged and printed. For example,
        // a null message goes straight to printStackTrace.
        if (e.getMessage() != null && !e.getMessage().startsWith("Left conference before")) {
            this.roomHandler.manager.runOnUiThread(new PublishFailedRunnable(this));
            this.roomHandler.manager.groupPingBack.sendError(NetTypeUtils.GetNetType(this.roomHandler.manager.context), this.roomHandler.manager.callStartedTimeMs, this.roomHandler.manager.callConnectingTimeMs, this.roomHandler.manager.mMyId, NetTypeUtils.getNetDetail(this.roomHandler.manager.context), "205");
        }
        e.printStackTrace();
    }
}
