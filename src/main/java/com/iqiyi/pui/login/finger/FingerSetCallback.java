/*
 * Handles the finger check started by FingerLoginHelper.queryFingerStatusWithCallback. On success
 * it runs the local finger step and passes itself to FingerSetAuthCallback, which reads its
 * fields.
 */
package com.iqiyi.pui.login.finger;

import account.page.AccountBasePage;
import login.ui.CountdownHandler;
import passport.auth.LoginManager;
import passport.auth.PassportCallback2;

import app.fingerprint.FingerCallApi;

import com.iqiyi.passportsdk.utils.ToastUtils2;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

final class FingerSetCallback implements PassportCallback2 {
    final PBActivity activity;
    final AccountBasePage presenter;
    final CountdownHandler handler;

    FingerSetCallback(PBActivity activity, AccountBasePage presenter,
            CountdownHandler handler) {
        this.activity = activity;
        this.presenter = presenter;
        this.handler = handler;
    }

    @Override
    public void onNetworkError() {
        activity.dismissLoading();
        ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
        FingerLoginHelper.handleFingerLoginResult(activity, presenter, handler, "", "");
    }

    @Override
    public void onError(String code, String errDesc) {
        // Errors go through handleFingerFailure, so P01100 leads to requestFingerSms.
        FingerLoginHelper.handleFingerFailure(activity, code, errDesc, presenter, handler);
    }

    @Override
    public void onSuccess() {
        activity.dismissLoading();
        // Loading is dismissed before the finger step runs. The activity, page and handler reach
        // verifyUafResponse through the outer reference.
        FingerCallApi.postFingerSetting(LoginManager.getInstance().getUafRequest(),
                LoginManager.getInstance().isFingerEnabled(), new FingerSetAuthCallback(this));
    }
}
