/*
 * Declares a callback receiving per-speaker volume info and the total volume.
 */
package com.velreren.live.push.impl.agora

import io.agora.rtc2.IRtcEngineEventHandler

interface AgoraRtcVolumeListener {
    fun onAudioVolumeIndication(speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>, totalVolume: Int)
}
