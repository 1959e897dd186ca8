package passport.auth;

/**
 * The answer to an account action that the passport checks first (changing the phone, saving a
 * password): done, refused with the server's code and message, a network error, or a
 * verification that the server asks for before it goes on.
 */
public interface PwdResultCallback {

    void onSuccess();

    void onFailed(String code, String message);

    void onNetworkError();

    /** The server wants the user verified first; a page that never asks for it ignores it. */
    default void onNeedVerify() {
    }
}
