package com.velreren.live.push.proxy

import android.net.Uri

/**
 * Screen-stream controls, covering mute and the private-mode image.
 */
interface IScreenOperate {

    fun setMute(mute: Boolean)

    /**
     * A null Uri is the default.
     */
    fun setPrivateModeImage(imageUri: Uri? = null)

}
