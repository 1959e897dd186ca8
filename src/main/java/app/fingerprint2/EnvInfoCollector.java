/*
 * prepare fills an insertion-ordered map, and buildInfoString turns a copy of it into JSON, so
 * call prepare first or the JSON holds only collect_all. Each prepare clears the map first, so a
 * run with collectAll false never carries the sensitive keys of an earlier full run.
 */
package app.fingerprint2;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.velreren.security.fingerprint.utils.SensitiveApi;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import device.fingerprint.LocalDfpProvider;

/**
 * Collects the device's environment for its fingerprint: the build, screen and app, the signs of
 * an emulator, root, hooks or a cloned app, and (when all is asked for) the sensitive ids and
 * network values, which SensitiveApi reads only as the privacy settings allow.
 */
public class EnvInfoCollector {
    private final Context context;
    /**
     * LinkedHashMap keeps the order of insertion, so the JSON keys come out in the order prepare
     * puts them.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public EnvInfoCollector(Context context) {
        // Keeps the application context when there is one, so the collector does not hold on to an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void prepare(boolean collectAll) {
        // Clearing first means that prepare(false) after prepare(true) drops device_id through ip.
        values.clear();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        values.put("brand", Build.BRAND);
        values.put("model", Build.MODEL);
        values.put("manufacturer", Build.MANUFACTURER);
        values.put("board", Build.BOARD);
        values.put("hardware", Build.HARDWARE);
        values.put("build_fingerprint", Build.FINGERPRINT);
        values.put("os_ver", Build.VERSION.RELEASE);
        values.put("sdk_int", Build.VERSION.SDK_INT);
        // For example, a 1080x2340 screen at 440 dpi gives "1080x2340@440".
        values.put("screen", metrics.widthPixels + "x" + metrics.heightPixels + "@" + metrics.densityDpi);
        values.put("pkg", context.getPackageName());
        values.put("is_tv", SensitiveApi.isTv(context));
        values.put("android_id", SensitiveApi.getAndroidID(context));
        values.put("local_dfp", LocalDfpProvider.provide(context));
        values.put("debuggable", SensitiveApi.getApplicationInfoDebuggable(context));
        values.put("emulator_battery", SensitiveApi.getBatteryInfoForEmu(context));
        values.put("root", SensitiveApi.getRootResult(context));
        values.put("hook", SensitiveApi.getHookResult(context));
        values.put("multi", SensitiveApi.getMultiResult(context));
        values.put("risk_apps", SensitiveApi.getRiskAppV2(context));
        if (collectAll) {
            values.put("device_id", SensitiveApi.getDeviceId(context));
            values.put("sim_serial", SensitiveApi.getSimSerialNumber(context));
            values.put("subscriber_id", SensitiveApi.getSubscriberId(context));
            values.put("mac", SensitiveApi.getEth0Wlan0MacAddress(context).trim());
            values.put("wifi_list", SensitiveApi.getWifiListString(context));
            values.put("bssid_ssid", SensitiveApi.getBssidAndSsid(context));
            values.put("dhcp_dns", SensitiveApi.getDhcpDns(context));
            values.put("ip", SensitiveApi.getIpAddress(context));
        }
    }

    /** The collected values as one JSON object; collect_all tells which set it is. */
    public String buildInfoString(boolean collectAll) {
        // Copies the map so collect_all is never stored in values; with collectAll true it is 1,
        // otherwise 0.
        Map<String, Object> info = new LinkedHashMap<>(values);
        info.put("collect_all", collectAll ? 1 : 0);
        return new JSONObject(info).toString();
    }
}
