/*
 * Holds screen, font and timing settings as plain fields with no methods; instance fields are
 * visible only within this package, while the static fields hold one value shared across all
 * instances.
 */
package com.velreren.danmaku.bullet;

import java.util.ArrayList;

public class BulletAppInfo
{
    public static int sAstcSwitch;
    int astcSwitch;
    int baseTrackHeight;
    int cacheFontSize = 18;
    int charHeight;
    int charWidth;
    String emojiFontPath = "";
    String fontPath = "";
    int fontMode;
    int fontStrokeWidth;
    /**
     * Starts as an empty list rather than null, so entries can be appended without a null check.
     */
    ArrayList<FontInfo> fallbackFontPaths = new ArrayList<>();
    long handler;
    int horizontalDPI;
    int playtimeTest;
    int screenHeight;
    int screenWidth;
    float sysFontScale = 1.0F;
    int verticalDPI;
    
    public static int sFontMode = 0;
  
    public static boolean sForbidScale = false;
    
    public static int sTopSpace;
    
    public static int sTextSpace;
    
}
