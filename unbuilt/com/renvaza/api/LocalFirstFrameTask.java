/*
 * Runnable posted from the local renderer's first-frame event. It sets hasLocalFirstFrameRendered
 * and reports index 0 to the listener if one is set.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class LocalFirstFrameTask implements Runnable {

    final LocalRenderEvents renderEvents;

    LocalFirstFrameTask(LocalRenderEvents renderEvents) {
        this.renderEvents = renderEvents;
    }

    @Override
    public void run() {
        renderEvents.sipManager.hasLocalFirstFrameRendered = true;
        LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "localRender: onFirstFrameRendered");
        if (renderEvents.sipManager.listener != null) {
            // 0: local render
            renderEvents.sipManager.listener.onFirstFrameRendered(0);
        }
    }
}
