/*
 * Error codes and a debug log flag; the companion set of invalid-URL codes stays empty until a
 * RecordConstants instance is built, and building another adds no duplicates.
 */
package com.velreren.live.push.ui.config

class RecordConstants {

    companion object {
        var ERROR_CODE_RMTP_URL_INVALIDS: MutableSet<String> = HashSet()

        val ERROR_CODE_MEDIA_PROJECTION_INVALID = "1001"
        val ERROR_CODE_RTC_UNKNOWN_DISCONNECTED = "1002"

        val FLAG_LOG_DEBUG_MODULE = 0x0f.toLong()

    }

    init {
        ERROR_CODE_RMTP_URL_INVALIDS.add("40000005")
        ERROR_CODE_RMTP_URL_INVALIDS.add("51000065")
        ERROR_CODE_RMTP_URL_INVALIDS.add("51000066")
        ERROR_CODE_RMTP_URL_INVALIDS.add("51000067")
    }
}
