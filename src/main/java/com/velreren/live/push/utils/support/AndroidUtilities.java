/*
 * Holds the application context and a Handler on the main looper, both set by onCreate. The run
 * and cancel methods use applicationHandler with no null check, so onCreate must run first.
 * getColor instead returns 0 until the context is set.
 */
package com.velreren.live.push.utils.support;

import android.content.Context;
import android.os.Handler;

/**
 * 工具类
 */

public class AndroidUtilities {
    /**
     * 应用 context
     */
    public static Context applicationContext;
    /**
     * 应用的主 handler
     */
    public static volatile Handler applicationHandler;

    /**
     * 取消尚未执行的 runnable
     */
    public static void cancelRunOnUIThread(Runnable runnable) {
        applicationHandler.removeCallbacks(runnable);
    }

    public static int getColor(int color) {
        if (applicationContext == null) {
            return 0;
        }
        return applicationContext.getResources().getColor(color);
    }

    public static void onCreate(Context context) {
        applicationContext = context;
        // The Handler is bound to the main looper, so posted runnables run on the UI thread
        // whatever thread posts them.
        applicationHandler = new Handler(context.getMainLooper());
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        // A delay of exactly 0 posts immediately; any other value is passed to postDelayed as
        // milliseconds.
        if (delay == 0) {
            applicationHandler.post(runnable);
        } else {
            applicationHandler.postDelayed(runnable, delay);
        }
    }
}
