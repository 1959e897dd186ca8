/*
 * Implements the camera streaming interface over Agora by handing calls to two helpers. Camera,
 * mirror, zoom, mute, lighten and picture calls go to an AgoraRtcOperateImpl, while beauty,
 * sticker and filter-adjuster calls go to a GLVideoFilter. Both helpers are nullable and are
 * assigned through setAgoraRtcOperateImpl or the public glVideoFilter property. Until then,
 * forwarded calls do nothing and getters fall back to 0 or false. Event, volume and
 * network-quality listeners all go to one AgoraRtcEngineEventHandlerImpl, and preview start and
 * stop go to pushService.
 */
package com.velreren.live.push.impl.agora

import android.graphics.Rect
import com.iqiyi.gpufilter.GpuFilterManager
import com.velreren.live.push.FilterType
import com.velreren.live.push.ICameraStreaming
import com.velreren.live.push.impl.BaseManager
import com.velreren.qybeautyfilter.FrameResultListener
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.VideoEncoderConfiguration
import java.io.File

abstract class AgoraStreamManager : BaseManager(), ICameraStreaming {
    /**
     * Target of camera, zoom, mirror, mute, lighten and picture calls; it stays null until
     * setAgoraRtcOperateImpl is called.
     */
    private var agoraRtcOperateImpl: AgoraRtcOperateImpl? = null

    /**
     * Receives every beauty, sticker and filter-adjuster call; while it is null, those calls are
     * dropped.
     */
    var glVideoFilter: GLVideoFilter? = null

    var mRtcEngine: RtcEngine? = null
    /**
     * Reading this lateinit property before it is assigned throws
     * UninitializedPropertyAccessException, so test checkInitialization first.
     */
    lateinit var mVideoEncoderConfiguration: VideoEncoderConfiguration

     /**
      * Created together with the manager, so the listener add and remove methods below never
      * dereference null.
      */
     var defaultEventHandlerImpl = AgoraRtcEngineEventHandlerImpl()

    /**
     * Returns true only once mVideoEncoderConfiguration has been assigned, so callers can test the
     * lateinit field without catching the exception.
     */
    fun checkInitialization() = this::mVideoEncoderConfiguration.isInitialized

    override fun setDisplayOrientation(displayOrientation: Int) {
        agoraRtcOperateImpl?.setDisplayOrientation(displayOrientation)
    }

    override fun setFilter(type: FilterType) {
    }

    override fun setFilterName(name: String) {
        glVideoFilter?.setFilterAdjusterName(name)
    }

    override fun setFilterLevel(level: Int) {
        // Negative levels are clamped to 0, so -5 becomes 0, while large values pass unchanged;
        // none of the other level setters here clamp.
        glVideoFilter?.setFilterAdjusterlevel(level.coerceAtLeast(0))
    }

    override fun setString(key: GpuFilterManager.GPUFilterKeyType, value: String) {
    }

    override fun setLargeEyeLevel(level: Int) {
        glVideoFilter?.setLargeEyeLevel(level)
    }

    override fun setThinFaceLevel(level: Int) {
        glVideoFilter?.setThinFaceLevel(level)
    }

    override fun setLightenLevel(level: Int) {
        glVideoFilter?.setLightenLevel(level)
    }

    override fun setMoPiLevel(level: Int) {
        glVideoFilter?.setMopiLevel(level)
    }

    override fun applyThinNose(level: Int) {
        glVideoFilter?.setThinNoseLevel(level)
    }

    override fun applyThinBody(level: Int) {
        glVideoFilter?.setSlimmingFaceLevel(level)
    }

    override fun applySticker(stickerUrl: String?) {
        glVideoFilter?.setStickerZipPath(stickerUrl)
    }

    override fun setMirror(isMirror: Boolean) {
        agoraRtcOperateImpl?.setMirror(isMirror)
    }

    override fun setLighten(enable: Boolean) {
        agoraRtcOperateImpl?.setLighten(enable)
    }

    override fun setZoom(level: Int) {
        agoraRtcOperateImpl?.setZoom(level)
    }

    override fun getCurrentZoom(): Int {
        // Falls back to 0 while no operate helper is set, and getMaxZoom does the same, so an
        // unset helper reports a maximum of 0.
        return agoraRtcOperateImpl?.getCurrentZoom() ?: 0
    }

    override fun getMaxZoom(): Int {
        return agoraRtcOperateImpl?.getMaxZoom() ?: 0

    }

    override fun switchCamera() {
        agoraRtcOperateImpl?.switchCamera()
    }

    override fun setStickerListener(listener: FrameResultListener){

        glVideoFilter?.setStickerListener(listener)
    }

    override fun isFrontCamera(): Boolean {
        // Reports false while no operate helper is set.
        return agoraRtcOperateImpl?.isFrontCamera() ?: false
    }

    override fun setMute(mute: Boolean) {
        agoraRtcOperateImpl?.setMute(mute)
    }

    override fun onTakePicture(file: File, rect: Rect) {
        agoraRtcOperateImpl?.onTakePicture(file, rect)
    }

    override fun applyForehead(lengthenForeheadLevel: Int) {
        glVideoFilter?.setLengthenForeheadLevel(lengthenForeheadLevel)
    }

    override fun applyJaw(lengthenChinLevel: Int) {
        glVideoFilter?.setLengthenChinLevel(lengthenChinLevel)
    }

    override fun applyVFace(lengthenFaceLevel: Int) {
        glVideoFilter?.setNarrowFaceLevel(lengthenFaceLevel)
    }

    /**
     * Preview control bypasses both helpers and goes to pushService, which this class does not
     * declare.
     */
    override fun closeLocalPreview() {
        pushService.closeLocalPreview()
    }

    override fun startLocalPreview() {
        pushService.startLocalPreview()
    }
    /**
     * Registration is delegated to defaultEventHandlerImpl, and null listeners are passed on
     * unchecked.
     */
    override fun addEventListener(eventListener: AgoraRtcEventHandler?) {
        defaultEventHandlerImpl.addEventListener(eventListener)
    }

    override fun removeListener(eventListener: AgoraRtcEventHandler?) {
        defaultEventHandlerImpl.removeListener(eventListener)
    }

    override fun addAudioVolumeListener(listener: AgoraRtcVolumeListener?) {
        defaultEventHandlerImpl.addAudioVolumeListener(listener)
    }

    override fun removeAudioVolumeListener(listener: AgoraRtcVolumeListener?) {
        defaultEventHandlerImpl.removeAudioVolumeListener(listener)
    }

    override fun addNetworkQualityListener(listener: AgoraRtcNetworkQualityListener?) {
        defaultEventHandlerImpl.addNetworkQualityListener( listener)
    }

    override fun removeNetworkQualityListener(listener: AgoraRtcNetworkQualityListener?) {
        defaultEventHandlerImpl.removeNetworkQualityListener(listener)
    }

    fun getAgoraRtcOperateImpl(): AgoraRtcOperateImpl? {
        return agoraRtcOperateImpl
    }

    /**
     * Accepts null, which detaches the helper so that the forwarded calls become no-ops again.
     */
    fun setAgoraRtcOperateImpl(agoraRtcOperateImpl: AgoraRtcOperateImpl?) {
        this.agoraRtcOperateImpl = agoraRtcOperateImpl
    }

    override fun createRtcStreamListener(){
    }

}
