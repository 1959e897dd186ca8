package passport.auth;

/**
 * The answer to an SMS code request: sent, refused with a code and message, refused because the
 * phone is over its limit (P00174), or not answered (network error).
 */
public interface ActionCallback {

    void onSuccess();

    void onFailure(String code, String msg);

    void onSpecialFailure(String code, String msg);

    void onError(Object error);
}
