/*
 * Two login entry points, by password or by SMS code, that ScanPresenter implements.
 */
package auth.scan;

public interface LoginRequester {

    void loginWithPassword(String regionCode, String account, String password);

    void loginWithCode(String regionCode, String phone, String smsCode, String passportToken);
}
