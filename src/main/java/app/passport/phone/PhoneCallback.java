/*
 * Handles the reply to the account-verify call started by PhoneBindFlow.bindAccountPhone; each
 * branch does nothing once the activity is null or finishing. Success turns SMS off and shows an
 * exit-confirm dialog whose dismissal, through CompleteDismissListener, runs finishAfterLogin.
 * Failure shows the sign-in-failed dialog, and FinishDismissListener finishes the activity on
 * dismissal; a network error toasts and finishes only a PhoneUpSmsDirectActivity.
 */
package app.passport.phone;

import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;

import account.ui.helper.PBUIHelper;
import app.dialog.DialogHelper;
import auth.scan.LoginSession;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import passport.auth.PassportCallback2;
import app.dialog3.PassportDialogs;

class PhoneCallback implements PassportCallback2 {
    final PBActivity activity;
    final PhoneBindFlow flow;

    PhoneCallback(PhoneBindFlow phoneBindFlow, PBActivity activity) {
        this.flow = phoneBindFlow;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (!flow.isAlive(activity)) {
            return;
        }
        PBUIHelper.dismissKeyboard(activity);
        activity.dismissLoading();
        // SMS is switched off before the dialog appears, so it is already off when
        // finishAfterLogin later runs.
        LoginSession.getInstance().setSmsEnabled(false);
        PassportDialogs.showExitConfirmDialog(activity, activity.getString(R.string.psdk_verification_phone_comple_text1), new CompleteDismissListener(this));
    }

    @Override
    public void onFailure(String code, final String msg) {
        if (!flow.isAlive(activity)) {
            return;
        }
        activity.dismissLoading();
        PBUIHelper.dismissKeyboard(activity);
        DialogHelper.showSignInFailed(activity, msg, new FinishDismissListener(this));
    }

    @Override
    public void onError() {
        if (flow.isAlive(activity)) {
            activity.dismissLoading();
            PBUIHelper.dismissKeyboard(activity);
            ToastUtils2.showToast(activity, R.string.psdk_net_err);
            PBActivity current = activity;
            if (current instanceof PhoneUpSmsDirectActivity) {
                current.finish();
            }
        }
    }
}
