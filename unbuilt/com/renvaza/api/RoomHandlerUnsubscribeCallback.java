/*
 * Result callback for unsubscribing one remote stream. It reverses the subscribe callback: it
 * picks the branch by the kind of the stream it was given, calls b() on the matching stored stream
 * with its renderer, clears that field and clears that kind's bit in subscribeState. z is tested
 * before q here, while subscribe tests q first.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.a.q;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.aa;
import com.intel.webrtc.base.u;
import com.intel.webrtc.base.v;
import com.intel.webrtc.base.z;

class RoomHandlerUnsubscribeCallback implements a_2<Void> {
    final RoomHandler roomHandler;
    /**
     * The stream this unsubscribe was requested for. It decides the branch and appears in the
     * logs, but b() is called on the manager's stored field, not on it.
     */
    final aa sStream;

    RoomHandlerUnsubscribeCallback(RoomHandler roomHandler, aa conferenceStream) {
        this.roomHandler = roomHandler;
        this.sStream = conferenceStream;
    }

    @Override
    public void onSuccess(Void result) {
        LogUtil.i("VideoConf", "RTCGroupCallManager", "onStreamUnSubscribed streamId=" + this.sStream.f());
        try {
            if (this.sStream instanceof z) {
                LogUtil.d("VideoConf", "RTCGroupCallManager", "onStreamUnSubscribed RemoteScreenStream");
                if (this.roomHandler.manager.remoteScreenRenderer != null) {
                    // With no renderer, b() is skipped, but the field and the bit are still
                    // cleared.
                    this.roomHandler.manager.lastScreenStream.b(this.roomHandler.manager.remoteScreenRenderer);
                }
                this.roomHandler.manager.lastScreenStream = null;
                // -257 is ~256, so only bit 256 is cleared. For example, 273 (1 | 16 | 256)
                // becomes 17.
                this.roomHandler.manager.subscribeState &= -257;
            } else if (this.sStream instanceof q) {
                LogUtil.d("VideoConf", "RTCGroupCallManager", "onStreamUnSubscribed RemoteMixedStream");
                if (this.roomHandler.manager.mixedStreamRenderer != null) {
                    this.roomHandler.manager.lastMixedStream.b(this.roomHandler.manager.mixedStreamRenderer);
                }
                this.roomHandler.manager.lastMixedStream = null;
                // -2 is ~1, which clears only the bit set for q streams.
                this.roomHandler.manager.subscribeState &= -2;
            } else {
                LogUtil.d("VideoConf", "RTCGroupCallManager", "onStreamUnSubscribed ForwardStream");
                // The renderer is chosen by the current bRenderSwitched, the same test the
                // subscribe callback uses.
                if (this.roomHandler.manager.bRenderSwitched) {
                    if (this.roomHandler.manager.localStreamRenderer != null) {
                        this.roomHandler.manager.lastForwardStream.b(this.roomHandler.manager.localStreamRenderer);
                    }
                } else if (this.roomHandler.manager.forwardStreamRenderer != null) {
                    this.roomHandler.manager.lastForwardStream.b(this.roomHandler.manager.forwardStreamRenderer);
                }
                this.roomHandler.manager.lastForwardStream = null;
                // -17 is ~16, which clears only the forward bit.
                this.roomHandler.manager.subscribeState &= -17;
            }
        } catch (v e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(u err) {
        // On failure nothing is changed, so the stored stream and its bit stay set.
        LogUtil.d("VideoConf", "RTCGroupCallManager", "onStreamUnSubscribed failed streamId=" + this.sStream.f() + ", err=" + err.getMessage());
        err.printStackTrace();
    }
}
