/*
 * Runs on the job queue to write the login response's cookies into WebView, then posts a
 * LoginSuccessTask to the main handler so the success notification runs there with the same send
 * flag and retry callback.
 */
package app.passport.retry;

import com.iqiyi.passportsdk.model.UserInfo;

import app.passport.switchlogin.StringUtils2;

class CookieSaveTask implements Runnable {
    final LoginManager loginManager;
    final UserInfo info;
    final boolean send;
    final RetryCallback callback;

    CookieSaveTask(LoginManager loginManager, UserInfo info, boolean send, RetryCallback callback) {
        this.loginManager = loginManager;
        this.info = info;
        this.send = send;
        this.callback = callback;
    }

    @Override
    public void run() {
        loginManager.setWebCookies(info.getLoginResponse());
        StringUtils2.mainHandler.post(new LoginSuccessTask(this));
    }
}
