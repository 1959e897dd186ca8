package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.NetTypeUtils;
import com.intel.webrtc.a.q;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.aa;
import com.intel.webrtc.base.u;
import com.intel.webrtc.base.z;

/**
 * Result callback for subscribing to one remote stream. On success it sorts the stream into one of
 * three kinds, each with its own field, renderer and subscribeState bit: q instances use bit 1, z
 * instances bit 256, and any other stream bit 16. It then posts SubscribedRunnable with the type
 * code and sends a subscribe-success pingback. On failure it may post SubscribeFailedRunnable and
 * send an error pingback with code "204", depending on the message.
 */
class RoomHandlerSubscribeCallback implements a_2<aa> {
    final RoomHandler roomHandler;
    /**
     * The stream that was requested. Only onFailure reads it, for its log line.
     */
    final aa remoteStream;

    RoomHandlerSubscribeCallback(RoomHandler roomHandler, aa conferenceStream) {
        this.roomHandler = roomHandler;
        this.remoteStream = conferenceStream;
    }

    @Override
    public void onSuccess(aa conferenceStream) {
        // 1 = mixed, 2 = forward, 3 = screen
        int streamType = 1;
        LogUtil.i("VideoConf", "RTCGroupCallManager", "onStreamSubscribed streamId=" + conferenceStream.f());
        try {
            // A subscribed stream whose id equals the local stream's id is skipped completely: no
            // renderer, no state bit, no listener call. When localStream is null, every stream
            // goes on.
            if (this.roomHandler.manager.localStream == null || !conferenceStream.f().equals(this.roomHandler.manager.localStream.f())) {
                if (conferenceStream instanceof q) {
                    LogUtil.d("VideoConf", "RTCGroupCallManager", "onStreamSubscribed RemoteMixedStream");
                    this.roomHandler.manager.lastMixedStream = conferenceStream;
                    if (this.roomHandler.manager.mixedStreamRenderer != null) {
                        this.roomHandler.manager.mixedStreamRenderer.resetStatistics();
                        // Statistics are reset before a() is called with the renderer. With no
                        // renderer set, the stream is still stored and its bit still set.
                        this.roomHandler.manager.lastMixedStream.a(this.roomHandler.manager.mixedStreamRenderer);
                    }
                    // subscribeState collects the bits of the current subscriptions. For example,
                    // a q stream and then a forward stream leave 1 | 16 = 17.
                    this.roomHandler.manager.subscribeState |= 1;
                } else if (conferenceStream instanceof z) {
                    LogUtil.d("VideoConf", "RTCGroupCallManager", "onStreamSubscribed RemoteScreenStream");
                    this.roomHandler.manager.mShareScreenMode = true;
                    this.roomHandler.manager.lastScreenStream = conferenceStream;
                    if (this.roomHandler.manager.remoteScreenRenderer != null) {
                        this.roomHandler.manager.remoteScreenRenderer.resetStatistics();
                        this.roomHandler.manager.lastScreenStream.a(this.roomHandler.manager.remoteScreenRenderer);
                    }
                    this.roomHandler.manager.subscribeState |= 256;
                    // Called before SubscribedRunnable is posted, so the mGroupVideoType check
                    // there sees the type recomputed from the room user count and share-screen
                    // mode.
                    this.roomHandler.manager.changeGroupVideoType(this.roomHandler.manager.mRoomUserCount, this.roomHandler.manager.mShareScreenMode);
                    streamType = 3;
                } else {
                    LogUtil.d("VideoConf", "RTCGroupCallManager", "onStreamSubscribed ForwardStream");
                    this.roomHandler.manager.lastForwardStream = conferenceStream;
                    // When bRenderSwitched is true, the forward stream goes to
                    // localStreamRenderer; otherwise it goes to forwardStreamRenderer. The
                    // unsubscribe callback makes the same choice.
                    if (this.roomHandler.manager.bRenderSwitched) {
                        if (this.roomHandler.manager.localStreamRenderer != null) {
                            this.roomHandler.manager.localStreamRenderer.resetStatistics();
                            this.roomHandler.manager.lastForwardStream.a(this.roomHandler.manager.localStreamRenderer);
                        }
                    } else if (this.roomHandler.manager.forwardStreamRenderer != null) {
                        this.roomHandler.manager.forwardStreamRenderer.resetStatistics();
                        this.roomHandler.manager.lastForwardStream.a(this.roomHandler.manager.forwardStreamRenderer);
                    }
                    this.roomHandler.manager.subscribeState |= 16;
                    streamType = 2;
                }
                LogUtil.i("VideoConf", "RTCGroupCallManager", "Remote stream is attached to a view.");
                this.roomHandler.manager.runOnUiThread(new SubscribedRunnable(this, conferenceStream, streamType));
                // Unlike the publish pingback, this one also passes the current time as the
                // success time.
                this.roomHandler.manager.groupPingBack.sendSubscribeSuccess(NetTypeUtils.GetNetType(this.roomHandler.manager.context), this.roomHandler.manager.callStartedTimeMs, this.roomHandler.manager.callConnectingTimeMs, System.currentTimeMillis(), this.roomHandler.manager.mMyId, NetTypeUtils.getNetDetail(this.roomHandler.manager.context));
            }
        } catch (u e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(u e) {
        LogUtil.w("VideoConf", "RTCGroupCallManager", "onStreamSubscribe failed streamId=" + this.remoteStream.f() + ", err=" + e.getMessage());
        // A null message, or one beginning with "Left conference before" or "Stream is in
        // subscribing", is only logged and printed. Any other message posts the failure and sends
        // pingback error "204".
        if (!(e.getMessage() == null || e.getMessage().startsWith("Left conference before") || e.getMessage().startsWith("Stream is in subscribing"))) {
            this.roomHandler.manager.runOnUiThread(new SubscribeFailedRunnable(this));
            this.roomHandler.manager.groupPingBack.sendError(NetTypeUtils.GetNetType(this.roomHandler.manager.context), this.roomHandler.manager.callStartedTimeMs, this.roomHandler.manager.callConnectingTimeMs, this.roomHandler.manager.mMyId, NetTypeUtils.getNetDetail(this.roomHandler.manager.context), "204");
        }
        e.printStackTrace();
    }
}
