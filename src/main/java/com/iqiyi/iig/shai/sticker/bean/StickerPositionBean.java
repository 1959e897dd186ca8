package com.iqiyi.iig.shai.sticker.bean;

import android.graphics.Point;

/**
 * Where one sticker is drawn on one face: its offset from the rotate center (a face landmark),
 * its scale and its rotation about the three axes in degrees.
 */
public class StickerPositionBean {
    public String stickerKeys;
    public Point position = new Point();
    public Point roateCenter;
    public float scale;
    public float xRotation;
    public float yRotation;
    public float zRotation;
}
