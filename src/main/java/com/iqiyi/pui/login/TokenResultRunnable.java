/*
 * Runs the token login on StringUtils2.handler. It uses the verification result when it is
 * non-empty and otherwise falls back to the original token held by the callback.
 */
package com.iqiyi.pui.login;

import app.passport.switchlogin.StringUtils2;

class TokenResultRunnable implements Runnable {
    final LoginTokenCallback callback;
    final String token;
    TokenResultRunnable(LoginTokenCallback callback, String token) {
        this.callback = callback;
        this.token = token;
    }

    public void run() {
        if (StringUtils2.isEmpty(token)) {
            callback.fragment.loginWithToken(callback.token);
        } else {
            callback.fragment.loginWithToken(token);
        }
    }
}
