/*
 * Receives the outcome of token verification started by showAuthorization: success posts a
 * TokenRetryRunnable carrying the response to the main handler, and failure shows the login
 * failure toast, sends a login cancel pingback and logs.
 */
package app.lite;

import apicall.ResultCallback;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;
import com.iqiyi.passportsdk.utils.LogUtils2;

class TokenCallback implements ResultCallback<String> {
    final AbsLitePasswordLoginUI owner;
    final String token;

    TokenCallback(AbsLitePasswordLoginUI owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public void onSuccess(String response) {
        StringUtils2.mainHandler.post(new TokenRetryRunnable(this, response));
    }

    @Override
    public void onFailed(Object t) {
        owner.showLoginFailure();
        PingbackStats.onLoginCancel(owner.getRPage());

        LogUtils2.logInfo("AbsLiteSuperPwdLoginUI", "onP00223 failed");
    }
}
