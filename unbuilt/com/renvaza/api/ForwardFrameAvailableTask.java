/*
 * UI-thread Runnable that tells the manager's base listener, when one is set, that a first frame
 * is available, passing the value 1.
 */
package com.renvaza.api;

class ForwardFrameAvailableTask implements Runnable {
    final ForwardFrameEvents frameEvents;

    ForwardFrameAvailableTask(ForwardFrameEvents frameEvents) {
        this.frameEvents = frameEvents;
    }

    public void run() {
        if (this.frameEvents.manager.baseListener != null) {
            this.frameEvents.manager.baseListener.onFirstFrameAvailable(1);
        }
    }
}
