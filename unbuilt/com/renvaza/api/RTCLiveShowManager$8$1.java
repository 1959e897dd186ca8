/*
 * UI-thread runnable that logs the render type captured from $8. It then reports first-frame
 * availability with argument 0 to the base listener when one exists; the type itself is not passed
 * on.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCLiveShowManager$8$1 implements Runnable {
    final RTCLiveShowManager$8 parent;
    final WoogeenSurfaceRenderer$RenderType type;

    RTCLiveShowManager$8$1(RTCLiveShowManager$8 parent, WoogeenSurfaceRenderer$RenderType type) {
        this.parent = parent;
        this.type = type;
    }

    public void run() {
        LogUtil.d("VideoConf", "RTCLiveShowManager", "onFirstFrameAvailable stream type = " + this.type);
        if (this.parent.manager.baseListener != null) {
            this.parent.manager.baseListener.onFirstFrameAvailable(0);
        }

    }
}
