/*
 * MediaProjection callback that only logs an error when screen capture stops; it changes no call
 * state and does not end the call.
 */
package com.renvaza.api;

import android.media.projection.MediaProjection;

import com.renvaza.common.log4j.LogUtil;

class ProjectionStopCallback extends MediaProjection.Callback {
    final RTCPeerCallManager peerCallManager;

    ProjectionStopCallback(RTCPeerCallManager peerCallManager) {
        this.peerCallManager = peerCallManager;
    }

    @Override
    public void onStop() {
        LogUtil.e("VideoConf", "RTCPeerCallManager", "User revoked permission to capture the screen.");
    }
}
