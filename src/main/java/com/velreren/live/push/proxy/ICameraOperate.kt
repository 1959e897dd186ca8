/*
 * Declares camera controls for a pusher, covering which camera is active, mirror, mute,
 * orientation, zoom and taking a picture; privacyModeOn does nothing unless an implementer
 * overrides it.
 */
package com.velreren.live.push.proxy

import android.graphics.Rect

import java.io.File

interface ICameraOperate {

    fun isFrontCamera(): Boolean

    fun setMirror(mirror: Boolean)

    fun setMute(mute: Boolean)

    fun privacyModeOn(isOn: Boolean, imageUri: String) {}

    fun switchCamera()

    fun setLighten( lighten: Boolean)

    fun setDisplayOrientation(displayOrientation: Int)

    fun setZoom(camera: Int)

    fun getCurrentZoom(): Int

    fun getMaxZoom(): Int

    fun onTakePicture(file: File, rect: Rect)
}
