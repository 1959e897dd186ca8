/*
 * Lenient converters from any object to a boolean or a number. Each turns the value into a string
 * with String.valueOf and returns the caller's default instead of throwing.
 */
package app.parse;

import android.text.TextUtils;

public final class ValueParser {

    /**
     * Only "true", in any letter case, gives true. Any other non-null value, such as "1" or "yes",
     * gives false rather than the default.
     */
    public static boolean parseBoolean(Object value, boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        return Boolean.parseBoolean(String.valueOf(value));
    }

    /**
     * Text with spaces or decimals, and values outside the int range, fall back to the default. 42
     * or "42" gives 42, but 3.0 becomes "3.0" and yields defaultValue.
     */
    public static int parseInt(Object value, int defaultValue) {
        try {
            if (value == null) {
                return defaultValue;
            }
            final String str = String.valueOf(value);
            if (TextUtils.isEmpty(str)) {
                return defaultValue;
            }
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Follows the same rules as parseInt, over the long range.
     */
    public static long parseLong(Object value, long defaultValue) {
        try {
            if (value == null) {
                return defaultValue;
            }
            final String str = String.valueOf(value);
            if (TextUtils.isEmpty(str)) {
                return defaultValue;
            }
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Float.parseFloat also accepts forms such as "1e3", " 2.5 " with surrounding spaces, and
     * "NaN".
     */
    public static float parseFloat(Object value, float defaultValue) {
        try {
            if (value == null) {
                return defaultValue;
            }
            final String str = String.valueOf(value);
            if (TextUtils.isEmpty(str)) {
                return defaultValue;
            }
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
