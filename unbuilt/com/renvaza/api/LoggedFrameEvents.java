/*
 * Frame-event sink that logs each renderer event with its render type and posts it to the UI
 * thread. It keeps the type so the posted task can decide what to report.
 */
package com.renvaza.api;

import com.renvaza.api.WoogeenSurfaceRenderer.FrameEvent;
import com.renvaza.api.WoogeenSurfaceRenderer.RenderType;
import com.renvaza.common.log4j.LogUtil;

class LoggedFrameEvents implements FrameEvent {
    final RTCGroupCallManager manager;

    LoggedFrameEvents(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    /**
     * Listener work is deferred through runOnUiThread rather than done on the calling thread.
     */
    public void onFirstFrameAvailable(RenderType type) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "onFirstFrameAvailable stream type = " + type);
        this.manager.runOnUiThread(new LoggedFrameAvailableTask(this, type));
    }

    public void onFirstFrameRendered(RenderType type) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "onFirstFrameRendered stream type = " + type);
        this.manager.runOnUiThread(new LoggedFrameRenderedTask(this, type));
    }
}
