/*
 * Declares callbacks for network quality and uplink keyframe interval updates.
 */
package com.velreren.live.push.impl.agora

interface AgoraRtcNetworkQualityListener {
    fun onNetworkQuality(quality: Int, tx: Int, rx: Int)
    fun onUplinkNetworkInfoUpdated(keyframeInterval: Int)
}
