package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ByteDance ad SDK's entry (TTAdSdk), which no Maven registry serves: the ad
 * service is not part of this build, so the SDK never reports itself initialised and its manager
 * answers every ad request with an error.
 */
public final class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
