/*
 * Main-thread step of a login: passes the result and the callback held by the LoginRunnable to
 * processLoginResult.
 */
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.connector.Connector;

/**
 * 登录结果。
 */
class LoginResultPoster implements Runnable {
    final LoginRunnable runnable;
    final Connector.LoginResult result;

    LoginResultPoster(LoginRunnable runnable, Connector.LoginResult result) {
        this.runnable = runnable;
        this.result = result;
    }

    @Override
    public void run() {
        runnable.login.processLoginResult(result, runnable.callback);
        Connector.LoginResult.OK.getCode().equals(result.getCode());
    }

}
