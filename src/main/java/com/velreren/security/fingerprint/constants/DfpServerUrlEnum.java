package com.velreren.security.fingerprint.constants;

/**
 * The device-fingerprint servers that a host may pick (IFingerPrintInfo.getServerUrl); the
 * requests go to the picked one's host.
 */
public enum DfpServerUrlEnum {
    DEFAULT("cloud-dfp.example");

    private final String serverUrl;

    DfpServerUrlEnum(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
