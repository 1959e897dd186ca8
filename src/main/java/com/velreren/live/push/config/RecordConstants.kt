package com.velreren.live.push.config

import java.util.HashSet

class RecordConstants {
    companion object {
        val ERROR_CODE_MEDIA_PROJECTION_INVALID = "1001"; //media_projection失效。
        val ERROR_CODE_RTC_UNKNOWN_DISCONNECTED = "1002"; //未知断开
        var ERROR_CODE_RMTP_URL_INVALIDS: MutableSet<String> = HashSet();

        // 调试日志模块的位标志
        val FLAG_LOG_DEBUG_MODULE: Long = (1 shl 0
                or (1 shl 1)
                or (1 shl 2)
                or (1 shl 3)).toLong()

        /**
         * The push-url error codes are filled once, when the constants are first read.
         */
        init {
            ERROR_CODE_RMTP_URL_INVALIDS.add("40000005")
            ERROR_CODE_RMTP_URL_INVALIDS.add("51000065")
            ERROR_CODE_RMTP_URL_INVALIDS.add("51000066")
            ERROR_CODE_RMTP_URL_INVALIDS.add("51000067")
        }
    }
}
