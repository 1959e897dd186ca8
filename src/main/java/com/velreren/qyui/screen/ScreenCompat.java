package com.velreren.qyui.screen;

import android.app.Application;
import android.content.Context;

/**
 * 此类在屏幕旋转时，可能会是默认旋转前，也可能是旋转后，需要特别注意，不要有太明显的表现差异<br>
 * 调用前应先通过 {@link #init(Application)} 初始化<br>
 */
public final class ScreenCompat {

    /**
     * One shared instance holds all state, so every caller sees the same cached metrics.
     */
    private static ScreenCompatDefault instance;

    static {
        instance = new ScreenCompatDefault();
    }

    /**
     * dpToPx
     * 结果使用距离四舍五入方式
     *
     * @param dp float
     * @return int，四舍五入距离数
     */
    public static int dpToPx(float dp) {
        // Works before init by reading system metrics. The result is rounded to the nearest pixel
        // for positive input.
        return instance.dpToPx(dp);
    }

    /**
     * scaleDp
     * 按缩放方式得到缩放后的值
     *
     * @param dp float
     * @return float，浮点的原始缩放后的值
     */
    public static float scaleDp(float dp) {
        return instance.scaleDp(dp);
    }

    /**
     * getLastConfigChangeTime
     *
     * @return long last config change time,get from SystemClock.uptimeMillis()
     */
    public static long getLastConfigChangeTime() {
        return instance.getLastConfigChangeTime();
    }

    /**
     * getDensity
     *
     * @return float density
     */
    public static float getDensity() {
        return instance.getDensity();
    }

    /**
     * getContextWidth
     * 获取context对应的屏幕宽度
     *
     * @param context Context
     * @return int
     */
    public static int getContextWidth(Context context) {
        // For an Activity, the decor view width is used once it has been measured. For any other
        // context, the screen width is used.
        return instance.getContextWidth(context);
    }

    public static void init(Application application) {
        // Registers a configuration listener on the application, so later rotations refresh the
        // stored metrics. Repeated calls do nothing while already initialized.
        instance.init(application);
    }


    public static float scalePixels(float px) {
        // Returns the scaled value plus 0.5, which rounds when the caller casts it to int.
        return instance.scalePixels(px);
    }

}
