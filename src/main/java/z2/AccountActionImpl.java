package z2;

import apicall.ResultCallback;
import auth.scan.LoginManager;
import auth.scan.LoginSession;
import multiaccount.MultiAccountCallback;
import multiaccount.MultiAccountResult;
import passport.auth.PassportCallback2;

/**
 * The multi-account requests through the passport's LoginManager. A switch's answer goes to
 * onSwitchResult, which subclasses hand to their screen; this plain form, used where only the
 * SMS check and the login follow, drops it.
 */
public class AccountActionImpl implements AccountCallback {

    @Override
    public void selectAccount(String uid) {
        LoginManager.getInstance().switchAccount2(uid, new MultiAccountCallback() {
            @Override
            public void onResult(MultiAccountResult result) {
            }

            @Override
            public void onSwitchResult(String code, String msg, String cookie) {
                AccountActionImpl.this.onSwitchResult(code, msg, cookie);
            }
        });
    }

    @Override
    public void disableRemind() {
        LoginManager.getInstance().disableTipRequest();
    }

    @Override
    public void loginAccount(String cookie, PassportCallback2 callback) {
        app.passport.retry.LoginManager.getInstance().loginByCookie(cookie, false, "", false, callback);
    }

    @Override
    public void verifySms(String uid, String code, String token, String phone, ResultCallback result) {
        MultiAccountResult.AccountInfo account = LoginSession.getInstance().getAccountInfo();
        String areaCode = account != null ? account.areaCode : "";
        LoginManager.getInstance().verifyLogin2(areaCode, phone, code, token, result);
    }

    /** A switch has answered: an error code and message, or the cookie of the chosen account. */
    protected void onSwitchResult(String code, String msg, String cookie) {
    }
}
