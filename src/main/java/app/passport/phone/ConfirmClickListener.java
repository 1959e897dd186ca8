/*
 * Handles the OK button of the confirm dialog that UserBindCallback.onSuccess shows: it turns SMS
 * off in the login session, then shows an exit-confirm dialog whose dismissal, through
 * FinishFlowDismissListener, ends the flow via finishAfterLogin.
 */
package app.passport.phone;

import android.view.View;

import app.dialog3.PassportDialogs;
import auth.scan.LoginSession;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

class ConfirmClickListener implements View.OnClickListener {
    final UserBindCallback userBindCallback;

    ConfirmClickListener(UserBindCallback userBindCallback) {
        this.userBindCallback = userBindCallback;
    }

    @Override
    public void onClick(View view) {
        LoginSession.getInstance().setSmsEnabled(false);
        PBActivity activity = userBindCallback.activity;
        PassportDialogs.showExitConfirmDialog(activity, activity.getString(R.string.psdk_verification_phone_comple_text1), new FinishFlowDismissListener(this));
    }
}
