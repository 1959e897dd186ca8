package com.velreren.baselib.cutout;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/** Whether the screen a view is shown on has a cutout (notch) at its edge. */
public final class CutoutCompat {
    private CutoutCompat() {
    }

    /** False before Android 9, and for a view not yet attached to a window. */
    public static boolean hasCutout(View view) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = view.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
