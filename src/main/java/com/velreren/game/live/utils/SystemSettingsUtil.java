/*
 * Opens a system screen where the user can manage this app's permissions, choosing the target by
 * Build.MANUFACTURER. openPermissionSettings special-cases HUAWEI by SettingType and otherwise
 * defers to openManufacturerPermissionSettings, which switches on exact manufacturer strings to
 * one vendor helper each. Helpers start an explicit activity, a vendor action or another package's
 * launcher activity, and most fall back to the standard app details screen on failure. True means
 * a startActivity call returned without throwing, not that the intended screen appeared.
 */
package com.velreren.game.live.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.velreren.live.push.log.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

public class SystemSettingsUtil {
    private final static String TAG = SystemSettingsUtil.class.getSimpleName();

    /**
     * openPermissionSettings uses this only on HUAWEI devices, where FLOAT_WINDOW and PERMISSION
     * open different screens; other manufacturers ignore it.
     */
    public enum SettingType {
        PERMISSION(1),
        FLOAT_WINDOW(2);

        private int mValue;

        private SettingType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Starts the first launcher activity of pkg. Returns false when the package is not installed
     * (the lookup throws and pInfo stays null) or has no launcher activity. If startActivity
     * throws, the result is whatever jumpAppDetailsSettings returns.
     */
    private static boolean launchPackage(String pkg, Context pContext) {
        PackageInfo pInfo = null;

        try {
            pInfo = pContext.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pInfo == null) {
            return false;
        }

        final Intent qToLaunch = new Intent(Intent.ACTION_MAIN, null);
        qToLaunch.addCategory(Intent.CATEGORY_LAUNCHER);
        qToLaunch.setPackage(pInfo.packageName);

        final List<ResolveInfo> apps = pContext.getPackageManager().queryIntentActivities(qToLaunch, 0);
        Iterator itHome = apps.iterator();

        // Only the first match is tried, even when the package exposes several launcher
        // activities.
        if (itHome.hasNext()) {
            ResolveInfo ri = (ResolveInfo) itHome.next();

            if (ri != null) {
                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;

                final Intent qToStart = new Intent(Intent.ACTION_MAIN);
                qToStart.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(packageName, className);
                qToStart.setComponent(cn);
                try {
                    pContext.startActivity(qToStart);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return jumpAppDetailsSettings(pContext);
                }
            }
        }

        return false;
    }

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    /**
     * Null when the property cannot be read; callers call equals on the constant, so null simply
     * matches no version.
     */
    private static String getMiuiVersionName() {
        String miuiVer = null;
        try {
            miuiVer = getSystemProperty(KEY_MIUI_VERSION_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return miuiVer;
    }

    /**
     * Get the value for the given key.
     *
     * @return null if the property can't be read
     */
    private static String getSystemProperty(String key) {
        // Runs the getprop command and keeps only its first output line; readLine yields null if
        // the command prints nothing.
        String ret;
        String line = null;
        BufferedReader buf = null;

        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + key);

            buf = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = buf.readLine();
            buf.close();
            ret = line;
        } catch (IOException e) {
            LogUtils.e(TAG, "Unable to read sysprop " + key, e);
            ret = null;
        } finally {
            // This close covers the path where exec succeeded but readLine threw; closing a
            // BufferedReader twice is harmless.
            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "Exception while closing InputStream", e);
                }
            }
        }

        return ret;
    }

    /**
     * No fallback: returns false when that package is absent or has no launcher activity.
     */
    private static boolean jumpYulongSecurity(Context context) {
        boolean ret = false;

        ret = launchPackage("com.yulong.android.security:remote", context);

        return ret;
    }

    /**
     * The action is the app's own package name and the component is explicit. A SecurityException
     * retries with the permission manager's main screen; if that second start throws, the
     * exception leaves the method, because sibling catch clauses do not cover a catch body.
     * ActivityNotFoundException and other failures return false, with no app details fallback.
     */
    private static boolean jumpHuaweiFloatWindowSettings(Context context) {
        try {
            Intent intent = new Intent(context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
            return true;
        } catch (SecurityException e) {
            Intent intent = new Intent(context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Any failure, including a missing component, falls back to app details.
     */
    private static boolean jumpHuaweiPermissionSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return jumpAppDetailsSettings(context);
        }
    }

    /**
     * Opens the standard per-app settings page through a package: URI for this app; false only if
     * startActivity throws.
     */
    private static boolean jumpAppDetailsSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));

        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Uses the package name as the action with an explicit settings component; any failure falls
     * back to app details.
     */
    private static boolean jumpLgPermissionSettings(Context context) {
        try {
            String pkgName = context.getPackageName();
            Intent intent = new Intent(pkgName);
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity"));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return jumpAppDetailsSettings(context);
        }
    }

    /**
     * Only ActivityNotFoundException triggers the fallback; a SecurityException or other runtime
     * error from startActivity propagates to the caller.
     */
    private static boolean jumpMeizuPermissionSettings(Context context) {
        boolean ret = false;
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", context.getPackageName());
            context.startActivity(intent);
            ret = true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ret = jumpAppDetailsSettings(context);
        }

        return ret;
    }

    /**
     * On API 26 and above a different package is launched. Either way, launchPackage's own
     * fallback to app details applies only when the start throws; a missing package returns false.
     */
    private static boolean jumpOppoPermissionSettings(Context context) {
        String pkgName = "com.coloros.safecenter";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pkgName = "com.coloros.phonemanager";
        }

        return launchPackage(pkgName, context);
    }

    /**
     * Goes straight to app details; no vendor screen is tried.
     */
    private static boolean jumpSamsungPermissionSettings(Context context) {
        return jumpAppDetailsSettings(context);
    }

    /**
     * Starts an explicit component with this app's package name as the action; any failure falls
     * back to app details.
     */
    private static boolean jumpSonyPermissionSettings(Context context) {
        boolean ret = false;
        try {
            String pkgName = context.getPackageName();
            Intent intent = new Intent(pkgName);
            intent.setComponent(new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity"));
            context.startActivity(intent);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
            ret = jumpAppDetailsSettings(context);
        }
        return ret;
    }

    /**
     * Tries two packages in order and stops at the first that launches; false if neither is
     * installed, with no app details fallback.
     */
    private static boolean jumpVivoPermissionSettings(Context context) {
        boolean ret = false;

        try {
            ret = launchPackage("com.bairenkeji.icaller", context);
            if (!ret) {
                ret = launchPackage("com.iqoo.secure", context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Picks the editor activity by MIUI version: V6 or V7 gets AppPermissionsEditorActivity, V8 or
     * V9 gets PermissionsEditorActivity. Any other value, such as null or V10, opens app details
     * instead, as does an ActivityNotFoundException from either start.
     */
    private static boolean jumpXiaomiPermissionSettings(Context context) {
        boolean ret = false;
        try {
            String miuiVer = getMiuiVersionName();
            Intent intent = new Intent();

            if ("V6".equals(miuiVer) || "V7".equals(miuiVer)) {
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(intent);
                ret = true;
            } else if ("V8".equals(miuiVer) || "V9".equals(miuiVer)) {
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(intent);
                ret = true;
            }

            if ( !ret )
                ret = jumpAppDetailsSettings(context);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ret = jumpAppDetailsSettings(context);
        }

        return ret;
    }

    /**
     * Matching is exact and case-sensitive: samsung and vivo are lowercase, the rest as written.
     * Any other spelling, including HUAWEI, reaches the default app details screen.
     */
    public static boolean openManufacturerPermissionSettings(Context context) {
        boolean ret = false;
        String manufacturer = Build.MANUFACTURER;

        Log.d(TAG, "jumpPermissionPage --- name : " + manufacturer);
        switch (manufacturer) {
            case "Xiaomi":
                ret = jumpXiaomiPermissionSettings(context);
                break;
            case "Sony":
                ret = jumpSonyPermissionSettings(context);
                break;
            case "OPPO":
                ret = jumpOppoPermissionSettings(context);
                break;
            case "LG":
                ret = jumpLgPermissionSettings(context);
                break;
            case "Coolpad":
                ret = jumpYulongSecurity(context);
                break;
            case "samsung":
                ret = jumpSamsungPermissionSettings(context);
                break;
            case "Meizu":
                ret = jumpMeizuPermissionSettings(context);
                break;
            case "vivo":
                ret = jumpVivoPermissionSettings(context);
                break;
            default:
                ret = jumpAppDetailsSettings(context);
                break;
        }
        return ret;
    }

    /**
     * TextUtils.equals tolerates null. On HUAWEI a null settingType takes the last branch, and
     * since HUAWEI has no case in the manufacturer switch, that ends on app details.
     */
    public static boolean openPermissionSettings(Context context, SettingType settingType) {
        boolean ret = false;
        if (TextUtils.equals("HUAWEI", Build.MANUFACTURER)) {
            if (settingType == SettingType.FLOAT_WINDOW) {
                ret = jumpHuaweiFloatWindowSettings(context);
            } else if (settingType == SettingType.PERMISSION) {
                ret = jumpHuaweiPermissionSettings(context);
            } else {
                ret = openManufacturerPermissionSettings(context);
            }
        } else {
            ret = openManufacturerPermissionSettings(context);
        }
        return ret;
    }
}
