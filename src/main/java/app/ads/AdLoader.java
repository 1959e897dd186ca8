/*
 * Requests ads from the ad SDK and reports the result through the IAdLoader callback. loadAd
 * builds a bidding slot with AdSlotFactory, then picks the SDK load call from the request's ad
 * type: 2 loads a feed, 3 a draw feed and 1 a stream, and any other type fails at once. Every SDK
 * error becomes callback.onError with code -999 and the SDK's code and message appended. Every
 * successful load calls onBiddingSuccess with null, so the loaded ads are not passed on.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.List;

import app.ads.api.AdRequest;
import app.ads.api.IAdLoader;

public final class AdLoader implements IAdLoader {

    private final TTAdNative adNative;

    /**
     * The native loader is created once per instance and shared by every loadAd call.
     */
    public AdLoader(Context context) {
        adNative = TTAdSdk.getAdManager().createAdNative(context);
    }

    @Override
    public void loadAd(AdRequest request, final Callback callback) {

        AdSlot adSlot = AdSlotFactory.buildBiddingAdSlot(request);
        // A null slot is reported as error -999 and no SDK load is started.
        if (adSlot == null) {
            // 上报错误
            callback.onError(-999, "slot_is_null.");
            return;
        }

        Log.d("cupid_union", "loadAd: " + request.getAdType());
        // Type 2 and type 1 share FeedCallbackListener, while type 3 uses its own listener with
        // the same mapping.
        if (request.getAdType() == 2) {
            adNative.loadFeedAd(adSlot, new FeedCallbackListener(callback));
        } else if (request.getAdType() == 3) {
            adNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
                @Override
                public void onError(int i, String s) {
                    if (callback != null) {
                        callback.onError(-999, "register_failed." + i + ", " + s);
                    }
                }

                @Override
                public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                    if (callback != null) {
                        // The loaded draw ads are dropped, and an empty list still counts as
                        // success.
                        callback.onBiddingSuccess(null);
                    }
                }
            });
        } else if (request.getAdType() == 1) {
            adNative.loadStream(adSlot, new FeedCallbackListener(callback));
        } else {
            callback.onError(-999, "ad_type_error_" + request.getAdType());
        }
    }

    /**
     * Maps feed and stream results onto the callback: an error becomes a -999 error with the SDK's
     * code and text, and a success becomes onBiddingSuccess(null).
     */
    static class FeedCallbackListener implements TTAdNative.FeedAdListener {

        Callback callback;

        FeedCallbackListener(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onError(int i, String s) {
            if (callback != null) {
                // For example, SDK code 5 with message "bad" yields the message
                // "register_failed.5, bad".
                callback.onError(-999, "register_failed." + i + ", " + s);
            }
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> list) {
            if (callback != null) {
                callback.onBiddingSuccess(null);
            }
        }

    }
}
