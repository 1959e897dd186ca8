package com.iqiyi.hcim.manager;

import android.content.Context;

import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.http.EnvironmentHelper;
import com.iqiyi.hcim.utils.CommonUtils;

/**
 * The network as the IM connection sees it: whether it is up, and the IM host to reach. The
 * system property "live.im" ("host:port") points the IM socket at another server, such as the
 * local stand-in; else it is the environment's IM host.
 */
public final class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        Context context = HCSDK.INSTANCE.getSDKContext();
        return CommonUtils.isNetworkAvailable(context);
    }

    public String getHost() {
        String redirect = System.getProperty("live.im");
        return redirect != null && !redirect.isEmpty() ? redirect : EnvironmentHelper.getImHost();
    }
}
