package passport.auth;

/**
 * The answer of a passport request (login, verify, bind, switch account...). Each request uses
 * some of these: its success, its failure with the server's code and message, a network error,
 * a timeout or a cancel. A listener overrides the ones that its request sends; the rest do
 * nothing.
 */
public interface PassportCallback2 {
    default void onSuccess() {
    }

    default void onSuccess(Object data) {
    }

    default void onSuccess(String code, String msg) {
    }

    default void onFailed() {
    }

    default void onFailed(Object data) {
    }

    default void onFailed(String code, String msg) {
    }

    default void onFailure() {
    }

    default void onFailure(String code, String msg) {
    }

    default void onFail(Object data) {
    }

    default void onFail(String code, String msg) {
    }

    default void onError() {
    }

    default void onError(String code, String msg) {
    }

    default void onNetworkError() {
    }

    default void onNetError() {
    }

    default void onTimeout() {
    }

    default void onCancel() {
    }

    default void onNeedReLogin(String oldUid, String newUid) {
    }

    default void onLogout(String code, String msg) {
    }

    default void onMessage(String code, String msg) {
    }

    default void onResult(String code, String msg) {
    }

    default void onSwitchResult(String userName, String iconUrl) {
    }

    default void onSwitchFailure() {
    }
}
