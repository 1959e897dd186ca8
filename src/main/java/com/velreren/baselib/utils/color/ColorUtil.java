package com.velreren.baselib.utils.color;

import android.graphics.Color;

import app.util.array.ColorParser;

/** Colour helpers of the base library: parsing colour text and giving a colour another alpha. */
public final class ColorUtil {

    private ColorUtil() {
    }

    /** The colour of "#RRGGBB" or "#AARRGGBB"; 0 when the text is no colour. */
    public static int parseColor(String color) {
        return ColorParser.parseColor(color);
    }

    public static int parseColorOrDefault(String color, int defaultColor) {
        return ColorParser.parseColorOrDefault(color, defaultColor);
    }

    /** The colour with the given opacity (0 to 1), e.g. 0.15 of black is 0x26000000. */
    public static int withAlpha(float alpha, int color) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }
}
