package com.velreren.danmaku.bullet;

/**
 * A size for the characters startIndex (inclusive) to endIndex (exclusive) of a bullet's text.
 */
public class FontSizeSpan {
    public float size;
    public int startIndex;
    public int endIndex;

    public FontSizeSpan(float size, int startIndex, int endIndex) {
        this.size = size;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
