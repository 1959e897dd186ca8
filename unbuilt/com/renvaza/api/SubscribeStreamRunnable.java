/*
 * Brings the manager into the stream mode named by mGroupVideoType: if that mode's stream is not
 * yet subscribed, it subscribes the first stream in the matching list, otherwise it switches the
 * view to that mode. A null or empty list leaves everything unchanged.
 */
package com.renvaza.api;

class SubscribeStreamRunnable implements Runnable {
    final RTCGroupCallManager manager;

    SubscribeStreamRunnable(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // subscribeState bits: 0x1 mixed, 0x10 forward, 0x100 screen stream subscribed
        switch (manager.mGroupVideoType) {
            case MIXED:
                // Example: subscribeState 0x10 with MIXED selected gives 0x10 & 1 == 0, so the
                // first mixed stream is subscribed rather than switched to.
                if ((manager.subscribeState & 1) == 0) {
                    if (manager.mixedStreamLists != null && manager.mixedStreamLists.size() > 0) {
                        manager.subscribeStream(manager.mixedStreamLists.get(0));
                    }
                } else {
                    manager.switchToMixedMode();
                }
                break;
            case FORWARD:
                if ((manager.subscribeState & 0x10) == 0) {
                    if (manager.forwardStreamLists != null && manager.forwardStreamLists.size() > 0) {
                        manager.subscribeStream(manager.forwardStreamLists.get(0));
                    }
                } else {
                    manager.switchToForwardMode();
                }
                break;
            case SCREEN:
                if ((manager.subscribeState & 0x100) == 0) {
                    if (manager.screenStreamLists != null && manager.screenStreamLists.size() > 0) {
                        manager.subscribeStream(manager.screenStreamLists.get(0));
                    }
                } else {
                    manager.switchToScreenMode();
                }
                break;
            case SELF:
                // SELF subscribes the first mixed stream while it is missing, unless
                // mOnlyForwardMode is set; once mixed is subscribed, or in only-forward mode, it
                // switches to self mode.
                if (!manager.mOnlyForwardMode && (manager.subscribeState & 1) == 0) {
                    if (manager.mixedStreamLists != null && manager.mixedStreamLists.size() > 0) {
                        manager.subscribeStream(manager.mixedStreamLists.get(0));
                    }
                    break;
                }
                manager.switchToSelfMode();
        }
    }
}
