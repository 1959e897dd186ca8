/*
 * Handles loss of the room connection. It acts only when the manager was CONNECTED; it then stops
 * the stats timer, reports the link change, clears the cached streams and marks the manager
 * DISCONNECTED. After that it chooses what follows. A user leave or disabled auto-reconnect
 * releases the local stream, and a pending server request rejoins at once. Otherwise it raises
 * mWaitNetRecover, first running networkCheckBeforeConnect unless the network type reads 0.
 */
package com.renvaza.api;

import com.renvaza.api.RTCGroupCallManager.ConnectStatus;
import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.NetTypeUtils;

class RoomDisconnectedTask implements Runnable {
    final RTCGroupCallManager manager;

    RoomDisconnectedTask(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    public void run() {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "onRoomDisconnected ConnectStatus=" + this.manager.mConnectStatus);
        // Any status other than CONNECTED returns before any state is touched, so a repeated
        // disconnect event does not run the teardown twice.
        if (this.manager.mConnectStatus != ConnectStatus.CONNECTED) {
            return;
        }
        if (this.manager.statsTimer != null) {
            this.manager.statsTimer.cancel();
            this.manager.statsTimer = null;
        }
        if (this.manager.baseListener != null) {
            // The listener hears onConnectionStatus with false and then with true, in that order,
            // and both calls pass a null first argument.
            this.manager.baseListener.onConnectionStatus(null, false);
            this.manager.baseListener.onConnectionStatus(null, true);
        }
        this.manager.lastScreenStream = null;
        this.manager.lastMixedStream = null;
        this.manager.lastForwardStream = null;
        this.manager.mConnectStatus = ConnectStatus.DISCONNECTED;
        this.manager.mHasStartSelfVideo = false;
        LogUtil.i("VideoConf", "RTCGroupCallManager", "listener.onRoomDisconnected userAction=" + this.manager.mIsUserDisconnect + ", cameraStatus=" + (this.manager.useCamera && this.manager.mCameraOpenStatus));
        if (this.manager.baseListener != null) {
            this.manager.baseListener.onRoomDisconnected(this.manager.mIsUserDisconnect, this.manager.useCamera && this.manager.mCameraOpenStatus);
        }
        // The branches are tried in order. A user disconnect or disabled auto-reconnect wins over
        // a pending server reconnect request, which in turn wins over the network-type checks.
        if (this.manager.mIsUserDisconnect || !this.manager.mEnableAutoReconnect) {
            if (this.manager.localStream != null) {
                this.manager.localStream.d();
                this.manager.localStream = null;
            }
        } else if (this.manager.mServerReconnectRequest) {
            if (this.manager.extraListener != null) {
                this.manager.extraListener.onQualityUpdate(0);
            }
            // The flag is cleared before rejoining, so this branch consumes each request once.
            this.manager.mServerReconnectRequest = false;
            this.manager.joinRoom(null);
        } else if (NetTypeUtils.GetNetType(this.manager.context) == 0) {
            if (this.manager.extraListener != null) {
                this.manager.extraListener.onQualityUpdate(0);
            }
            LogUtil.i("VideoConf", "RTCGroupCallManager", "server disconnect and wait reconnect.");
            this.manager.mWaitNetRecover = true;
        } else {
            if (this.manager.extraListener != null) {
                this.manager.extraListener.onQualityUpdate(0);
            }
            this.manager.networkCheckBeforeConnect();
            this.manager.mWaitNetRecover = true;
        }
    }
}
