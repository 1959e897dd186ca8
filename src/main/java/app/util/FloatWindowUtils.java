/*
 * Reports whether the app may draw overlay windows, checking the Settings overlay permission first
 * and then an AppOpsManager.checkOp query made by reflection; any exception counts as not allowed.
 */
package app.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Method;

public class FloatWindowUtils {

    public static boolean canDrawFloatWindow(Context context) {
        try {
            if (Settings.canDrawOverlays(context)) {
                return true;
            }
            if (checkOpPermission(context)) {
                return true;
            }
        } catch (Exception e) {
            Log.e("FloatUtil", "float window permission error:", e);
        }
        return false;
    }

    /**
     * 通过反射调用 AppOpsManager.checkOp 检查 OP_SYSTEM_ALERT_WINDOW 权限
     */
    private static boolean checkOpPermission(Context context) {
        try {
            // Without the app-ops service the op cannot be checked, so the answer is false.
            Object appOps = context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOps == null) {
                return false;
            }
            Class opsClass = appOps.getClass();
            Class[] parameterTypes = new Class[3];
            parameterTypes[0] = Integer.TYPE;
            parameterTypes[1] = Integer.TYPE;
            parameterTypes[2] = String.class;
            // checkOp(int, int, String) is found by reflection; a lookup failure throws and is
            // caught below.
            Method method = opsClass.getMethod("checkOp", parameterTypes);
            if (method == null) {
                return false;
            }
            Object[] args = new Object[3];
            args[0] = 24;
            // The op is checked for the calling uid reported by Binder and for this app's package
            // name.
            args[1] = Binder.getCallingUid();
            args[2] = context.getPackageName();
            int mode = (Integer) method.invoke(appOps, args);
            // Only MODE_ALLOWED counts; every other mode returns false.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
