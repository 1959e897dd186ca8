/*
 * Renderer event sink for the local video: the first rendered frame is handed to the UI thread as
 * a LocalFirstFrameTask, while resolution changes are ignored.
 */
package com.renvaza.api;

import org.webrtc.RendererCommon.RendererEvents;

class LocalRenderEvents implements RendererEvents {

    final RTCPeerCallGroupSipManager sipManager;

    LocalRenderEvents(RTCPeerCallGroupSipManager sipManager) {
        this.sipManager = sipManager;
    }

    @Override
    public void onFirstFrameRendered() {
        sipManager.runOnUiThread(new LocalFirstFrameTask(this));
    }

    @Override
    public void onFrameResolutionChanged(int i, int i1, int i2) {

    }
}
