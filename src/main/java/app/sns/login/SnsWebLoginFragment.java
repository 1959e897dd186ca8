/*
 * Runs a third-party account login inside a ThirdPartyWebView and routes its outcome.
 * onViewCreated takes the SNSType the host activity left as page data, closes the activity when
 * there is none, builds the header from it, and loads the provider's login page in web or QR-scan
 * mode. The snsType field is then read by the success and failure callbacks in thirdPartyCallback.
 * Each callback clears the loading indicator (onCancelled shows it) and records success or sends
 * the user to a page or dialog.
 */
package app.sns.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportDeviceChecker;
import com.iqiyi.passportsdk.model.SNSType;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginResultListener;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyWebView;
import com.iqiyi.passportsdk.utils.PassportTextUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.login.LoginBaseActivity;
import com.iqiyi.pui.login.finger.FingerLoginHelper;

import app.dialog.DialogHelper;
import app.dialog3.PassportDialogs;
import app.passport.helper.AccountGuard;
import app.passport.retry.LoginManager;
import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.PsdkSwitchLoginHelper;
import app.passport.switchlogin.StringUtils2;
import auth.scan.LoginSession;
import passport.error.ErrorHandler;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

/**
 * snsType stays null until onViewCreated's page-data check passes; initView and the callbacks rely
 * on it being set.
 */
public class SnsWebLoginFragment extends LoginBaseActivity {
    private ThirdPartyWebView webView;
    private SNSType snsType;
    private boolean qrScanType;

    public boolean isQrScanType() {
        return qrScanType;
    }

    public void setQrScanType(boolean qrScanType) {
        this.qrScanType = qrScanType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_sns_webview;
    }

    @Override
    protected String getPageTitle() {
        return "";
    }

    @Override
    protected String getStatisticsPage() {
        return "";
    }

    /**
     * Must run after snsType is assigned, because the title resource comes from
     * snsType.login_type.
     */
    public void initView() {
        TextView myAccountBack = rootView.findViewById(R.id.phoneTopMyAccountBack);
        myAccountBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the page data with FALSE before going back, so the SNSType left there
                // for this page is not reused.
                activity.setPageData(Boolean.FALSE);
                activity.onBackPressedPage();
            }
        });

        TextView phoneTitle = rootView.findViewById(R.id.phoneTitle);
        phoneTitle.setText(activity.getString(AccountGuard.getSnsTitleRes(snsType.login_type)));
    }

    @Override
    protected void proceedNext() {
        FingerLoginHelper.checkFingerLogin(activity, "");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // Page data that is not an SNSType leaves snsType null and ends the activity below.
        Object obj = activity.getPageData();
        if (obj instanceof SNSType) {
            snsType = (SNSType) obj;
        }

        if (snsType == null) {
            activity.finish();
            return;
        }

        initView();

        String fromType = PassportTextUtils.getLoginTypeName(snsType.login_type);
        // getStatisticsPage returns an empty string, so the login start is recorded with an empty
        // page name plus the provider name.
        PingbackStats.startLogin(getStatisticsPage(), fromType);
        webView = rootView.findViewById(R.id.thirdpartyWebView);
        webView.setThirdpartyLoginCallback(thirdPartyCallback);
        // The QR flag is copied from snsType before loading; isQrScanType later picks the success
        // branch.
        setQrScanType(snsType.isQrScanType);
        webView.loadLoginPage(snsType.login_type, isQrScanType());
    }

    /**
     * Created at field initialisation, but handed to the web view only after the null check, so
     * its callbacks run with a non-null snsType.
     */
    private final ThirdPartyLoginResultListener thirdPartyCallback = new ThirdPartyLoginResultListener() {
        @Override
        @SuppressLint("StringFormatInvalid")
        public void onSuccess() {
            activity.dismissLoading();
            LoginManager.getInstance().saveSnsLoginType(snsType.login_type);
            LoginRecord.setLastLoginWay(String.valueOf(snsType.login_type));
            // Sends one event per listed login type (1, 2, 4, 5, 28, 32, 38); any other type sends
            // none but still gets the toast and the branch below.
            switch (snsType.login_type) {
                case 1:
                    PingbackSender.sendEvent("pssdkhf-bdscs");
                    break;
                case 2:
                    PingbackSender.sendEvent("mba3rdlgnok_wb");
                    break;
                case 4:
                    PingbackSender.sendEvent("mba3rdlgnok_QQ");
                    break;
                case 5:
                    PingbackSender.sendEvent("mba3rdlgnok_zfb");
                    break;
                case 28:
                    PingbackSender.sendEvent("mba3rdlgnok_fb");
                    break;
                case 32:
                    PingbackSender.sendEvent("mba3rdlgnok_gg");
                    break;
                case 38:
                    PingbackSender.sendEvent("pssdkhf-otappbtn");
                    break;
            }

            // 提示用户登录成功
            ToastUtils2.showToast(activity,
                    activity.getString(R.string.psdk_sns_login_success, activity.getString(AccountGuard.getSnsTitleRes(snsType.login_type))));

            // Ends the flow when the login came from QR scan, bind-phone mode is 1, or the account
            // is reported unbound; only when none holds does it open the bind-phone page, passing
            // true and no extra data.
            if (isQrScanType() || PassportDeviceChecker.getBindPhoneMode() == 1 || !AccountGuard.isAccountBound()) {
                // With switch-login enabled the activity closes; otherwise showLoadingThenRequest
                // runs.
                if (PsdkSwitchLoginHelper.Companion.isSwitchEnabled()) {
                    activity.finish();
                } else {
                    showLoadingThenRequest();
                }
            } else {
                activity.switchPageWithFlag(UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
            }
        }

        @Override
        @SuppressLint("StringFormatInvalid")
        public void onFailure(String failedType, String msg) {
            activity.dismissLoading();
            // A blank message is replaced by the generic failure string naming the provider;
            // either way the user lands on the phone login page.
            if (StringUtils2.isEmpty(msg)) {
                msg = activity.getString(R.string.psdk_sns_login_fail, activity.getString(AccountGuard.getSnsTitleRes(snsType.login_type)));
            }
            ToastUtils2.showToast(activity, msg);
            activity.switchToPage(UiId.LOGIN_PHONE.ordinal());
        }

        @Override
        public void onOtherResult(String code, String msg) {
            activity.dismissLoading();
            new ErrorHandler(activity).handleError(code, msg);
        }

        @Override
        public void onNeedRegister() {
            activity.dismissLoading();
            AccountGuard.showNewDeviceDialog(activity, getStatisticsPage());
        }

        @Override
        public void onNeedBind() {
            activity.dismissLoading();
            activity.switchToPage(UiId.VERIFY_DEVICE_H5.ordinal());
        }

        @Override
        public void onNeedVerify(String fromPage) {
            activity.dismissLoading();
            AccountGuard.showLoginProtectDialog(activity, fromPage, getStatisticsPage());
        }

        @Override
        public void onNeedLogout() {
            // Skipped when the fragment is no longer added, so a detached fragment does not drive
            // the activity.
            if (isAdded()) {
                activity.dismissLoading();
                // Marks the shared LoginSession as coming from third-party login with phone
                // verification not yet done, before switching to the verification entrance.
                LoginSession.getInstance().setFromThirdpartyLogin(true);
                LoginSession.getInstance().setVerifyPhoneDone(false);
                activity.switchToPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
            }
        }

        @Override
        public void onNeedRetry(String token, String phone) {
            activity.dismissLoading();
            // Shows the silent sign-in failure dialog with the returned phone number.
            DialogHelper.showSignInFailedSilently(activity, phone, null);
        }

        @Override
        public void onPhoneBindRequired(String token, String phone) {
            activity.dismissLoading();
            PassportDialogs.showBindPhoneDialog(activity);
        }

        @Override
        public void onCancelled() {
            // Unlike the other callbacks, this shows the loading message instead of dismissing it.
            activity.showLoadingMessage(activity.getString(R.string.psdk_loading_login));
        }
    };
}
