/*
 * Runs on the UI thread after the remote renderer draws its first frame: it records that,
 * refreshes the video views, then tells the listener.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RemoteFirstFrameRunnable implements Runnable {
    final RemoteFrameListener frameListener;

    RemoteFirstFrameRunnable(RemoteFrameListener remoteFrameListener) {
        this.frameListener = remoteFrameListener;
    }

    @Override
    public void run() {
        this.frameListener.peerCallManager.hasRemoteFirstFrameRendered = true;
        LogUtil.d("VideoConf", "RTCPeerCallManager", "remoteRender: onFirstFrameRendered");
        // Runs after the flag is set and before the listener call, in which 1 marks the remote
        // view.
        this.frameListener.peerCallManager.updateVideoView();
        if (this.frameListener.peerCallManager.listener != null) {
            this.frameListener.peerCallManager.listener.onFirstFrameRendered(1);
        }
    }
}
