package com.velreren.media;

import android.app.Activity;
import android.opengl.GLSurfaceView;

/**
 * Stand-in for the push SDK's DisplayFactory (com.velreren.media, served by no registry): makes
 * the camera display that renders on the given surface.
 */
public class DisplayFactory {
    public static CameraDisplay createDisplay(Activity activity, GLSurfaceView surfaceView) {
        return new CameraDisplay();
    }
}
