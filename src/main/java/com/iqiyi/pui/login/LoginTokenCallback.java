/*
 * Receives the result of the fingerprint token check started in showAuthorization, keeping the
 * fragment and the original token. Success posts a TokenResultRunnable to StringUtils2.handler.
 * Failure shows the generic failure toast and records a login cancel.
 */
package com.iqiyi.pui.login;

import com.iqiyi.passportsdk.utils.LogUtils2;

import apicall.ResultCallback;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;

class LoginTokenCallback implements ResultCallback<String> {
    final AbsPwdLoginFragment fragment;
    final String token;

    LoginTokenCallback(AbsPwdLoginFragment fragment, String token) {
        this.fragment = fragment;
        this.token = token;
    }

    @Override
    public void onSuccess(String ret) {
        StringUtils2.handler.post(new TokenResultRunnable(this, ret));
    }

    @Override
    public void onFailed(Object object) {
        fragment.showLoginFailure();
        PingbackStats.onLoginCancel(fragment.getStatisticsPage());
        LogUtils2.log("AbsPwdLoginUI-->", "onP00223 failed");
    }
}
