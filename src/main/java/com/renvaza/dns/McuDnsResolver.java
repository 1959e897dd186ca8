package com.renvaza.dns;

import android.net.Uri;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the addresses of the live show's conference (MCU) servers: the host of the DNS server url
 * that the app sets is resolved, each address once, in the order the resolver gives them.
 */
public class McuDnsResolver {
    private static final McuDnsResolver INSTANCE = new McuDnsResolver();
    private volatile String dnsServerUrl;

    private McuDnsResolver() {
    }

    public static McuDnsResolver getInstance() {
        return INSTANCE;
    }

    public void setDnsServerUrl(String url) {
        this.dnsServerUrl = url;
    }

    /** Resolves the servers, trying up to attempts times; empty when none is found. */
    public List<String> getMcuIps(int attempts) {
        List<String> ips = new ArrayList<>();
        String url = dnsServerUrl;
        if (TextUtils.isEmpty(url)) {
            return ips;
        }
        String host = url.contains("://") ? Uri.parse(url).getHost() : url;
        if (TextUtils.isEmpty(host)) {
            return ips;
        }
        for (int i = 0; i < attempts && ips.isEmpty(); i++) {
            try {
                for (InetAddress address : InetAddress.getAllByName(host)) {
                    String ip = address.getHostAddress();
                    if (!ips.contains(ip)) {
                        ips.add(ip);
                    }
                }
            } catch (UnknownHostException e) {
                // tried again up to the given attempts
            }
        }
        return ips;
    }
}
