/*
 * Caches display facts in static state for the whole process. init fills in the display metrics,
 * configuration, status bar height and navigation bar height, and the getters then read those
 * cached values. Every metric getter, both dp/px conversions and isPortrait dereference the cached
 * values with !!, so init must run first or they throw. The density helpers map the screen density
 * to a bucket and its resource suffix.
 */
package com.velreren.live.push.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.view.WindowManager

class DisplayHelper
{
    companion object
    {
        // Set only by init and null until then.
        private var sDisplayMetrics: DisplayMetrics? = null
        private var sConfiguration: Configuration? = null
        // Stays 0 unless init detects a navigation bar.
        private var sSystemNavigationHeight: Int = 0
        private var sSystemStatusBarHeight: Int = 0
        // Fallback status bar height in dp; dp2px converts it to pixels before the resource lookup
        // is tried.
        private const val DEFAULT_STATUS_BAR_HEIFHT = 25
        private const val ROUND_DIFFERENCE = 0.5f
        private const val DENSITY_400 = 400

        val EX_DENSITY_LOW = "_ldpi";
        val EX_DENSITY_MEDIUM = "_mdpi";
        val EX_DENSITY_HIGH = "_hdpi";
        val EX_DENSITY_XHIGH = "_xhdpi";
        val EX_DENSITY_XXHIGH = "_xxhdpi";

        // Both heights are in pixels and read 0 before init runs.
        val statusBarHeight: Int get() = sSystemStatusBarHeight

        val navigationBarHeight: Int get() = sSystemNavigationHeight

        fun getDensity(): Float = sDisplayMetrics!!.density

        fun getDensityDpi(): Int = sDisplayMetrics!!.densityDpi

        fun getHeightPixels(): Int = sDisplayMetrics!!.heightPixels

        fun getWidthPixels(): Int = sDisplayMetrics!!.widthPixels

        fun isPortrait(): Boolean
        {
            // An explicit orientation wins. Only ORIENTATION_UNDEFINED falls through to comparing
            // the cached pixel sizes, where a square screen counts as landscape.
            if (sConfiguration!!.orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                return true
            }
            if (sConfiguration!!.orientation != Configuration.ORIENTATION_UNDEFINED)
            {
                return false
            }
            return getHeightPixels() > getWidthPixels()
        }

        fun dp2px(dp: Int): Int
        {
            val density = sDisplayMetrics!!.density
            // Adds or subtracts 0.5 before toInt, which truncates toward zero, so the result
            // rounds half away from zero. For example, 10dp at density 2.75 is 27.5 + 0.5 = 28px,
            // and -10dp gives -28px.
            return (dp * density + if (dp > 0) ROUND_DIFFERENCE else -ROUND_DIFFERENCE).toInt()
        }

        fun px2dp(px: Int): Int
        {
            val density = sDisplayMetrics!!.density
            // Uses the same rounding in the other direction: 28px at density 2.75 is about 10.18 +
            // 0.5, which gives 10dp.
            return (px / density + if (px > 0) ROUND_DIFFERENCE else -ROUND_DIFFERENCE).toInt()
        }

        fun getBitmapDensity(): Int
        {
            val densityDpi = sDisplayMetrics!!.densityDpi
            return when
            {
                // Checks upper bounds in order. Densities from 321 to 400 still map to 320, so
                // 360dpi gives 320 while 420dpi gives 480.
                densityDpi <= 120 -> 120 // DENSITY_LOW;
                densityDpi <= 160 -> 160 // DENSITY_MEDIUM;
                densityDpi <= 240 -> 240 // DENSITY_HIGH;
                densityDpi <= 320 -> 320 // DENSITY_XHIGH;
                densityDpi <= DENSITY_400 -> 320
                else -> 480 // DENSITY_XXHIGH;
            }
        }

        fun getBitmapDensityStr(): String
        {
            // Maps the bucket from getBitmapDensity to its suffix, for example 480 to _xxhdpi.
            return when (getBitmapDensity())
            {
                120 ->
                {
                    //DENSITY_LOW
                    EX_DENSITY_LOW
                }
                160 ->
                {
                    //DENSITY_MEDIUM
                    EX_DENSITY_MEDIUM
                }
                240 ->
                {
                    //DENSITY_HIGH
                    EX_DENSITY_HIGH
                }
                320 ->
                {
                    //DENSITY_XHIGH
                    EX_DENSITY_XHIGH
                }
                480 ->
                {
                    //DENSITY_XXHIGH
                    EX_DENSITY_XXHIGH
                }
                else ->
                {
                    ""
                }
            }
        }

        private fun getInternalDimensionSize(resources: Resources, key: String): Int
        {
            var result = 0
            // getIdentifier returns 0 when the framework has no dimen by that name, which leaves
            // the result at 0.
            val resourceId: Int = resources.getIdentifier(key, "dimen", "android")
            if (resourceId > 0)
            {
                result = resources.getDimensionPixelSize(resourceId)
            }
            return result
        }

        @SuppressLint("NewApi")
        fun checkDeviceHasNavigationBar(context: Context): Boolean
        {
            var hasNavigationBar = false
            val hasMenuKey: Boolean = ViewConfiguration.get(context).hasPermanentMenuKey()
            val hasBackKey: Boolean = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
            // Reports a navigation bar only when the device has neither a permanent menu key nor a
            // hardware back key.
            if (!hasMenuKey && !hasBackKey)
            {
                hasNavigationBar = true
            }
            return hasNavigationBar
        }

        fun initDisplayMetrics(context: Context): DisplayMetrics
        {
            val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val displayMetrics = DisplayMetrics()
            try
            {
                // Calls Display.getRealMetrics by reflection to get the full screen size. A
                // failure is only printed and leaves the metrics zeroed.
                Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics::class.java).invoke(display, displayMetrics)
            }
            catch (e: Exception)
            {
                e.printStackTrace()
            }
            // A zero width or height means the reflective call did not fill the metrics, so the
            // resource metrics are used instead.
            if (displayMetrics.widthPixels == 0 || displayMetrics.heightPixels == 0)
            {
                val mdisplayMetrics = context.resources.displayMetrics
                return mdisplayMetrics
            }
            else
            {
                return displayMetrics
            }
        }

        fun initStatusBarHeight(context: Context)
        {
            // Sets the dp default first, so the caught reflection failures keep it. This step
            // needs sDisplayMetrics to be set already.
            sSystemStatusBarHeight = dp2px(DEFAULT_STATUS_BAR_HEIFHT)
            try
            {
                val clazz: Class<*> = Class.forName("com.android.internal.R\$dimen")
                val obj: Any = clazz.newInstance()
                // Reads the framework's status_bar_height resource ID through reflection and
                // resolves it to pixels.
                val it = clazz.getField("status_bar_height").get(obj).toString().toInt()
                sSystemStatusBarHeight = context.resources.getDimensionPixelSize(it)
            }
            catch (e1: ClassNotFoundException)
            {
                e1.printStackTrace()
            }
            catch (e1: NoSuchFieldException)
            {
                e1.printStackTrace()
            }
            catch (e1: InstantiationException)
            {
                e1.printStackTrace()
            }
            catch (e1: IllegalAccessException)
            {
                e1.printStackTrace()
            }
        }

        fun initDeviceHasNavigationBar(context: Context)
        {
            // Without a detected bar, the stored height is left unchanged.
            if (checkDeviceHasNavigationBar(context))
            {
                sSystemNavigationHeight = getInternalDimensionSize(context.resources, "navigation_bar_height")
            }
        }

        fun init(context: Context)
        {
            // Order matters here: the metrics must be cached before initStatusBarHeight calls
            // dp2px.
            sDisplayMetrics = initDisplayMetrics(context)
            sConfiguration = context.resources.configuration
            initStatusBarHeight(context)
            initDeviceHasNavigationBar(context)
        }
    }
}
