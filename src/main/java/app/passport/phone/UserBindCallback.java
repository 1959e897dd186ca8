/*
 * Handles the reply to the third-party register call started by PhoneBindFlow.bindPhoneUser,
 * acting only while the activity is alive. Success asks the user to confirm with a prompt built
 * from label; OK leads through ConfirmClickListener and FinishFlowDismissListener to
 * finishAfterLogin, while cancel gets a null listener. Failure and network error both turn SMS off
 * in the login session; failure finishes the screen once its dialog is dismissed, and the error
 * toast finishes only a PhoneUpSmsDirectActivity.
 */
package app.passport.phone;

import account.ui.helper.PBUIHelper;
import app.dialog.DialogHelper;
import app.dialog3.PassportDialogs;
import auth.scan.LoginSession;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import passport.auth.PassportCallback2;

class UserBindCallback implements PassportCallback2 {
    final PBActivity activity;
    final PhoneBindFlow flow;
    /**
     * Hint captured when the register call began; it fills the confirm prompt's single
     * placeholder.
     */
    final String label;

    UserBindCallback(PhoneBindFlow flow, PBActivity activity, String label) {
        this.flow = flow;
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onSuccess() {
        if (!flow.isAlive(activity)) {
            return;
        }
        PBUIHelper.dismissKeyboard(activity);
        activity.dismissLoading();
        PassportDialogs.createDialogWithButtons(activity, String.format(activity.getString(R.string.psdk_verification_phone_choice_confirm), label), activity.getString(R.string.psdk_btn_cancel), null, activity.getString(R.string.psdk_btn_OK), new ConfirmClickListener(this));
    }

    @Override
    public void onFailure(String code, final String msg) {
        if (!flow.isAlive(activity)) {
            return;
        }
        LoginSession.getInstance().setSmsEnabled(false);
        activity.dismissLoading();
        DialogHelper.showSignInFailed(activity, msg, new ActivityFinishListener(this));
    }

    @Override
    public void onError() {
        if (flow.isAlive(activity)) {
            LoginSession.getInstance().setSmsEnabled(false);
            activity.dismissLoading();
            ToastUtils2.showToast(activity, R.string.psdk_net_err);
            PBActivity current = activity;
            if (current instanceof PhoneUpSmsDirectActivity) {
                current.finish();
            }
        }
    }
}
