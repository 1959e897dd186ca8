/*
 * Collects app and device identity values through static lookups and assembles them into request
 * parameters. buildParams fills an insertion-ordered map with the app key, app version, a global
 * version, the OS release, a URI-encoded device model and the qyid from getQyid. The other methods
 * each return a single identifier from the device or context helpers, and no state is kept between
 * calls.
 */
package app.identity;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import devicedata.AppInfoProvider;
import devicedata.DeviceInfo2;
import org.velreren.context.QyContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 描述：相关信息统一获取
 */

public class AppInfo {
    public static String getAppKey() {
        return "APP_KEY_PLACEHOLDER";
    }

    public static Map<String, String> buildParams(Context context) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("app_k", getAppKey());
        params.put("app_v", AppInfoProvider.getAppVersion(context));
        params.put("sdk_v", QyContext.getGlobalVersion());
        params.put("dev_os", Build.VERSION.RELEASE);
        // Encoding stops spaces and reserved characters in the model name from breaking a query
        // string.
        params.put("dev_ua", Uri.encode(DeviceInfo2.getDeviceModel()));
        if (TextUtils.isEmpty(params.get("qyid"))) {
            params.put("qyid", getQyid(context));
        }
        return params;
    }

    public static String getSerial(Context context) {
        String serial = "";
        if (TextUtils.isEmpty(serial)) {
            serial = DeviceInfo2.getImei(context);
        }
        return serial;
    }

    public static String getQyid(Context context) {
        String qyid = QyContext.getQiyiId(context);
        return qyid;
    }

    public static String getDeviceToken(Context context) {
        return QyContext.getOaid(context);
    }

}
