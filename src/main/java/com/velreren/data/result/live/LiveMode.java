/*
 * Maps each live source, screen or camera, to integer code 1 or 2.
 */
package com.velreren.data.result.live;

/**
 * 直播模式
 */
public enum LiveMode {
    SCREEN(1),
    CAMERA(2);

    private int mValue;

    LiveMode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
