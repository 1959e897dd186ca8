/*
 * Runnable that logs an audio error, tagged as record or track by the flag, and then reports error
 * code 303 to the manager's base listener if one is set.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class AudioErrorTask implements Runnable {
    final String err;
    final boolean record;
    final RTCGroupCallManager manager;

    AudioErrorTask(RTCGroupCallManager manager, boolean record, String err) {
        this.manager = manager;
        this.record = record;
        this.err = err;
    }

    public void run() {
        LogUtil.e("VideoConf", "RTCGroupCallManager", "onAudioError " + (this.record ? "Record : " : "Track : ") + this.err);
        if (this.manager.baseListener != null) {
            this.manager.baseListener.onError(303);
        }
    }
}
