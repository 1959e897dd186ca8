/*
 * Frame-event handler that forwards both first-frame callbacks to the UI thread, where the
 * listener receives argument 0 rather than the 1 used by $10.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCLiveShowManager$8 implements WoogeenSurfaceRenderer$FrameEvent {
    final RTCLiveShowManager manager;

    RTCLiveShowManager$8(RTCLiveShowManager manager) {
        this.manager = manager;
    }

    public void onFirstFrameAvailable(WoogeenSurfaceRenderer$RenderType type) {
        // Available events are logged later inside $8$1, while rendered events are logged here
        // before the runnable is posted.
        this.manager.runOnUiThread(new RTCLiveShowManager$8$1(this, type));
    }

    public void onFirstFrameRendered(WoogeenSurfaceRenderer$RenderType type) {
        LogUtil.d("VideoConf", "RTCLiveShowManager", "onFirstFrameRendered stream type = " + type);
        this.manager.runOnUiThread(new RTCLiveShowManager$8$2(this));
    }
}
