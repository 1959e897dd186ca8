/*
 * Serializable holder of a URL, a server IP string, a long timestamp and an int order value, each
 * set and read through accessors that do no checking; toString renders all four.
 */
package org.velreren.video.module.download.exbean;

import java.io.Serializable;

public class FollowUpBean implements Serializable {
    /**
     * Stays 0 until set, so an unset value and an explicit 0 look the same.
     */
    private int redirectOrder;
    private String url;
    private String serverIP;
    private long timestamp;

    public int getRedirectOrder() {
        return redirectOrder;
    }

    public void setRedirectOrder(int redirectOrder) {
        this.redirectOrder = redirectOrder;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Fields print in a different order than declared, and a null url or serverIP prints as
        // 'null' inside the quotes.
        return "FollowUpBean{" +
                "url='" + url + '\'' +
                ", serverIP='" + serverIP + '\'' +
                ", timestamp=" + timestamp +
                ", redirectOrder=" + redirectOrder +
                '}';
    }
}
