package com.velreren.zt.live.player.masklayer.layers;

/**
 * The live has not begun.
 */
public class NotBeginMask extends MaskLayer {
    public NotBeginMask() {
        super(NOT_BEGIN);
    }
}
