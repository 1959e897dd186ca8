/*
 * Closes the activity held by a UserBindCallback when a dialog is dismissed;
 * UserBindCallback.onFailure attaches it to its sign-in-failed dialog.
 */
package app.passport.phone;

import android.content.DialogInterface;

class ActivityFinishListener implements DialogInterface.OnDismissListener {
    final UserBindCallback userBindCallback;

    ActivityFinishListener(UserBindCallback userBindCallback) {
        this.userBindCallback = userBindCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        userBindCallback.activity.finish();
    }
}
