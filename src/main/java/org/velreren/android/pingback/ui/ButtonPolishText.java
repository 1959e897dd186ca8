package org.velreren.android.pingback.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * The overlay window that PingbackPopView lives in: the window manager and the layout params that
 * the view moves when it is dragged. init fills them before the view is made.
 */
final class ButtonPolishText {
    static WindowManager windowManager;
    static WindowManager.LayoutParams layoutParams;

    private ButtonPolishText() {
    }

    static void init(Context context) {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.START | Gravity.TOP;
    }
}
