/*
 * Global mutable alpha settings, starting fully opaque (255) with zero adjustment.
 */
package com.velreren.danmaku.danmaku.model;

public class AlphaConfig {
    public static int DEFAULT_ALPHA;
    public static int ALPHA_ADJUST;

    static {
        DEFAULT_ALPHA = 255;
        ALPHA_ADJUST = 0;
    }
}
