/*
 * Renderer event receiver holding the manager. Its resolution-change and first-frame callbacks
 * both return without doing anything.
 */
package com.renvaza.api;

import org.webrtc.RendererCommon;

class LocalRendererEvents implements RendererCommon.RendererEvents {
    final RTCGroupCallManager manager;

    LocalRendererEvents(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
    }

    public void onFirstFrameRendered() {
    }
}
