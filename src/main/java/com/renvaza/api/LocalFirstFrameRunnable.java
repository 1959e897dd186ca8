/*
 * Runs on the UI thread after the local renderer draws its first frame, recording that and
 * notifying the listener.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class LocalFirstFrameRunnable implements Runnable {
    final LocalFrameListener frameListener;

    LocalFirstFrameRunnable(LocalFrameListener localFrameListener) {
        this.frameListener = localFrameListener;
    }

    @Override
    public void run() {
        // The flag is set even when no listener is registered.
        this.frameListener.peerCallManager.hasLocalFirstFrameRendered = true;
        LogUtil.d("VideoConf", "RTCPeerCallManager", "localRender: onFirstFrameRendered");
        if (this.frameListener.peerCallManager.listener != null) {
            // 0 marks the local view; RemoteFirstFrameRunnable passes 1 for the remote one.
            this.frameListener.peerCallManager.listener.onFirstFrameRendered(0);
        }
    }
}
