package app.passport.phone;

/**
 * The answer of an SMS-code login or registration (LoginManager.smsLoginOrRegister2): the
 * account's auth cookie and whether it was just registered, the server's error code and
 * message, or a network failure.
 */
public interface VerifyCallback {

    void onSuccess(String authCookie, boolean isNewUser);

    void onFailed(String code, String msg);

    void onNetworkError();
}
