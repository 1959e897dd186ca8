package com.velreren.zt.live.player.masklayer.layers;

/**
 * A layer that covers the video to tell the viewer why it does not play: its kind, and a text
 * (or a string resource) with whether it may be closed.
 */
public class MaskLayer {
    public static final int TIP = 1;
    public static final int NOT_BEGIN = 2;
    public static final int END = 3;
    public static final int CHARGE = 4;
    public static final int VIP = 5;

    private final int type;

    public MaskLayer(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
