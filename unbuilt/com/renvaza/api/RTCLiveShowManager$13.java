/*
 * Receives the result of a stats request. On success it stores the stats in the manager's
 * uplinkStats field and feeds them, with a null second argument, to the optional data logger and
 * pingback reporter. It then posts $13$1 so the stats reach the UI listener. On failure it logs a
 * warning and posts $13$2, so the listener still gets a null report.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.intel.webrtc.base.ConnectionStats;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RTCLiveShowManager$13 implements a_2<ConnectionStats> {
    final RTCLiveShowManager manager;

    RTCLiveShowManager$13(RTCLiveShowManager manager) {
        this.manager = manager;
    }

    public void onFailure(u error) {
        LogUtil.w("VideoConf", "RTCLiveShowManager", "getStats fails to get local stream info");
        this.manager.runOnUiThread(new RTCLiveShowManager$13$2(this));
    }

    public void onSuccess(ConnectionStats stats) {
        this.manager.uplinkStats = stats;
        if (this.manager.liveDataLogger != null) {
            this.manager.liveDataLogger.logStats(this.manager.uplinkStats, null);
        }

        if (this.manager.livePingBack != null) {
            this.manager.livePingBack.reportStats(this.manager.uplinkStats, null);
        }

        this.manager.runOnUiThread(new RTCLiveShowManager$13$1(this, stats));
    }
}
