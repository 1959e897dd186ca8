/*
 * Holds one summary record for the QoS report as mutable fields with a getter and setter each, on
 * top of ApmBaseInfo. No setter checks its value, so nulls, empty strings and negative counts are
 * stored as given. The same class carries both record shapes; summaryType is the field that can
 * tell them apart.
 */
package com.velreren.qyapm.agent.android.model;

import app.apm.ApmBaseInfo;

/**
 * Summary of the app's HTTP requests over one period, as the QoS summary report sends it: either
 * the host IP of one record, or the totals with the top three error and timeout hosts and paths.
 */
public class HttpSummaryModel extends ApmBaseInfo {
    /**
     * The period's start is kept as text, not a number.
     */
    private String startTime;
    /**
     * Set in the record shape that names one host's IP.
     */
    private String hostIp;
    /**
     * Counts are int, so each period's totals must fit in 32 bits.
     */
    private int requestTotal;
    private int requestErrorTotal;
    private int requestTimeoutTotal;
    /**
     * Each "top" field holds several entries in one String. The counts, hosts and paths of one
     * kind come as separate fields that are meant to be read together.
     */
    private String errorTopCounts;
    private String errorTopHosts;
    private String errorTopPaths;
    private String timeoutTopCounts;
    private String timeoutTopHosts;
    private String timeoutTopPaths;
    /**
     * Left as free text; no value is checked or enforced by this class.
     */
    private String summaryType;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getHostIp() {
        return hostIp;
    }

    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }

    public int getRequestTotal() {
        return requestTotal;
    }

    public void setRequestTotal(int requestTotal) {
        this.requestTotal = requestTotal;
    }

    public int getRequestErrorTotal() {
        return requestErrorTotal;
    }

    public void setRequestErrorTotal(int requestErrorTotal) {
        this.requestErrorTotal = requestErrorTotal;
    }

    public int getRequestTimeoutTotal() {
        return requestTimeoutTotal;
    }

    public void setRequestTimeoutTotal(int requestTimeoutTotal) {
        this.requestTimeoutTotal = requestTimeoutTotal;
    }

    public String getErrorTopCounts() {
        return errorTopCounts;
    }

    public void setErrorTopCounts(String errorTopCounts) {
        this.errorTopCounts = errorTopCounts;
    }

    public String getErrorTopHosts() {
        return errorTopHosts;
    }

    public void setErrorTopHosts(String errorTopHosts) {
        this.errorTopHosts = errorTopHosts;
    }

    public String getErrorTopPaths() {
        return errorTopPaths;
    }

    public void setErrorTopPaths(String errorTopPaths) {
        this.errorTopPaths = errorTopPaths;
    }

    public String getTimeoutTopCounts() {
        return timeoutTopCounts;
    }

    public void setTimeoutTopCounts(String timeoutTopCounts) {
        this.timeoutTopCounts = timeoutTopCounts;
    }

    public String getTimeoutTopHosts() {
        return timeoutTopHosts;
    }

    public void setTimeoutTopHosts(String timeoutTopHosts) {
        this.timeoutTopHosts = timeoutTopHosts;
    }

    public String getTimeoutTopPaths() {
        return timeoutTopPaths;
    }

    public void setTimeoutTopPaths(String timeoutTopPaths) {
        this.timeoutTopPaths = timeoutTopPaths;
    }

    public String getSummaryType() {
        return summaryType;
    }

    public void setSummaryType(String summaryType) {
        this.summaryType = summaryType;
    }
}
