/*
 * Mutable video encoder settings default to 1280 by 720 at 30 frames. The bitrate defaults to
 * 1200, and minBitrate defaults lower, at 800.
 */
package com.velreren.live.push.config

/**
 * @description 推流编码相关参数的配置 <p>
 */
class VideoCodecConfig {
    var width: Int = 1280
    var height: Int = 720
    var frameRate: Int = 30

    var bitrate: Int = 1200
    var minBitrate: Int = 800

    override fun toString(): String {
        return "VideoCodecConfig(width=$width, height=$height, frameRate=$frameRate, bitrate=$bitrate, minBitrate=$minBitrate)"
    }
}
