/*
 * Declares a single notification for when the screen-recording projection stops being usable.
 */
package com.velreren.live.push.listeners.callback

interface MediaProjectionCallback{

    fun onMediaProjectionInvalid() // 录屏
}
