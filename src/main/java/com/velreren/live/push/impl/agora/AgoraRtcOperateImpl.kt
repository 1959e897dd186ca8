/*
 * Implements the camera operations by forwarding each one to the RtcEngine. It keeps the
 * front-camera flag and the zoom level in its own fields, and the getters return those cached
 * values instead of asking the engine. mVideoEncoderConfiguration must be assigned before
 * privacyModeOn or setDisplayOrientation is called, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.velreren.live.push.impl.agora

import android.graphics.Rect

import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.proxy.ICameraOperate

import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.ImageTrackOptions
import io.agora.rtc2.video.VideoEncoderConfiguration

import java.io.File

private const val TAG = "AgoraRtcOperateImpl"

class AgoraRtcOperateImpl(
    private val mRtcEngine: RtcEngine
) : ICameraOperate {
    /**
     * Starts true and changes only when switchCamera inverts it; it is never read back from the
     * engine.
     */
    var frontCamera: Boolean = true
    var currentZoomLevel = 0

    lateinit var mVideoEncoderConfiguration: VideoEncoderConfiguration

    /**
     * The engine's float factor is truncated, so 4.5 becomes 4.
     */
    override fun getMaxZoom() = mRtcEngine.cameraMaxZoomFactor.toInt()

    override fun getCurrentZoom(): Int = currentZoomLevel

    override fun isFrontCamera() = frontCamera

    override fun onTakePicture(file: File, rect: Rect) {
    }

    override fun privacyModeOn(privacy: Boolean, url: String) {
        // Reuses the encoder frame rate so the substitute image track runs at the same rate as the
        // video.
        val options = ImageTrackOptions(url, mVideoEncoderConfiguration.frameRate)
        LogUtils.i(TAG, "privacyModeOn >>> result:${mRtcEngine.enableVideoImageSource(privacy, options)}, privacy:$privacy, url:$url")
    }

    override fun setDisplayOrientation(degree: Int) {
        LogUtils.i(TAG, "setDisplayOrientation >>> degree:$degree")
        // A positive degree selects portrait, and zero or a negative degree selects landscape, so
        // 90 gives portrait and 0 gives landscape. The whole configuration is then sent again so
        // the engine applies the change.
        mVideoEncoderConfiguration.orientationMode = if (degree > 0) VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT else
            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE
        mRtcEngine.setVideoEncoderConfiguration(mVideoEncoderConfiguration)
    }

    override fun setLighten(open: Boolean) {
        mRtcEngine.setCameraTorchOn(open)
    }

    override fun setMirror(mirror: Boolean) {
        // render mode 1 (hidden); mirror mode 1 = enabled, 2 = disabled
        LogUtils.i(
            TAG,
            "setLocalRenderMode result:${mRtcEngine.setLocalRenderMode(
                1,
                if (mirror) 1 else 2
            )},mirror:$mirror"
        )
    }

    override fun setMute(mute: Boolean) {
        mRtcEngine.muteLocalAudioStream(mute)
    }

    override fun setZoom(zoomLevel: Int) {
        // Stored before the engine call, so getCurrentZoom reports the requested level even if the
        // engine rejects it.
        currentZoomLevel = zoomLevel
        mRtcEngine.setCameraZoomFactor(zoomLevel.toFloat())
    }

    override fun switchCamera() {
        frontCamera = !frontCamera
        mRtcEngine.switchCamera()
    }
}
