package com.velreren.danmaku.danmaku.model;

/**
 * A deify danmaku: a scrolling danmaku drawn with the deify look, told apart by its render type.
 */
public class DeifyDanmaku extends CommonDanmaku {

    public DeifyDanmaku(DanmakuParams duration) {
        super(duration);
    }

    @Override
    public int getType() {
        return TYPE_DEIFY;
    }
}
