/*
 * Positive button of the time-limit dialog: it records a null grant, dismisses the dialog, opens
 * the permission settings for every requested permission, then finishes. The message is set first,
 * so onDestroy broadcasts it.
 */
package com.velreren.baselib.privacy.permission;

import android.content.DialogInterface;

import java.util.List;

import app.tags2.PermissionHelper2;

class TimeLimitSettingListener implements DialogInterface.OnClickListener {
    final PermissionCheckRunnable runnable;

    TimeLimitSettingListener(PermissionCheckRunnable runnable) {
        this.runnable = runnable;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.runnable.activity.setPermissionResult((List)null, "go to system setting[system_dialog_time_limit]");
        dialog.dismiss();
        PermissionHelper2.gotoPermissionSettings(this.runnable.activity, this.runnable.activity.permissions);
        this.runnable.activity.finish();
    }
}
