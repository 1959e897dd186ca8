/*
 * Frame-event listener for the local renderer that moves the first-rendered notification onto the
 * UI thread; both callbacks ignore the render type argument.
 */
package com.renvaza.api;

class LocalFrameListener implements WoogeenSurfaceRenderer.FrameEvent {
    final RTCPeerCallManager peerCallManager;

    LocalFrameListener(RTCPeerCallManager manager) {
        this.peerCallManager = manager;
    }

    /**
     * Left empty, so a frame that is only available, not yet rendered, triggers nothing.
     */
    @Override
    public void onFirstFrameAvailable(WoogeenSurfaceRenderer.RenderType renderType) {
    }

    @Override
    public void onFirstFrameRendered(WoogeenSurfaceRenderer.RenderType renderType) {
        this.peerCallManager.runOnUiThread(new LocalFirstFrameRunnable(this));
    }
}
