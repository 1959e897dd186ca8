/*
 * Password-change page for the SMS route. When the session holds both a phone number and an area
 * code, it shows the masked bound number in place of the input widgets; otherwise the user types a
 * number. Tapping submit opens INSPECT_SAFE_PAGE when LoginManager's modifyPwdCall type is 1, and
 * otherwise sends the code through the inherited resendSmsCode. The inspect flag is restored
 * before initView and saved with the instance state.
 */
package app.password;

import passport.auth.LoginManager;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import account.ui.helper.PBUIHelper;

import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PsdkSwitchLoginHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import passport.phone.ui.BasePhoneSmsFragment;

import account.UserSession;

/**
 * - <p></p>设置密码——输入已绑定手机页
 */
public class ModifyPwdPhoneUI extends BasePhoneSmsFragment {

    private TextView phoneText;

    /**
     * Reads the flag only when the page data is a Bundle; a missing key gives false.
     */
    private void loadInspectFlag() {
        Object data = activity.getPageData();
        if (data instanceof Bundle) {
            inspectFlag = ((Bundle) data).getBoolean("KEY_INSPECT_FLAG");
        }
    }

    private boolean isLocalAccount() {
        return PsdkSwitchLoginHelper.Companion.isSwitchEnabled();
    }

    private void openSafeVerifyPage() {
        Bundle data = new Bundle();
        // The area code passed on is the inherited areaCode field, not the session area code read
        // in initView.
        data.putString("phoneNumber", getPhoneInputText());
        data.putString("areaCode", areaCode);
        data.putInt("page_action_vcode", getSmsBizType());
        activity.switchToPageWithData(UiId.INSPECT_SAFE_PAGE.ordinal(), data);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_modify_pwd_verify_phone_layout;
    }

    @Override
    protected int getAreaType() {
        return 4;
    }

    @Override
    protected int getSmsBizType() {
        return 8;
    }

    @Override
    protected String getPhoneInputText() {
        // In switch-login mode only the typed number counts; otherwise the session phone wins and
        // the typed number is the fallback when it is empty.
        if (isLocalAccount()) {
            return super.getPhoneInputText();
        }
        String phone = UserSession.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            return phone;
        }
        return super.getPhoneInputText();
    }

    @Override
    protected String getStatisticsPage() {
        return "al_findpwd_phone";
    }

    @Override
    protected String getPageTitle() {
        return "ModifyPwdPhoneUI";
    }

    @Override
    protected void initView() {
        super.initView();
        phoneText = rootView.findViewById(R.id.tv_modifypwd_phone);
        String phoneNum = getPhoneInputText();
        String areaCode = UserSession.getAreaCode();
        // Only when both values exist are the entry widgets hidden and submit enabled without
        // typing, since getPhoneInputText already returns the session phone.
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(areaCode)) {
            phoneText.setVisibility(View.VISIBLE);
            phoneInput.setVisibility(View.GONE);
            regionView.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            phoneInput.setVisibility(View.GONE);
            rootView.findViewById(R.id.line_phone).setVisibility(View.GONE);
            phoneNum = PBUIHelper.maskWithDefault(areaCode, phoneNum);
            String string = String.format(getString(R.string.psdk_modify_pwd_phone_bind), phoneNum);
            phoneText.setText(Html.fromHtml(string));
            submitButton.setEnabled(true);
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.sendClick("get_sms", getStatisticsPage());
                // Type 1 routes through the safety page instead of sending the SMS from here.
                if (LoginManager.getInstance().getModifyPwdCall().type == 1) {
                    PBUIHelper.dismissKeyboard(getActivity());
                    openSafeVerifyPage();
                } else {
                    resendSmsCode();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        // A fresh page takes the flag from page data; a recreated one uses the saved value.
        if (savedInstanceState == null) {
            loadInspectFlag();
        } else {
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
        }
        initView();
        // The default region is set after initView, which is where regionView is used.
        initDefaultRegion();
        PBUIHelper.applyActivityInsets(phoneInput, activity);
        onViewsReady();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
    }

}
