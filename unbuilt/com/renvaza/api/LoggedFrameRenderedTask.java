/*
 * UI-thread Runnable that maps a first-rendered render type to a listener value: LOCAL gives 0,
 * FORWARD gives 2, and every other type is ignored.
 */
package com.renvaza.api;

import com.renvaza.api.WoogeenSurfaceRenderer.RenderType;

class LoggedFrameRenderedTask implements Runnable {
    final RenderType type;
    final LoggedFrameEvents frameEvents;

    LoggedFrameRenderedTask(LoggedFrameEvents frameEvents, RenderType renderType) {
        this.frameEvents = frameEvents;
        this.type = renderType;
    }

    public void run() {
        // Each case returns at once whether or not the base listener is set, so with a null
        // listener the event is dropped without any log.
        switch (this.type) {
            case LOCAL:
                if (this.frameEvents.manager.baseListener != null) {
                    this.frameEvents.manager.baseListener.onFirstFrameRendered(0);
                    return;
                }
                return;
            case FORWARD:
                if (this.frameEvents.manager.baseListener != null) {
                    this.frameEvents.manager.baseListener.onFirstFrameRendered(2);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
