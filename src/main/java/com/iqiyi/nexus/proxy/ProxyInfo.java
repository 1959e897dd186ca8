package com.iqiyi.nexus.proxy;

import javax.net.SocketFactory;

/**
 * How the IM socket reaches its server: directly, by default.
 */
public class ProxyInfo {
    private final SocketFactory socketFactory;

    public ProxyInfo(SocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }

    public static ProxyInfo getDefault() {
        return new ProxyInfo(SocketFactory.getDefault());
    }

    public SocketFactory getSocketFactory() {
        return socketFactory;
    }
}
