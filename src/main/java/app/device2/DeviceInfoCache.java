/*
 * Lazily computes four strings and keeps them in static fields: the encoded hardware string, the
 * package name, and two screen-density values. An empty cached value is recomputed on the next
 * call, and every getter returns "" rather than null.
 */
package app.device2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import app.device.DeviceInfoUtil;
import app.display.ScreenUtils;
import com.velreren.baselib.utils.StringUtils2;

final class DeviceInfoCache {
    private static String hardwareInfo;
    private static String packageName;
    private static String versionCode;
    private static String deviceType;

    private static String nullToEmpty(@Nullable String s) {
        return s != null ? s : "";
    }

    static String getHardwareInfo() {
        if (TextUtils.isEmpty(hardwareInfo)) {
            hardwareInfo = StringUtils2.encode(DeviceInfoUtil.getHardwareString());
        }

        return nullToEmpty(hardwareInfo);
    }

    static String getPackageNameOrEmpty(Context context) {
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }

        return nullToEmpty(packageName);
    }

    /**
     * Caches ScreenUtils.getDensityDpi as a decimal string, so a dpi of 440 becomes "440". The
     * context is used only while the cache is empty.
     */
    static String getCachedVersionCode(Context context) {
        if (TextUtils.isEmpty(versionCode)) {
            versionCode = String.valueOf(ScreenUtils.getDensityDpi(context));
        }

        return nullToEmpty(versionCode);
    }

    /**
     * Caches ScreenUtils.getDensityRounded as a string, computed once per process unless it comes
     * back empty.
     */
    static String getCachedDeviceType(Context context) {
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = String.valueOf(ScreenUtils.getDensityRounded(context));
        }

        return nullToEmpty(deviceType);
    }
}
