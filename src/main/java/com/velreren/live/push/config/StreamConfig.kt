/*
 * Groups the audio, status and video settings, each created with its own defaults. It also holds
 * an rtcParameters string that stays null unless set.
 */
package com.velreren.live.push.config

/**
 * @description 用于设置SDK的配置参数 <p>
 */
class StreamConfig {

    var audioCodecConfig = AudioCodecConfig()
    var streamStatusConfig = StreamStatusConfig()
    var videoCodecConfig = VideoCodecConfig()
    var rtcParameters: String? = null

    override fun toString(): String {
        return "StreamConfig(audioCodecConfig=$audioCodecConfig, streamStatusConfig=$streamStatusConfig, videoCodecConfig=$videoCodecConfig,rtcParameters=$rtcParameters)"
    }
}
