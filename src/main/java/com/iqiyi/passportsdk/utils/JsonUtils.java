package com.iqiyi.passportsdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe reads from the passport's JSON answers: a missing key or wrong type gives null or "".
 */
public class JsonUtils {

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONObject getJsonObjectAt(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static String getStringValue(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }
}
