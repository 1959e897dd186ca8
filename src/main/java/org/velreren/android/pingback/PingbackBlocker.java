package org.velreren.android.pingback;

import java.util.Map;

/**
 * Drops the pingbacks whose page the cloud control lists for their kind (act, qos, evt...).
 */
final class PingbackBlocker {
    private PingbackBlocker() {
    }

    static boolean isBlocked(Pingback pingback) {
        String path = pingback.getPath();
        String kind = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = pingback.getParams();
        return CloudControlManager.isAllowed(kind + "_pbcldctr", params.get("rpage"));
    }
}
