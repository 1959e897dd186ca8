/*
 * Logs the uid of a user expected to rejoin, then forwards it to the base listener's
 * onGroupCallUserWillRejoin; the log is written whether or not a listener is registered.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class UserWillRejoinRunnable implements Runnable {
    final RTCGroupCallManager manager;
    final String rejoin_uid;

    UserWillRejoinRunnable(RTCGroupCallManager manager, String rejoin_uid) {
        this.manager = manager;
        this.rejoin_uid = rejoin_uid;
    }

    @Override
    public void run() {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "onUserWillRejoin " + rejoin_uid);
        if (manager.baseListener != null) {
            manager.baseListener.onGroupCallUserWillRejoin(rejoin_uid);
        }
    }
}
