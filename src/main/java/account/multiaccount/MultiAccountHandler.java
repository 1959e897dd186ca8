/*
 * Routes the result of an account switch request to the next step on the host activity. A
 * non-empty uid means the switch can log in directly through the AccountCallback. Code P00606
 * instead opens an SMS verification dialog for the account stored in LoginSession. Anything else
 * becomes an error dialog or a network-failure toast, and pingbacks and dialogs carry the page
 * name given to the constructor.
 */
package account.multiaccount;

import passport.auth.LoginManager;
import passport.auth.PassportCallback2;

import auth.scan.LoginSession;

import com.iqiyi.passportsdk.utils.ToastUtils2;

import app.dialog3.PassportDialogs;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import z2.AccountCallback;
import multiaccount.MultiAccountResult;
/**
 * Handle user switch panel click return
 */
public class MultiAccountHandler {
    private PBActivity activity;
    private AccountCallback switchCallback;
    private String pageName;

    public MultiAccountHandler(PBActivity activity, AccountCallback switchCallback, String pageName) {
        this.activity = activity;
        this.switchCallback = switchCallback;
        this.pageName = pageName;
    }

    private String getPageName() {
        return pageName;
    }

    /**
     * Cases are checked in order, so a uid wins over any code. For example, uid "123" with code
     * P00606 still logs in directly.
     */
    public void onSwitchReturn(String code, String msg, String uid) {
        if (activity == null){
            PassportLogger.logInfo("MultiAccountHandler--->", "onSwitchReturn becauseOf activity == null");
            return;
        }
        if (!StringUtils2.isEmpty(uid)) {
            activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
            switchCallback.loginAccount(uid, new PassportCallback2() {
                @Override
                public void onSuccess() {
                    // The toast names the account the picker saved in LoginSession, or uses an
                    // empty name if none was saved; the activity then finishes.
                    activity.dismissLoading();
                    MultiAccountResult.AccountInfo account = LoginSession.getInstance().getAccountInfo();
                    String msgTips = String.format(activity.getString(R.string.psdk_use_account_login), account != null ? account.name : "");
                    ToastUtils2.showToast(activity, msgTips);
                    activity.finish();
                }

                @Override
                public void onFailure(String code, String msg) {
                    activity.dismissLoading();
                    // The failure code and message are not forwarded; the dialog gets null for
                    // both.
                    PassportDialogs.showMessageDialog(activity, null, null, getPageName());
                }

                @Override
                public void onNetworkError() {
                    activity.dismissLoading();
                    PingbackSender.sendActPingback("psprt_timeout", getPageName());
                    ToastUtils2.showToastById(activity, R.string.psdk_tips_network_fail_and_try);
                }
            });
            return;
        }
        // SMS verification path: phone and area code come from the stored account, falling back to
        // empty strings. SmsVerifyDialog requests the code itself and shows itself only once the
        // send succeeds.
        if ("P00606".equals(code)) {
            LoginManager.getInstance().setFingerType(4);
            MultiAccountResult.AccountInfo account = LoginSession.getInstance().getAccountInfo();
            String phone = account != null ? account.phoneNumber : "";
            String areaCode = account != null ? account.areaCode : "";

            SmsVerifyDialog dialog = new SmsVerifyDialog();
            dialog.showFromSwitch(30, phone, areaCode, activity, "");
            return;
        }
        // A server message is shown together with its code; an empty message is treated as a
        // network failure.
        if (!StringUtils2.isEmpty(msg)) {
            PassportDialogs.showMessageDialog(activity, msg, code, getPageName());
        } else {
            PingbackSender.sendActPingback("psprt_timeout", getPageName());
            ToastUtils2.showToastById(activity, R.string.psdk_tips_network_fail_and_try);
        }
    }
}
