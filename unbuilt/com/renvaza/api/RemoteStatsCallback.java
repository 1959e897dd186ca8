/*
 * Receives downlink stats, stores them on the manager, passes them with the audio-only flag to the
 * quality degree manager when present, and posts a UI notification; a failure logs a warning and
 * posts a null-stats notification.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.base.ConnectionStats;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RemoteStatsCallback implements a_2<ConnectionStats> {
    final RTCGroupCallManager manager;

    RemoteStatsCallback(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(ConnectionStats stats) {
        // Kept on the manager so LocalStatsCallback can log it alongside each new uplink sample.
        manager.downlinkStats = stats;
        if (manager.qualityDegreeManager != null) {
            manager.qualityDegreeManager.updateStats(stats, (manager.mIsAudioOnly));
        }
        manager.runOnUiThread(new RemoteStatsConnectedRunnable(this, stats));
    }

    @Override
    public void onFailure(u e) {
        LogUtil.w("VideoConf", "RTCGroupCallManager", "getStats fails to get remote stream info");
        manager.runOnUiThread(new RemoteStatsFailedRunnable(this));
    }
}
