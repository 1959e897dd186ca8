/*
 * Frame-event sink that posts each renderer event, together with its render type, to a UI-thread
 * task that decides what to report.
 */
package com.renvaza.api;

import com.renvaza.api.WoogeenSurfaceRenderer.FrameEvent;
import com.renvaza.api.WoogeenSurfaceRenderer.RenderType;
import com.renvaza.common.log4j.LogUtil;

class TypedFrameEvents implements FrameEvent {
    final RTCGroupCallManager manager;

    TypedFrameEvents(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    public void onFirstFrameAvailable(RenderType type) {
        // Unlike onFirstFrameRendered, this method logs nothing; the posted task logs only FORWARD
        // events.
        this.manager.runOnUiThread(new TypedFrameAvailableTask(this, type));
    }

    public void onFirstFrameRendered(RenderType type) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "onFirstFrameRendered stream type = " + type);
        this.manager.runOnUiThread(new TypedFrameRenderedTask(this, type));
    }
}
