package com.velreren.danmaku.danmaku.model;

/**
 * A danmaku read from a source before the context's factory makes the one that is shown: it only
 * carries the parsed values, so it has no duration.
 */
public class SimpleDanmaku extends CommonDanmaku {

    public SimpleDanmaku(CharSequence text) {
        this.text = text;
    }
}
