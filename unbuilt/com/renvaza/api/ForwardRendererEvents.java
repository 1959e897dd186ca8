/*
 * Renderer callback bound to the manager that takes no action on resolution changes or on the
 * first rendered frame.
 */
package com.renvaza.api;

import org.webrtc.RendererCommon;

class ForwardRendererEvents implements RendererCommon.RendererEvents {
    final RTCGroupCallManager manager;

    ForwardRendererEvents(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
    }

    public void onFirstFrameRendered() {
    }
}
