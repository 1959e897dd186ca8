/*
 * UI-thread task that shows the manager's local render view and its layout, each only if it
 * exists; visibility 0 is View.VISIBLE.
 */
package com.renvaza.api;

class RTCPeerCallGroupSipManager$9 implements Runnable {
    RTCPeerCallGroupSipManager$9(RTCPeerCallGroupSipManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if(this.manager.localRender != null) {
            this.manager.localRender.setVisibility(0);
        }

        if(this.manager.localRenderLayout != null) {
            this.manager.localRenderLayout.setVisibility(0);
        }

    }
    final RTCPeerCallGroupSipManager manager;
}
