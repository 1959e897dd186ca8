package com.velreren.zt.live.player.masklayer.layers;

/**
 * The live has ended.
 */
public class EndMask extends MaskLayer {
    public EndMask() {
        super(END);
    }
}
