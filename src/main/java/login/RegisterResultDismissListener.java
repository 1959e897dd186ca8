/*
 * When the retry dialog closes, finishes the callback's activity, but only if an auth cookie is
 * already present.
 */
package login;

import android.content.DialogInterface;

class RegisterResultDismissListener implements DialogInterface.OnDismissListener {
    final RegisterResultCallback callback;

    RegisterResultDismissListener(RegisterResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        callback.helper.finishIfLoggedIn(callback.activity);
    }
}
