/*
 * Holds a stream's target bitrate and frame rate.
 */
package com.velreren.live.push.statistics

class RecordStatusThresholds(
    val targetRate: Long,
    val targetFrameRate: Long = 30,
    val isStreamDynamic: Boolean = true,
) {
    /** 静态推流时目标码率的系数  */
    var staticCoefficient = 0.2f

    /**
     * 动态推流返回 targetRate，静态推流返回 targetRate * staticCoefficient
     */
    fun getTargetBitRate(): Long {
        // For example, a static stream with targetRate 1000 gives (1000 * 0.2f).toLong() = 200.
        return if (isStreamDynamic) targetRate else (targetRate * staticCoefficient).toLong()
    }
}
