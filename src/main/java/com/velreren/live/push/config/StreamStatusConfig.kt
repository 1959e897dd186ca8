/*
 * Holds the push-quality thresholds, all mutable. They are a 3000 ms evaluation interval, a 400
 * kbps bitrate threshold and a frame-rate threshold of 10, and toString prints each of them.
 */
package com.velreren.live.push.config

/**
 * 推流状态相关的配置类
 */
class StreamStatusConfig {

        /**
         * 推流框计算的间隔 单位毫秒（上下限均支持，为避免额外的性能消耗，不建议设置过小）
         */
        var inteval: Int = 3 * 1000

        /**
         * 推流质量评判所需要达到的码率阈值 (单位为 kbps)
         */
        var bitrateThreshhold: Int = 400

        /**
         * 推流质量评判所需要达到的帧率阈值
         */
        var frameCountThreshhold: Int = 10

        override fun toString(): String {
                return "StreamStatusConfig(inteval=$inteval, bitrateThreshhold=$bitrateThreshhold, frameCountThreshhold=$frameCountThreshhold)"
        }
}
