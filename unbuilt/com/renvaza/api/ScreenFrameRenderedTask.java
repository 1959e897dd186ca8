/*
 * UI-thread Runnable that reports a first rendered frame to the base listener as value 3, and
 * skips a null listener.
 */
package com.renvaza.api;

class ScreenFrameRenderedTask implements Runnable {
    final ScreenFrameEvents frameEvents;

    ScreenFrameRenderedTask(ScreenFrameEvents frameEvents) {
        this.frameEvents = frameEvents;
    }

    public void run() {
        if (this.frameEvents.manager.baseListener != null) {
            this.frameEvents.manager.baseListener.onFirstFrameRendered(3);
        }
    }
}
