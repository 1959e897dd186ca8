package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ByteDance ad SDK's load types (not served by any registry): whether an ad is
 * loaded to show now or preloaded.
 */
public enum TTAdLoadType {
    UNKNOWN,
    LOAD,
    PRELOAD
}
