/*
 * A page that shows the nickname, avatar, VIP badge and masked phone number passed in its page
 * data, with continue and cancel buttons. Its fields come from saved state or, on first creation,
 * from the activity's page data, and are saved back under the same keys. Continue asks for
 * confirmation, then sends snatchBindPhone with the snatch token. On the success code it refreshes
 * the login token and ends with a success toast and action 6007. Cancel opens a verify page
 * through action 6008, and Back dispatches 6007 directly.
 */
package passport.phonebind;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.QiyiDraweeView;

import account.page.AccountBasePage;
import account.ui.helper.PBUIHelper;
import app.dialog3.PassportDialogs;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.StringUtils2;

import passport.auth.LoginManager;
import passport.auth.PassportCallback2;
import apicall.ApiCall;
import apicall.ResultCallback;
import account.UserInfoManager;
import account.UserSession;
import psdk.view.PLL;
import psdk.view.PTV;

public class PhoneUserInfoUI extends AccountBasePage implements View.OnClickListener {
    /**
     * Sent with snatchBindPhone; read from state with the other fields and saved back in
     * onSaveInstanceState.
     */
    private String snatchToken;
    private String phoneNumber;
    private String areaCode;
    private String nickname;
    private String uid;
    private String icon;
    private boolean isVip;

    private PTV tipsView;
    private PTV nickNameView;
    private QiyiDraweeView iconView;
    private QiyiDraweeView vipLevelView;
    private PLL continueButton;
    private PLL cancelButton;

    /**
     * Posted with runOnUiThread so network callbacks can call it; it also dismisses the loading
     * shown by bindPhoneSnatch.
     */
    private void showFailToast(final int resId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissLoading();
                ToastUtils2.showToast(activity, resId);
            }
        });
    }

    private void bindPhoneSnatch() {
        // Does nothing when no user is logged in, because the request needs the current user id.
        if (!UserInfoManager.isLogin()) {
            return;
        }

        activity.showLoading(R.string.psdk_loading_wait);
        String u = UserSession.getUserId();
        ApiCall<JSONObject> call = UserInfoManager.getApi().snatchBindPhone(u, snatchToken);
        call.enqueue(new ResultCallback<JSONObject>() {
            @Override
            public void onFailed(Object result) {
                showFailToast(R.string.psdk_account_changephone_setfail);
            }

            @Override
            public void onSuccess(JSONObject data) {
                // Only the success code goes on to the token refresh; any other code, or a
                // transport failure, shows the set-failed toast.
                if ("A00000".equals(data.optString("code"))) {
                    changeLoginPhone(activity);
                } else {
                    showFailToast(R.string.psdk_account_changephone_setfail);
                }
            }
        });
        UserInfoManager.getRequestQueue().add(call);
    }

    private void showUnbindConfirm() {
        String title = "确认解绑原有账号并继续？";
        String content = "解绑后，您将无法使用该手机号登录原绑定账号，若该账号没有其他登录方式，则无法找回！";

        // Confirm starts bindPhoneSnatch; the cancel listener does nothing itself.
        PassportDialogs.showWarningDialog(activity,
                title, content, "确认",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindPhoneSnatch();
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    /**
     * Missing keys leave the strings null and isVip false; onSaveInstanceState writes these same
     * keys.
     */
    private void readState(Bundle state) {
        isVip = state.getBoolean("is_vip");
        nickname = state.getString("nickname");
        uid = state.getString("uid");
        icon = state.getString("icon");
        snatchToken = state.getString("snatch_token");
        phoneNumber = state.getString("phone_number");
        areaCode = state.getString("area_code");
    }

    private void readStateFromActivity() {
        Object arguments = activity.getPageData();
        if (arguments instanceof Bundle) {
            Bundle c = (Bundle) arguments;
            readState(c);
        }
    }

    /**
     * Resets the modify-password call with ModifyPwdCall.create(4), then dispatches 6008 with the
     * session's phone, area code and email, page action 12 and UI action 2051.
     */
    private void openVerifyPage() {

        clearModifyPwdCall();
        Bundle args = new Bundle();
        String phniNumber = UserSession.getPhoneNumber();
        String areaCode = UserSession.getAreaCode();
        String email = UserSession.getEmail();
        args.putString("phoneNumber", phniNumber);
        args.putString("areaCode", areaCode);
        args.putString("email", email);
        args.putInt("page_action_vcode", 12);

        args.putInt("UI_ACTION", 2051);
        activity.dispatchAction(
                6008, true, true, args);
    }

    private void goBack() {
        activity.dispatchAction(6007, true, true, null);
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Back is consumed here and dispatches 6007, so the base key handling never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_phone_userinfo_change;
    }

    @Override
    protected String getPageTitle() {
        return "PhoneBindNewUserUI";
    }

    @Override
    protected String getStatisticsPage() {
        return "bind_phone";
    }

    public void initView() {

        tipsView = (PTV) rootView.findViewById(R.id.phone_user_info_tips);
        // The phone number is masked before it is displayed; areaCode is shown as it is.
        tipsView.setText(getString(R.string.psdk_bind_info_phone,
                areaCode, PBUIHelper.maskWithDefault("", phoneNumber)));

        nickNameView = (PTV) rootView.findViewById(R.id.phone_user_info_nick_name);
        nickNameView.setText(nickname);

        iconView = (QiyiDraweeView) rootView.findViewById(R.id.phone_user_info_icon);
        if (StringUtils2.isEmpty(icon)) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setTag(icon);
            ImageLoader.loadImage(iconView);
        }

        vipLevelView = (QiyiDraweeView) rootView.findViewById(R.id.phone_user_info_level_vip);
        // The badge appears only for VIP users who have a stored level icon URL; otherwise it is
        // hidden.
        if (isVip) {
            if (!StringUtils2.isEmpty(PassportPrefs.getVipLevelIconUrl())) {
                vipLevelView.setVisibility(View.VISIBLE);
                vipLevelView.setTag(PassportPrefs.getVipLevelIconUrl());
                ImageLoader.loadImage(vipLevelView);
            } else {
                vipLevelView.setVisibility(View.GONE);
            }
        } else {
            vipLevelView.setVisibility(View.GONE);
        }

        continueButton = (PLL) rootView.findViewById(R.id.phone_user_info_continue);
        continueButton.setOnClickListener(this);
        cancelButton = (PLL) rootView.findViewById(R.id.phone_user_info_cancel);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Cancel leads to the verify page, and continue leads to the unbind confirmation.
        if (viewId == R.id.phone_user_info_cancel) {
            openVerifyPage();
        } else if (viewId == R.id.phone_user_info_continue) {
            showUnbindConfirm();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_vip", isVip);
        outState.putString("nickname", nickname);
        outState.putString("uid", uid);
        outState.putString("icon", icon);
        outState.putString("snatch_token", snatchToken);
        outState.putString("phone_number", phoneNumber);
        outState.putString("area_code", areaCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // State is read before initView because initView fills the views from these fields;
        // rootView must also be set before initView runs.
        if (savedInstanceState != null) {
            readState(savedInstanceState);
        } else {
            readStateFromActivity();
        }

        rootView = view;
        initView();
    }

    /**
     * Refreshes the token for the current user. Every outcome shows the success message and
     * leaves; on failure or a network error, the area code and the fully masked number are also
     * written into the stored login response.
     */
    private void changeLoginPhone(final AccountBaseActivity activity) {
        app.passport.retry.LoginManager.getInstance().refreshTokenWithCallback(UserSession.getUserId(), new PassportCallback2() {
            @Override
            public void onSuccess() {
                showSuccessAndFinish(activity);
            }

            @Override
            public void onFailure(String code, String reason) {
                showSuccessAndFinish(activity);
                updateUserPhone(areaCode, PBUIHelper.maskAllChars(phoneNumber));
            }

            @Override
            public void onNetError() {
                showSuccessAndFinish(activity);
                updateUserPhone(areaCode, PBUIHelper.maskAllChars(phoneNumber));
            }
        });
    }

    private void clearModifyPwdCall() {
        LoginManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(4));
    }

    private void showSuccessAndFinish(final AccountBaseActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissLoading();
                ToastUtils2.showToast(activity, R.string.psdk_account_changephone_setsuccuss);
                activity.dispatchAction(6007,
                        true, true, null);
            }
        });
    }

    /**
     * Expects a stored user info that has a login response; it sets both fields and saves the
     * whole user info back.
     */
    private void updateUserPhone(String area, String phone) {
        UserInfo user = UserInfoManager.getUserInfo();
        user.getLoginResponse().area_code = area;
        user.getLoginResponse().phone = phone;
        UserInfoManager.saveUserInfo(user);
    }
}
