/*
 * Static coercions that take any held value and return a boxed result, or null when it can't be
 * read as that type; only checkDouble throws, and it rejects NaN and infinities as a
 * QSONException. Strings are parsed as doubles first, then narrowed to the type asked for.
 */
package app.json2;

import com.velreren.qson.assist.QSONException;

/**
 * Coercions of the values that JsonObject holds: numbers and numeric strings to the number types
 * asked for, anything but null to a string; null where a value can't be read as that type.
 */
final class JsonTypes {

    private JsonTypes() {
    }

    static double checkDouble(double d) throws QSONException {
        if (Double.isInfinite(d) || Double.isNaN(d)) {
            throw new QSONException("Forbidden numeric value: " + d);
        }
        return d;
    }

    static Double asDouble(Object value) {
        if (value instanceof Double) {
            return (Double) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                // Accepts any Double.valueOf form, such as "1e3" as 1000.0, and trims surrounding
                // spaces.
                return Double.valueOf((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return null;
    }

    static Integer asInteger(Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Number) {
            // Narrowing can lose range: Long 4294967297 gives 1, Double 3.9 gives 3.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Parsing as double lets "3.9" give 3; values outside int range clamp to
                // Integer.MAX_VALUE or MIN_VALUE.
                return (int) Double.parseDouble((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return null;
    }

    static Long asLong(Object value) {
        if (value instanceof Long) {
            return (Long) value;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                // Above 2^53 the double step loses digits: "9007199254740993" gives
                // 9007199254740992.
                return (long) Double.parseDouble((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return null;
    }

    static String asString(Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        // Other types use their toString, so Double 1.0 gives "1.0".
        return value != null ? String.valueOf(value) : null;
    }
}
