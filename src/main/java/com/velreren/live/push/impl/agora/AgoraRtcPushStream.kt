/*
 * Wraps an RtcEngine as an IPushStream. startStream joins a channel using the publish and
 * auto-subscribe flags given to the constructor. Per-user subscribe and unsubscribe toggle the
 * mute state of remote streams, and the volume helpers pass values through to the engine. The
 * recording volume is cached locally, and mVideoEncoderConfiguration must be assigned before
 * enableVideoImageSource runs. destroy tears everything down and also clears the listeners of the
 * shared event handler.
 */
package com.velreren.live.push.impl.agora

import android.view.SurfaceView

import com.velreren.live.push.config.StreamConfig
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.proxy.IPushStream

import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.ImageTrackOptions
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration

private const val TAG = "AgoraRtcPushStream"

/**
 * This is the value getCurrentRecordVolume reports until adjustRecordingSignalVolume is first
 * called.
 */
const val DEFAULT_SIGNAL_VOLUME = 400

open class AgoraRtcPushStream(
    private val mRtcEngine: RtcEngine,
    private val autoSubscribeMode: Boolean = true,
    private val publishedStream: Boolean = true,
    private val defaultEventHandlerImpl: AgoraRtcEngineEventHandlerImpl
) : IPushStream {
    /**
     * Cached here rather than read back from the engine.
     */
    private var currentSignalVolume: Int = DEFAULT_SIGNAL_VOLUME

    lateinit var mVideoEncoderConfiguration: VideoEncoderConfiguration

    /**
     * Each of these helpers returns the engine's result code unchanged and logs it.
     */
    fun adjustPlaybackSignalVolume(volume: Int): Int {
        val result = mRtcEngine.adjustPlaybackSignalVolume(volume)
        LogUtils.i(TAG, "adjustPlaybackSignalVolume $volume,  result:$result")
        return result
    }

    fun adjustRecordingSignalVolume(volume: Int): Int {
        // Stored before the engine call, so a failed adjustment still changes what
        // getCurrentRecordVolume reports.
        currentSignalVolume = volume
        val result = mRtcEngine.adjustRecordingSignalVolume(volume)
        LogUtils.i(TAG, "adjustRecordingSignalVolume $volume, result:$result")
        return result
    }

    fun adjustUserPlaybackSignalVolume(uid: Int, volume: Int): Int {
        val adjustUserPlaybackSignalVolume = mRtcEngine.adjustUserPlaybackSignalVolume(uid, volume)
        LogUtils.i(TAG, "adjustUserPlaybackSignalVolume uid:$uid, volume:$volume, result:$adjustUserPlaybackSignalVolume")
        return adjustUserPlaybackSignalVolume
    }

    override fun closeLocalPreview() {
        LogUtils.i(TAG, "closeLocalPreview >>> result:${mRtcEngine.stopPreview()}")
    }

    /**
     * Stops the preview and leaves the channel, then drops the handler's listeners, then releases
     * the engine through the static destroy. After this, this object's mRtcEngine must not be used
     * again.
     */
    override fun destroy() {
        mRtcEngine.stopPreview()
        mRtcEngine.leaveChannel()
        defaultEventHandlerImpl.removeAllListeners()
        RtcEngine.destroy()
    }

    fun enableLocalAudio(enable: Boolean): Int {
        val result = mRtcEngine.enableLocalAudio(enable)
        LogUtils.i(TAG, "enableLocalAudio >> enable:$enable,result:$result")
        return result
    }

    fun enableLocalVideo(enable: Boolean): Int {
        val result = mRtcEngine.enableLocalVideo(enable)
        LogUtils.i(TAG, "enableLocalVideo >> enable:$enable, result:$result")
        return result
    }

    override fun enableVideoImageSource(enabled: Boolean, imageUrl: String): Int {
        // The image track takes both its frame rate and its mirror mode from the current encoder
        // configuration.
        val options = ImageTrackOptions(imageUrl, mVideoEncoderConfiguration.frameRate, mVideoEncoderConfiguration.mirrorMode)

        val result = mRtcEngine.enableVideoImageSource(
            enabled, options
        )

        LogUtils.i(TAG, "enableVideoImageSource >> result:$result, enabled:$enabled, imageUrl:$imageUrl")
        return result
    }

    fun getCurrentRecordVolume() = currentSignalVolume

    override fun info2Recorder(key: String, value: String) {
    }

    override fun isStreamStarted(): Boolean {
        return false
    }

    override fun leaveChannel(): Int {
        return mRtcEngine.leaveChannel()
    }

    /**
     * Mutes or unmutes both local audio and local video together; the channel membership does not
     * change.
     */
    fun muteLocalStream(mute: Boolean) {
        mRtcEngine.muteLocalAudioStream(mute)
        mRtcEngine.muteLocalVideoStream(mute)
    }

    override fun pauseStream() {
    }

    override fun renewToken(newToken: String) {
        LogUtils.i(TAG, "renewToken >>> ")
        mRtcEngine.renewToken(newToken)
    }

    override fun resumeStream() {
    }

    override fun setRecordConfig(config: StreamConfig) {
    }

    fun setRemoteRenderMode(agoraUid: Int, renderMode: Int, mirrorMode: Int) {
        val result = mRtcEngine.setRemoteRenderMode(agoraUid, renderMode, mirrorMode)
        LogUtils.i(TAG, "setRemoteRenderMode >> agoraUid:$agoraUid,renderMode:$renderMode,mirrorMode:$mirrorMode,result:$result")
    }

    override fun startLocalPreview() {
        LogUtils.i(TAG, "startLocalPreview >>> result:${mRtcEngine.startPreview()}")
    }

    override fun startStream(token: String, channelName: String, uid: Int) {
        LogUtils.i(TAG, "join channel optionUid:$uid, channelName:$channelName")
        val options = ChannelMediaOptions()
        // With the default flags, the camera and microphone are published and all remote audio and
        // video are subscribed automatically. Passing false for publishedStream joins without
        // publishing, and passing false for autoSubscribeMode leaves remote streams to
        // subscribeRemoteStream.
        options.publishCameraTrack = publishedStream
        options.publishMicrophoneTrack = publishedStream
        options.autoSubscribeAudio = autoSubscribeMode
        options.autoSubscribeVideo = autoSubscribeMode
        LogUtils.i(TAG, "join channel :${mRtcEngine.joinChannel(token, channelName, uid, options)}")
    }

    /**
     * Only mutes local audio and video, so the client stays in the channel; leaving requires
     * leaveChannel or destroy.
     */
    override fun stopStream() {
        muteLocalStream(true)
    }

    /**
     * Unmutes remote audio first, binds the view if one is given, then unmutes remote video. When
     * canvas is null, any view already bound to that uid is kept. Only the video result is
     * returned, and the audio result is only logged.
     */
    fun subscribeRemoteStream(agoraUid: Int, canvas: SurfaceView? = null): Int {
        val subscribeAudioResult = mRtcEngine.muteRemoteAudioStream(agoraUid, false)
        if (canvas != null) {
            // render mode 1 (hidden)
            mRtcEngine.setupRemoteVideo(VideoCanvas(canvas, 1, agoraUid))
        }
        val subscribeVideoResult = mRtcEngine.muteRemoteVideoStream(agoraUid, false)
        LogUtils.i(TAG, "subscribeRemoteStream uid:$agoraUid, subscribeAudioResult:$subscribeAudioResult, subscribeVideoResult:$subscribeVideoResult")
        return subscribeVideoResult
    }

    /**
     * Mutes both remote streams for the uid and returns the video result, mirroring
     * subscribeRemoteStream.
     */
    fun unSubscribeRemoteStream(agoraUid: Int): Int {
        val unSubscribeAudioResult = mRtcEngine.muteRemoteAudioStream(agoraUid, true)
        val unSubscribeVideoResult = mRtcEngine.muteRemoteVideoStream(agoraUid, true)
        LogUtils.i(TAG, "unSubscribeRemoteStream uid:$agoraUid, unSubAudioResult:$unSubscribeAudioResult, unSubVideoResult:$unSubscribeVideoResult")
        return unSubscribeVideoResult
    }
}
