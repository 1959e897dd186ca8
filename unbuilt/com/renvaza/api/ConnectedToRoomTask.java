/*
 * Runnable that, when run, logs the room connection event and passes the stored parameters to the
 * manager's onConnectedToRoomInternal.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

import org.appspot.apprtc.g;

class ConnectedToRoomTask implements Runnable {

    final RTCPeerCallGroupSipManager sipManager;

    final g params;

    ConnectedToRoomTask(RTCPeerCallGroupSipManager sipManager, g params) {
        this.sipManager = sipManager;
        this.params = params;
    }

    @Override
    public void run() {
        LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "onConnectedToRoom");
        sipManager.onConnectedToRoomInternal(params);
    }
}
