/*
 * Gson-mapped limit status with a message, remaining count and flag; the last two are filled only
 * by reflection.
 */
package com.velreren.live.push.ui.certificate.data

import com.google.gson.annotations.SerializedName

class SilentLimitInfo {

    @SerializedName("message")
    val message: String = ""

    @SerializedName("remainTimes")
    var remainTimes: Int = 0
        private set

    @SerializedName("isLimited")
    var isLimited: Boolean = false
        private set

}
