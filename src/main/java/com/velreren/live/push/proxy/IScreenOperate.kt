package com.velreren.live.push.proxy

import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri

/**
 * Screen-stream controls, covering mute and the private-mode image.
 */
interface IScreenOperate {

    fun setMute(mute: Boolean)

    /**
     * A null Uri is the default.
     */
    fun setPrivateModeImage(imageUri: Uri? = null) {}

    /**
     * The RTMP form: bitmap covers rect of the pushed picture (null for none).
     */
    fun setPrivateModeImage(bitmap: Bitmap?, rect: Rect?) {}

}
