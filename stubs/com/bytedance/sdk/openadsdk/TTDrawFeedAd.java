package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ByteDance ad SDK's full-screen video feed ad (not served by any registry).
 */
public interface TTDrawFeedAd extends TTFeedAd {
}
