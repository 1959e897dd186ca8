package com.velreren.baselib.utils;

/** The value conversions that the download records use, by the base library's older name. */
public final class TypeUtils {

    private TypeUtils() {
    }

    public static String toStr(Object value, String fallback) {
        return StringUtils2.toStr(value, fallback);
    }

    public static int toInt(Object value, int defValue) {
        return NumberUtils.toInt(value, defValue);
    }

    public static boolean isEmpty(CharSequence text) {
        return StringUtils2.isEmpty(text);
    }
}
