/*
 * Tells the base listener the local stream was published, passing currentSelfStreamId as read when
 * the runnable runs, not when it was created.
 */
package com.renvaza.api;

class LocalStreamPublishedRunnable implements Runnable {
    final RTCGroupCallManager manager;

    LocalStreamPublishedRunnable(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.baseListener != null) {
            manager.baseListener.onLocalStreamPublished(manager.currentSelfStreamId);
        }
    }
}
