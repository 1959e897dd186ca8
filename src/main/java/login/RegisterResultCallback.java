/*
 * Handles the cookie login that follows registration. Each callback returns early if the activity
 * is no longer valid, then dismisses the loading view. Success records the page, stores the
 * new-user flag and shows a toast, then chooses between finishing, starting lite login or going
 * back. Errors are reported and shown in a retry dialog.
 */
package login;

import passport.auth.PassportCallback2;

import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.passportsdk.utils.LoginErrorHandler;

import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.PingbackSender;
import app.passport.retry.UserSession;
import app.passport.switchlogin.StringUtils2;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import app.account.bridge.AccountDelegator;
import app.dialog3.PassportDialogs;
import auth.scan.LoginSession;

class RegisterResultCallback implements PassportCallback2 {
    final RegisterLoginHelper helper;
    final PBActivity activity;
    final boolean newUser;

    RegisterResultCallback(RegisterLoginHelper helper, PBActivity activity, boolean newUser) {
        this.helper = helper;
        this.activity = activity;
        this.newUser = newUser;
    }

    @Override
    public void onSuccess() {
        if (!StringUtils2.isActivityValid(activity)) return;
        activity.dismissLoading();
        LoginRecord.setLoginPage("RegisterLoginHelper--->");
        UserSession.getInstance().setNewUser(newUser);
        ToastUtils2.showToast(activity, R.string.psdk_phone_my_account_reg_success);
        // With an auth cookie present, finishIfLoggedIn finishes the activity. Otherwise the user
        // goes back, or continues to lite login.
        if (LoginSession.getInstance().hasAuthCookie()) {
            helper.finishIfLoggedIn(activity);
        } else {
            AccountDelegator delegator = AccountDelegator.getInstance();
            // A lite activity that has neither a custom title nor degraded mode starts lite login
            // only when it is allowed and the session is not waiting. Every other case goes back.
            if (!activity.isCustomTitle() && !activity.isDegraded()) {
                if (activity instanceof LiteAccountActivity) {
                    // for lite login flow
                    if (delegator.isLiteLoginAllowed() && !UserSession.getInstance().isWaiting()) {
                        delegator.startLiteLogin((LiteAccountActivity) activity);
                    } else {
                        activity.handleBack();
                    }
                    return;
                }
            }
            activity.handleBack();
        }
    }

    @Override
    public void onNetworkError() {
        if (!StringUtils2.isActivityValid(activity)) return;
        activity.dismissLoading();
        PingbackSender.sendActPingback("psprt_timeout", activity.getRpageName());
        ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
        helper.finishIfLoggedIn(activity);
    }

    @Override
    public void onError(String code, String message) {
        if (!StringUtils2.isActivityValid(activity)) return;
        activity.dismissLoading();
        // Reports the error code against the page before showing the retry dialog. Dismissing that
        // dialog closes the activity only if logged in.
        LoginErrorHandler.reportPageError(activity.getRpageName(), code);
        PassportDialogs.showRetryDialog(activity, message, code, activity.getRpageName(), new RegisterResultDismissListener(this));
    }
}
