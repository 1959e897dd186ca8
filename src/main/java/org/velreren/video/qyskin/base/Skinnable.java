package org.velreren.video.qyskin.base;

/** A view that takes on a skin. */
public interface Skinnable {
    void apply(SkinConfig config);
}
