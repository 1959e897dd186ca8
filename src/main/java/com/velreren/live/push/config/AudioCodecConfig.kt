/*
 * Mutable audio push settings, defaulting to one track at bitrate 64; toString prints both values.
 */
package com.velreren.live.push.config

/**
 * @description 音频推流参数的配置 <p>
 */
class AudioCodecConfig {
    var trackCount: Int = 1
    var bitrate: Int = 64

    override fun toString(): String {
        return "AudioCodecConfig(trackCount=$trackCount, bitrate=$bitrate)"
    }
}
