package com.velreren.danmaku.danmaku.model;

/**
 * What danmaku are measured, laid out and drawn against: the screen area and its density.
 */
public interface IDisplayer {

    int getWidth();

    int getHeight();

    float getDensity();

    int getDensityDpi();

    float getScaledDensity();

    float getTrackHeight();

    int draw(BaseDanmaku danmaku);

    void measure(BaseDanmaku danmaku, boolean fromWorkerThread);

    void recycle(BaseDanmaku danmaku);

    boolean isHardwareAccelerated();
}
