package z2;

import apicall.ResultCallback;
import passport.auth.PassportCallback2;

/**
 * What the multi-account dialogs ask of their presenter: switch to a chosen account, stop the
 * reminder, log in with the cookie a switch or a check returned, and check the SMS code of an
 * account that needs it.
 */
public interface AccountCallback {

    void selectAccount(String uid);

    void disableRemind();

    void loginAccount(String cookie, PassportCallback2 callback);

    void verifySms(String uid, String code, String token, String phone, ResultCallback result);
}
