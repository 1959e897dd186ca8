package com.velreren.live.push.ui.camera.data

import java.io.Serializable

import v1.JsonName

/**
 * 停止直播返回
 */
class StopLiveData : Serializable {
    //新增收益
    @JsonName("increasedIncome")
    var increasedIncome: Double = 0.0
        /**
         * Read-only outside the class; values come from the stop-live response and default to
         * zero.
         */
        private set

    //新增粉丝
    @JsonName("increasedFollowerCount")
    var newFansNumber: Int = 0
        private set

    @JsonName("liveDuration")
    var durationTime: Long = 0
        private set

    @JsonName("peakPopularity")
    private var peakPopularity: Int = 0

    /**
     * The plain getter is named this way; peakPopularity itself stays private.
     */
    fun getPeakPopularitys(): Int = peakPopularity
}
