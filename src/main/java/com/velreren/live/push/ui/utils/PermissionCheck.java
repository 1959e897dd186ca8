package com.velreren.live.push.ui.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionCheck {

    /**
     * check app permission
     *
     * @param context    ctx
     * @param permission permission
     * @return true means missing permission
     */
    public static boolean lackPermission(Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * check app permission
     *
     * @param context     ctx
     * @param permissions permissions
     * @return true means missing permission
     */
    public static boolean lackPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (lackPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }
}
