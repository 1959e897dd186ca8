/*
 * Ends the bind flow when the exit-confirm dialog opened by ConfirmClickListener is dismissed,
 * reaching back through ConfirmClickListener to its UserBindCallback for the flow and activity
 * given to finishAfterLogin.
 */
package app.passport.phone;

import android.content.DialogInterface;

class FinishFlowDismissListener implements DialogInterface.OnDismissListener {
    final ConfirmClickListener confirmClickListener;

    FinishFlowDismissListener(ConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        ConfirmClickListener confirmClickListener = this.confirmClickListener;
        UserBindCallback userBindCallback = confirmClickListener.userBindCallback;
        userBindCallback.flow.finishAfterLogin(userBindCallback.activity);
    }
}
