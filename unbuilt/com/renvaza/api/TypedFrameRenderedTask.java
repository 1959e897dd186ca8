/*
 * UI-thread Runnable that turns a first-rendered render type into a listener value: LOCAL becomes
 * 0 and FORWARD becomes 2, and other types get no callback.
 */
package com.renvaza.api;

import com.renvaza.api.WoogeenSurfaceRenderer.RenderType;

class TypedFrameRenderedTask implements Runnable {
    final RenderType type;
    final TypedFrameEvents frameEvents;

    TypedFrameRenderedTask(TypedFrameEvents frameEvents, RenderType renderType) {
        this.frameEvents = frameEvents;
        this.type = renderType;
    }

    public void run() {
        // Every branch returns at once, and a null base listener means the event is dropped
        // without any log.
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
