/*
 * Runnable that logs the text RTCError gives for code 210. It then reports code 210, with the
 * manager's mUserRestart flag, to the base listener if one is present.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCLiveShowManager$24 implements Runnable {
    final RTCLiveShowManager manager;

    RTCLiveShowManager$24(RTCLiveShowManager manager) {
        this.manager = manager;
    }

    public void run() {
        LogUtil.e("VideoConf", "RTCLiveShowManager", "Error : " + RTCError.parseErrorCode(210));
        if (this.manager.baseListener != null) {
            this.manager.baseListener.onError(210, manager.mUserRestart);
        }

    }
}
