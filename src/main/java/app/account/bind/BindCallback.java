/*
 * Handles the reply to a bind-code request started by AccountBindHelper.sendBindCodeWithCallback.
 * It keeps the request's phone, area code, email, rpage, page action and InspectAgainCallback so
 * that failure branches can resume the flow through AccountBindHelper.continueAfterBind, either at
 * once or after a checkVerifyInfo call answered by BindResponseCallback. Success reports the
 * main-device result and hands off to AccountDelegator.
 */
package app.account.bind;

import android.content.DialogInterface;

import app.account.bridge.AccountDelegator;
import app.dialog3.PassportDialogs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

import auth.scan.LoginSession;
import passport.auth.LoginManager;
import passport.auth.PassportCallback2;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.utils.LoginErrorHandler;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;

public final class BindCallback implements PassportCallback2 {
    final AccountBaseActivity activity;
    final String phoneNumber, areaCode;
    final String rpage;
    final String email;
    final int pageActionVCode ;
    final InspectAgainCallback extras;

    BindCallback(AccountBaseActivity activity, String phoneNumber, String areaCode, String rpage,
                 String email, int pageActionVCode, InspectAgainCallback extras) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.areaCode = areaCode;
        this.rpage = rpage;
        this.email = email;
        this.pageActionVCode = pageActionVCode;
        this.extras = extras;
    }

    @Override
    public void onFailed(String code, String reason) {
        LoginErrorHandler.reportError(rpage, code);
        // P00223 continues the flow. When a token is stored, loading stays up until
        // BindResponseCallback answers; that callback also gets this reason and code for its own
        // error dialog.
        if ("P00223".equals(code)) {
            if (LoginSession.getInstance().getUserInfoEntity() == null || StringUtils2.isEmpty(LoginSession.getInstance().getUserInfoEntity().getToken())) {
                activity.dismissLoading();
                AccountBindHelper.continueAfterBind(activity, phoneNumber, areaCode, email, pageActionVCode, extras);
            } else {
                PassportApi.checkVerifyInfo(phoneNumber, areaCode,
                        new BindResponseCallback(this, reason, code));
            }
        } else {
            activity.dismissLoading();
            PassportDialogs.showErrorDialog(activity,
                    reason, code, rpage, new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (activity instanceof PhoneUpSmsDirectActivity) {
                                activity.finish();
                            }
                        }
                    });
        }
    }

    @Override
    public void onNetworkError() {
        activity.dismissLoading();
        PingbackSender.sendClickPingback("psprt_timeout", rpage);
        ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onSuccess() {
        activity.dismissLoading();
        // The toast depends on the account name: "1" picks the change-main-device text, and any
        // other value, null included, picks the set-main-device text.
        if ("1".equals(LoginManager.getInstance().getAccountName())) {
            ToastUtils2.showTextToast(activity,
                       activity.getString(R.string.psdk_inspect_change_main_device_success));
        } else {
            ToastUtils2.showTextToast(activity,
                            activity.getString(R.string.psdk_inspect_set_main_device_success));
        }
        AccountDelegator.getInstance().finishMainDeviceSetting(activity, phoneNumber, areaCode);
    }
}
