package com.qualafen.crashreporter;

/**
 * The crash reporter's process-wide settings that its reports share; pchv (the version of the
 * plug-in that hosts the reporter) is empty unless a host sets it.
 */
public final class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    private volatile String pchv = "";

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public String getPchv() {
        return pchv;
    }
}
