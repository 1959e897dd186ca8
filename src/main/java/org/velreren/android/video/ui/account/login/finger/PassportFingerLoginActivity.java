/*
 * Runs one of four fingerprint flows chosen by an integer action read from the launch intent:
 * registration, a guide shown after logout, a settings check, or a status check that leads on to
 * login. The registration and status-check paths ask LoginManager whether a fingerprint is set. On
 * success the activity finishes and broadcasts a success result. On failure it keeps the code and
 * either opens verification or routes to the guide dialog or to startFingerLogin. startFingerLogin
 * then picks the verify, register or login page from that code, the keystore preference and a
 * stored switch type.
 */
package org.velreren.android.video.ui.account.login.finger;

import passport.auth.LoginManager;
import passport.auth.PassportCallback2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.PassportPrefUtils;
import com.iqiyi.pui.login.finger.FingerLoginHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.dialog3.PassportDialogs;
import app.fingerprint.FingerAuthApi;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;

public class PassportFingerLoginActivity extends AccountBaseActivity {
    private boolean fingerEnabled = false;
    /**
     * Static, so it is shared by every instance and overwritten by each onCreate; only the
     * checkIfSetFinger failure callback reads it.
     */
    private static boolean isRegDirectOpen = false;
    /**
     * Set from the checkIfSetFinger failure code, or from stored preferences for action 1001; the
     * value "P01102" enables the direct-verify shortcut.
     */
    private String lastResultCode;

    private boolean isFingerprintAvailable() {
        return FingerAuthApi.isFingerLoginAvailable();
    }

    private boolean isFingerLoginEnabled() {
        return FingerLoginHelper.isFingerAvailable();
    }

    /**
     * Shows a loading message and sends a click pingback, then checks the shortcut first and the
     * switch type after it. Switch type 3 with fingerprint available opens registration. Type 0
     * opens registration only when LoginManager reports fingerprint disabled and fingerprint is
     * available. Every other case opens the login page. Example: type 0 with isFingerEnabled true
     * goes to openLoginPage.
     */
    private void startFingerLogin(final AccountBaseActivity activity) {
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        PingbackSender.sendClick("open_fingerbtn", "open_finger");
        // Unlike the failure callback, this shortcut ignores isRegDirectOpen and skips the
        // switch-type logic entirely.
        if ("P01102".equals(lastResultCode) && fingerEnabled && isFingerLoginEnabled()) {
            openFingerVerifyPage(activity);
            return;
        }
        int switchType = PassportPrefUtils.getSwitchType();
        if (switchType == 3 && isFingerprintAvailable()) {
            openFingerVerify(activity);
        } else if (switchType == 0) {
            boolean fingerLoginEnabledOld = LoginManager.getInstance().isFingerEnabled();
            boolean fingerAvailable = isFingerprintAvailable();
            if (!fingerLoginEnabledOld && fingerAvailable) {
                openFingerVerify(activity);
            } else {
                openLoginPage(activity);
            }
        } else {
            openLoginPage(activity);
        }
    }

    private void openLoginPage(AccountBaseActivity activity) {
        FingerLoginHelper.queryFingerStatus(activity, "");
    }

    private void openFingerVerify(AccountBaseActivity activity) {
        FingerLoginHelper.startFingerRegister(activity, "", null, null);
    }

    private void startRegisterFlow(final AccountBaseActivity activity) {
        checkFingerStatus(activity, true);
    }

    /**
     * When fingerprint login is not ready, it starts the periodic check and routes locally with no
     * remote query. Otherwise it shows loading and asks LoginManager whether a fingerprint is set.
     */
    private void checkFingerStatus(final AccountBaseActivity activity, final boolean showGuide) {
        if (!FingerAuthApi.isFingerLoginReady()) {
            // 未就绪时先准备，再直接走后续流程，不做远程检查
            FingerAuthApi.checkFingerPeriodically();
            routeFingerFlow(activity, showGuide);
            return;
        }

        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        LoginManager.getInstance().checkIfSetFinger(new PassportCallback2() {
            @Override
            public void onFailed(String fail_code, String fail_msg) {
                // Each callback dismisses the loading message before acting.
                activity.dismissLoading();
                // Stored so that a later startFingerLogin can take the "P01102" shortcut.
                lastResultCode = fail_code;
                // The direct verify page is used only when the activity was launched with the
                // direct-open extra set to true.
                if (isRegDirectOpen && "P01102".equals(fail_code) && fingerEnabled && isFingerLoginEnabled()) {
                    openFingerVerifyPage(activity);
                } else {
                    routeFingerFlow(activity, showGuide);
                }
            }
            @Override
            public void onError() {
                activity.dismissLoading();
                // An error only closes the activity; no result is broadcast.
                activity.finish();
            }
            @Override
            public void onSuccess() {
                activity.dismissLoading();
                activity.finish();
                // The success broadcast is sent after finish() and uses the activity as its
                // context.
                FingerLoginHelper.broadcastFingerResult(activity, "FINGER_SET_RESULT_SUCCESS");
            }
        });
    }

    private void openFingerSetting(final AccountBaseActivity activity) {
        FingerLoginHelper.checkFingerLogin(activity, "");
    }

    /**
     * 路由指纹流程：显示引导页或直接进入指纹登录
     *
     * @param activity 当前Activity
     * @param showGuide 是否显示引导页
     */
    private void routeFingerFlow(AccountBaseActivity activity, boolean showGuide) {
        // True comes from the registration flow (action 1000); false comes from the status check
        // (action 1003).
        if (showGuide) {
            showRegisterGuide(activity);
        } else {
            startFingerLogin(activity);
        }
    }


    private void showRegisterGuide(final AccountBaseActivity activity) {
        showRegisterGuideDialog(activity, false);
    }

    /**
     * Turns the fingerprint switch off and records the current time as the last guide time before
     * the dialog appears, so both happen even if the user cancels. fromLogout is true only for
     * action 1001.
     */
    private void showRegisterGuideDialog(final AccountBaseActivity activity, final boolean fromLogout) {
        FingerAuthApi.setFingerSwitch(false);
        PassportPrefs.setLastGuideFingerTime(System.currentTimeMillis());
        PassportDialogs.showFingerprintRegisterGuide(
                activity,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendClick("psprt_cncl", "open_finger");
                        // Cancel always closes the activity. When reached from logout, it also
                        // broadcasts the cancel and performs a full logout.
                        activity.finish();
                        if (fromLogout) {
                            PingbackSender.sendActPingbackWithSeat("authfin_logout", "logout_authfin_op", "logout_authfin");
                            LocalBroadcastManager.getInstance(activity.getApplicationContext())
                                    .sendBroadcast(new Intent("PASSPORT_FINGER_REGISTER_GUIDE_CANCEL"));
                            app.passport.retry.LoginManager.getInstance().logoutFull(false, com.iqiyi.passportsdk.model.UserInfo.USER_STATUS.LOGOUT, true, 1);
                        }
                        LogUtils2.log("PassportFingerLoginActivity: ", "user cancel register finger");
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fromLogout) {
                            PingbackSender.sendActPingbackWithSeat("logout_authfin", "logout_authfin_op", "logout_authfin");
                        }
                        // Confirm continues into the login decision without finishing the activity
                        // here.
                        startFingerLogin(activity);
                    }
                }
        );
    }

    /**
     * 启动指纹Activity，非Activity上下文时添加NEW_TASK标志
     *
     * @param context    启动上下文（Activity或ApplicationContext）
     * @param actionType 操作类型
     */
    public static void launch(Context context, int actionType) {
        // Always launches with the direct-open flag false.
        launchWithDirectOpen(context, actionType, false);
    }

    public static void launchWithDirectOpen(Context context, int actionType, boolean isRegDirectOpen) {
        Intent intent = new Intent(context, PassportFingerLoginActivity.class);
        intent.putExtra("key_action", actionType);
        intent.putExtra("KEY_IS_REG_DIRECTOPEN", isRegDirectOpen);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }


    private void openFingerVerifyPage(AccountBaseActivity activity) {
        FingerLoginHelper.checkFingerStatus(activity, "", null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils2.log("PassportFingerLoginActivity: ", "on create");
        // Any exception raised while reading the intent or starting a flow is logged and closes
        // the activity.
        try {
            Intent intent = getIntent();
            if (intent == null) {
                finish();
                LogUtils2.log("PassportFingerLoginActivity: ", "intent is null ,so finish");
                return;
            }
            // Read before dispatch because both the shortcut in startFingerLogin and the failure
            // callback depend on it.
            fingerEnabled = PassportPrefs.isUseAppFingerKeystore();
            isRegDirectOpen = intent.getBooleanExtra("KEY_IS_REG_DIRECTOPEN", false);
            int actionType = intent.getIntExtra("key_action", 0);
            // Action codes 1000 to 1003 each start one flow; any other value, including the
            // default 0, starts none.
            if (actionType == 1000) {
                startRegisterFlow(this);
            } else if (actionType == 1001) {
                this.lastResultCode = PassportPrefUtils.getLastResultCode();
                PingbackSender.sendPageShow("logout_authfin");
                showRegisterGuideDialog(this, true);
            } else if (actionType == 1002) {
                openFingerSetting(this);
            } else if (actionType == 1003) {
                checkFingerStatus(this, false);
            }
        } catch (Exception exception) {
            LogUtils2.log("PassportFingerLoginActivity: ", exception.getMessage());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
