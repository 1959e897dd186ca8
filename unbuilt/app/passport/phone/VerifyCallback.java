package app.passport.phone;

import android.text.TextUtils;

import app.dialog.DialogHelper;

import com.iqiyi.passportsdk.utils.ToastUtils2;

import org.velreren.android.video.ui.account.R;

/**
 * Handles the token result for PhoneVerifyHelper.verifyPhone. "G00000" restarts verification with
 * action 9, any other non-empty code shows a failure dialog, and an empty code is treated as a
 * network failure.
 */
class VerifyCallback implements ResultCallback {

    final PhoneBindFlow apiHelper;
    final String areaCode;
    final String phone;
    final PhoneVerifyHelper verifyHelper;
    final VoidCallback callback;

    VerifyCallback(PhoneVerifyHelper verifyHelper, PhoneBindFlow apiHelper, String areaCode, String phone, VoidCallback callback) {
        this.verifyHelper = verifyHelper;
        this.apiHelper = apiHelper;
        this.areaCode = areaCode;
        this.phone = phone;
        this.callback = callback;
    }
    @Override
    public void onStatus(String code, String reason) {
        if ("G00000".equals(code)) {
            // The restart keeps the helper's email and wraps the original callback, so a later
            // type 8 result still reaches the caller.
            verifyHelper.startVerify(areaCode, phone, verifyHelper.email, 9, new ResendCallback(this));
        } else if (!TextUtils.isEmpty(code)) {
            verifyHelper.activity.dismissLoading();
            DialogHelper.showSignInFailed(verifyHelper.activity, reason, null);
        } else {
            verifyHelper.activity.dismissLoading();
            ToastUtils2.showToast(verifyHelper.activity, R.string.psdk_tips_network_fail_and_try);
        }
    }

    @Override
    public void onMessage(String msg) {
        apiHelper.startWithTokens(verifyHelper.activity, areaCode, phone);
    }
}
