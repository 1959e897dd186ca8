/*
 * On dialog dismissal, hands the PhoneCallback's activity to PhoneBindFlow.finishAfterLogin, which
 * picks the closing action; PhoneCallback.onSuccess attaches it to its exit-confirm dialog.
 */
package app.passport.phone;

import android.content.DialogInterface;

class CompleteDismissListener implements DialogInterface.OnDismissListener {
    final PhoneCallback phoneCallback;

    CompleteDismissListener(PhoneCallback phoneCallback) {
        this.phoneCallback = phoneCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        PhoneCallback phoneCallback = this.phoneCallback;
        phoneCallback.flow.finishAfterLogin(phoneCallback.activity);
    }
}
