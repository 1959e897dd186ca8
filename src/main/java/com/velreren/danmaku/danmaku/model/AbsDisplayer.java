package com.velreren.danmaku.danmaku.model;

/**
 * A displayer that is also the canvas the danmaku are drawn on.
 */
public abstract class AbsDisplayer<T> implements IDisplayer, DanmakuCanvas<T> {

    public abstract void setSize(int width, int height);

    public abstract void setDensities(float density, int densityDpi, float scaledDensity);

    public abstract void setTrackHeight(float trackHeight);

    public abstract void setHardwareAccelerated(boolean enable);

    public abstract void setCacheEnabled(boolean enable);

    public abstract boolean isCacheEnabled();
}
