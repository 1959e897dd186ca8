/*
 * Camera streaming manager that builds one CameraDisplay from the activity and surface view and
 * shares it among three helpers: a beauty processor, a camera operator and the push stream. Beauty
 * and effect calls go to the beauty helper and camera controls go to the operator. Stream
 * lifecycle goes through the inherited pushService. Because every helper wraps the same display, a
 * setting made through one is seen by the others.
 */
package com.velreren.live.push.impl.qy

import android.app.Activity
import android.graphics.Rect
import android.opengl.GLSurfaceView
import com.iqiyi.gpufilter.GpuFilterManager.GPUFilterKeyType
import com.velreren.media.CameraDisplay
import com.velreren.media.DisplayFactory
import com.velreren.live.push.FilterType
import com.velreren.live.push.ICameraStreaming
import com.velreren.live.push.impl.BaseRtmpStreamingManager
import com.velreren.live.push.proxy.ICameraOperate
import com.velreren.live.push.proxy.IProcessStream
import com.velreren.qybeautyfilter.FilterManager
import com.velreren.qybeautyfilter.FrameResultListener as StickerListener
import java.io.File

class CameraRtmpStreamingImpl constructor(
        activity: Activity,
        surfaceView: GLSurfaceView
) : BaseRtmpStreamingManager(), ICameraStreaming {

    /**
     * Properties initialise in declaration order before the init block, so the display exists
     * before the two helpers below and before pushService is built from it.
     */
    private val cameraDisplay: CameraDisplay = DisplayFactory.createDisplay(activity, surfaceView)
    private val cameraHandleBeautyService: IProcessStream.IBeauty = QYCameraHandleBeautyStream(cameraDisplay)
    private val cameraOperate: ICameraOperate = CameraOperateImpl(cameraDisplay)

    init {
        // The push stream gets the same display and operator, so the scale gesture it installs
        // acts through the same operator as the camera calls here. The base-class listener hub and
        // statistics already exist at this point because the superclass initialises first.
        pushService = QYCameraPushStream(activity, cameraDisplay, surfaceView, cameraOperate)
        initDefault()
    }

    override fun initDefault() {
    }

    override fun setString(key: GPUFilterKeyType, value: String) {
        cameraHandleBeautyService.setString(key, value)
    }

    override fun setThinFaceLevel(value: Int) {
        cameraHandleBeautyService.setThinFaceLevel(value)
    }

    override fun setLightenLevel(value: Int) {
        cameraHandleBeautyService.setLightenLevel(value)
    }

    override fun setLargeEyeLevel(value: Int) {
        cameraHandleBeautyService.setLargeEyeLevel(value)
    }

    override fun applySticker(sticker: String?) {
        cameraHandleBeautyService.applySticker(sticker)
    }

    override fun setFilter(type: FilterType) {
        cameraHandleBeautyService.setFilter(type)
    }

    override fun setFilterLevel(value: Int) {
        cameraHandleBeautyService.setFilterLevel(value)
    }

    override fun setMoPiLevel(value: Int) {
        cameraHandleBeautyService.setMoPiLevel(value)
    }

    override fun setFilterName(name: String) {
        cameraHandleBeautyService.setFilterName(name)
    }

    override fun applyThinNose(value: Int) {
        cameraHandleBeautyService.applyThinNose(value)
    }

    override fun applyThinBody(value: Int) {
        cameraHandleBeautyService.applyThinBody(value)
    }

    override fun applyVFace(value: Int) {
        cameraHandleBeautyService.applyVFace(value)
    }

    override fun applyForehead(value: Int) {
        cameraHandleBeautyService.applyForehead(value)
    }

    override fun applyJaw(value: Int) {
        cameraHandleBeautyService.applyJaw(value)
    }

    /**
     * Sticker frame results are reported through the display, not through the recorder listener
     * hub.
     */
    override fun setStickerListener(listener: StickerListener) {
        cameraHandleBeautyService.setStickerListener(listener)
    }

    override fun setDisplayOrientation(orientation: Int) {
        cameraOperate.setDisplayOrientation(orientation)
        // Besides rotating the display, this picks the face-detection scale value: 90 gives 4, and
        // any other orientation, such as 0 or 270, gives 7.
        if (orientation == 90) {
            cameraDisplay.setIntParam(FilterManager.FilterManager_IntKeyType.DETECTION_FACE_SCALE_KEY, 4);
        } else {
            cameraDisplay.setIntParam(FilterManager.FilterManager_IntKeyType.DETECTION_FACE_SCALE_KEY, 7);
        }
    }

    override fun setZoom(value: Int) {
        cameraOperate.setZoom(value)
    }

    override fun getMaxZoom(): Int {
        return cameraOperate.getMaxZoom()
    }

    override fun getCurrentZoom(): Int {
        return cameraOperate.getCurrentZoom()
    }

    /**
     * isFrontCamera and the push stream's resumeStream both read cameraFacing from this same
     * display.
     */
    override fun switchCamera() {
        cameraOperate.switchCamera()
    }

    override fun setLighten(isOpenLight: Boolean) {
        cameraOperate.setLighten(isOpenLight)
    }

    override fun setMute(isMute: Boolean) {
        cameraOperate.setMute(isMute)
    }

    override fun isFrontCamera(): Boolean {
        return cameraOperate.isFrontCamera()
    }

    override fun setMirror(isFit: Boolean) {
        cameraOperate.setMirror(isFit)
    }

    override fun onTakePicture(file: File, rec: Rect) {
        cameraOperate.onTakePicture(file, rec)
    }
}
