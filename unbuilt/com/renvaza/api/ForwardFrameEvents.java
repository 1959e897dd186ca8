/*
 * Receives first-frame events from the surface renderer, logs the render type, and hands each
 * event to a UI-thread task that reports the fixed value 1 to the base listener.
 */
package com.renvaza.api;

import com.renvaza.api.WoogeenSurfaceRenderer.FrameEvent;
import com.renvaza.api.WoogeenSurfaceRenderer.RenderType;
import com.renvaza.common.log4j.LogUtil;

class ForwardFrameEvents implements FrameEvent {
    final RTCGroupCallManager manager;

    ForwardFrameEvents(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    /**
     * The type is only logged here, because the posted task never reads it.
     */
    public void onFirstFrameAvailable(RenderType type) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "onFirstFrameAvailable stream type = " + type);
        this.manager.runOnUiThread(new ForwardFrameAvailableTask(this));
    }

    public void onFirstFrameRendered(RenderType type) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "onFirstFrameRendered stream type = " + type);
        this.manager.runOnUiThread(new ForwardFrameRenderedTask(this));
    }
}
