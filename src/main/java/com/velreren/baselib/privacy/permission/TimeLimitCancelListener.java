/*
 * Negative button of the time-limit dialog shown while a denial is still recent: it records a null
 * grant with a cancel message, dismisses the dialog and finishes.
 */
package com.velreren.baselib.privacy.permission;

import android.content.DialogInterface;

import java.util.List;

class TimeLimitCancelListener implements DialogInterface.OnClickListener {
    final PermissionCheckRunnable runnable;

    TimeLimitCancelListener(PermissionCheckRunnable runnable) {
        this.runnable = runnable;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.runnable.activity.setPermissionResult((List)null, "cancel by user[system_dialog_time_limit]");
        dialog.dismiss();
        this.runnable.activity.finish();
    }
}
