package com.velreren.qyreact.host.base;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.velreren.baselib.net.NetStatusUtil;
import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.security.fingerprint.utils.SensitiveApi;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;

import app.device.DeviceInfoUtil;
import prefs.PrefUtil;

/**
 * What the host app tells React pages about itself and the device: app type and version,
 * channel, ids, network and carrier, as the rest of the app reports them.
 */
public final class AppDeviceInfo {
    /** The user's setting to play videos on mobile data (1) or not (0). */
    static final String KEY_AUTO_PLAY_MOBILE_NET = "auto_play_mobile_net";

    private AppDeviceInfo() {
    }

    public static String getAppType(Context context) {
        return PlatformUtil.getPlatformName(context);
    }

    public static String getAppVersion(Context context) {
        return QyContext.getClientVersion(context);
    }

    public static String getChannel() {
        String channel = QyApm.getChannel();
        return channel == null ? "" : channel;
    }

    public static String getDeviceId(Context context) {
        return QyContext.getQiyiId(context);
    }

    public static String getDeviceType() {
        return PlatformUtil.getDeviceType(QyContext.getAppContext());
    }

    /** The device id's MD5, in hex. */
    public static String getEncryptedDeviceId(Context context) {
        String id = getDeviceId(context);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String getDfp() {
        return SensitiveApi.getDfp(QyContext.getAppContext());
    }

    public static String getNetworkType(Context context) {
        return NetStatusUtil.getNetStatus(context);
    }

    /** The SIM's carrier name; "" without one. */
    public static String getProvider(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    public static String getQiyiId(Context context) {
        return QyContext.getQiyiId(context);
    }

    /** The app talks to its one backend: no test server. */
    public static boolean isTestServer() {
        return false;
    }

    public static String getMkey() {
        return QyContext.getMkey();
    }

    /** The id of this run of the app, as its requests carry it. */
    public static String getDe() {
        return DeviceInfoUtil.getSessionId(QyContext.getAppContext());
    }

    public static int getAutoPlayMobileNet() {
        return PrefUtil.getInt(QyContext.getAppContext(), KEY_AUTO_PLAY_MOBILE_NET, 0);
    }
}
