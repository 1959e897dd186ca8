package org.velreren.android.network.share.ipv6.common;

/** The kind of network the device is on. */
public enum NetworkStatus {
    OFF, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, OTHER
}
