/*
 * Runnable that makes the local render view and its layout visible.
 */
package com.renvaza.api;

class ShowLocalRenderRunnable implements Runnable {
    final RTCPeerCallManager peerCallManager;

    ShowLocalRenderRunnable(RTCPeerCallManager manager) {
        this.peerCallManager = manager;
    }

    @Override
    public void run() {
        if (this.peerCallManager.localRender != null) {
            // 0 is View.VISIBLE; each view is null-checked on its own, so one can be shown without
            // the other.
            this.peerCallManager.localRender.setVisibility(0);
        }
        if (this.peerCallManager.localRenderLayout != null) {
            this.peerCallManager.localRenderLayout.setVisibility(0);
        }
    }
}
