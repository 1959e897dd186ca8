/*
 * Frame-event sink in which each event is logged and forwarded to a UI-thread task that reports
 * the fixed value 3. The render type passed in is never read.
 */
package com.renvaza.api;

import com.renvaza.api.WoogeenSurfaceRenderer.FrameEvent;
import com.renvaza.api.WoogeenSurfaceRenderer.RenderType;
import com.renvaza.common.log4j.LogUtil;

class ScreenFrameEvents implements FrameEvent {
    final RTCGroupCallManager manager;

    ScreenFrameEvents(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    public void onFirstFrameAvailable(RenderType type) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "onFirstFrameAvailable screen stream");
        this.manager.runOnUiThread(new ScreenFrameAvailableTask(this));
    }

    public void onFirstFrameRendered(RenderType type) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "onFirstFrameRendered screen stream");
        this.manager.runOnUiThread(new ScreenFrameRenderedTask(this));
    }
}
