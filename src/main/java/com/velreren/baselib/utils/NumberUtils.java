/*
 * parseFloat trims the text before parsing. toInt takes any Number directly and otherwise parses
 * the object's trimmed text.
 */
package com.velreren.baselib.utils;

/** Lenient number parsing: a value that does not parse gives the caller's default. */
public class NumberUtils {

    public static float parseFloat(String value, float defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static int toInt(Object value, int defValue) {
        if (value instanceof Number) {
            // intValue truncates toward zero, so 2.9 gives 2.
            return ((Number) value).intValue();
        }
        if (value == null) {
            return defValue;
        }
        try {
            // Only whole integer text parses: " 42" gives 42, while "4.5" gives the default.
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
