/*
 * Logs the text RTCError.parseErrorCode gives for code 210, then reports 210 to the base listener;
 * the log is written even when no listener is registered.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class ReportError210Runnable implements Runnable {
    final RTCGroupCallManager manager;

    ReportError210Runnable(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        LogUtil.e("VideoConf", "RTCGroupCallManager", "Error : " + RTCError.parseErrorCode(210));
        if (manager.baseListener != null) {
            manager.baseListener.onError(210);
        }
    }
}
