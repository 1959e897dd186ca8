/*
 * Holds the application Context in a lateinit field. init must run before getContext, which
 * otherwise throws UninitializedPropertyAccessException.
 */
package com.velreren.live.push.ui.utils

import android.content.Context

/**
 * @Description: Context工具类
 */
class ContextUtils {

    companion object {

        private lateinit var sAppContext: Context

        fun init(applicationContext: Context) {
            sAppContext = applicationContext
        }

        fun getContext(): Context {
            return sAppContext
        }
    }
}
