/*
 * Behaves like LocalStreamPublishedRunnable: reports publication with the manager's
 * currentSelfStreamId, read at run time, to the base listener if one is set.
 */
package com.renvaza.api;

class LocalStreamPublishedRunnable2 implements Runnable {
    final RTCGroupCallManager manager;

    LocalStreamPublishedRunnable2(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.baseListener != null) {
            manager.baseListener.onLocalStreamPublished(manager.currentSelfStreamId);
        }
    }
}
