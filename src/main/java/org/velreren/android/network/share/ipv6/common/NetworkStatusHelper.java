package org.velreren.android.network.share.ipv6.common;

import android.content.Context;

import org.velreren.net.toolbox.NetworkUtils;

/** Reads the current network's kind from the connectivity service, through the HTTP library's NetworkUtils. */
public final class NetworkStatusHelper {

    private NetworkStatusHelper() {
    }

    public static NetworkStatus getNetworkStatus(Context context) {
        try {
            return NetworkStatus.valueOf(NetworkUtils.getNetworkStatus(context).name());
        } catch (RuntimeException e) {
            return NetworkStatus.OFF;
        }
    }
}
