/* Stand-in for the ad networks' union SDK that the Cupid ad SDK loads third-party ads through (its classes came as scrambled adn.* names); no registry serves it. It has no ad network: every load answers no ad. */
package com.norvabex.adn;

/** One ad network's SDK. */
public class AdnSdk {
    public static final int ERROR_NO_AD = 20001;

    /** Told when a load fails. */
    public interface LoadListener {
        void onError(int errCode, String errMsg);
    }

    private final int adnType;

    AdnSdk(int adnType) {
        this.adnType = adnType;
    }

    public int getAdnType() {
        return adnType;
    }

    /** There is no ad network here: every load fails with no ad. */
    public void loadAd(AdnRequest request, LoadListener listener) {
        listener.onError(ERROR_NO_AD, "no ad from network " + adnType + " for " + request.getCodeId());
    }
}
