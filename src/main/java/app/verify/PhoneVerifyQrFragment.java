/*
 * Runs a phone-verification screen on top of a shared QR-code login page. Verification data
 * arrives as a Bundle of page data from the host activity or from saved state. It fills the
 * fields, then builds the view with a text, title and statistics tag chosen from the LoginSession
 * flags. A tap on the SMS link passes the phone data to UserSession and opens the account activity
 * with a request code of 55. The fragment finishes its activity on resume if a user is logged in
 * and login switching is off.
 */
package app.verify;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.passport.retry.UserSession;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.PsdkSwitchLoginHelper;
import app.passport.switchlogin.StringUtils2;

import auth.scan.LoginSession;

import com.iqiyi.pui.login.LoginByQrCodeFragment;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import psdk.view.PTV;

import account.UserInfoManager;

public class PhoneVerifyQrFragment extends LoginByQrCodeFragment implements View.OnClickListener {

    /**
     * Statistics tag returned by getStatisticsPage; initView may replace it, so any pingback sent
     * before initView reports this default.
     */
    private String pageTag = "psprt_xsbqr";

    private String areaCode;
    private String areaName;
    private String phoneNumber;
    private boolean phoneEncrypted;
    private boolean securityVerify;
    private boolean fromThirdVerify;
    /**
     * The value 61 both turns on finger-login mode and switches initView to the master-device scan
     * layout.
     */
    private int pageFrom;

    /**
     * Reads the same keys that onSaveInstanceState writes. If page data is null or not a Bundle,
     * every field keeps its default: null strings, false flags and a pageFrom of 0.
     */
    private void restoreArguments() {
        Object obj = activity.getPageData();

        if (obj != null) {
            if (obj instanceof Bundle) {
                Bundle bundle = (Bundle) obj;
                areaCode = bundle.getString("areaCode");
                areaName = bundle.getString("areaName");
                phoneNumber = bundle.getString("phoneNumber");
                phoneEncrypted = bundle.getBoolean("phoneEncrypt");
                securityVerify = bundle.getBoolean("security");
                savedAccount = bundle.getString("to_verify_account");
                fromThirdVerify = bundle.getBoolean("PSDK_FROM_THIRD_VERIFY");
                pageFrom = bundle.getInt("psdk_key_page_from");
            }
        }
    }

    /**
     * Reports a login cancel under the current pageTag, so it should run only after initView has
     * settled the tag.
     */
    private void sendPagePingback() {
        PingbackStats.onLoginCancel(getStatisticsPage());
    }

    @Override
    protected int getLoginType() {
        return 2;
    }

    @Override
    protected boolean isFingerLoginMode() {
        return pageFrom == 61;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_verify_qr;
    }

    @Override
    protected String getPageTitle() {
        return "PhoneVerifyQRCodeUI";
    }

    @Override
    public String getStatisticsPage() {
        return pageTag;
    }

    @Override
    public void initView() {
        super.initView();

        // Runs after super.initView so the tip flag set here is not overwritten by the parent
        // setup.
        showTip = false;

        TextView tvVerifyText = (TextView) rootView.findViewById(R.id.tv_qrverify_text);
        PTV tvProtocol = (PTV) rootView.findViewById(R.id.psdk_tv_protocol);
        if (tvProtocol != null) {
            tvProtocol.setVisibility(View.INVISIBLE);
        }
        // The device check compares the joined string, so a manufacturer "A" and model "B" give
        // "A-B".
        String model = Build.MANUFACTURER + "-" + Build.MODEL;
        if ("H60-L03".equals(model)) {
            // The cast assumes the text view sits directly inside a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvVerifyText.getLayoutParams();
            lp.topMargin = 90;
            tvVerifyText.setLayoutParams(lp);
        }

        // The pwd-login flag is checked first, so it wins even when securityVerify is true. Only
        // the security branch keeps the default pageTag and uses a fixed string resource instead
        // of the session cookie.
        if (LoginSession.getInstance().isPwdLogin()) {
            pageTag = "devlock-verify";
            tvVerifyText.setText(LoginSession.getInstance().getCookie());
        } else if (securityVerify) {
            if (activity instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) activity).setTitleRes(R.string.psdk_verify_security_title);
            }
            tvVerifyText.setText(R.string.psdk_verify_security_tip_qr);
        } else {
            pageTag = "newdev-verify";
            tvVerifyText.setText(LoginSession.getInstance().getCookie());
        }

        // The SMS link gets this fragment as its listener, so its taps reach the override below.
        // Other clicks are passed to the parent.
        TextView tvSmsLogin = (TextView) rootView.findViewById(R.id.tv_qrverify_smslogin);
        tvSmsLogin.setOnClickListener(this);

        ((PhoneAccountActivity)activity).getLeftLogoView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressedPage();
            }
        });

        if (pageFrom == 61) {
            // Master-device scan: hide the verify text and the SMS switch
            tvVerifyText.setVisibility(View.GONE);
            tvSmsLogin.setVisibility(View.INVISIBLE);
            TextView userAppScan = (TextView) rootView.findViewById(R.id.tv_use_app_scan);
            userAppScan.setText(R.string.psdk_second_qr_login_tips);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) userAppScan.getLayoutParams();
            // Converts 76 dp to pixels so the margin scales with screen density, unlike the fixed
            // 90 px margin above.
            lp.topMargin = StringUtils2.dip2px(76f);
            userAppScan.setLayoutParams(lp);
            if (activity instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) activity).setTitleRes(R.string.psdk_master_device_scan_login);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_qrverify_smslogin) {
            if (LoginSession.getInstance().isPwdLogin()) {
                // The click pingbacks mirror the initView branches, and the security-verify case
                // sends none.
                PingbackSender.sendClick("devlock-verify-ph", "Passport", getStatisticsPage());
            } else if (!securityVerify) {
                PingbackSender.sendClick("newdev-verify-ph", "Passport", getStatisticsPage());
            }
            // Hands the phone data to the shared UserSession before the account activity starts,
            // so it is already stored when that activity runs.
            UserSession.getInstance().setAgreed(phoneEncrypted);
            UserSession.getInstance().setAvatarUrl(phoneNumber);
            Bundle bundle = new Bundle();

            // Falls back to this page's statistics tag when the access token is empty.
            if (StringUtils2.isEmpty(LoginSession.getInstance().getAccessToken())) {
                bundle.putString("rpage", getStatisticsPage());
            } else {
                bundle.putString("rpage", LoginSession.getInstance().getAccessToken());
            }

            LiteAccountActivity.startWithBundle(activity, 55, bundle);

            app.passport.switchlogin.LoginSession.getInstance().addErrInfo("change_to_click_sms_at_qr");

            sendPagePingback();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared pwd-login flag, which initView and onClick read, so the next screen
        // built does not start in that mode.
        LoginSession.getInstance().setPwdLogin(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 如果当前页面已经在登录，那么关闭界面。
        if (UserInfoManager.isLogin() && !PsdkSwitchLoginHelper.Companion.isSwitchEnabled()) {
            // When login switching is enabled, a logged-in user may stay on this page.
            PassportLogger.logInfo("PhoneVerifyQRCodeUI", "finsh");
            activity.finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", areaCode);
        outState.putString("areaName", areaName);
        outState.putString("phoneNumber", phoneNumber);
        outState.putBoolean("phoneEncrypt", phoneEncrypted);
        outState.putBoolean("security", securityVerify);
        outState.putString("to_verify_account", savedAccount);
        outState.putBoolean("PSDK_FROM_THIRD_VERIFY", fromThirdVerify);
        outState.putInt("psdk_key_page_from", pageFrom);
    }

    @Override
    public void onViewCreated(View fragView, Bundle savedInstanceState) {
        // Sets rootView itself because initView looks up every child view through it.
        rootView = fragView;

        // Saved state takes priority over page data, so a recreated fragment uses what
        // onSaveInstanceState stored.
        if (savedInstanceState != null) {
            areaCode = savedInstanceState.getString("areaCode");
            areaName = savedInstanceState.getString("areaName");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            phoneEncrypted = savedInstanceState.getBoolean("phoneEncrypt");
            securityVerify = savedInstanceState.getBoolean("security");
            savedAccount = savedInstanceState.getString("to_verify_account");
            pageFrom = savedInstanceState.getInt("psdk_key_page_from");
        } else {
            restoreArguments();
        }
        // Phone and account come from the LoginSession singleton on each view creation, not from
        // the saved bundle.
        phone = LoginSession.getInstance().getPendingPhone();
        account = LoginSession.getInstance().getNewDevicePhone();

        initView();

        // Runs after initView, which is where pageTag may be changed.
        reportPageShow();

    }
}
