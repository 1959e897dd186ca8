/*
 * Supplies danmaku display settings as static values keyed off a font level, speed and area. Each
 * base getter returns a fixed value and ignores the Context. The derived getters map those values
 * to sizes and factors. With font level 1 they give a font size of 19 and a track height of 31.
 */
package com.velreren.game.live.danmaku;

import android.content.Context;

public class DanmakuConfig {
    public static final int VALUE_DEFAULT_ALPHA = 76;
    public static final int VALUE_DEFAULT_AREA = 2;
    public static final int VALUE_DEFAULT_FONT = 1;
    public static final int VALUE_DEFAULT_SPEED = 2;

    public enum TYPE_SETTING {
        ALL, ALPHA, FONT, SPEED, AREA
    }

    private static String KEY_ALPHA = "BOBOJI_KEY_ALPHA";
    private static String KEY_FONT = "BOBOJI_KEY_FONT";
    private static String KEY_SPEED = "BOBOJI_KEY_SPEED";
    private static String KEY_AREA = "BOBOJI_KEY_AREA";

    public static int getAlpha(Context context) {
        int alpha = 86;
        return alpha;
    }

    public static int getFont(Context context) {
        int font = 1;
        return font;
    }

    /**
     * Levels 0 to 3 map to 16, 19, 23 and 26; any other level, negative included, falls back to
     * 26.
     */
    public static int getFontSize(Context context) {
        int font = getFont(context);
        switch (font) {
            case 0:
                return 16;
            case 1:
                return 19;
            case 2:
                return 23;
            case 3:
                return 26;
            default:
                return 26;
        }
    }

    public static int getSpeed(Context context) {
        int speed = VALUE_DEFAULT_SPEED;
        return speed;
    }

    public static float getSpeedSetting(Context context) {
        // With the default speed of 2 this gives 1.5 + 2 / 2 = 2.5. The float cast keeps the
        // halving from being truncated.
        return 1.5f + (float) getSpeed(context) / 2;
    }

    public static int getAreaSetting(Context context) {
        // With the default area of 2 this gives 10 + 2 * 10 = 30.
        return 10 + getArea(context) * 10;
    }

    public static int getArea(Context context) {
        int area = VALUE_DEFAULT_AREA;
        return area;
    }

    /**
     * For every font level, the track height is 12 more than getFontSize, so text keeps the same
     * margin within its track.
     */
    public static int getTrackHeight(Context context) {
        int font = getFont(context);
        switch (font) {
            case 0:
                return 28;
            case 1:
                return 31;
            case 2:
                return 35;
            case 3:
                return 38;
            default:
                return 38;
        }
    }

    public static final int VALUE_MIN_ALPHA = 10;

}
