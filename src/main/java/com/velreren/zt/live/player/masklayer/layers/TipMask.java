package com.velreren.zt.live.player.masklayer.layers;

/**
 * A tip over the video: a text or a string resource, and whether the viewer may close it.
 */
public class TipMask extends MaskLayer {
    private final int textRes;
    private final String text;
    private final boolean closeable;

    public TipMask(int textRes, boolean closeable) {
        super(TIP);
        this.textRes = textRes;
        this.text = null;
        this.closeable = closeable;
    }

    public TipMask(String text, boolean closeable) {
        super(TIP);
        this.textRes = 0;
        this.text = text;
        this.closeable = closeable;
    }

    public int getTextRes() {
        return textRes;
    }

    public String getText() {
        return text;
    }

    public boolean isCloseable() {
        return closeable;
    }
}
