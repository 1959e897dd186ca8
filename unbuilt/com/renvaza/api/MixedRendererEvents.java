/*
 * Renderer event receiver tied to the manager. Its resolution-change and first-frame callbacks
 * both return without acting.
 */
package com.renvaza.api;

import org.webrtc.RendererCommon;

class MixedRendererEvents implements RendererCommon.RendererEvents {
    final RTCGroupCallManager manager;

    MixedRendererEvents(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
    }

    public void onFirstFrameRendered() {
    }
}
