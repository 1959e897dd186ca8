/*
 * Caches display metrics, configuration, status bar height and navigation bar height in static
 * fields filled by init. It then answers dp/px conversions, orientation and drawable density
 * buckets from that cache. init must run before any getter, because the getters dereference the
 * cached values with !!. The bar heights stay 0 until init fills them.
 */
package com.velreren.live.push.ui.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import java.lang.reflect.Field

class DisplayHelper {
    companion object {

        private var sDisplayMetrics: DisplayMetrics? = null
        private var sConfiguration: Configuration? = null
        private var sSystemStatusBarHeight: Int = 0
        private var sSystemNavigationHeight: Int = 0

        private var DEFAULT_STATUS_BAR_HEIFHT = 25

        private var EX_DENSITY_LOW = "_ldpi"
        private var EX_DENSITY_MEDIUM = "_mdpi"
        private var EX_DENSITY_HIGH = "_hdpi"
        private var EX_DENSITY_XHIGH = "_xhdpi"
        private var EX_DENSITY_XXHIGH = "_xxhdpi"
        private var ROUND_DIFFERENCE = 0.5f
        private var DENSITY_400 = 400

        fun getEX_DENSITY_LOW(): String {
            return EX_DENSITY_LOW
        }

        fun getEX_DENSITY_MEDIUM(): String {
            return EX_DENSITY_MEDIUM
        }

        fun getEX_DENSITY_HIGH(): String {
            return EX_DENSITY_HIGH
        }

        fun getEX_DENSITY_XHIGH(): String {
            return EX_DENSITY_XHIGH
        }

        fun getEX_DENSITY_XXHIGH(): String {
            return EX_DENSITY_XXHIGH
        }

        fun px2dp(pxValue: Int): Int {
            // Adds or subtracts 0.5 before truncating so the result rounds away from zero: at
            // density 3.0, 10 px gives 3.33+0.5, which is 3, and -10 px gives -3.
            return (pxValue.toFloat() / density + if (pxValue > 0) ROUND_DIFFERENCE else -ROUND_DIFFERENCE).toInt()
        }

        fun dp2px(dpValue: Int): Int {
            return (dpValue.toFloat() * density + if (dpValue > 0) ROUND_DIFFERENCE else -ROUND_DIFFERENCE).toInt()
        }

        val density: Float
            get() = sDisplayMetrics!!.density

        val densityDpi: Int
            get() = sDisplayMetrics!!.densityDpi

        val widthPixels: Int
            get() = sDisplayMetrics!!.widthPixels

        val heightPixels: Int
            get() = sDisplayMetrics!!.heightPixels

        fun isPortrait(): Boolean {
            return if (sConfiguration!!.orientation == Configuration.ORIENTATION_PORTRAIT) {
                true
            } else sConfiguration!!.orientation == Configuration.ORIENTATION_UNDEFINED && heightPixels > widthPixels
        }

        val statusBarHeight: Int
            get() = sSystemStatusBarHeight

        val navigationBarHeight: Int
            get() = sSystemNavigationHeight

        /**
         * Maps densityDpi onto the drawable buckets 120, 160, 240, 320 or 480. Values from 321 to
         * 400 stay in the 320 bucket, so 400 gives 320, 420 gives 480, and anything above 480 also
         * gives 480.
         */
        val bitmapDensity: Int
            get() {
                val densityDpi = this.densityDpi
                var bitmapDensity = 160
                if (densityDpi <= 120) {
                    bitmapDensity = 120
                } else if (densityDpi <= 160) {
                    bitmapDensity = 160
                } else if (densityDpi <= 240) {
                    bitmapDensity = 240
                } else if (densityDpi <= 320) {
                    bitmapDensity = 320
                } else if (densityDpi <= DENSITY_400) {
                    bitmapDensity = 320
                } else {
                    bitmapDensity = 480
                }
                return bitmapDensity
            }

        /**
         * Drawable的drawableSrc资源，会根据设备的密度分成七个等级（ldpi，mdpi…xxxhdpi）<br></br>
         * 返回当前设备密度对应的后缀
         */
        val bitmapDensityStr: String
            get() {
                // bitmapDensity only yields the five bucket values, so each case matches one
                // suffix.
                val density = bitmapDensity
                when (density) {
                    120 -> return EX_DENSITY_LOW
                    160 -> return EX_DENSITY_MEDIUM
                    240 -> return EX_DENSITY_HIGH
                    320 -> return EX_DENSITY_XHIGH
                    480 -> return EX_DENSITY_XXHIGH
                }
                return ""
            }

        /**
         * Metrics must be cached first, because initStatusBarHeight calls dp2px, which reads
         * density from them.
         */
        fun init(context: Context) {
            sDisplayMetrics = initDisplayMetrics(context)
            sConfiguration = context.getResources().getConfiguration()
            initStatusBarHeight(context)
            initDeviceHasNavigationBar(context)
        }

        private fun getInternalDimensionSize(res: Resources, key: String): Int {
            var result = 0
            // getIdentifier returns 0 when the system dimen is missing, so the result then stays
            // 0.
            val resourceId = res.getIdentifier(key, "dimen", "android")
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId)
            }
            return result
        }

        fun initDeviceHasNavigationBar(context: Context) {
            //获取虚拟按键的高度
            if (checkDeviceHasNavigationBar(context)) {
                val res = context.getResources()
                // Without a detected navigation bar this field keeps its previous value, initially
                // 0.
                sSystemNavigationHeight = getInternalDimensionSize(res, "navigation_bar_height")
            }
        }

        @SuppressLint("NewApi")
        fun checkDeviceHasNavigationBar(context: Context): Boolean {
            //通过判断设备是否有返回键、菜单键(不是虚拟键,是手机屏幕外的按键)来确定是否有navigation bar
            val hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey()
            // The navigation bar is assumed only when both the permanent menu key and the back key
            // are absent.
            val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
            var hasNavigationBar = false
            if (!hasMenuKey && !hasBackKey) {
                // 这个设备有一个导航栏
                hasNavigationBar = true
            }
            return hasNavigationBar
        }

        /**
         * Asks for the real metrics reflectively. If that fails or leaves a zero dimension, it
         * falls back to the resources' display metrics.
         */
        fun initDisplayMetrics(context: Context): DisplayMetrics {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            var displayMetrics = DisplayMetrics()

            try {
                val c = Class.forName("android.view.Display")
                val method = c.getMethod("getRealMetrics", DisplayMetrics::class.java)
                method.invoke(display, displayMetrics)

            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (displayMetrics.widthPixels == 0 || displayMetrics.heightPixels == 0)
                displayMetrics = context.getResources().getDisplayMetrics()
            return displayMetrics
        }

        fun initStatusBarHeight(context: Context) {
            // Starts with 25 dp converted to pixels as a fallback, which is kept when the
            // reflective lookup below throws one of the four caught exceptions.
            sSystemStatusBarHeight = dp2px(DEFAULT_STATUS_BAR_HEIFHT)

            var clazz: Class<*>?
            var `object`: Any?
            var field: Field?

            try {
                clazz = Class.forName("com.android.internal.R\$dimen")
                `object` = clazz.newInstance()
                field = clazz.getField("status_bar_height")
                // Reads the static resource id from the internal dimen class, then resolves it to
                // a pixel size.
                val id = Integer.parseInt(field!!.get(`object`).toString())
                sSystemStatusBarHeight = context.getResources().getDimensionPixelSize(id)
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: InstantiationException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }
    }
}
