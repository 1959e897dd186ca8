/*
 * Reports whether this app may post notifications and opens the app's system details screen so the
 * user can change that. isNotificationEnabled answers through the reflective isEnableV26 path.
 * That path asks the notification manager's backing service about this package and uid.
 * isEnableV19 instead reads the app-ops mode by reflection. requestPermission is independent of
 * the checks and needs no earlier call.
 */
package com.velreren.live.push.utils.notification;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通知栏是否开启权限
 */

public class NotificationsUtils {

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * Looks up the OP_POST_NOTIFICATION op code and the checkOpNoThrow method on AppOpsManager by
     * reflection, then runs the check for this uid and package. Returns true only when the mode
     * equals MODE_ALLOWED. Any of the caught reflection failures prints a stack trace and gives
     * false.
     */
    private static boolean isEnableV19(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the object passed to get is ignored and the constant's int
            // value is read.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Calls the hidden getService on NotificationManager, then
     * areNotificationsEnabledForPackage(pkg, uid) on the returned service object. Every exception
     * is swallowed, so a failed lookup reports notifications as enabled.
     */
    private static boolean isEnableV26(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Method sService = notificationManager.getClass().getDeclaredMethod("getService");
            // getDeclaredMethod can return a non-public method, so access is forced before
            // invoking.
            sService.setAccessible(true);
            Object sNMS = sService.invoke(notificationManager);
            Method method = sNMS.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
            method.setAccessible(true);
            return (boolean) method.invoke(sNMS, pkg, uid);
        } catch (Exception e) {
        }
        return true;
    }

    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {
        return isEnableV26(context);
    }

    /**
     * A null context returns without doing anything. FLAG_ACTIVITY_NEW_TASK lets the screen start
     * from a non-Activity context such as the application context.
     */
    public static void requestPermission(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI carrying this app's name selects which app's details page opens.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
        return;
    }
}
