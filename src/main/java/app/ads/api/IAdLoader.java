package app.ads.api;

/**
 * Loads an ad for a request; the answer comes through the callback: the winning bid, or an error
 * code and message.
 */
public interface IAdLoader {

    void loadAd(AdRequest request, Callback callback);

    interface Callback {
        void onBiddingSuccess(Object bid);

        void onError(int code, String message);
    }
}
