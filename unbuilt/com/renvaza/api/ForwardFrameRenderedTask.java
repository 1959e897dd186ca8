/*
 * UI-thread Runnable that reports a first rendered frame to the manager's base listener with the
 * value 1, and skips a null listener.
 */
package com.renvaza.api;

class ForwardFrameRenderedTask implements Runnable {
    final ForwardFrameEvents frameEvents;

    ForwardFrameRenderedTask(ForwardFrameEvents frameEvents) {
        this.frameEvents = frameEvents;
    }

    public void run() {
        if (this.frameEvents.manager.baseListener != null) {
            this.frameEvents.manager.baseListener.onFirstFrameRendered(1);
        }
    }
}
