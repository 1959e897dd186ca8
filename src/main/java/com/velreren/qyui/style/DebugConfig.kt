/*
 * Holds one shared AppConfig whose built-in implementation always reports debug off.
 * isDebugEnabled delegates to whatever getDebugConfig returns.
 */
package com.velreren.qyui.style

import config.AppConfig

class DebugConfig {
    companion object {
        private var debugConfig: AppConfig = object : AppConfig {
            override fun isDebug(): Boolean {
                return false
            }
        }

        fun getDebugConfig(): AppConfig {
            return debugConfig
        }

        fun isDebugEnabled(): Boolean {
            return getDebugConfig().isDebug()
        }
    }
}
