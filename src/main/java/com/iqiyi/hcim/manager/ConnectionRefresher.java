package com.iqiyi.hcim.manager;

import com.iqiyi.hcim.core.im.HCLogin;
import com.iqiyi.hcim.service.conn.ConnState;

/**
 * Run every few heartbeats: a session that went invalid is started again.
 */
public enum ConnectionRefresher {
    INSTANCE;

    public void refresh() {
        if (ConnState.INSTANCE.isInvalidState()) {
            TraceLog.d("ConnectionRefresher, invalid state, restart.");
            HCLogin.INSTANCE.asyncRestart();
        }
    }
}
