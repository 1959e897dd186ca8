package com.iqiyi.hcim.utils;

/**
 * Numbers written as text: user and group ids.
 */
public final class ByteUtils {
    private ByteUtils() {
    }

    /** The number, or 0 when the text is none. */
    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static long toLong(String text) {
        return parseLong(text);
    }
}
