package com.velreren.stream;

import android.content.Context;
import android.media.projection.MediaProjection;

/**
 * Stand-in for the push SDK's ScreenDisplayFactory (com.velreren.stream, served by no registry):
 * makes the screen display that captures through the given projection.
 */
public class ScreenDisplayFactory {
    public static ScreenDisplay create(Context context, MediaProjection projection) {
        return new ScreenDisplay(projection);
    }
}
