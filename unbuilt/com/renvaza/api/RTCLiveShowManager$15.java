/*
 * Runnable carrying an audio device error. When run, it logs the message tagged Record or Track
 * according to the record flag. It then reports code 303, with mUserRestart, to the base listener
 * if one is set.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCLiveShowManager$15 implements Runnable {
    final RTCLiveShowManager manager;
    final boolean record;
    final String err;

    RTCLiveShowManager$15(RTCLiveShowManager manager, boolean record, String err) {
        this.manager = manager;
        this.record = record;
        this.err = err;
    }

    public void run() {
        LogUtil.e("VideoConf", "RTCLiveShowManager", "onAudioError " + (this.record ? "Record : " : "Track : ") + this.err);
        if (this.manager.baseListener != null) {
            this.manager.baseListener.onError(303, manager.mUserRestart);
        }

    }
}
