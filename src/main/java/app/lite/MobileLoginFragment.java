/*
 * Shows a lite login page with the remembered account name, a submit button, a protocol checkbox
 * and other login ways. The checkbox state lives in UserSession's VIP flag: it is restored when
 * the views are built and written back on every change. Submit continues through
 * thirdPartyHelper.onCancel only once that flag is true; otherwise a privacy dialog asks first.
 * Leaving by the back key or switching to SMS login resets the mobile prefetch that
 * createContentView2 started.
 */
package app.lite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.LoginErrorHandler;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.lite.LiteOtherLoginView;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import app.passport.helper.AccountGuard;
import account.ui.helper.PBUIHelper;
import app.dialog3.PassportDialogs;
import app.merge.SportMergeHelper;
import app.passport.retry.UserSession;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import auth.scan.LoginSession;
import login.ui.SmsLoginFragment;
import mobile.login.MobileLoginHelper;
import psdk.view.PCheckBox;
import psdk.view.PLL;

public class MobileLoginFragment extends BaseLiteFragment implements View.OnClickListener {

    private PLL protocolLayout;
    private TextView reloginNameView;
    private TextView protocolView;
    private PCheckBox protocolCheckBox;

    private View rootView;

    /**
     * restoreProtocolCheck runs before the change listener is attached, so restoring the saved
     * state does not write it back to UserSession.
     */
    private void initViews() {
        reloginNameView = rootView.findViewById(R.id.tv_relogin_name);
        TextView submitView = rootView.findViewById(R.id.tv_submit);
        protocolView = rootView.findViewById(R.id.psdk_tv_protocol);
        protocolCheckBox = rootView.findViewById(R.id.psdk_cb_protocol_info);
        protocolCheckBox.setRPage(getPingbackPage());
        activity.clearGuideFlag();
        restoreProtocolCheck();
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserSession.getInstance().setVip(isChecked);
            }
        });
        // Tapping the protocol text row toggles the checkbox, and the listener above then updates
        // the session flag.
        PLL protocolTextLayout = rootView.findViewById(R.id.psdk_icon_select_check_box_pll);
        protocolTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (protocolCheckBox != null) {
                    protocolCheckBox.setChecked(!protocolCheckBox.isChecked());
                }
            }
        });
        protocolLayout = rootView.findViewById(R.id.psdk_select_protocol_layout_pll);
        submitView.setOnClickListener(this);
        submitView.setEnabled(true);
        LiteOtherLoginView otherLoginView = rootView.findViewById(R.id.lite_other_login_way_view);
        otherLoginView.setType(this, thirdPartyHelper, getPingbackPage());
    }

    /**
     * Undoes the prefetch reported in createContentView2; it is called on both ways of leaving the
     * page.
     */
    private void resetSession() {
        MobileLoginHelper.resetPrefetch();
    }

    public static void show(LiteAccountActivity activity) {
        new MobileLoginFragment().showInActivity(activity, "LiteMobileLoginUI");
    }

    @Override
    public PCheckBox getProtocolCheckBox() {
        return protocolCheckBox;
    }

    @Override
    protected int getActionType() {
        return 4;
    }

    @Override
    public PLL getPLLayout() {
        return protocolLayout;
    }

    /**
     * Sets login scene 1, closes the page and then resets the prefetch.
     */
    @Override
    protected void onBackKeyPressed() {
        PingbackSender.sendClick("psprt_back", getPingbackPage());
        LoginErrorHandler.setLoginScene(1);
        exitPage();
        resetSession();
    }

    @Override
    public void onPageShown() {
        PingbackSender.sendActPingbackWithSeat("pssdkhf_close", "pssdkhf_close", getPingbackPage());
    }

    /**
     * initViews must run before initData, because initData writes into reloginNameView, which
     * initViews looks up. The retry count is set to 2 every time the view is built.
     */
    @Override
    public View createContentView2(Bundle savedInstanceState) {
        rootView = createView();

        TextView otherPhoneLogin = rootView.findViewById(R.id.other_phone_login_way);
        otherPhoneLogin.setOnClickListener(this);
        initViews();
        initData();

        LoginSession.getInstance().setRetryCount(2);
        PingbackSender.sendPageShow(getPingbackPage());
        MobileLoginHelper.reportStartPrefetch();

        return wrapView(rootView);
    }

    /**
     * The shown name comes from LoginSession's cookie value, and AccountGuard fills in the
     * protocol text.
     */
    protected void initData() {
        String name = LoginSession.getInstance().getCookie();
        reloginNameView.setText(name);
        AccountGuard.setProtocolText(activity, protocolView);
    }

    /**
     * Saves the checkbox state first so the SMS page starts with the same protocol choice.
     */
    protected void onOtherLoginClick() {
        saveProtocolIfNeeded();
        PingbackSender.sendActPingbackWithSeat("pssdkhf-oc-sw", "Passport", getPingbackPage());
        resetSession();
        SmsLoginFragment.show(activity);
    }

    protected View createView() {
        return View.inflate(activity, activity.isLandscape() ? R.layout.psdk_lite_login_mobile_land : R.layout.psdk_lite_login_mobile, null);
    }

    protected String getPingbackPage() {
        return "pssdkhf-oc";
    }

    /**
     * Does nothing until initViews has found the checkbox.
     */
    public void restoreProtocolCheck() {
        if (protocolCheckBox == null) {
            return;
        }
        protocolCheckBox.setChecked(UserSession.getInstance().isVip());
    }

    /**
     * Only request code 7000 is handled. When result data is present it gets serviceId 1, and the
     * result goes to SportMergeHelper; other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 7000) {
            if (data != null) {
                data.putExtra("serviceId", 1);
            }
            SportMergeHelper.onMergeTokenResult(activity, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            saveProtocolIfNeeded();
            PingbackSender.sendActPingbackWithSeat("pssdkhf-oc-btn", "Passport", getPingbackPage());
            // Without agreement a dialog opens. Its first action toasts, sends a pingback and
            // shakes the protocol layout. Its second action records agreement, ticks the box and
            // continues the login.
            if (!UserSession.getInstance().isVip()) {
                PassportDialogs.showPrivacyAgreementDialog(activity,
                        AccountGuard.getProtocolText(activity), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtils2.showProtocolToast(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);
                                PingbackSender.sendActPingbackWithSeat("", "pssdkhf-xy", getPingbackPage());
                                PBUIHelper.shakeView(protocolLayout);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserSession.getInstance().setVip(true);
                                protocolCheckBox.setChecked(true);
                                thirdPartyHelper.onCancel(activity);
                            }
                        }, getPingbackPage(), R.string.psdk_lite_login_protocol_dialog_agree);
            } else {
                // Login scene 0 marks the direct path taken after agreement.
                LoginErrorHandler.setLoginScene(0);
                thirdPartyHelper.onCancel(activity);
            }
        } else if (id == R.id.other_phone_login_way) {
            onOtherLoginClick();
        }
    }

}
