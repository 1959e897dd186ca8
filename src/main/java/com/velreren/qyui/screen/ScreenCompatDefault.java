/*
 * Computes screen width, density and dp/pixel scaling, caching values read from the default
 * display's real metrics. init stores the Application and calls setup, which registers a
 * configuration callback once and fills width, height, density and dpi; isInitialized turns true
 * only when both sides are positive. Until then getDensity uses the system Resources density, and
 * getScreenWidth reads the display again. A configuration that differs from the last one seen
 * records the uptime, clears isInitialized and reruns init, so values may come from before or
 * after a rotation.
 */
package com.velreren.qyui.screen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.AppHolder;
import app.util.array.Logger;

/**
 * 此类在屏幕旋转时，可能会是默认旋转前，也可能是旋转后，需要特别注意，不要有太明显的表现差异<br>
 * 调用前应先通过 {@link ScreenCompat#init(Application)} 初始化<br>
 */
class ScreenCompatDefault {

    // 缩放计算所基于的密度
    final float baseScale = 2f;

    /**
     * Pixel sizes written by setup. getScreenWidth also overwrites screenWidth while uninitialized
     * or zero.
     */
    private volatile int screenWidth;
    private volatile int screenHeight;
    private float density;
    private volatile int densityDpi;
    private volatile boolean isInitialized = false;
    private int[] sizeBuffer = new int[2];
    private Application application;
    private WindowManager windowManager;
    private DisplayMetrics realMetrics;
    private ComponentCallbacks componentCallbacks;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Filled once from Resources.getSystem() and never refreshed here, so pre-init density keeps
     * the first system value even after configuration changes.
     */
    private volatile DisplayMetrics cachedMetrics;
    /**
     * Stays 0 until the first configuration change that differs from the previous one.
     */
    private volatile long lastConfigChangeTime;

    /**
     * With no metrics available getDensity returns 2, which equals baseScale, so scaleDp and
     * scalePixels leave values unchanged.
     */
    ScreenCompatDefault() {
        density = baseScale;
    }

    public int dpToPx(float dp) {
        // The added 0.5 rounds non-negative results to nearest: 10dp at density 2.75 gives 27.5 +
        // 0.5 = 28. Negative results truncate toward zero: -10dp gives -27.
        return (int) (dp * getDensity() + 0.5);
    }

    public float scaleDp(float dp) {
        // 1 and 0 come back unchanged so hairlines stay one unit; other values scale from the 2x
        // base: 24 at density 3 gives 24 / 2 * 3 = 36.
        if (dp == 1f) {
            return dp;
        }
        if (dp == 0f) {
            return dp;
        }
        return dp / baseScale * getDensity();
    }

    public float scalePixels(float px) {
        return scaleValue(px);
    }

    public long getLastConfigChangeTime() {
        return lastConfigChangeTime;
    }

    /**
     * getDisplayMetrics
     *
     * @return DisplayMetrics
     */
    public DisplayMetrics getDisplayMetrics() {
        // On failure the exception is logged and null is returned if nothing was cached before.
        try {
            if (cachedMetrics == null) {
                cachedMetrics = Resources.getSystem().getDisplayMetrics();
            }
        } catch (Exception e) {
            Logger.logException("ScreenCompatDefault", e);
        }
        return cachedMetrics;
    }

    int getDisplayWidth(Context context) {
        // The WindowManager is taken from the first context passed in and reused for later calls.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        try {
            if (realMetrics == null) {
                realMetrics = new DisplayMetrics();
            }
            windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
            Logger.debug("ScreenCompatDefault", "getDisplayWidth get from displayMetrics:", realMetrics.widthPixels);
            return realMetrics.widthPixels;
        } catch (Exception e) {
            // Debug builds throw; otherwise the failure is swallowed and width 0 is returned.
            if (AppHolder.isDebug2()) {
                throw new ScreenRuntimeException(e);
            }
        }
        return 0;
    }

    //=====================================================================
    // private methods
    //=====================================================================

    @TargetApi(17)
    private int getActivityWidth(Activity activity) {
        if (activity == null) {
            return getScreenWidth();
        }

        try {
            // 使用DecorView的测量宽度，尚未测量时回退到屏幕宽度
            int value = activity.getWindow().getDecorView().getMeasuredWidth();
            // Measured width is 0 before the first layout pass, so the screen width is used
            // instead.
            if(value > 0) return value;
        } catch (Exception e) {
            Logger.logException("ScreenCompatDefault", e);
        }
        return getScreenWidth();
    }


    private float scaleValue(float px) {
        if (px == 1f) {
            return px;
        }
        if (px == 0f) {
            return px;
        }
        return px / baseScale * getDensity() + 0.5f;
    }

    //=====================================================================
    // package methods
    //=====================================================================

    float getDensity() {
        try {
            // Once setup has succeeded, the density it stored is returned without reading system
            // metrics.
            if (!isInitialized) {
                DisplayMetrics displayMetrics = getDisplayMetrics();
                if (displayMetrics != null) {
                    density = displayMetrics.density;
                }
            }
        } catch (Exception e) {
            Logger.logException("ScreenCompatDefault", e);
        }
        return density;
    }

    //=====================================================================
    // public  methods
    //=====================================================================


    public int getScreenWidth() {
        // 未初始化或宽度为0时重新读取
        if (!isInitialized || screenWidth == 0) {
            // Prefers the Application saved by init, else the AppHolder context; a 0 result makes
            // the next call read again.
            if (application != null) {
                screenWidth = getDisplayWidth(application);
            } else {
                screenWidth = getDisplayWidth(AppHolder.getContext());
            }
        }
        return screenWidth;
    }

    public int getContextWidth(Context context) {
        if (context instanceof Activity) {
            return getActivityWidth((Activity) context);
        }
        return getScreenWidth();
    }

    public void init(Application application) {
        // Ignored after success or for null; the configuration callback clears isInitialized first
        // so this runs again.
        if (!isInitialized && application != null) {
            this.application = application;
            setup(application);
        }
    }

    Application.ActivityLifecycleCallbacks createLifecycleCallbacks() {
        // Returning null means setup registers no activity lifecycle callbacks.
        return null;
    }

    protected ComponentCallbacks createComponentCallbacks(final Application application) {
        return componentCallbacks = new ComponentCallbacks() {
            Configuration lastConfiguration;

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // Repeated identical configurations are skipped, so lastConfigChangeTime only
                // moves on real changes.
                if (lastConfiguration != null && lastConfiguration.equals(newConfig)) {
                    return;
                }
                lastConfigChangeTime = SystemClock.uptimeMillis();
                // Clearing the flag lets init pass its guard and makes the getters read fresh
                // values if setup fails.
                isInitialized = false;
                init(application);
                if (lastConfiguration == null) {
                    // A copy is kept so later changes to newConfig do not affect the comparison.
                    lastConfiguration = new Configuration(newConfig);
                } else {
                    lastConfiguration.setTo(newConfig);
                }
            }

            @Override
            public void onLowMemory() {

            }
        };
    }

    protected void setup(Application application) {

        // Callbacks are registered once; later setups from configuration changes only refresh the
        // metrics.
        if (componentCallbacks == null) {
            componentCallbacks = createComponentCallbacks(application);
            lifecycleCallbacks = createLifecycleCallbacks();
            application.registerComponentCallbacks(componentCallbacks);
            if (lifecycleCallbacks != null) {
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }

        try {
            if (realMetrics == null) {
                realMetrics = new DisplayMetrics();
            }
            if (windowManager == null) {
                windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
            }
            windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
            screenWidth = realMetrics.widthPixels;
            screenHeight = realMetrics.heightPixels;

            density = realMetrics.density;
            densityDpi = realMetrics.densityDpi;
            // 包名为 com.velreren.video 时，宽高始终按竖屏保存
            if( "com.velreren.video".equals(application.getPackageName())
                    && screenWidth > screenHeight) {
                // Swaps so the shorter side is the width: 2400x1080 is stored as width 1080,
                // height 2400. Density is not affected.
                int t = screenHeight;
                screenHeight = screenWidth;
                screenWidth = t;
            }
            // If either side is 0 the flag stays false and getters keep re-reading the display.
            if (screenWidth > 0 && screenHeight > 0) {
                isInitialized = true;
            }
        } catch (Exception e) {
            // Outside debug builds the error is dropped, keeping earlier values with isInitialized
            // still false.
            if (AppHolder.isDebug2()) {
                throw new ScreenRuntimeException(e);
            }
        }
    }

    //=====================================================================
    // Inner class and interface methods
    //=====================================================================

    static class ScreenRuntimeException extends RuntimeException {
        /**
         * Wraps the original exception as the cause so its stack trace is kept.
         */
        public ScreenRuntimeException(Exception exception) {
            super(exception);
        }
    }
}
