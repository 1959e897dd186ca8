package multiaccount;

/**
 * Answers of auth.scan.LoginManager's multi-account requests: the account check's result (null
 * when it failed) and a switch's result (an error code and message, or the new cookie).
 */
public interface MultiAccountCallback {

    void onResult(MultiAccountResult result);

    void onSwitchResult(String code, String msg, String cookie);
}
