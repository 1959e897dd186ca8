/*
 * Holds connection settings for a Nexus connection: a one-entry server list built at construction,
 * a host and port pair set through setAddress, and a SocketFactory taken from the default
 * ProxyInfo. The constructor fills the server list and socket factory, while host and port stay
 * null and 0 until setAddress is called. SecurityMode lists the three levels of secure data
 * exchange.
 */
package com.iqiyi.nexus;

import com.iqiyi.hcim.manager.NetworkMonitor;
import com.iqiyi.hcim.utils.Logger;
import com.iqiyi.nexus.proxy.ProxyInfo;
import com.iqiyi.nexus.util.net.ServerAddress;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.SocketFactory;

/**
 * 描述：用于配置Nexus连接的各种选项
 */

public class NexusConfiguration implements Cloneable {

    /** 主机地址 */
    private String host;

    /** 服务器地址列表 */
    protected List<ServerAddress> servers;

    /** 端口号 */
    private int port;

    /** 连接工厂 */
    private SocketFactory socketFactory;

    /**
     * Null until setAddress has been called.
     */
    public String getHost() {
        return host;
    }

    /**
     * Returns a read-only view: add or remove on it throws UnsupportedOperationException, yet
     * changes made to the protected list still show through.
     */
    public List<ServerAddress> getServers() {
        List<ServerAddress> servers = this.servers;
        return Collections.unmodifiableList(servers);
    }

    public int getPort() {
        return port;
    }

    public SocketFactory getSocketFactory() {
        return socketFactory;
    }

    /**
     * Takes the host from NetworkMonitor once, at construction, paired with port 5333; later host
     * changes there do not reach this list.
     */
    public NexusConfiguration(String domain) {
        boolean isDebugMode = NexusFlags.debugMode;
        SecurityMode securityMode = SecurityMode.enabled;
        Logger.info("NexusConfiguration init, domain: " + domain);

        ServerAddress serverAddress = new ServerAddress(
                NetworkMonitor.getInstance().getHost(),
                5333
        );
        servers = new ArrayList<>();
        servers.add(serverAddress);

        ProxyInfo proxyInfo = ProxyInfo.getDefault();
        this.configureSocketFactory(domain, proxyInfo);
    }

    /**
     * Only sets the host and port fields; the servers list built by the constructor is left
     * unchanged.
     */
    public void setAddress(ServerAddress serverAddress) {
        host = serverAddress.getHost();
        port = serverAddress.getPort();
    }

    /**
     * Whatever proxyInfo returns becomes the socket factory handed out by getSocketFactory.
     */
    protected void configureSocketFactory(String domain, ProxyInfo proxyInfo) {
        String storePath = System.getProperty("java.home") + File.separator
                + "lib" + File.separator + "security" + File.separator
                + "cacerts";
        String storeType = System.getProperty("javax.net.ssl.keyStore");
        SocketFactory socketFactory = proxyInfo.getSocketFactory();
        this.socketFactory = socketFactory;
    }

    public void setDebugEnabled(boolean enabled) {
    }

    public void setKeepAliveEnabled(boolean enabled) {
    }

    public void setPingEnabled(boolean enabled) {
    }

    public void setSecurityMode(NexusConfiguration.SecurityMode securityMode) {
    }

    public void setRetryEnabled(boolean enabled) {
    }

    public void setCompressEnabled(boolean enabled) {
    }

    /** 数据安全模式 */
    public enum SecurityMode {
        /* 只接收安全交换的数据 */
        required,
        /* 没有要求数据的安全交换 */
        enabled,
        /* 不使用数据的安全交换 */
        disabled,
    }
}
