/*
 * Converts between dp and pixels using a context's display density. With no context it uses the
 * application context stored by init, or the system resources if init never ran. It also reads
 * dimension resources and tells whether a context is in portrait.
 */
package com.velreren.danmaku.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class UIUtils {
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    public static int dip2px(Context context, float dipValue){
        if(context==null) return dip2px(dipValue);
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dipValue * scale + 0.5f);
    }

    public static float dip2pxf(Context context, float dipValue){
        if(context == null) {
            // With no context this returns the rounded int version, while the line below keeps the
            // fraction plus 0.5.
            return dip2px(dipValue);
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return dipValue * scale + 0.5f;
    }

    public static float getDimenFromRes(Context context, int redId) {
        if(context == null) return 0;
        return context.getResources().getDimension(redId);
    }

    public static void init(Context context){
        // Stores the application context rather than the one passed in; context must not be null.
        sContext = context.getApplicationContext();
    }

    public static boolean isInPortrait(Context context) {
        Configuration mConfiguration = context.getResources().getConfiguration();
        return mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int px2dip(Context context, float pxValue) {
        if(context==null) return px2dip(pxValue);
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(float dipValue){
        float scale;
        scale = sContext != null ? sContext.getResources().getDisplayMetrics().density : Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        float scale;
        scale = sContext != null ? sContext.getResources().getDisplayMetrics().density : Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
