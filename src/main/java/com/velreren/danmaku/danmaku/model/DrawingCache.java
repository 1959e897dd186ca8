package com.velreren.danmaku.danmaku.model;

/**
 * A danmaku drawn once into a picture, reused on each frame until it is destroyed.
 */
public interface DrawingCache<T> {

    T get();

    int width();

    int height();

    void destroy();
}
