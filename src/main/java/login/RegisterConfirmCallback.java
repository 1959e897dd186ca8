/*
 * Handles the result of the register-confirm request started by
 * RegisterLoginHelper.confirmRegister. Every outcome first dismisses the loading view. Success
 * logs in with the session uid as a new user. A network error shows a toast and closes the
 * activity if logged in. Known error codes each route to a specific step, and any other code shows
 * a retry dialog.
 */
package login;

import passport.auth.PassportCallback2;

import com.iqiyi.passportsdk.utils.ToastUtils2;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import app.dialog3.PassportDialogs;
import auth.scan.LoginSession;
import app.passport.helper.AccountGuard;

class RegisterConfirmCallback implements PassportCallback2 {
    final RegisterLoginHelper helper;
    final PBActivity activity;

    RegisterConfirmCallback(RegisterLoginHelper helper, PBActivity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.dismissLoading();
        String uid = LoginSession.getInstance().getUid();
        helper.loginWithAccount(activity, true, uid);
    }

    @Override
    public void onNetworkError() {
        activity.dismissLoading();
        ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
        helper.finishIfLoggedIn(activity);
    }

    @Override
    public void onError(String code, String message) {
        activity.dismissLoading();
        // P00223 continues through the post-register level check. Any unlisted code shows a retry
        // dialog whose dismissal closes the activity once an auth cookie exists.
        if ("P00223".equals(code)) {
            helper.dispatchAfterRegister(activity, "", "", true);
        } else if ("P00807".equals(code)) {
            LoginSession.getInstance().setSmsEnabled(true);
            LoginSession.getInstance().setInsecure(false);
            activity.dispatchAction(6000, false, false, null);
        } else if ("P00908".equals(code)) {
            AccountGuard.showLoginProtectDialog(activity, message, activity.getRpageName());
        } else if ("P00801".equals(code)) {
            activity.dispatchAction(6001, false, false, null);
        } else {
            PassportDialogs.showRetryDialog(activity, code, message, "", new RegisterConfirmDismissListener(this));
        }
    }
}
