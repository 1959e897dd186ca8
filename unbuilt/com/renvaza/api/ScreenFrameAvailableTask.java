/*
 * UI-thread Runnable that reports a first available frame to the base listener as value 3, when a
 * listener exists.
 */
package com.renvaza.api;

class ScreenFrameAvailableTask implements Runnable {
    final ScreenFrameEvents frameEvents;

    ScreenFrameAvailableTask(ScreenFrameEvents frameEvents) {
        this.frameEvents = frameEvents;
    }

    public void run() {
        if (this.frameEvents.manager.baseListener != null) {
            this.frameEvents.manager.baseListener.onFirstFrameAvailable(3);
        }
    }
}
