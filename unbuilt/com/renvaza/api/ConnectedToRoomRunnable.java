/*
 * Runnable that logs the room connection and hands the stored params to the manager's
 * onConnectedToRoomInternal, so that work runs on whichever thread this runnable is posted to.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

import org.appspot.apprtc.g;

class ConnectedToRoomRunnable implements Runnable {
    final g params;

    final RTCPeerCallManager peerCallManager;

    ConnectedToRoomRunnable(RTCPeerCallManager manager, g params) {
        this.peerCallManager = manager;
        this.params = params;
    }

    @Override
    public void run() {
        LogUtil.d("VideoConf", "RTCPeerCallManager", "onConnectedToRoom");
        this.peerCallManager.onConnectedToRoomInternal(this.params);
    }
}
