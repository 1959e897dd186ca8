package com.iqiyi.watermark.controller;

import android.graphics.drawable.Drawable;

/**
 * What the host hands a player's watermark when it has watermark images of its own: two images
 * (slots 0 and 1) for each orientation; a null slot keeps the player's own image.
 */
public interface IWaterMarkController {

    boolean hasCustomWaterMark();

    Drawable[] getPortraitDrawables();

    Drawable[] getLandscapeDrawables();
}
