package com.velreren.danmaku.bullet;

/**
 * A color for the characters startIndex (inclusive) to endIndex (exclusive) of a bullet's text.
 */
public class FontColorSpan {
    public int color;
    public int startIndex;
    public int endIndex;

    public FontColorSpan(int color, int startIndex, int endIndex) {
        this.color = color;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
