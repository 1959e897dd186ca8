/*
 * Static helpers for activities and fragments: they find the FragmentActivity behind a possibly
 * wrapped Context, check whether the app's own process runs in the foreground, and add, remove or
 * replace a fragment. Each fragment helper opens its own transaction and commits it at once, so
 * operations are never batched together.
 */
package com.velreren.live.push.ui.utils

import android.app.ActivityManager
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * @Description: Activity工具类
 */
class ActivityUtils {

    companion object {

        /**
         * The FragmentActivity behind a view's context, through any wrappers; null when there is none.
         */
        @JvmStatic
        fun scanForActivity(context: Context?): androidx.fragment.app.FragmentActivity? {
            // Walks down the chain of ContextWrapper layers through baseContext until a
            // FragmentActivity appears. A context that is not a wrapper ends the walk with null,
            // and so does a null argument.
            var current = context
            while (current is android.content.ContextWrapper) {
                if (current is androidx.fragment.app.FragmentActivity) {
                    return current
                }
                current = current.baseContext
            }
            return null
        }

        /**
         * 添加 Fragment 到 Activity
         */
        fun addFragmentToActivity(fragmentManager: FragmentManager, fragment: Fragment, frameId: Int) {
            val transaction = fragmentManager.beginTransaction()
            transaction.add(frameId, fragment)
            // commit() runs the transaction later on the main thread, and FragmentManager throws
            // if it is called after the activity has saved its state.
            transaction.commit()
        }

        /**
         * 判断应用是否处于前台
         */
        fun isAppOnForeground(context: Context): Boolean {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val packageName = context.packageName
            // A null process list is treated as "not in the foreground".
            val appProcesses = activityManager.runningAppProcesses ?: return false
            for (appProcess in appProcesses) {
                // Only the process whose name equals the package name counts, so other processes
                // of the same app do not affect the result.
                if (appProcess.processName == packageName
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true
                }
            }
            return false
        }

        /**
         * 移除 Fragment
         */
        fun removeFragmentFromActivity(fragmentManager: FragmentManager, fragment: Fragment) {
            val transaction = fragmentManager.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
        }

        /**
         * 替换 Fragment
         */
        fun replaceFragmentToActivity(fragmentManager: FragmentManager, fragment: Fragment, frameId: Int) {
            val transaction = fragmentManager.beginTransaction()
            // replace() first removes every fragment currently in the container, then adds the new
            // one.
            transaction.replace(frameId, fragment)
            transaction.commit()
        }
    }
}
