/*
 * UI-thread Runnable that acts only on the FORWARD render type: it logs the event and reports
 * value 2 to the base listener when one is set. Other types produce neither a log nor a callback.
 */
package com.renvaza.api;

import com.renvaza.api.WoogeenSurfaceRenderer.RenderType;
import com.renvaza.common.log4j.LogUtil;

class TypedFrameAvailableTask implements Runnable {
    final RenderType type;
    final TypedFrameEvents frameEvents;

    TypedFrameAvailableTask(TypedFrameEvents frameEvents, RenderType renderType) {
        this.frameEvents = frameEvents;
        this.type = renderType;
    }

    public void run() {
        if (this.type == RenderType.FORWARD) {
            LogUtil.d("VideoConf", "RTCGroupCallManager", "onFirstFrameAvailable stream type = " + String.valueOf(this.type));
            if (this.frameEvents.manager.baseListener != null) {
                this.frameEvents.manager.baseListener.onFirstFrameAvailable(2);
            }
        }
    }
}
