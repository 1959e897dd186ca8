/*
 * Checks whether this process's pid and uid hold a permission. Returns false for a null context or
 * permission, or if the check throws a runtime exception.
 */
package app.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class PermissionUtils {

    /**
     * 判断是否有权限
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean result = false;
        try {
            result = context != null && permission != null &&
                context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
        }
        return result;
    }

}
