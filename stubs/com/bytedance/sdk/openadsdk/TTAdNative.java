package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * Stand-in for the ByteDance ad SDK's ad loader (not served by any registry): the three kinds of
 * feed ads the app asks for, each answered through its listener.
 */
public interface TTAdNative {

    void loadFeedAd(AdSlot slot, FeedAdListener listener);

    void loadStream(AdSlot slot, FeedAdListener listener);

    void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener);

    interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }
}
