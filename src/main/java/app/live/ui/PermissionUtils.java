package app.live.ui;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    // true when the permission is NOT granted
    public static boolean hasPermission(Context context, String permission) {
        return (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED);
    }

    // true when any of the permissions is NOT granted
    public static boolean hasAnyPermission(Context context, String... permissions) {
        // Stops at the first missing permission; an empty list returns false.
        for (String permission : permissions) {
            if (hasPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }
}
