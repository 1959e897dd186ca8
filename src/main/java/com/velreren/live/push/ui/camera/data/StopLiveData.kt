/*
 * Serializable summary returned when a live ends, with income, new followers, duration and peak
 * popularity, filled by Gson from the JSON keys.
 */
package com.velreren.live.push.ui.camera.data

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * 停止直播返回
 */
class StopLiveData : Serializable {
    //新增收益
    @SerializedName("increasedIncome")
    var increasedIncome: Double = 0.0
        private set

    //新增粉丝
    @SerializedName("increasedFollowerCount")
    var newFansNumber: Int = 0
        private set

    @SerializedName("liveDuration")
    var durationTime: Long = 0
        private set

    @SerializedName("peakPopularity")
    private var peakPopularity: Int = 0

    /**
     * Only read access to the private peakPopularity field.
     */
    fun getPeakPopularitys(): Int = peakPopularity
}
