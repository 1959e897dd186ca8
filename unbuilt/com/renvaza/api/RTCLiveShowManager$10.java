/*
 * Renderer frame-event handler that logs each first-frame event with its render type. It then
 * hands the listener call to the UI thread through the manager's runOnUiThread, using the $10$1
 * and $10$2 runnables.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCLiveShowManager$10 implements WoogeenSurfaceRenderer$FrameEvent {
    final RTCLiveShowManager manager;

    RTCLiveShowManager$10(RTCLiveShowManager manager) {
        this.manager = manager;
    }

    public void onFirstFrameAvailable(WoogeenSurfaceRenderer$RenderType type) {
        LogUtil.d("VideoConf", "RTCLiveShowManager", "onFirstFrameAvailable stream type = " + type);
        // The render type is only logged; whatever the type, the listener later receives the fixed
        // value 1.
        this.manager.runOnUiThread(new RTCLiveShowManager$10$1(this));
    }

    public void onFirstFrameRendered(WoogeenSurfaceRenderer$RenderType type) {
        LogUtil.d("VideoConf", "RTCLiveShowManager", "onFirstFrameRendered stream type = " + type);
        this.manager.runOnUiThread(new RTCLiveShowManager$10$2(this));
    }
}
