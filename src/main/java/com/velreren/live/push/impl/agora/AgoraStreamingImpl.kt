/*
 * Wraps an Agora RtcEngine as a stream manager that either publishes camera or screen video or
 * only watches. The constructor settles the encoding config, creates the engine, picks a push
 * service and then sets role, audio, encoder, camera capture, local preview and the optional
 * beauty filter, in that order. Later calls forward either to the push service or straight to the
 * engine. streamConfig, mVideoEncoderConfiguration, pushService and mRtcEngine are not declared
 * here, so they come from AgoraStreamManager and are shared with it.
 */
package com.velreren.live.push.impl.agora

import android.content.Context
import android.util.Size
import android.view.SurfaceView
import com.velreren.live.push.R
import com.velreren.live.push.config.StreamConfig
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.utils.CameraManagerHelper
import com.velreren.live.push.utils.DirectoryUtils
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.video.CameraCapturerConfiguration
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration
import app.util4.ToastUtils2

private const val TAG = "AgoraRtcStreamingImpl"

/**
 * Both the engine setup and the push-service choice are driven by agoraStreamConfig; mContext is
 * the caller's context and is also used for toasts, the render view and the beauty filter.
 */
class AgoraStreamingImpl constructor(val mContext: Context, val agoraStreamConfig: AgoraStreamConfig) :
    AgoraStreamManager() {

    /**
     * Stays null unless the beauty filter was created, and is kept only so destroy can release it.
     */
    private var videoFrameObserver: VideoFrameObserverImpl? = null

    init {
        // This must run before anything else, because genVideoEncoderConfiguration reads the
        // encoder size and frame rate from streamConfig.
        initDefaultStreamConfig(config = agoraStreamConfig.config)
        LogUtils.i(TAG, "config:$agoraStreamConfig")
        LogUtils.i(TAG, "config:${streamConfig.videoCodecConfig}")
        // The caller's handler joins the shared handler, which is handed to the engine below as
        // mEventHandler, so it receives the engine's callbacks.
        defaultEventHandlerImpl.addEventListener(agoraStreamConfig.rtcEngineEventHandler)
        val engine = try {
            val mConfig = RtcEngineConfig().apply {
                mAppId = agoraStreamConfig.appId
                // The explicit this@ qualifier is needed because RtcEngineConfig has its own
                // mContext field, which this line sets.
                this.mContext = this@AgoraStreamingImpl.mContext.applicationContext
                mEventHandler = defaultEventHandlerImpl
                mLogConfig = RtcEngineConfig.LogConfig().apply {
                    // Inside this nested apply, mContext resolves to the RtcEngineConfig field set
                    // just above, so the application context is used for the log directory.
                    filePath = DirectoryUtils.getUploadsAgoraDir(mContext)
                }

            }
            RtcEngine.create(mConfig)
        } catch (e: Exception) {
            LogUtils.e(TAG, "init Agora sdk error:", e)
            ToastUtils2.showResText(mContext, R.string.watch_together_screen_media_projection_error)
            // On failure the engine is null, so the whole let block is skipped and mRtcEngine ends
            // up null, which turns the later mRtcEngine?. calls into no-ops.
            null
        }
        engine?.let {
            setAgoraRtcOperateImpl(AgoraRtcOperateImpl(it))
            // Screen capture and camera publishing get different push services; only this branch
            // decides which one the forwarding methods reach.
            pushService = if (agoraStreamConfig.isScreenCapture) {
                AgoraScreenCaptureStream(
                    it,
                    agoraStreamConfig.autoSubscribeMode,
                    agoraStreamConfig.needPublishStream,
                    mContext,
                    defaultEventHandlerImpl
                )
            } else {
                AgoraRtcPushStream(
                    it,
                    agoraStreamConfig.autoSubscribeMode,
                    agoraStreamConfig.needPublishStream,
                    defaultEventHandlerImpl
                )
            }

            it.enableVideo()
            it.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
            it.setAudioScenario(agoraStreamConfig.audioScenario)
            it.setAudioProfile(agoraStreamConfig.audioProfile)

            // Publishers get the broadcaster role plus encoder, capture and preview setup, while
            // viewers only get the audience role.
            if (agoraStreamConfig.needPublishStream) {
                it.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
                // Mode 0 maps to MIRROR_MODE_AUTO. This call must come before the size lookup
                // below, because it is what fills mVideoEncoderConfiguration.dimensions.
                it.setVideoEncoderConfiguration(genVideoEncoderConfiguration(0))
                //调节0-400：麦克风采集的音量
                it.adjustRecordingSignalVolume(400)
                // Reports volume every 500 ms with smoothing factor 3, and the final true asks for
                // local voice activity detection as well.
                it.enableAudioVolumeIndication(500, 3, true)
                // Chooses a camera preview size no smaller than the encoder size; with the default
                // config that means the closest common preview size at or above 1280x720.
                val size: Size = CameraManagerHelper.findClosestLargerSize(
                    mVideoEncoderConfiguration.dimensions.width,
                    mVideoEncoderConfiguration.dimensions.height,
                    CameraManagerHelper.getCommonPreviewSizes(mContext)
                )
                LogUtils.i(
                    TAG,
                    "findClosestLargerSize >>> config width:" + mVideoEncoderConfiguration.dimensions.width
                            + ",height:" + mVideoEncoderConfiguration.dimensions.height
                            + ",findClosestLargerSize width:" + size.width + ",height:" + size.height
                )
                val config = CameraCapturerConfiguration(
                    CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT,
                    CameraCapturerConfiguration.CaptureFormat(
                        size.width,
                        size.height,
                        mVideoEncoderConfiguration.frameRate
                    )
                )
                // With false, the capture keeps the preview size found above and is not cropped to
                // the encoder's aspect ratio.
                config.followEncodeDimensionRatio = false
                it.setCameraCapturerConfiguration(config)

                agoraStreamConfig.mLocalView?.let { vc ->
                    val sv: SurfaceView = RtcEngine.CreateRendererView(mContext)
                    // Puts the preview surface above other surfaces in the window, so it is not
                    // hidden by another SurfaceView.
                    sv.setZOrderMediaOverlay(true)
                    vc.addView(sv)
                    // Falls back to uid 0 when no optionUid is given; RENDER_MODE_HIDDEN fills the
                    // view and crops any overflow.
                    it.setupLocalVideo(VideoCanvas(sv, VideoCanvas.RENDER_MODE_HIDDEN, agoraStreamConfig.optionUid ?: 0))
                }

                // The beauty filter is only attached on the camera path; screen capture frames
                // bypass it.
                if (!agoraStreamConfig.isScreenCapture && agoraStreamConfig.hasBeauty) {
                    glVideoFilter = GLVideoFilter.create(mContext)
                    glVideoFilter?.let { filter ->
                        videoFrameObserver = VideoFrameObserverImpl(filter)
                        it.registerVideoFrameObserver(videoFrameObserver)
                    }
                }
            } else {
                it.setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
                it.enableVideo()
            }

            LogUtils.i(TAG, "RctEngine SDK Version:" + RtcEngine.getSdkVersion())
        }
        // The field is only set after setup, so the methods that use mRtcEngine do nothing until
        // the constructor reaches this line.
        mRtcEngine = engine

        // This must follow the assignment above, because setGopParameters goes through mRtcEngine.
        setGopParameters(agoraStreamConfig.config?.rtcParameters)
    }


    /**
     * Rebuilds the shared encoder config from streamConfig and pushes the same instance into both
     * the operate impl and the push stream. The cast to AgoraRtcPushStream throws
     * ClassCastException unless pushService is one.
     */
    private fun genVideoEncoderConfiguration(mirrorMode: Int): VideoEncoderConfiguration {
        // A fresh object replaces the current one only when checkInitialization returns false;
        // otherwise the existing instance is updated in place.
        if (!checkInitialization()) {
            mVideoEncoderConfiguration = VideoEncoderConfiguration()
        }
        mVideoEncoderConfiguration.frameRate = streamConfig.videoCodecConfig.frameRate
        // The bitrate and minBitrate in streamConfig are not applied to the encoder here.
        mVideoEncoderConfiguration.bitrate = 0 // VideoEncoderConfiguration.STANDARD_BITRATE
        mVideoEncoderConfiguration.dimensions = VideoEncoderConfiguration.VideoDimensions(
            streamConfig.videoCodecConfig.width,
            streamConfig.videoCodecConfig.height
        )
        // Values 0 and anything unknown map to auto mirroring, 1 forces mirroring on and 2 forces
        // it off.
        when (mirrorMode) {
            0 -> mVideoEncoderConfiguration.mirrorMode = VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_AUTO
            1 -> mVideoEncoderConfiguration.mirrorMode = VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_ENABLED
            2 -> mVideoEncoderConfiguration.mirrorMode = VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_DISABLED
            else -> mVideoEncoderConfiguration.mirrorMode = VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_AUTO
        }

        LogUtils.i(
            TAG,
            "genVideoEncoderConfiguration width:" + mVideoEncoderConfiguration.dimensions.width + ",height:" + mVideoEncoderConfiguration.dimensions.height +
                    ",frameRate:" + mVideoEncoderConfiguration.frameRate + ",bitrate:" + mVideoEncoderConfiguration.bitrate +
                    ",mirrorMode:" + mVideoEncoderConfiguration.mirrorMode + ",orientationMode:" + mVideoEncoderConfiguration.orientationMode
        )
        getAgoraRtcOperateImpl()?.mVideoEncoderConfiguration = mVideoEncoderConfiguration
        (pushService as AgoraRtcPushStream).mVideoEncoderConfiguration = mVideoEncoderConfiguration
        return mVideoEncoderConfiguration
    }

    /**
     * 未传入配置时使用默认的编码参数
     */
    private fun initDefaultStreamConfig(config: StreamConfig? = null) {
        // A caller-supplied config is used as is, and no defaults are merged into it.
        if (config != null) {
            streamConfig = config
            return
        }
        // The defaults are 1280x720 at 20 fps, with a bitrate of 1500 and a floor of 1000, in
        // streamConfig's own units.
        streamConfig = StreamConfig()
        streamConfig.videoCodecConfig.height = 720
        streamConfig.videoCodecConfig.width = 1280
        streamConfig.videoCodecConfig.frameRate = 20
        streamConfig.videoCodecConfig.bitrate = 1500
        streamConfig.videoCodecConfig.minBitrate = 1000
    }

    /**
     * 麦克风采集的音量:0-400之间调节
     */
    fun setAudioRecordVolume(volume: Int): Int {
        // This and the other forwarding methods that cast pushService throw ClassCastException
        // unless it is an AgoraRtcPushStream.
        return (pushService as AgoraRtcPushStream).adjustRecordingSignalVolume(volume)
    }

    /**
     * 耳机输出的音量:0-400之间调节
     */
    fun setAudioPlayerVolume(volume: Int): Int {
        return (pushService as AgoraRtcPushStream).adjustPlaybackSignalVolume(volume)
    }

    fun muteLocalStream(mute: Boolean) {
        (pushService as AgoraRtcPushStream).muteLocalStream(mute)
    }

    override fun privacyModeOn(enable: Boolean, url: String) {
        // Does nothing when the engine failed to start, because no operate impl was set.
        getAgoraRtcOperateImpl()?.privacyModeOn(enable, url)
    }

    fun setRemoteRenderMode(uid: Int, renderMode: Int, mirrorMode: Int) {
        (pushService as AgoraRtcPushStream).setRemoteRenderMode(uid, renderMode, mirrorMode)
    }

    fun enableLocalAudio(enable: Boolean): Int {
        return (pushService as AgoraRtcPushStream).enableLocalAudio(enable)
    }

    fun enableLocalVideo(enable: Boolean): Int {
        return (pushService as AgoraRtcPushStream).enableLocalVideo(enable)
    }

    fun getCurrentRecordVolume(): Int {
        return (pushService as AgoraRtcPushStream).getCurrentRecordVolume()
    }

    fun setLocalAndPushMirror(mirror: Boolean) {
        LogUtils.i(TAG, "setLocalAndPushMirror >>> mirror:$mirror")
        super.setMirror(mirror)
        // True maps to mode 1 and false to mode 2, so after this call mirroring is explicit and
        // never auto again.
        mRtcEngine?.setVideoEncoderConfiguration(genVideoEncoderConfiguration(if (mirror) 1 else 2))
    }

    fun setVideoEncoderConfiguration(mirror: Boolean, config: StreamConfig) {
        // The new config replaces streamConfig first, so the regenerated encoder settings take its
        // size and frame rate.
        streamConfig = config
        LogUtils.i(TAG, "setVideoEncoderConfiguration >>> mirror:$mirror,config:$config")
        mRtcEngine?.setVideoEncoderConfiguration(genVideoEncoderConfiguration(if (mirror) 1 else 2))
    }

    /**
     * 调节用户远端声音
     *
     * @param uid
     * @param volume
     */
    fun adjustUserPlaybackSignalVolume(uid: Int, volume: Int): Int {
        return (pushService as AgoraRtcPushStream).adjustUserPlaybackSignalVolume(uid, volume)
    }

    /**
     * 关闭I帧请求并设置关键帧间隔
     */
    fun setGopParameters(parameters: String?) {
        LogUtils.i(TAG, "setGopParameters >>> parameters:$parameters")
        // The text is inserted raw as a JSON value: for example "60" becomes
        // {"che.video.keyFrameInterval": 60}. Intra requests are only turned off when an interval
        // is supplied.
        if (!parameters.isNullOrEmpty()) {
            mRtcEngine?.setParameters("{\"che.video.has_intra_request\": false}")
            mRtcEngine?.setParameters("{\"che.video.keyFrameInterval\": $parameters}")
        }
    }

    fun yuv420p() {
        /**
         * YUV420P（平面模式）：将Y、U、V三个颜色分量分别存放在不同的数组中，通常，几个相邻的像素组成一个宏像素（macro-pixel），
         * 而YUV格式通过对每个像素保留Y然后再相邻的像素间轮换地保留U和V的方式，提高了数据的存储效率，图像仍可以保持较好的质量。
         */
        LogUtils.i(TAG, "yuv420p >>> setParameters")
        mRtcEngine?.setParameters("{\"rtc.video.color_space_enable\":true}")//启用色彩空间设置
        mRtcEngine?.setParameters("{\"rtc.video.videoFullrange\":1}")
    }

    override fun renewToken(newToken: String) {
        // These overrides call pushService without a cast, so they work with either push service.
        pushService.renewToken(newToken)
    }

    override fun enableVideoImageSource(enable: Boolean, imageUrl: String): Int {
        return pushService.enableVideoImageSource(enable, imageUrl)
    }

    override fun destroy() {
        // The frame observer is released before the superclass teardown.
        videoFrameObserver?.release()
        super.destroy()
    }

    override fun leaveChannel(): Int {
        return pushService.leaveChannel()
    }

    override fun closeLocalPreview() {
        pushService.closeLocalPreview()
    }

    override fun startLocalPreview() {
        pushService.startLocalPreview()
    }


    /**
     * 订阅远程流
     */
    fun subscribeRemoteStream(uid: Int, surfaceView: SurfaceView? = null): Int {
        // When surfaceView is null, that null is passed through to the push stream.
        return (pushService as AgoraRtcPushStream).subscribeRemoteStream(uid, surfaceView)
    }

    /**
     * 取消订阅远程流
     */
    fun unSubscribeRemoteStream(uid: Int): Int {
        return (pushService as AgoraRtcPushStream).unSubscribeRemoteStream(uid)
    }
}
