/*
 * Renderer event handler bound to a manager whose two callbacks are both empty, so first-frame and
 * resolution-change events from WebRTC change nothing here.
 */
package com.renvaza.api;

import org.webrtc.RendererCommon;

class RemoteRendererEvents implements RendererCommon.RendererEvents {
    final RTCPeerCallManager peerCallManager;

    RemoteRendererEvents(RTCPeerCallManager peerCallManager) {
        this.peerCallManager = peerCallManager;
    }

    @Override
    public void onFirstFrameRendered() {
    }

    @Override
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
    }
}
