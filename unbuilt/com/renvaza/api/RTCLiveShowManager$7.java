/*
 * Renderer event handler that holds the manager; its first-frame callback and its
 * resolution-change callback, with width, height and rotation, are both ignored.
 */
package com.renvaza.api;

import org.webrtc.RendererCommon$RendererEvents;

class RTCLiveShowManager$7 implements RendererCommon$RendererEvents {
    final RTCLiveShowManager manager;

    RTCLiveShowManager$7(RTCLiveShowManager manager) {
        this.manager = manager;
    }

    public void onFirstFrameRendered() {
    }

    public void onFrameResolutionChanged(int width, int height, int rotation) {
    }
}
