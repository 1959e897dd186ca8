/*
 * Negative button of the confirm dialog shown before a direct permission request: it records a
 * null grant with a cancel message, dismisses the dialog and finishes the activity.
 */
package com.velreren.baselib.privacy.permission;

import android.content.DialogInterface;

import java.util.List;

class CancelClickListener implements DialogInterface.OnClickListener {
    final PermissionCheckRunnable runnable;

    CancelClickListener(PermissionCheckRunnable runnable) {
        this.runnable = runnable;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.runnable.activity.setPermissionResult((List)null, "cancel by user[system_dialog_style_center]");
        dialog.dismiss();
        this.runnable.activity.finish();
    }
}
