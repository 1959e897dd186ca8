/*
 * Renderer event sink for the remote video: the first rendered frame is handed to the UI thread as
 * a RemoteFirstFrameTask, while resolution changes are ignored.
 */
package com.renvaza.api;

import org.webrtc.RendererCommon.RendererEvents;

class RemoteRenderEvents implements RendererEvents {

    final RTCPeerCallGroupSipManager sipManager;

    RemoteRenderEvents(RTCPeerCallGroupSipManager sipManager) {
        this.sipManager = sipManager;
    }

    @Override
    public void onFirstFrameRendered() {
        sipManager.runOnUiThread(new RemoteFirstFrameTask(this));
    }

    @Override
    public void onFrameResolutionChanged(int i, int i1, int i2) {

    }
}
