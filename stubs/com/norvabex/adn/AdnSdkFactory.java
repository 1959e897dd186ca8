/* Stand-in for the ad networks' union SDK that the Cupid ad SDK loads third-party ads through (its classes came as scrambled adn.* names); no registry serves it. It has no ad network: every load answers no ad. */
package com.norvabex.adn;

import android.content.Context;

/** Makes the SDK of an ad network, and its bidding tokens. */
public final class AdnSdkFactory {
    private AdnSdkFactory() {
    }

    public static AdnSdk create(int adnType, Context context) {
        return new AdnSdk(adnType);
    }

    /** The token that the ad server bids with; without an ad network there is none. */
    public static String getBiddingToken(int adnType, AdnRequest request) {
        return "";
    }
}
