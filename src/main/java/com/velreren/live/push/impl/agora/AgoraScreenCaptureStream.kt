/*
 * Turns the push stream into a screen share. startStream first starts screen capture, sized from
 * the encoder width and the device's screen aspect ratio, then joins as a broadcaster. The join
 * publishes screen video, screen audio and the microphone, does not publish the camera and does
 * not auto-subscribe, whatever flags the constructor received. stopStream stops only the capture.
 * mVideoEncoderConfiguration must be assigned before startStream.
 */
package com.velreren.live.push.impl.agora

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics

import com.velreren.live.push.log.LogUtils

import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.ScreenCaptureParameters

class AgoraScreenCaptureStream(
    private val mRtcEngine: RtcEngine,
    private val autoSubscribeMode: Boolean = true,
    private val publishedStream: Boolean = true,
    private val mContext: Context,
    private val defaultEventHandlerImpl: AgoraRtcEngineEventHandlerImpl
) : AgoraRtcPushStream(mRtcEngine, autoSubscribeMode, publishedStream, defaultEventHandlerImpl) {

    private fun startCapture() {
        val displayMetrics: DisplayMetrics
        // The width comes from the encoder, and the height is scaled to keep the screen's aspect
        // ratio. For example, a width of 720 on a 1080x2400 screen gives 720 / 1080 * 2400 = 1600.
        val width = mVideoEncoderConfiguration.dimensions.width
        var height: Int
        // On API 30 and above, the context's own display fills in the real metrics; if it has no
        // display, the system metrics are used as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            displayMetrics = Resources.getSystem().displayMetrics
            mContext.display?.getRealMetrics(displayMetrics)
            height = (width * 1.0f / displayMetrics.widthPixels * displayMetrics.heightPixels).toInt()
        } else if (mContext is Activity) {
            displayMetrics = Resources.getSystem().displayMetrics
            mContext.windowManager.defaultDisplay.getRealMetrics(displayMetrics)
            height = (width * 1.0f / displayMetrics.widthPixels * displayMetrics.heightPixels).toInt()
        } else {
            // For any other context, the system display metrics are used without asking for real
            // metrics.
            displayMetrics = Resources.getSystem().displayMetrics
            height = (width * 1.0f / displayMetrics.widthPixels * displayMetrics.heightPixels).toInt()
        }

        LogUtils.i(
            "AgoraScreenCaptureStream",
            "startCapture >>> metrics.widthPixels:${displayMetrics.widthPixels}, " +
                    ",metrics.heightPixels:${displayMetrics.heightPixels}, with:$width, height:$height, frameRate:${mVideoEncoderConfiguration.frameRate}"
        )
        val captureParameters = ScreenCaptureParameters()
        // Both screen audio and screen video are captured, matching the publish flags set in
        // startStream.
        captureParameters.captureAudio = true
        captureParameters.captureVideo = true
        captureParameters.videoCaptureParameters.apply {
            framerate = mVideoEncoderConfiguration.frameRate
            this.width = width
            this.height = height
        }
        mRtcEngine.startScreenCapture(captureParameters)
    }

    override fun startStream(token: String, channelName: String, uid: Int) {
        startCapture()
        val options = ChannelMediaOptions()
        // These fixed options replace the constructor's publishedStream and autoSubscribeMode
        // flags for this subclass.
        options.clientRoleType = Constants.CLIENT_ROLE_BROADCASTER
        options.autoSubscribeAudio = false
        options.autoSubscribeVideo = false
        options.publishCameraTrack = false
        options.publishMicrophoneTrack = true
        options.publishScreenCaptureVideo = true
        options.publishScreenCaptureAudio = true
        LogUtils.i("AgoraScreenCaptureStream", "startStream >>> result:${mRtcEngine.joinChannel(token, channelName, uid, options)}")
    }

    override fun stopStream() {
        // Stops the capture without leaving the channel or muting the microphone track.
        mRtcEngine.stopScreenCapture()
    }
}
