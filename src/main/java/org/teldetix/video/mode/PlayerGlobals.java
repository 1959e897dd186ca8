package org.teldetix.video.mode;

import android.content.Context;

/** Values the player shares across its classes: the application context. */
public final class PlayerGlobals {

    public static volatile Context appContext;

    private PlayerGlobals() {
    }
}
