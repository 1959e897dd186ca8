/*
 * When the retry dialog closes, finishes the callback's activity, but only if the session already
 * holds an auth cookie.
 */
package login;

import android.content.DialogInterface;

class RegisterConfirmDismissListener implements DialogInterface.OnDismissListener {
    final RegisterConfirmCallback callback;

    RegisterConfirmDismissListener(RegisterConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        callback.helper.finishIfLoggedIn(callback.activity);
    }
}
