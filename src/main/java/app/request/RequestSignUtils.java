/*
 * signParams joins sorted name=value pairs and the secret into one string for SignUtils.sign, and
 * rejects an empty secret. The other two methods return device and app version strings.
 */
package app.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.sdk.utils.SignUtils;

import java.security.InvalidParameterException;
import java.util.Map;
import java.util.TreeMap;

public class RequestSignUtils {
    public static String signParams(Map<String, ? extends Object> params, String secret) {

        if (TextUtils.isEmpty(secret)) {
            throw new InvalidParameterException("security is not nullable");
        }

        // TreeMap sorts the names, so {b=2, a=1} with secret s becomes "a=1|b=2|s" before
        // SignUtils.sign; a null name makes TreeMap throw.
        TreeMap<String, Object> paramsMap = new TreeMap<>(params);

        StringBuilder paramsBuilder = new StringBuilder();
        for (String key : paramsMap.keySet()) {
            Object value = paramsMap.get(key);
            // A null value becomes the text "null" through String.valueOf, not an empty string.
            paramsBuilder.append(key).append("=").append(TextUtils.isEmpty(String.valueOf(value)) ? "" : String.valueOf(value)).append("|");
        }
        paramsBuilder.append(secret);
        return SignUtils.sign(paramsBuilder.toString());
    }

    public static String getDeviceInfo() {
        return "Android_" + Build.MODEL + "_" + Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context) {
        String versionName;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading the package info yields an empty version.
            versionName = "";
        }
        return versionName;
    }
}
