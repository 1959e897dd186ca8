/*
 * Detects a display notch and its height, choosing a probe by exact match on Build.MANUFACTURER.
 * hasNotch dispatches to vendor checks. These reflect into vendor classes, read a system property
 * by reflection, or query a package-manager feature flag. getNotchHeight calls hasNotch first,
 * then takes the height from a vendor source or from a fixed value. Unmatched manufacturers give
 * false and height 0, and failed reflection is caught, falling back to false or zero.
 */
package com.velreren.live.push.ui.utils

import android.content.Context
import android.os.Build
import android.util.Log
import com.velreren.live.push.utils.DisplayHelper
import java.lang.reflect.InvocationTargetException

/**
 * @ClassName NotchUtils
 * @Description 刘海屏工具
 */
class NotchUtils {

    companion object {
        /**
         * Flag value passed to the vendor feature query in hasNotchAtVoio.
         */
        val VIVO_NOTCH = 0x00000020//是否有刘海
        val VIVO_FILLET = 0x00000008//是否有圆角

        /**
         * 获取刘海屏的尺寸
         */
        private fun getNotchSizeAtHuawei(context: Context): IntArray {
            // Returned unchanged when reflection fails, so the height read from index 1 becomes 0.
            val ret = intArrayOf(0, 0)
            try {
                val cl = context.classLoader
                val HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val get = HwNotchSizeUtil.getMethod("getNotchSize")
                // The method is invoked with the class as receiver, which only works for a static
                // method. The catch-all below also covers a result that is not an IntArray.
                return get.invoke(HwNotchSizeUtil) as IntArray
            } catch (e: ClassNotFoundException) {
                Log.e("Notch", "getNotchSizeAtHuawei ClassNotFoundException")
            } catch (e: NoSuchMethodException) {
                Log.e("Notch", "getNotchSizeAtHuawei NoSuchMethodException")
            } catch (e: Exception) {
                Log.e("Notch", "getNotchSizeAtHuawei Exception")
            }
            return ret
        }

        /**
         * 小米刘海高度
         */
        private fun getNotchSizeAtXiaomi(context: Context): Int {
            // getIdentifier returns 0 when the framework has no such dimen, and the code then
            // falls back to a fixed pixel value.
            val resourceId = context.resources.getIdentifier("notch_height", "dimen", "android")
            if (resourceId > 0) {
                return context.resources.getDimensionPixelSize(resourceId)
            }
            return 80
        }

        /**
         * 是否有刘海
         */
        private fun hasNotchAtHuawei(context: Context): Boolean {
            try {
                val loadClass = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val get = loadClass.getMethod("hasNotchInScreen")
                return get.invoke(loadClass) as Boolean
            } catch (e: ClassNotFoundException) {
                Log.e("Notch", "hasNotchAtHuawei ClassNotFoundException")
            } catch (e: NoSuchMethodException) {
                Log.e("Notch", "hasNotchAtHuawei NoSuchMethodException")
            } catch (e: Exception) {
                Log.e("Notch", "hasNotchAtHuawei Exception")
            }
            return false
        }

        /**
         * 是否有刘海
         */
        private fun hasNotchAtVoio(context: Context): Boolean {
            try {
                val loadClass = context.classLoader.loadClass("android.util.FtFeature")
                val get = loadClass.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
                // The Boolean result depends on this flag. Any reflection failure is caught and
                // reported as no notch.
                return get.invoke(loadClass, VIVO_NOTCH) as Boolean
            } catch (e: ClassNotFoundException) {
                Log.e("Notch", "hasNotchAtVoio ClassNotFoundException")
            } catch (e: NoSuchMethodException) {
                Log.e("Notch", "hasNotchAtVoio NoSuchMethodException")
            } catch (e: Exception) {
                Log.e("Notch", "hasNotchAtVoio Exception")
            }
            return false
        }

        /**
         * 小米是否有刘海
         */
        private fun hasNotchAtXiaomi(context: Context): Boolean {
            var ret = 0
            try {
                val loadClass = context.classLoader.loadClass("android.os.SystemProperties")
                val get = loadClass.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
                // Reads the system property with default 0. Only the value 1 counts as a notch.
                ret = get.invoke(loadClass, "ro.miui.notch", 0) as Int

            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }

            return ret == 1
        }

        private fun hasNotchInScreenAtOPPO(context: Context): Boolean {
            // A plain feature check through the package manager, so it needs no reflection.
            return context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
        }

        fun getNotchHeight(context: Context): Int {
            // This model returns a fixed height before any notch check or manufacturer match.
            if (Build.MODEL == "PAFM00") {
                return 70
            }
            var height = 0
            if (hasNotch(context)) {
                val manufacturer = Build.MANUFACTURER
                // Height per vendor: HUAWEI uses the second element of the reflected size array,
                // vivo converts 27 dp to pixels, OPPO uses a fixed 80, and Xiaomi uses the
                // framework dimen or its fallback.
                when (manufacturer) {
                    "HUAWEI" -> height = getNotchSizeAtHuawei(context)[1]
                    "vivo" -> height = DisplayHelper.dp2px(27)
                    "OPPO" -> height = 80
                    "Xiaomi" -> height = getNotchSizeAtXiaomi(context)
                    else -> {
                    }
                }
            }
            return height
        }

        fun hasNotch(context: Context): Boolean {
            var ret = false
            val manufacturer = Build.MANUFACTURER
            when (manufacturer) {
                "HUAWEI" -> ret = hasNotchAtHuawei(context)
                "vivo" -> ret = hasNotchAtVoio(context)
                "OPPO" -> ret = hasNotchInScreenAtOPPO(context)
                "Xiaomi" -> ret = hasNotchAtXiaomi(context)
                else -> {
                }
            }
            return ret
        }
    }
}
