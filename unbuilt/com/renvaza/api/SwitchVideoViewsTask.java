/*
 * Runnable that swaps the video views only in FORWARD group video mode, by calling
 * switchVideoViewInternal with the caller's callback. In any other mode it reports "wrong state"
 * to the callback and logs a warning.
 */
package com.renvaza.api;

import com.renvaza.api.RTCGroupCallManager.GroupVideoType;
import com.renvaza.common.log4j.LogUtil;

class SwitchVideoViewsTask implements Runnable {
    final RTCActionCallback callback;
    final RTCGroupCallManager manager;

    SwitchVideoViewsTask(RTCGroupCallManager manager, RTCActionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public void run() {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "switchVideoViews start.");
        if (this.manager.mGroupVideoType == GroupVideoType.FORWARD) {
            this.manager.switchVideoViewInternal(this.callback);
        } else {
            if (this.callback != null) {
                this.callback.onFailure("wrong state");
            }
            LogUtil.w("VideoConf", "RTCGroupCallManager", "Switch video views failed: wrong video modes.");
        }
        // The end log is written on both paths.
        LogUtil.d("VideoConf", "RTCGroupCallManager", "switchVideoViews end.");
    }
}
