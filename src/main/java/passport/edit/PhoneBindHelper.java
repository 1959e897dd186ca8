/*
 * Static helpers for the account settings page that bind or unbind accounts through AccountApi and
 * request SMS codes through LoginManager. Each bind and unbind call gets a callback from
 * createBindCallback carrying three values: a bind id (29 for the phone calls, 4 for the token and
 * third-party calls), an action type (50 bind, 51 unbind) and a page number (18 to 21). When the
 * result is false, that callback falls back to requestVcodeAgain. Its VcodeCallback opens the
 * code-entry page on success, or on failure shows a slide check, an over-limit dialog or a toast.
 */
package passport.edit;

import android.os.Bundle;
import android.view.View;

import app.dialog.DialogHelper;
import app.dialog3.PassportDialogs;
import app.passport.retry.UserSession;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import account.settings.phone.PhoneAccountSettingsFragment;
import account.ui.helper.PBUIHelper;
import login.model.AccountBinding;
import login.model.CheckEnvResult;
import passport.auth.ActionCallback;
import passport.auth.LoginManager;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

import api.AccountApi;
import apicall.ResultCallback;
import userinfo.UserInfoHelper;

public class PhoneBindHelper {

    /**
     * Sends the phone number as the fifth argument with the three token fields empty; page 18
     * makes the callback show the bind toasts.
     */
    public static void bindPhoneWithCode(String phoneNumber,final PUIPageActivity pageActivity, final PhoneAccountSettingsFragment phoneMyAccountFragment) {
        AccountApi.bindThirdParty(
                29,
                "",
                "",
                "",
                phoneNumber,
                createBindCallback(pageActivity,phoneMyAccountFragment,29,50, 18));
    }

    /**
     * Fills the token arguments from the uid, access_token and expires_in keys and leaves the
     * phone argument empty; page 19 also selects the bind toasts.
     */
    public static void bindAccountWithToken(JSONObject json,final PUIPageActivity pageActivity, final PhoneAccountSettingsFragment phoneMyAccountFragment) {
        AccountApi.bindThirdParty(4,
                JsonUtils.readString(json, "uid"),
                JsonUtils.readString(json, "access_token"),
                JsonUtils.readString(json, "expires_in"),
                "",
                createBindCallback(pageActivity,phoneMyAccountFragment,4,50,19));
    }


    /**
     * Uses the stored number and area code from UserInfoHelper rather than a number from the
     * caller, and tags pingbacks with the source setting_account.
     */
    public static void requestVcodeAgain(final int actionType, final int vcodePage, final PUIPageActivity activity) {
        // 再次获取验证码
        String number = UserInfoHelper.getAreaCodeNumber();
        String areaCode = UserInfoHelper.getAreaCode();

        LoginManager.getInstance().requestFinger(
                actionType, number, areaCode, new VcodeCallback(activity,  number, areaCode, actionType, vcodePage, "setting_account"));
    }

    /**
     * Like requestVcodeAgain, but the number and source come from the caller and token is sent
     * through requestFingerWithExtra; only the area code is read from UserInfoHelper.
     */
    public static void requestVcodeWithToken(PBActivity activity, String phoneNumber, String token, int actionType, int vcodePage, String source) {
        String areaCode = UserInfoHelper.getAreaCode();
        LoginManager.getInstance().requestFingerWithExtra(
                actionType, phoneNumber, areaCode, token, new VcodeCallback(activity, phoneNumber, areaCode, actionType, vcodePage, source));
    }

    /**
     * Carries the request's number, area code, action type, page and pingback source, so each
     * outcome can open or verify the right page. Every handler returns early when activity is null
     * and otherwise dismisses the loading view first.
     */
    private static class VcodeCallback implements ActionCallback {

        PBActivity activity;
        String phoneNumber;
        String areaCode;
        int actionType;
        int vcodePage;
        String source;

        private VcodeCallback(PBActivity activity, String phoneNumber, String areaCode, int actionType, int vcodePage, String source) {
            this.activity = activity;
            this.phoneNumber = phoneNumber;
            this.areaCode = areaCode;
            this.actionType = actionType;
            this.vcodePage = vcodePage;
            this.source = source;
        }

        @Override
        public void onSpecialFailure(String code, String msg) {
            if (activity == null) {
                return;
            }
            activity.dismissLoading();
            PingbackSender.sendClick("psprt_P00174",source);

            // When isDismissKey accepts the page, an over-limit dialog with canQuit false is
            // shown. Otherwise only a toast appears, falling back to the over-limit text when msg
            // is empty.
            if (activity.isDismissKey(vcodePage)) {
                // 获取验证码时，如果超限，提示用户无法使用短信验证码
                PhoneBindHelper.showSmsOverLimitDialog(activity, false, phoneNumber, areaCode, vcodePage, msg);
            } else {
                String message = msg;
                if (StringUtils2.isEmpty(msg)) {
                    message = activity.getString(R.string.psdk_sms_over_limit_tips);
                }
                ToastUtils2.showToast(activity, message);
            }
        }

        @Override
        public void onFailure(String code, String msg) {
            if (activity == null) {
                return;
            }
            activity.dismissLoading();
            CheckEnvResult result = UserSession.getInstance().getLoginConfig();
            // Code P00223 starts a slide check unless the login config's level is 3. The slide
            // check's request code is vcodePage plus 3456, so page 20 gives 3476. Any other
            // failure shows msg as a toast.
            if ("P00223".equals(code) && result.getLevel() != 3) {
                PBUIHelper.startSlideVerify(activity, null, vcodePage + 3456, result.getToken(), actionType);
            } else {
                ToastUtils2.showToast(activity, msg);
            }
        }

        @Override
        public void onSuccess() {
            if (activity == null) {
                return;
            }
            activity.dismissLoading();
            ToastUtils2.showToast(activity, R.string.psdk_phone_email_register_vcodesuccess);
            PBUIHelper.dismissKeyboard(activity);
            // The code-entry page (id 36) is opened with the number, area code and originating
            // page in this bundle.
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            bundle.putString("areaCode", areaCode);
            bundle.putInt("page_action_vcode", vcodePage);
            activity.openAccountPage(activity,
                    36,
                    true,
                    bundle);
        }

        @Override
        public void onError(Object object) {
            if (activity == null) {
                return;
            }
            activity.dismissLoading();
            ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
        }
    }
    /**
     * 短信验证码超限时，弹出二次确认对话框
     *
     * @param canQuit 是否可以点击X退出页面
     */
    private static void showSmsOverLimitDialog(final PBActivity activity,
                                           final boolean canQuit,
                                           final String phoneNumber,
                                           final String areaCode,
                                           int vcodePage,
                                           String msg) {
        // Returns without any dialog when the activity is no longer alive.
        if (!StringUtils2.isActivityAlive(activity)) {
            return;
        }
        String message = msg;
        if (StringUtils2.isEmpty(msg)) {
            message = activity.getString(R.string.psdk_sms_over_limit_tips);
        }
        // canQuit only picks the third button's label, and that button's listener is null.
        String buttonQuit = canQuit ? activity.getString(R.string.psdk_quit) : activity.getString(R.string.psdk_btn_cancel);
        PingbackSender.sendShow("sxdx_dxsx");

        final int defaultPage = vcodePage;
        DialogHelper.showThreeButtonDialog(activity, "",
                activity.getString(R.string.psdk_title_tip),
                message,
                activity.getString(R.string.psdk_sms_btn_use_up),
                activity.getString(R.string.psdk_sms_btn_other_phone_up),
                buttonQuit,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { // 继续使用短信
                        // 解除锁定状态
                        UserSession.getInstance().setLocked(false);
                        activity.gotoSmsVerify(canQuit, phoneNumber, areaCode, defaultPage);
                        UserSession.getInstance().setActivity(activity);
                        PingbackSender.sendClick("sxdx_dxsx_sxyz", "sxdx_dxsx");
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {// 换个手机继续登录
                        UserSession.getInstance().setLocked(false);
                        // Unlike the first button, this path also puts UserSession in silent mode
                        // before gotoInspect; both buttons send the same click pingback.
                        UserSession.getInstance().setSilent(true);
                        activity.gotoInspect(canQuit, phoneNumber, areaCode, defaultPage);
                        PingbackSender.sendClick("sxdx_dxsx_sxyz", "sxdx_dxsx");
                    }
                },
                null);
    }

    // 解绑第三方账号
    public static void unbindThirdAccount(final PUIPageActivity pageActivity, final PhoneAccountSettingsFragment phoneMyAccountFragment) {
        // Passes id 4, action 51 and page 21, so success shows the unbind toast and marks id 4 as
        // not bound.
        AccountApi.unbind(4, createBindCallback(pageActivity,phoneMyAccountFragment,4,51, 21));
    }

    // 解绑手机号
    public static void unbindPhone(final PUIPageActivity pageActivity, final PhoneAccountSettingsFragment phoneMyAccountFragment) {
        AccountApi.unbind(29, createBindCallback(pageActivity,phoneMyAccountFragment,29,51, 20));
    }
    /**
     * Builds the shared result handler for bind and unbind. On true, pages 18 and 19 show the bind
     * toast and other pages the unbind toast. AccountBinding marks blindId as bound only when
     * actionType is 50, and the fragment's list is refreshed if the fragment is still added. On
     * false, SMS verification is requested again with the same action type and page. Example:
     * unbindPhone passes 29, 51 and 20, so true gives setBoundById(29, false) and false calls
     * requestVcodeAgain(51, 20, activity).
     */
    private static ResultCallback<Boolean> createBindCallback(final PUIPageActivity pageActivity, final PhoneAccountSettingsFragment phoneMyAccountFragment, final int blindId, final int actionType, final int vcodePage) {
        return new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                if (pageActivity == null) {
                    return;
                }
                pageActivity.dismissLoading();
                if (success) {
                    // 绑定成功
                    if (vcodePage == 18 || vcodePage == 19) {
                        ToastUtils2.showToast(pageActivity, R.string.psdk_phone_my_account_bind_success);
                    }else {
                        ToastUtils2.showToast(pageActivity, R.string.psdk_phone_my_account_unbind_success);
                    }
                    AccountBinding.setBoundById(blindId, actionType == 50);
                    if (phoneMyAccountFragment != null && phoneMyAccountFragment.isAdded()) {
                        phoneMyAccountFragment.updateThirdPartyBinds();
                    }
                }else {
                    requestVcodeAgain(actionType, vcodePage, pageActivity);
                }
            }

            @Override
            public void onFailed(Object object) {
                if (pageActivity == null) {
                    return;
                }
                pageActivity.dismissLoading();
                // A String failure is shown as the message of an error dialog, titled bind-fail
                // for pages 18 and 19 and unbind-fail otherwise; any other object gets the network
                // toast.
                if (object instanceof String) {
                    String title = vcodePage != 18 && vcodePage != 19
                            ? pageActivity.getString(R.string.psdk_phone_my_account_unbind_fail)
                            : pageActivity.getString(R.string.psdk_phone_my_account_bind_fail);
                    PassportDialogs.showErrorDialog(pageActivity, title, (String) object, (android.content.DialogInterface.OnDismissListener) null);
                } else {
                    ToastUtils2.showToast(pageActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        };
    }
}
