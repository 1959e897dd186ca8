package com.velreren.baselib.utils;

/**
 * Colour helpers of the base library.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** A colour field that was never given a value holds 0 (fully transparent black). */
    public static boolean isUnset(int color) {
        return color == 0;
    }
}
