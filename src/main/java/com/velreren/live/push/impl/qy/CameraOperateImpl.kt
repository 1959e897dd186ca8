/*
 * Adapter that fulfils ICameraOperate by forwarding each call to one CameraDisplay, translating a
 * few arguments on the way.
 */
package com.velreren.live.push.impl.qy

import android.graphics.Rect
import android.hardware.Camera.CameraInfo
import com.velreren.media.CameraDisplay
import com.velreren.live.push.proxy.ICameraOperate
import java.io.File

class CameraOperateImpl constructor(
        private val cameraDisplay: CameraDisplay
) : ICameraOperate {
    override fun setDisplayOrientation(orientation: Int) {
        cameraDisplay.setDisplayOrientation(orientation)
    }

    override fun setZoom(value: Int) {
        cameraDisplay.setZoom(value)
    }

    override fun getMaxZoom(): Int {
        // getZoom(true) gives the maximum zoom and getZoom(false) the current one, so both getters
        // use one display call.
        return cameraDisplay.getZoom(true)
    }

    override fun getCurrentZoom(): Int {
        return cameraDisplay.getZoom(false)
    }

    override fun switchCamera() {
        cameraDisplay.switchCamera()
    }

    override fun setLighten(isOpenLight: Boolean) {
    }

    override fun setMute(isMute: Boolean) {
        cameraDisplay.setMute(isMute)
    }

    override fun isFrontCamera(): Boolean {
        return cameraDisplay.cameraFacing == CameraInfo.CAMERA_FACING_FRONT
    }

    override fun setMirror(isFit: Boolean) {
        // true maps to mirror mode 0 and false to mode 1.
        cameraDisplay.setMirrorMode(if (isFit) 0 else 1)
    }

    override fun onTakePicture(file: File, rect: Rect) {
        // Passes a fixed 100 as the third takePicture argument.
        cameraDisplay.takePicture(file, rect, 100)
    }
}
