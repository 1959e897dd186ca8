package org.velreren.android.pingback;

import pingback3.CommonPingbackSender;
import pingback3.PingbackSender;

/**
 * Which appender fills in the common parameters of a pingback's url, and the url that a pingback
 * without one goes to.
 */
public final class ResetFlags {
    private static final ResetFlags INSTANCE = new ResetFlags();
    private static final String DEFAULT_URL = "http://stats.example/v5/mbd/act";

    public static ResetFlags getInstance() {
        return INSTANCE;
    }

    /** The statistics host's pingbacks take the common parameters; other hosts get none. */
    public PingbackSender getParameterAppender(String url) {
        if (url != null && url.startsWith("http://stats.example")) {
            return CommonPingbackSender.getInstance();
        }
        return null;
    }

    /** No network-security parameters are added in this app. */
    public PingbackSender getNetSecurityAppender() {
        return null;
    }

    public String getDefaultUrl() {
        return DEFAULT_URL;
    }
}
