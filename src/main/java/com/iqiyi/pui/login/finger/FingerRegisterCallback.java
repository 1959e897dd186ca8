/*
 * Handles the result of FingerAuthApi.startFingerPayAuth started by
 * FingerLoginHelper.checkFingerStatus. It holds the activity, page and countdown handler given
 * there and passes them back into FingerLoginHelper's shared close-out methods.
 */
package com.iqiyi.pui.login.finger;

import app.dialog.DialogHelper;
import app.fingerprint.FingerAuthApi;
import app.verify.PhoneVerifyCodeUi;
import account.page.AccountBasePage;
import login.ui.CountdownHandler;
import passport.auth.PassportCallback2;
import com.iqiyi.passportsdk.model.UserInfo;
import android.content.DialogInterface;

import com.iqiyi.passportsdk.utils.ToastUtils2;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;

final class FingerRegisterCallback implements PassportCallback2 {
    final AccountBaseActivity activity;
    final AccountBasePage presenter;
    final CountdownHandler handler;

    FingerRegisterCallback(AccountBaseActivity activity, AccountBasePage presenter,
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
        // P01100 requests an SMS check with action 32 and errorWithDialog true, using the session
        // phone number; the SMS callback then closes the loading message.
        if ("P01100".equals(code)) {
            String phoneNum = account.UserSession.getPhoneNumber();
            FingerLoginHelper.requestFingerSmsVerify(activity, phoneNum, "", "");
        } else {
            // P00405 on a phone-code page with a handler is shown inline. Other codes show a
            // dialog first and pass empty strings on dismiss.
            if ("P00405".equals(code)
                    && presenter instanceof PhoneVerifyCodeUi
                    && handler != null) {
                activity.dismissLoading();
                FingerLoginHelper.handleFingerLoginResult(activity, presenter, handler, code, errDesc);
                return;
            }
            activity.dismissLoading();
            DialogHelper.showSignInFailed(activity, errDesc,
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            FingerLoginHelper.handleFingerLoginResult(activity, presenter, handler, "", "");
                        }
                    });
        }
    }

    @Override
    public void onSuccess() {
        // The same steps as FingerLoginHelper's WeakFingerCallback success path, without the
        // open_fingerok pingback.
        activity.dismissLoading();
        String message = activity.getString(R.string.psdk_set_finger_success, account.UserSession.getUserName());
        ToastUtils2.showToast(activity, message);
        FingerAuthApi.syncFingerSwitch(true);
        FingerLoginHelper.broadcastFingerResult(activity, "FINGER_SET_RESULT_SUCCESS");
        FingerLoginHelper.onFingerSetDone(activity, presenter);
    }
}
