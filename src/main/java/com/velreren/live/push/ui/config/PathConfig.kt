/*
 * Resolves storage paths for app resources: a cached root directory, a versioned filter folder
 * beneath it, and a private libs directory.
 */
package com.velreren.live.push.ui.config

import android.content.Context
import android.text.TextUtils

import com.velreren.live.push.ui.utils.ContextUtils

object PathConfig {
    const val FILTER_VERSION = "1.1"
    const val MODEL_VERSION = "5.4.0"
    private var RES_ROOT_PATH: String? = null

    @JvmStatic
    fun useExternal(): Boolean {
        return false
    }

    fun getResRootPath(): String? {
        // Computed once and cached; setting null or an empty string through setResRootPath makes
        // the next call compute it again.
        if (TextUtils.isEmpty(RES_ROOT_PATH)) {
            val context = ContextUtils.getContext()
            // Prefer external app storage, fall back to internal storage
            var dir = context.applicationContext.getExternalFilesDir(null)
            if (dir == null) {
                dir = context.applicationContext.filesDir
            }
            RES_ROOT_PATH = dir!!.absolutePath
        }
        return RES_ROOT_PATH
    }

    fun setResRootPath(resRootPath: String?) {
        RES_ROOT_PATH = resRootPath
    }

    fun getFilterRootPath(): String {
        // With root /data/x the result is /data/x/ followed by the filter type value, then _1.1/.
        return getResRootPath() + "/" + AppResourceType.RESOURCE_FILTER.getValue() + "_" + FILTER_VERSION + "/"
    }

    @JvmStatic
    fun getLibPath(): String {
        return ContextUtils.getContext().getDir("libs", Context.MODE_PRIVATE).absolutePath
    }
}
