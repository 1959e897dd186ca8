/*
 * Positive button of the same confirm dialog: it dismisses the dialog, then passes the runnable's
 * view and the report map on to handlePermissionResult.
 */
package com.velreren.baselib.privacy.permission;

import android.content.DialogInterface;

import java.util.Map;

class OkClickListener implements DialogInterface.OnClickListener {
    final PermissionCheckRunnable runnable;
    final Map map;

    OkClickListener(PermissionCheckRunnable runnable, Map map) {
        this.runnable = runnable;
        this.map = map;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.runnable.activity.handlePermissionResult(this.runnable.view, this.map);
    }
}
