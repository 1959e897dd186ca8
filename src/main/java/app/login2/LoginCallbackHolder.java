/*
 * Eagerly created singleton with one public callback slot; each assignment replaces the previous
 * callback.
 */
package app.login2;

public class LoginCallbackHolder {
    private static LoginCallbackHolder instance = new LoginCallbackHolder();

    public LoginResultCallback callback;

    public static LoginCallbackHolder getInstance() {
        return instance;
    }
}
