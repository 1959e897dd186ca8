package com.velreren.zt.live.player.masklayer.layers;

/**
 * The live is charged and this viewer has not paid.
 */
public class ChargeMask extends MaskLayer {
    public ChargeMask() {
        super(CHARGE);
    }
}
