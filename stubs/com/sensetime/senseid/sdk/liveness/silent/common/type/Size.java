package com.sensetime.senseid.sdk.liveness.silent.common.type;

/**
 * Stand-in for the SenseTime silent-liveness SDK's image size type (the SDK is not served by any
 * registry): a width and a height, as the app's camera preview and the liveness screen use it.
 */
public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
