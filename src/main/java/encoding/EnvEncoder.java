package encoding;

import android.app.ActivityManager;
import android.net.wifi.ScanResult;
import android.util.Base64;

import com.velreren.Protect;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;

import app.net.body.FormBody2;

/**
 * The fingerprint SDK's small helpers for what it sends: the encoding of the collected values,
 * the form of a Wi-Fi scan, and the requests to the dfp server (through org.velreren.net).
 */
public class EnvEncoder {

    /** The bytes in Base64 with the given android.util.Base64 flags. */
    public static byte[] encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }

    /** Whether the native part of the SDK is there (it answers its version). */
    public static boolean canRun() {
        try {
            return Protect.getFPNativeVersion() > 0;
        } catch (Throwable e) {
            return false;
        }
    }

    public static String join(String separator, List<String> items) {
        StringBuilder out = new StringBuilder();
        for (String item : items) {
            if (out.length() > 0) {
                out.append(separator);
            }
            out.append(item);
        }
        return out.toString();
    }

    /** A Wi-Fi scan as a JSON array of {bssid, ssid, level}; "" for none. */
    public static String encodeScanResults(List<ScanResult> results) {
        if (results == null || results.isEmpty()) {
            return "";
        }
        JSONArray array = new JSONArray();
        try {
            for (ScanResult result : results) {
                JSONObject item = new JSONObject();
                item.put("bssid", result.BSSID);
                item.put("ssid", result.SSID);
                item.put("level", result.level);
                array.put(item);
            }
        } catch (JSONException e) {
            return "";
        }
        return array.toString();
    }

    public static boolean isAppInBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /** Posts the params as a form to url; the answer's text goes to the callback on a worker thread. */
    public static void request(String url, Map<String, String> params, IHttpCallback<String> callback) {
        FormBody2 body = new FormBody2(params);
        new Request.Builder<String>()
                .url(url)
                .method(Request.Method.POST)
                .setBody(body)
                .maxRetry(1)
                .callBackOnWorkThread()
                .build(String.class)
                .sendRequest(callback);
    }
}
