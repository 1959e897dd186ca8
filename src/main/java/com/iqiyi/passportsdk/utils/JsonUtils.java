/*
 * Wraps the org.json opt readers so that a null object or array gives the caller's default, or "",
 * 0, false or null, instead of throwing. Most methods are aliases that delegate to one reader per
 * type, so any change to the default rules belongs in those readers. The writer swallows
 * JSONException the same way.
 */
package com.iqiyi.passportsdk.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe reads from the passport's JSON answers: a missing key or wrong type gives null or "".
 */
public class JsonUtils {

    public static JSONObject getJsonObject(JSONObject json, String key) {
        // optJSONObject gives null both when the key is missing and when its value is not an
        // object.
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONObject getJsonObjectAt(JSONArray array, int index) {
        // An index outside the array, or an element that isn't an object, gives null instead of
        // throwing.
        return array == null ? null : array.optJSONObject(index);
    }

    public static String getStringValue(JSONObject json, String key) {
        // optString turns a non-string value into its text, so a number 5 comes back as "5".
        return json == null ? "" : json.optString(key, "");
    }

    public static String getString(JSONObject json, String key) {
        return getStringValue(json, key);
    }

    public static String readString(JSONObject json, String key) {
        return getStringValue(json, key);
    }

    public static String getJsonString(JSONObject json, String key) {
        return getStringValue(json, key);
    }

    /** The value, or the given default when the key is missing. */
    public static String getString(JSONObject json, String key, String defValue) {
        // The default is used only for a null object or a missing key; a present value, even an
        // empty one, is returned as it is.
        return json == null ? defValue : json.optString(key, defValue);
    }

    public static String getStringOrDefault(JSONObject json, String key, String defValue) {
        return getString(json, key, defValue);
    }

    public static String readStringOrDefault(JSONObject json, String key, String defValue) {
        return getString(json, key, defValue);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return getJsonObject(json, key);
    }

    public static JSONObject readJSONObject(JSONObject json, String key) {
        return getJsonObject(json, key);
    }

    public static JSONObject readObj(JSONObject json, String key) {
        return getJsonObject(json, key);
    }

    public static JSONObject readObject(JSONObject json, String key) {
        return getJsonObject(json, key);
    }

    public static JSONObject getJSONObject(JSONArray array, int index) {
        return getJsonObjectAt(array, index);
    }

    public static JSONObject getItem(JSONArray array, int index) {
        return getJsonObjectAt(array, index);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        // Null when the key is missing or holds something other than an array.
        return json == null ? null : json.optJSONArray(key);
    }

    /** 0 when the key is missing or not a number. */
    public static int getInt(JSONObject json, String key) {
        return readIntOrDefault(json, key, 0);
    }

    public static int readInt(JSONObject json, String key) {
        return readIntOrDefault(json, key, 0);
    }

    public static int readIntOrDefault(JSONObject json, String key, int defValue) {
        // optInt converts numbers and numeric strings: 3.9 or "3.9" gives 3, and "abc" gives the
        // default.
        return json == null ? defValue : json.optInt(key, defValue);
    }

    public static long getLong(JSONObject json, String key) {
        return getLong(json, key, 0L);
    }

    public static long getLong(JSONObject json, String key, long defValue) {
        // Same conversion as the int reader, but a long keeps values above the int range, such as
        // millisecond times.
        return json == null ? defValue : json.optLong(key, defValue);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defValue) {
        // Only a boolean or the strings "true" or "false" (any case) are read; anything else gives
        // the default.
        return json == null ? defValue : json.optBoolean(key, defValue);
    }

    public static boolean readBoolean(JSONObject json, String key, boolean defValue) {
        return getBoolean(json, key, defValue);
    }

    /** null when the text is not a JSON object. */
    public static JSONObject parseJsonObject(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Text that is a JSON array or malformed throws here, and the caller gets null.
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Sets the value; a null object or key is left as it is. */
    public static void put(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            // A null value removes the key rather than storing a null. A NaN or infinite Double
            // throws and is skipped.
            json.put(key, value);
        } catch (JSONException e) {
            // a non-finite number is not kept
        }
    }

    public static void putValue(JSONObject json, String key, Object value) {
        put(json, key, value);
    }
}
