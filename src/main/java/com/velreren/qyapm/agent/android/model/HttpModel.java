/*
 * Holds one HTTP request's record as read-only data: target address, method and component, the
 * time of each phase, the reply code and the sizes in each direction. The class declares only
 * getters, so its fields are filled from outside these methods. It adds them to what
 * ApmExtendedInfo carries.
 */
package com.velreren.qyapm.agent.android.model;

import app.apm.ApmExtendedInfo;

/**
 * One HTTP request as the APM agent records it: where it went, how each phase took, what came
 * back. The records arrive as JSON (HttpModelList) and HttpDeliver reports them.
 */
public class HttpModel extends ApmExtendedInfo {
    /**
     * The protocol and its version are stored as separate strings.
     */
    private String protocol;
    private String protocolVersion;
    private String host;
    private int port;
    private String path;
    private String query;
    /**
     * Error number and message of a failed request; the class attaches no meaning to 0 or to a
     * null message.
     */
    private int errorCode;
    private String errorMessage;
    /**
     * The address actually contacted, kept apart from the host name.
     */
    private String serverIp;
    private String method;
    private String component;
    /**
     * One value per phase, from queueing to response; the class records each phase on its own.
     */
    private long queueTime;
    private long dnsTime;
    private long tcpConnectTime;
    private long sslTime;
    private long requestTime;
    private long waitTime;
    private long responseTime;
    private String connection;
    /**
     * The reply code is kept as a String, so numeric checks must parse it first.
     */
    private String httpCode;
    /**
     * Bytes sent and received, held as long.
     */
    private long requestLength;
    private long responseLength;
    private long startTimestamp;
    /**
     * The whole request's duration, stored beside its start timestamp.
     */
    private long totalTime;
    /**
     * These three fields are stored as given, with no interpretation here.
     */
    private String fixedSr;
    private String appTimeType;
    private String extra;

    public String getProtocol() {
        return protocol;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }

    public String getQuery() {
        return query;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getServerIp() {
        return serverIp;
    }

    public String getMethod() {
        return method;
    }

    public String getComponent() {
        return component;
    }

    public long getQueueTime() {
        return queueTime;
    }

    public long getDnsTime() {
        return dnsTime;
    }

    public long getTcpConnectTime() {
        return tcpConnectTime;
    }

    public long getSslTime() {
        return sslTime;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public String getConnection() {
        return connection;
    }

    public String getHttpCode() {
        return httpCode;
    }

    public long getRequestLength() {
        return requestLength;
    }

    public long getResponseLength() {
        return responseLength;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public String getFixedSr() {
        return fixedSr;
    }

    public String getAppTimeType() {
        return appTimeType;
    }

    public String getExtra() {
        return extra;
    }
}
