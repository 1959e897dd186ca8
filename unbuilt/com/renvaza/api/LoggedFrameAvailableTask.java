/*
 * UI-thread Runnable that reports a first available frame with value 2, but only for the FORWARD
 * render type and only when the base listener is set. Other types are dropped.
 */
package com.renvaza.api;

import com.renvaza.api.WoogeenSurfaceRenderer.RenderType;

class LoggedFrameAvailableTask implements Runnable {
    final RenderType type;
    final LoggedFrameEvents frameEvents;

    LoggedFrameAvailableTask(LoggedFrameEvents frameEvents, RenderType renderType) {
        this.frameEvents = frameEvents;
        this.type = renderType;
    }

    public void run() {
        if (this.type == RenderType.FORWARD && this.frameEvents.manager.baseListener != null) {
            this.frameEvents.manager.baseListener.onFirstFrameAvailable(2);
        }
    }
}
