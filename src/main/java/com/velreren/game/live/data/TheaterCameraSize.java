/*
 * Three fixed camera frame sizes, each with a width, height and border width; every size has a 4:3
 * aspect (for example 200/150), and larger frames get thicker borders of 1, 2 and 4.
 */
package com.velreren.game.live.data;

public enum TheaterCameraSize {
    SMALL(140, 105, 1),
    MIDDLE(200, 150, 2),
    BIG(248, 186, 4);

    TheaterCameraSize(int width, int height, int borderWidth) {
        this.mWidth = width;
        this.mHeight = height;
        this.mBorderWidth = borderWidth;
    }

    private int mWidth;
    private int mHeight;
    private int mBorderWidth;

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getBorderWidth() {
        return mBorderWidth;
    }
}
