/*
 * Implements the account delegate hooks for primary-device and profile-edit features. Gate checks
 * combine the master-device preference, the EditInfoUtils switch that setDebugMode writes and the
 * overseas setting; request methods forward, some after mapping arguments to codes, to VerifyApi,
 * MdeviceApiNew, PhoneBindHelper or DeviceHelper with the caller's callback; lite activity
 * lifecycle calls go to SelfInfoShowHelper. Both success dialogs pick their text by whether
 * LoginManager's account name is "1", and on dismiss either navigate or, for showAccountDialog,
 * report to the listener in AccountListenerHolder, which AuthorizationFlowHandler.onCreate sets to
 * null.
 */
package phoneaccount;

import app.passport.switchlogin.PassportPrefs;
import app.dialog3.PassportDialogs;
import app.editinfo.SingleAvatarUi;
import app.account.bridge.AccountDelegate;

import passport.auth.LoginManager;
import passport.auth.PassportCallback2;
import passport.auth.PwdResultCallback;

import login.model.AccountBinding;

import passport.edit.PhoneBindHelper;
import passport.edit.SelfInfoShowHelper;

import passport.profile.EditInfoUtils;

import account.ui.helper.PBUIHelper;

import api.VerifyApi;

import device.AccountListenerHolder;
import device.AccountResultListener;
import device.DeviceHelper;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.psdk.exui.R;
import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;

import apicall.ResultCallback;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.editinfo.MultiEditInfoActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import account.UserInfoManager;
import account.UserSession;

public class PrimaryDeviceFlowCallbacks implements AccountDelegate{

    /**
     * Same gate as isLiteMode plus EditInfoUtils.isLoginTypeAllowed, so it can only be true where
     * isLiteMode is also true.
     */
    @Override
    public boolean isPhoneLogin() {
        boolean enabled = PassportPrefs.isOpenMasterDevice(UserInfoManager.getContext()) && EditInfoUtils.isEnabled();
        return enabled && EditInfoUtils.isLoginTypeAllowed() && !UserInfoManager.getConfig().isOverseas();
    }

    /**
     * Derives two codes from row independently: 18 or 19 give page_action 50 with cancel set to
     * the last phone, other rows give 51 with the last email; 18 or 20 give use 29, other rows use
     * 4. Example: row 20 gives use 29, page_action 51 and AccountBinding.lastEmail; row 21 gives
     * use 4, page_action 51 and lastEmail.
     */
    @Override
    public void submitVerify(int row, String areaCode, String phoneNumber, String rpageNumber, ResultCallback<Void> callback) {
        int page_action;
        int use;
        String cancel;
        if (row != 18 && row != 19) {
            page_action = 51;
            cancel = AccountBinding.lastEmail;
        } else {
            page_action = 50;
            cancel = AccountBinding.lastPhone;
        }

        if (row != 18 && row != 20) {
            use = 4;
        } else {
            use = 29;
        }
        VerifyApi.requestVerify(use, page_action, cancel, areaCode, phoneNumber, rpageNumber, callback);
    }

    /**
     * Codes 3474 to 3477 request a code with the session phone number and the token, passing the
     * pairs 50/18, 50/19, 51/20 and 51/21, the same page_action that submitVerify derives for rows
     * 18 to 21; any other code returns false and does nothing.
     */
    @Override
    public boolean handleResult(PBActivity activity, int code, String token) {
        switch (code) {
            case 3474:
                PhoneBindHelper.requestVcodeWithToken(activity, UserSession.getPhoneNumber(), token, 50, 18, "setting_account");
                return true;
            case 3475:
                PhoneBindHelper.requestVcodeWithToken(activity, UserSession.getPhoneNumber(), token, 50, 19, "setting_account");
                return true;

            case 3476:
                PhoneBindHelper.requestVcodeWithToken(activity, UserSession.getPhoneNumber(), token, 51, 20, "setting_account");
                return true;
            case 3477:
                PhoneBindHelper.requestVcodeWithToken(activity, UserSession.getPhoneNumber(), token, 51, 21, "setting_account");
                return true;
        }
        return false;
    }

    @Override
    public boolean isEnabled() {
        return DeviceHelper.isEnabled();
    }

    @Override
    public boolean isSwitchable() {
        return DeviceHelper.isSwitchable();
    }

    /**
     * Loading is shown first and dismissed on both callback paths. Only the code "A00000" finishes
     * with a result; any other code shows the response's msg, and on that path and on network
     * failure only a PhoneUpSmsDirectActivity is finished, while other activities stay open.
     */
    @Override
    public void startRelogin(final PBActivity activity, String rpageNumber, String areaCode, String phoneNumber, String token) {
        activity.showLoadingMessage(null);
        MdeviceApiNew.deleteDevice(rpageNumber, areaCode, token, phoneNumber, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                activity.dismissLoading();
                String code = JsonUtils.readString(result, "code");
                String msg = JsonUtils.readString(result, "msg");
                if ("A00000".equals(code)) {
                    activity.finishWithResult(0, true, true, null);
                } else {
                    ToastUtils2.showToast(UserInfoManager.getContext(), msg);
                    if (activity instanceof PhoneUpSmsDirectActivity) {
                        activity.finish();
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                activity.dismissLoading();
                if (activity instanceof PhoneUpSmsDirectActivity) {
                    activity.finish();
                }
                // The failure toast uses a fixed network-error string, while the error path in
                // onSuccess shows the msg from the response.
                ToastUtils2.showToastRes(UserInfoManager.getContext(), R.string.psdk_net_err);
            }
        });
    }

    @Override
    public void checkStatus(String token, PassportCallback2 callback) {
        DeviceHelper.checkStatus(token, callback);
    }

    @Override
    public void queryAccount(String rpageNumber, String areaCode, String phoneNumber, ResultCallback<JSONObject> callback) {
        // Account name "1" selects type 25, any other name type 24.
        MdeviceApiNew.setMdevice("1".equals(LoginManager.getInstance().getAccountName()) ? 25 : 24, areaCode, rpageNumber, phoneNumber, callback);
    }

    @Override
    public void showAccountDialog(AccountBaseActivity activity, String phoneNumber, String areaCode) {
        showSetSuccessDialog(activity, phoneNumber, areaCode);
    }

    /**
     * On dismiss, a registered listener receives "0" and the activity is finished; with no
     * listener, as after AuthorizationFlowHandler.onCreate clears it, openVerifyPage dispatches
     * action 6009 with the area code and phone number instead.
     */
    private static void showSetSuccessDialog(final AccountBaseActivity activity, final String phoneNumber, final String areaCode) {
        String title;
        String content;
        if ("1".equals(LoginManager.getInstance().getAccountName())) {
            title = activity.getString(R.string.psdk_account_primarydevice_setsuccuss_edit);
            content = activity.getString(R.string.psdk_account_primarydevice_setsuccusstext_edit);
        } else {
            title = activity.getString(R.string.psdk_account_primarydevice_setsuccuss);
            content = activity.getString(R.string.psdk_account_primarydevice_setsuccusstext);
        }
        PassportDialogs.showErrorDialog(activity, title, content, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The listener is looked up when the dialog is dismissed, not when it is shown.
                AccountResultListener session = AccountListenerHolder.getInstance().getListener();
                if (session != null) {
                    session.onResult("0");
                    activity.finish();
                } else {
                    openVerifyPage(activity, phoneNumber, areaCode);
                }
            }
        });
    }

    private static void openVerifyPage(AccountBaseActivity activity, String phoneNumber, String areaCode) {
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", areaCode);
        bundle.putString("phoneNumber", phoneNumber);
        activity.dispatchAction(6009, true, true, bundle);
    }

    /**
     * Exiting lite login either shows self info or finishes, as SelfInfoShowHelper decides.
     */
    @Override
    public void onLiteLoginExit(LiteAccountActivity liteAccountActivity) {
        SelfInfoShowHelper.showSelfInfoOrFinish(liteAccountActivity);
    }

    @Override
    public void requestPhoneInfo(String rpageNumber, String areaCode, String phoneNumber, ResultCallback<JSONObject> callback) {
        // 取消绑定时传递type(52)
        MdeviceApiNew.unbindMdevice(52, areaCode, rpageNumber, phoneNumber, callback);
    }

    /**
     * Writes the EditInfoUtils switch that isPhoneLogin and isLiteMode both read, so turning it
     * off makes both gates false.
     */
    @Override
    public void setDebugMode(boolean debugMode) {
        EditInfoUtils.setEnabled(debugMode);
    }

    @Override
    public boolean isLiteMode() {
        boolean enabled = PassportPrefs.isOpenMasterDevice(UserInfoManager.getContext()) && EditInfoUtils.isEnabled();
        return enabled && !UserInfoManager.getConfig().isOverseas();
    }

    @Override
    public void onLiteCreate(LiteAccountActivity liteAccountActivity) {
        SelfInfoShowHelper.showSelfInfoOnLaunch(liteAccountActivity);
    }

    @Override
    public void onLiteResume(LiteAccountActivity liteAccountActivity) {
        SelfInfoShowHelper.showSelfInfoOnPaopao(liteAccountActivity);
    }

    @Override
    public void onLiteDestroy(LiteAccountActivity liteAccountActivity) {
        SelfInfoShowHelper.finishForPaopao(liteAccountActivity);
    }

    /**
     * Records the current time as the guide modify time, then replaces this activity with
     * MultiEditInfoActivity by starting it and finishing the current one.
     */
    @Override
    public void onPageStart(PUIPageActivity activity) {
        PassportPrefs.setGuideModifyTimeAndTimes(System.currentTimeMillis());
        activity.startActivity(new Intent(activity, MultiEditInfoActivity.class));
        activity.finish();
    }

    @Override
    public void onLiteLoginStart(LiteAccountActivity activity) {
        SingleAvatarUi.show(activity, "", true);
    }

    /**
     * Same title choice as showSetSuccessDialog, but dismissal always switches to the
     * primary-device page; the device argument is stored under the "phoneNumber" key.
     */
    @Override
    public void openPage(final PUIPageActivity activity, final String areaCode, final String device) {
        String title;
        String content;
        if ("1".equals(LoginManager.getInstance().getAccountName())) {
            title = activity.getString(R.string.psdk_account_primarydevice_setsuccuss_edit);
            content = activity.getString(R.string.psdk_account_primarydevice_setsuccusstext_edit);
        } else {
            title = activity.getString(R.string.psdk_account_primarydevice_setsuccuss);
            content = activity.getString(R.string.psdk_account_primarydevice_setsuccusstext);
        }
        PassportDialogs.showErrorDialog(activity, title, content, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Bundle bundle = new Bundle();
                bundle.putString("areaCode", areaCode);
                bundle.putString("phoneNumber", device);
                activity.switchPageWithFlag(UiId.PRIMARYDEVICE.ordinal(), true, bundle);
            }
        });
    }

    @Override
    public void showLoginDialog(boolean disable, String areaCode, String phoneNumber, String token, PwdResultCallback callback) {
        DeviceHelper.showLoginDialog(disable, areaCode, phoneNumber, token, callback);
    }
}
