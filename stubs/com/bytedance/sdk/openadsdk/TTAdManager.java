package com.bytedance.sdk.openadsdk;

import android.content.Context;


/**
 * Stand-in for the ByteDance ad SDK's manager (not served by any registry): the loaders it makes
 * have no ad service behind them and answer each request with an error.
 */
public class TTAdManager {

    public static final int ERROR_NO_AD = 20001;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
                listener.onError(ERROR_NO_AD, "no ad service");
            }

            @Override
            public void loadStream(AdSlot slot, FeedAdListener listener) {
                listener.onError(ERROR_NO_AD, "no ad service");
            }

            @Override
            public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
                listener.onError(ERROR_NO_AD, "no ad service");
            }
        };
    }
}
