/*
 * Frame-event listener for the remote renderer that posts RemoteFirstFrameRunnable to the UI
 * thread on the first rendered frame; frame availability is ignored.
 */
package com.renvaza.api;

class RemoteFrameListener implements WoogeenSurfaceRenderer.FrameEvent {
    final RTCPeerCallManager peerCallManager;

    RemoteFrameListener(RTCPeerCallManager manager) {
        this.peerCallManager = manager;
    }

    @Override
    public void onFirstFrameAvailable(WoogeenSurfaceRenderer.RenderType renderType) {
    }

    @Override
    public void onFirstFrameRendered(WoogeenSurfaceRenderer.RenderType renderType) {
        this.peerCallManager.runOnUiThread(new RemoteFirstFrameRunnable(this));
    }
}
