/*
 * Handles the result of a room join. On success it stores remoteUserObj.c() as mMyChannelId, marks
 * the manager CONNECTED and resets mEncodeToken and mAutoRetryTimes. It then finishes through
 * RTCVoiceCallManager$RoomHandler$2$1 on the UI thread. On failure it clears the token and reports
 * code 203 only when retryJoinRoom returns false.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.NetTypeUtils;
import com.intel.webrtc.a.aa;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RTCVoiceCallManager$RoomHandler$2 implements a_2<aa> {
    final RTCVoiceCallManager$RoomHandler handler;

    RTCVoiceCallManager$RoomHandler$2(RTCVoiceCallManager$RoomHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(aa remoteUserObj) {
        // A user disconnect during joining wins: the result is discarded and leaveRoom(true) is
        // called instead of finishing the join.
        if (this.handler.manager.mIsUserDisconnect) {
            LogUtil.d("VideoConf", "RTCVoiceCallManager", "User already disconnect, redo leave");
            this.handler.manager.leaveRoom(true);
            return;
        }
        LogUtil.d("VideoConf", "RTCVoiceCallManager", "My channel Id: " + remoteUserObj.c());
        this.handler.manager.mMyChannelId = remoteUserObj.c();
        this.handler.manager.mConnectStatus = RTCVoiceCallManager$ConnectStatus.CONNECTED;
        this.handler.manager.mEncodeToken = null;
        this.handler.manager.mAutoRetryTimes = 0;
        // If the user denied mobile data, the join stops at onJoinSuccess. No users are recorded,
        // audioManager is not called, and onRoomConnected and startSelfAudio never run.
        if (this.handler.manager.bUserDenyUseMobile) {
            if (this.handler.manager.mRoomEventCallback != null) {
                this.handler.manager.mRoomEventCallback.onJoinSuccess();
                return;
            }
            return;
        }
        if (this.handler.manager.mRoom.a() != null) {
            for (aa remoteUser : this.handler.manager.mRoom.a()) {
                this.handler.manager.historyUserLists.add(remoteUser);
            }
        }
        this.handler.manager.mRoomUserCount = this.handler.manager.getValidUserCounts(this.handler.manager.mRoom.a());
        LogUtil.d("VideoConf", "RTCVoiceCallManager", "join success, userCount " + this.handler.manager.mRoomUserCount);
        if (this.handler.manager.audioManager != null) {
            this.handler.manager.audioManager.a(true);
        }
        this.handler.manager.runOnUiThread(new RTCVoiceCallManager$RoomHandler$2$1(this));
    }

    @Override
    public void onFailure(u error) {
        LogUtil.e("VideoConf", "RTCVoiceCallManager", "join failure: " + error.getMessage());
        // After a user disconnect, a failure is silent: no retry, no callback and no ping.
        if (this.handler.manager.mIsUserDisconnect) {
            return;
        }
        this.handler.manager.mEncodeToken = null;
        // Only when retryJoinRoom returns false is the failure shown to the app and the ping sent.
        if (!this.handler.manager.retryJoinRoom()) {
            this.handler.manager.runOnUiThread(new RTCVoiceCallManager$RoomHandler$2$2(this));
            // The ping carries net type, start and connecting times, mMyId, net detail and the
            // code "203".
            this.handler.manager.groupPingBack.sendFailure(NetTypeUtils.GetNetType(this.handler.manager.context), this.handler.manager.callStartedTimeMs, this.handler.manager.callConnectingTimeMs, this.handler.manager.mMyId, NetTypeUtils.getNetDetail(this.handler.manager.context), "203");
        }
    }
}
