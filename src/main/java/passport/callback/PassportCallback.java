/*
 * Callback for passport flows: success, failure or message with code, or cancel.
 */
package passport.callback;

public interface PassportCallback {
    void onSuccess();

    void onFailure(String code, String message);

    void onMessage(String code, String message);

    void onCancel();
}
