package com.iqiyi.hcim.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Small helpers of the IM SDK: sleeping, time, foreground and network checks, message ids.
 */
public final class CommonUtils {
    private static int sequence;

    private CommonUtils() {
    }

    /** Sleeps; an interrupt ends the sleep early and stays set. */
    public static void sleep(long duration, TimeUnit unit) {
        try {
            unit.sleep(duration);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Seconds since the epoch. */
    public static int getTimestamp() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    public static boolean isAppInForeground(Context context) {
        return isRunningForeground(context);
    }

    /** Whether a process of this app is in the foreground. */
    public static boolean isRunningForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /** "[Cause] " when the error has a cause that says more, else "". */
    public static String getErrorPrefix(Throwable error) {
        Throwable cause = error == null ? null : error.getCause();
        return cause == null ? "" : "[" + cause.getClass().getSimpleName() + "] ";
    }

    /**
     * An id of a new message: a digest of device, receiver, text, time and a counter, so two
     * messages never share it.
     */
    public static synchronized String generateMessageId(Context context, String to, String text) {
        String seed = DeviceUtils.getDeviceId(context) + "|" + to + "|" + text + "|"
                + System.currentTimeMillis() + "|" + (sequence++);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
            StringBuilder id = new StringBuilder();
            for (byte b : digest) {
                id.append(String.format("%02x", b));
            }
            return id.toString();
        } catch (Exception e) {
            return Integer.toHexString(seed.hashCode()) + sequence;
        }
    }
}
