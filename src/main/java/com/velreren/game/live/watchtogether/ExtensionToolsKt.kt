/*
 * Reports whether any current audio output is a wired headset or headphones, or a Bluetooth SCO or
 * A2DP device. It returns true at the first match and false otherwise, including when no outputs
 * are listed.
 */
package com.velreren.game.live.watchtogether

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager

fun Context.checkIsHeadsetOn(): Boolean {
    val mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val audioDeviceInfos = mAudioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)

    for (device in audioDeviceInfos) {
        when (device.type) {
            // wired headset
            AudioDeviceInfo.TYPE_WIRED_HEADSET,
            AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
            // bluetooth headset
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
            AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> {
                return true
            }

        }
    }
    return false
}
