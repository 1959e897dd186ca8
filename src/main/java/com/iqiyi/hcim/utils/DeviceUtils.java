/*
 * Reads and writes the SDK's per-device and per-session values as keys of PrefUtils' preferences,
 * with SessionStore keeping the user id and auth cookie in the same file. Getters return the
 * stored value or a default: "" or null for strings, 0 for longs, except where noted. Network
 * checks go through the system ConnectivityManager and java.net's interface list.
 */
package com.iqiyi.hcim.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * What the IM SDK keeps about this device and its session (in PrefUtils' preferences), and the
 * device's network.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getStoredConfig(Context context) {
        return PrefUtils.getString(context, "config", "");
    }

    public static void saveStoredConfig(Context context, String config) {
        PrefUtils.putString(context, "config", config);
    }

    /**
     * Null when there is no context or the key was never written.
     */
    public static String getEnvironmentType(Context context) {
        return context == null ? null : PrefUtils.getString(context, "environment", null);
    }

    /** The device id that the server gave, or one made once for this device. */
    public static String getDeviceId(Context context) {
        // When the stored id is missing or empty, a random UUID without its dashes (32 hex
        // characters) is made and stored, so later calls return that same id.
        String deviceId = PrefUtils.getString(context, "device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            setDeviceId(context, deviceId);
        }
        return deviceId;
    }

    public static void setDeviceId(Context context, String deviceId) {
        // Null or empty ids are skipped, so this call never erases a stored id.
        if (!TextUtils.isEmpty(deviceId)) {
            PrefUtils.putString(context, "device_id", deviceId);
        }
    }

    /**
     * Reads "user_id" through SessionStore, "" when unset.
     */
    public static String getUserId(Context context) {
        return SessionStore.getUserId(context);
    }

    public static void saveUserId(Context context, String userId) {
        SessionStore.setUserId(context, userId);
    }

    /**
     * Written under "token", the key that SessionStore.getToken reads back.
     */
    public static void saveToken(Context context, String token) {
        PrefUtils.putString(context, "token", token);
    }

    public static void setAuthCookie(Context context, String authCookie) {
        SessionStore.setAuthCookie(context, authCookie);
    }

    public static void saveSessionKey(Context context, String sessionKey) {
        PrefUtils.putString(context, "session_key", sessionKey);
    }

    public static void saveServerHost(Context context, String host) {
        PrefUtils.putString(context, "server_host", host);
    }

    public static void saveServerPort(Context context, int port) {
        PrefUtils.putLong(context, "server_port", port);
    }

    public static void saveLoginTime(Context context, long time) {
        PrefUtils.putLong(context, "login_time", time);
    }

    public static int loadConnState(Context context) {
        // A missing key and a stored 0 both read as 0 and come back as 6000; any other value is
        // narrowed to int, so saveConnState(ctx, 0) followed by loadConnState gives 6000.
        long state = PrefUtils.getLong(context, "conn_state");
        return state == 0 ? 6000 : (int) state;
    }

    public static void saveConnState(Context context, int state) {
        PrefUtils.putLong(context, "conn_state", state);
    }

    /**
     * 0 when never set.
     */
    public static long getPingTaskStartTime(Context context) {
        return PrefUtils.getLong(context, "ping_task_start");
    }

    public static void setPingTaskStartTime(Context context, long time) {
        PrefUtils.putLong(context, "ping_task_start", time);
    }

    public static void setLastActiveTime(Context context, long time) {
        PrefUtils.putLong(context, "last_active", time);
    }

    public static long getLastConnectTime(Context context) {
        return PrefUtils.getLong(context, "last_connect");
    }

    public static void setLastConnectTime(Context context, long time) {
        PrefUtils.putLong(context, "last_connect", time);
    }

    /**
     * Asks NetworkInfo.isAvailable, which can be true while no connection is up;
     * isNetworkConnected below asks isConnected instead.
     */
    public static boolean isNetworkAvailable(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The device's first IPv4 address that is not a loopback one, or "". */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while listing is logged as a warning and the method falls back to "".
            Logger.warn("DeviceUtils getIpAddress", e);
        }
        return "";
    }

    /**
     * Delegates to CommonUtils.sleep, which ends early on an interrupt and sets the thread's
     * interrupt flag again.
     */
    public static void sleep(long duration, TimeUnit unit) {
        CommonUtils.sleep(duration, unit);
    }
}
