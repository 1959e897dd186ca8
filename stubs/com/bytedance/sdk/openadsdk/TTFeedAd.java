package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ByteDance ad SDK's feed ad (not served by any registry).
 */
public interface TTFeedAd {
}
