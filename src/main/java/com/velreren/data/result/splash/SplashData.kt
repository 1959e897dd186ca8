/*
 * Describes a splash image with its link and a display window, and checks whether the current time
 * falls inside it.
 */
package com.velreren.data.result.splash

import com.google.gson.annotations.SerializedName

data class SplashData(
        @SerializedName("imgUrl") val imgUrl: String,
        @SerializedName("linkUrl") val linkUrl: String,
        @SerializedName("startTime") val startTime: Long,
        @SerializedName("endTime") val endTime: Long
) {
    fun isValidNow(): Boolean {
        val startTime: Long = startTime
        val endTime: Long = endTime
        val currentTime = System.currentTimeMillis()
        // Both bounds are inclusive and compared against System.currentTimeMillis.
        return startTime <= currentTime && endTime >= currentTime
    }
}
