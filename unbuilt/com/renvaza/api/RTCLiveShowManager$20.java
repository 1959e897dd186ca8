/*
 * Handles loss of the server connection. It stops the stats timer, signals the listener, marks the
 * manager DISCONNECTED, and then reports either a normal disconnect or a broken connection.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCLiveShowManager$20 implements Runnable {
    final RTCLiveShowManager manager;

    RTCLiveShowManager$20(RTCLiveShowManager manager) {
        this.manager = manager;
    }

    public void run() {
        LogUtil.i("VideoConf", "RTCLiveShowManager", "onServerDisconnected ConnectStatus=" + this.manager.mConnectStatus);
        // The timer is cancelled and set to null so no further scheduled stats collection fires
        // after disconnection; the null check keeps a repeated run harmless.
        if (this.manager.statsTimer != null) {
            this.manager.statsTimer.cancel();
            this.manager.statsTimer = null;
        }

        if (this.manager.baseListener != null) {
            this.manager.baseListener.onConnectionStatus(null, false);
            this.manager.baseListener.onConnectionStatus(null, true);
        }

        this.manager.mConnectStatus = RTCLiveShowManager$ConnectStatus.DISCONNECTED;
        LogUtil.i("VideoConf", "RTCLiveShowManager", "listener.onRoomDisconnected");
        if (this.manager.baseListener != null) {
            // mUserDisconnect chooses the outcome: true gives onRoomDisconnected, and false gives
            // onRoomConnectionBroken with the fixed server-disconnection message.
            if (this.manager.mUserDisconnect) {
                this.manager.baseListener.onRoomDisconnected();
            } else {
                this.manager.baseListener.onRoomConnectionBroken("Disconnection from server");
            }
        }

    }
}
