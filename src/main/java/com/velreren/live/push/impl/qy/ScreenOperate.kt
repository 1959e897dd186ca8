/*
 * Thin wrapper that exposes only the mute and privacy-image controls of a ScreenDisplay and passes
 * each call straight through.
 */
package com.velreren.live.push.impl.qy

import android.graphics.Bitmap
import android.graphics.Rect
import com.velreren.stream.ScreenDisplay

internal class ScreenOperate(
    private val screenDisplay: ScreenDisplay
) {

    fun setMute(isMute: Boolean) {
        screenDisplay.setMute(isMute)
    }

    fun setPrivateModeImage(bitmap: Bitmap?, rect: Rect?) {
        screenDisplay.setPrivateModeImage(bitmap, rect)
    }

}
