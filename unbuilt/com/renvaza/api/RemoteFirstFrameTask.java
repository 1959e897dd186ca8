/*
 * Runnable posted from the remote renderer's first-frame event. It sets
 * hasRemoteFirstFrameRendered, refreshes the manager's video view and reports index 1 to the
 * listener if one is set.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RemoteFirstFrameTask implements Runnable {

    final RemoteRenderEvents renderEvents;

    RemoteFirstFrameTask(RemoteRenderEvents renderEvents) {
        this.renderEvents = renderEvents;
    }

    @Override
    public void run() {
        renderEvents.sipManager.hasRemoteFirstFrameRendered = true;
        LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "remoteRender: onFirstFrameRendered");
        renderEvents.sipManager.updateVideoView();
        if (renderEvents.sipManager.listener != null) {
            // 1: remote render
            renderEvents.sipManager.listener.onFirstFrameRendered(1);
        }
    }
}
