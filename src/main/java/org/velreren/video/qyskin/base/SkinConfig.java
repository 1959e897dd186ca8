package org.velreren.video.qyskin.base;

import android.graphics.drawable.Drawable;

import org.velreren.video.qyskin.config.SkinType;

/**
 * A skin: its kind, and the values that skinnable views look up by key (colours as "#RRGGBB" or
 * "#AARRGGBB" text, image urls, other strings) and the images it brings.
 */
public interface SkinConfig {

    SkinType getType();

    /** A colour value or image url of the skin, or null. */
    String getValue(String key);

    /** Any other string of the skin, or null. */
    String getStringValue(String key);

    /** An image that the skin brings, or null. */
    Drawable getDrawable(String key);

    /** A switch of the skin ("1" on, anything else off), or null. */
    String getSwitchValue(String key);
}
