/*
 * Dismiss listener for BindResponseCallback's error dialog; it finishes the host activity, reached
 * through the callback chain, only when that host is a PhoneUpSmsDirectActivity.
 */
package app.account.bind;

import android.content.DialogInterface;

import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;

class BindDismissListener implements DialogInterface.OnDismissListener {
    final BindResponseCallback responseCallback;

    BindDismissListener(BindResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (responseCallback.bindCallback.activity instanceof PhoneUpSmsDirectActivity) {
            responseCallback.bindCallback.activity.finish();
        }
    }
}
