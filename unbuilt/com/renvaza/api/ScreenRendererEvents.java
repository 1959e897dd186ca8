/*
 * Renderer event receiver holding the manager. Its resolution-change and first-frame callbacks
 * both return without any action.
 */
package com.renvaza.api;

import org.webrtc.RendererCommon;

class ScreenRendererEvents implements RendererCommon.RendererEvents {
    final RTCGroupCallManager manager;

    ScreenRendererEvents(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
    }

    public void onFirstFrameRendered() {
    }
}
