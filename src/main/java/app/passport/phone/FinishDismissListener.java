/*
 * Finishes the PhoneCallback's activity when a dialog is dismissed; PhoneCallback.onFailure
 * attaches it to its sign-in-failed dialog.
 */
package app.passport.phone;

import android.content.DialogInterface;

class FinishDismissListener implements DialogInterface.OnDismissListener {
    final PhoneCallback phoneCallback;

    FinishDismissListener(PhoneCallback phoneCallback) {
        this.phoneCallback = phoneCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        phoneCallback.activity.finish();
    }
}
