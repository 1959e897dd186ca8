package com.velreren.baselib.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * Small string helpers shared by the base library: emptiness checks, URL encoding, query
 * appending and number formatting.
 */
public class StringUtils2 {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static String toSafeString(String text) {
        return text == null ? "" : text;
    }

    /** URL-encodes in UTF-8; null or failing input gives "". */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** URL-decodes with the given charset; null or undecodable input gives "". */
    public static String decode(String text, String charset) {
        if (text == null) {
            return "";
        }
        try {
            return URLDecoder.decode(text, charset);
        } catch (Exception e) {
            return "";
        }
    }

    /** Two decimals, with a dot whatever the locale. */
    public static String formatFloat(float value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** The ad SDK's version; this build carries no ad SDK, so the given fallback. */
    public static String getCupidVersion(String fallback) {
        return fallback == null ? "" : fallback;
    }

    /** Adds each entry of the map to the url's query, keeping what the url already has. */
    public static String appendMap(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /** The object's text, or the fallback when it is null. */
    public static String toStr(Object value, String fallback) {
        return value == null ? fallback : String.valueOf(value);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** True for a non-empty run of decimal digits. */
    public static boolean isNumeric(String text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
