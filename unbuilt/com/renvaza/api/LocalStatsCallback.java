/*
 * Receives uplink connection stats and stores them on the manager, then feeds them with the latest
 * downlink stats to the data logger and ping-back recorder when each is present, and posts a
 * UI-thread notification; a failure logs a warning and posts a null-stats notification instead.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.base.ConnectionStats;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class LocalStatsCallback implements a_2<ConnectionStats> {
    final RTCGroupCallManager manager;

    LocalStatsCallback(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(ConnectionStats stats) {
        // Stored first so the logger and ping-back pair this sample with the most recent downlink
        // sample.
        manager.uplinkStats = stats;
        if (manager.groupDataLogger != null) {
            manager.groupDataLogger.logStats(manager.uplinkStats, manager.downlinkStats);
        }
        if (manager.groupPingBack != null) {
            manager.groupPingBack.recordStats(manager.uplinkStats, manager.downlinkStats);
        }
        manager.runOnUiThread(new LocalStatsConnectedRunnable(this, stats));
    }

    @Override
    public void onFailure(u e) {
        LogUtil.w("VideoConf", "RTCGroupCallManager", "getStats fails to get local stream info");
        manager.runOnUiThread(new LocalStatsFailedRunnable(this));
    }
}
