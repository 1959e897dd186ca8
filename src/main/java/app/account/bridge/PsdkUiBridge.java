/*
 * Connects the app's dialogs and toasts to the passport layer: install replaces
 * UserInfoManager.uiCallback with a callback whose methods open the sign-in failure dialog, a
 * message activity, the re-login guide or a toast. Each call to install replaces the callback set
 * by the previous call.
 */
package app.account.bridge;

import android.app.Activity;
import android.content.DialogInterface;

import app.dialog.DialogHelper;
import app.login.LoginHost;

import com.iqiyi.passportsdk.utils.PassportUiCallback;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;
import org.velreren.android.video.ui.account.dialog.MsgDialogActivity;

import account.UserInfoManager;

public class PsdkUiBridge {
    public static void install() {
        UserInfoManager.uiCallback = new PassportUiCallback() {
            // Returns true when there is no login host or the host has no login actions; otherwise
            // returns whether auto login is enabled.
            private boolean shouldSkipReLogin() {
                LoginHost host = UserInfoManager.getLoginHost();
                if (host == null) {
                    return true;
                }
                LoginHost.LoginActions actions = host.getLoginActions();
                if (actions == null) {
                    return true;
                }
                return actions.isAutoLoginEnabled();
            }

            @Override
            public void showFailDialog(Activity activity, String errorCode, DialogInterface.OnDismissListener callback) {
                DialogHelper.showSignInFailed(activity, errorCode, callback);
            }

            @Override
            public void showMessageDialog(String discoveryUrl) {
                // null is passed as the first argument, so no activity is supplied to start.
                MsgDialogActivity.start(null, discoveryUrl);
            }

            @Override
            public void showReLoginGuide(String tips, String kickTips) {
                // The guide opens only when shouldSkipReLogin returns true, that is with no host,
                // no actions, or auto login on; with auto login off nothing is shown.
                if (shouldSkipReLogin()) {
                    GuideReLoginActivity.launch(null, tips, kickTips);
                }
            }

            @Override
            public void showToast(String info) {
                // Uses the application context from UserInfoManager rather than an activity.
                ToastUtils2.showToastText(UserInfoManager.getAppContext(), info);
            }
        };
    }
}
