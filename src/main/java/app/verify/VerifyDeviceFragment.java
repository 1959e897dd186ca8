/*
 * Shows the phone number to verify, masked, and offers two actions: sending an SMS code, or an
 * appeal path. The area code, phone number and primary-device flag come from saved state or the
 * page data bundle, then fall back to LoginSession. Together they choose the SMS business type
 * used for each code request. LoginSession's SMS limit state decides between a normal resend and
 * the limit handling.
 */
package app.verify;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import account.ui.helper.PBUIHelper;

import app.dialog.DialogHelper;
import net.dorraro.NetworkUtils2;
import passport.phone.ui.BasePhoneSmsFragment;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

import auth.scan.LoginSession;

import com.iqiyi.passportsdk.utils.ToastUtils2;

import app.passport.helper.AccountGuard;

import account.UserInfoManager;

import org.velreren.android.video.ui.account.R;

/**
 * 验证手机页面
 */
public class VerifyDeviceFragment extends BasePhoneSmsFragment implements View.OnClickListener {
    private TextView prompt2View;
    private TextView prompt3View;    //手机号码
    /**
     * Its text is changed only for a primary-device verification; otherwise the layout's own text
     * stays.
     */
    private TextView newDeviceMsgView;
    private TextView submitButton2;
    private boolean primaryDevice;   //需要验证的二次验证手机是否是用来设置为首选设备


    private String getFormattedPhone(){
        // Called in fillData after the LoginSession fallbacks, so the masked value uses the final
        // numbers.
        return PBUIHelper.maskWithDefault(areaCode, phoneNumber);
    }

    @Override
    protected String getPageTitle() {
        return "PhoneVerifyDeviceUI";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_verify_device;
    }

    @Override
    protected int getAreaType(){
        return 4;
    }

    @Override
    protected int getSmsBizType(){
        // Primary-device verification uses business type 6 and any other uses 3; the value is also
        // passed to isDismissKey and to the limit dialog.
        return primaryDevice ? 6 : 3;
    }

    private void initViews(){
        submitButton = rootView.findViewById(R.id.tv_submit);
        submitButton2 = rootView.findViewById(R.id.tv_submit2);
        newDeviceMsgView = rootView.findViewById(R.id.tv_newdevice_msg);
        prompt2View = rootView.findViewById(R.id.tv_prompt2);
        prompt3View = rootView.findViewById(R.id.tv_prompt3);

        submitButton.setOnClickListener(this);
        submitButton2.setOnClickListener(this);
    }

    private void readArguments(){
        Object pageData = activity.getPageData();
        // Without a Bundle as page data, all three fields keep their current values and fillData
        // falls back to LoginSession.
        if (pageData != null && pageData instanceof Bundle) {
            Bundle bundle = (Bundle)pageData;
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
            primaryDevice = bundle.getBoolean("isSetPrimaryDevice");
        }
    }

    @Override
    protected String getPhoneInputText() {
        return phoneNumber;
    }

    @Override
    protected String getStatisticsPage() {
        return "xsb_yzsjh";
    }

    private void fillData() {
        // Empty values, including ones missing from the bundle, are replaced by the numbers held
        // in LoginSession.
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = LoginSession.getInstance().getPhoneNumber();
        }

        if (TextUtils.isEmpty(areaCode)) {
            areaCode = LoginSession.getInstance().getAreaCode();
        }
        prompt2View.setText(getString(R.string.psdk_account_verify_phone));
        prompt3View.setText(getFormattedPhone());
        if( primaryDevice) {
            newDeviceMsgView.setText(R.string.psdk_phone_my_account_primarydevice_mustverify);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // Saved state wins over page data, so the values survive recreation; initViews must run
        // before fillData, which writes into the views it finds.
        if (savedInstanceState != null) {
            areaCode = savedInstanceState.getString("areaCode");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            primaryDevice = savedInstanceState.getBoolean("isSetPrimaryDevice");
        } else {
            readArguments();
        }

        initViews();
        fillData();
        reportPageShow();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("areaCode", areaCode);
        savedInstanceState.putString("phoneNumber", phoneNumber);
        savedInstanceState.putBoolean("isSetPrimaryDevice", primaryDevice);
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.tv_submit) {
            PingbackSender.sendClick("xsb_yzsjh_yz", getStatisticsPage());
            // Under the SMS limit the code is resent normally. Over it, the tip text comes from
            // LoginSession or a default string, and isDismissKey for this business type picks
            // between a plain toast and the limit dialog.
            if(!LoginSession.getInstance().isSmsOverLimit()) {
                resendSmsCode();////发送验证码
            } else {
                PingbackSender.sendActPingbackSimple("psprt_xsbgo2upsms");
                String errorTips = LoginSession.getInstance().getSmsLimitTips();
                if (StringUtils2.isEmpty(errorTips)) {
                    errorTips = getString(R.string.psdk_sms_over_limit_tips);
                }

                if(!activity.isDismissKey(getSmsBizType())) {
                    ToastUtils2.showToast(activity, errorTips);
                } else {
                    sendVerifyCode(errorTips); //发送验证码
                }
            }
        } else if (clickId == R.id.tv_submit2) {
            PingbackSender.sendClick("psprt_appeal", getStatisticsPage());
            // The offline dialog appears only when both the network check and the mobile data
            // check fail; its dismiss listener does nothing.
            if(!NetworkUtils2.isConnected(activity) && !StringUtils2.isMobileDataOn(activity)) {
                DialogHelper.showSignInFailed(activity, getString(R.string.psdk_phone_my_account_no_sms_tip), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
            } else {
                // Online, a logged-in user goes through AccountGuard.sendTransition, and anyone
                // else gets a feedback pingback and the client's initPage.
                if (AccountGuard.isLoggedIn()) {
                    AccountGuard.sendTransition();
                } else {
                    PingbackSender.sendClick("psprt_go2feedback", getStatisticsPage());
                    UserInfoManager.getClient().initPage(activity);
                }
            }
        }
    }

    private void sendVerifyCode (final String errorTip){
        showSmsLimitDialog(phoneNumber, areaCode, getSmsBizType(), errorTip);
    }
}
