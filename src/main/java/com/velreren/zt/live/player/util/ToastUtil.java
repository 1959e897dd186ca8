/*
 * Builds each short toast on the application context, so a toast does not keep a reference to the
 * activity passed in.
 */
package com.velreren.zt.live.player.util;

import android.content.Context;
import android.widget.Toast;

/** The player's short messages. */
public class ToastUtil {
    public static void show(Context context, int resId) {
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
