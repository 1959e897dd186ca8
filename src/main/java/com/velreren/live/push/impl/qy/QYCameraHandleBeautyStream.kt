/*
 * Applies beauty, reshape, filter and sticker settings by writing them as named integer or string
 * parameters on a shared CameraDisplay. Most setters map to one FilterManager key and pass the
 * value unchanged. setFilterName first rewrites the file name into a zip path.
 */
package com.velreren.live.push.impl.qy

import com.iqiyi.gpufilter.GpuFilterManager.GPUFilterKeyType
import com.velreren.media.CameraDisplay
import com.velreren.live.push.FilterType
import com.velreren.live.push.proxy.IProcessStream
import com.velreren.qybeautyfilter.FilterManager
import com.velreren.qybeautyfilter.FrameResultListener as StickerListener

class QYCameraHandleBeautyStream constructor(
        private val cameraDisplay: CameraDisplay
) : IProcessStream.IBeauty {

    override fun applyThinBody(value: Int) {
        // Body slimming and the face reshape setters below each write their own key, so each level
        // is set independently.
        cameraDisplay.setIntParam(FilterManager.FilterManager_IntKeyType.SLIMMING_LEVEL_KEY, value)
    }

    override fun applyThinNose(value: Int) {
        cameraDisplay.setIntParam(FilterManager.FilterManager_IntKeyType.RESHAPE_NARROW_NOSE_KEY, value)
    }

    override fun applyVFace(value: Int) {
        cameraDisplay.setIntParam(FilterManager.FilterManager_IntKeyType.RESHAPE_CUT_FACE_KEY, value)
    }

    override fun applyForehead(value: Int) {
        cameraDisplay.setIntParam(
                FilterManager.FilterManager_IntKeyType.RESHAPE_STRETCH_FOREHEAD_KEY, value)
    }

    override fun applyJaw(value: Int) {
        cameraDisplay.setIntParam(
                FilterManager.FilterManager_IntKeyType.RESHAPE_STRETCH_CHIN_KEY, value)
    }

    override fun setFilter(type: FilterType) {
    }

    override fun setFilterLevel(value: Int) {
        // Filter strength is a separate key from which filter is loaded; setFilterName chooses the
        // file.
        cameraDisplay.setIntParam(
                FilterManager.FilterManager_IntKeyType.FILTER_INTENSITY_KEY, value)
    }

    override fun applySticker(sticker: String?) {
        cameraDisplay.setStringParam(FilterManager.FilterManager_StringKeyType.STICKER_PATH_KEY, sticker)
    }

    override fun setStickerListener(listener: StickerListener) {
        cameraDisplay.setStickerListener(listener)
    }

    override fun setString(key: GPUFilterKeyType, value: String) {
    }

    override fun setFilterName(name: String) {
        // Keeps everything before the first dot, then appends .zip: "warm.png" becomes "warm.zip"
        // and "a.b.png" becomes "a.zip". A name with no dot makes indexOf return -1, and substring
        // then throws StringIndexOutOfBoundsException.
        val path = name.substring(0, name.indexOf(".", 0, false))
        cameraDisplay.setStringParam(FilterManager.FilterManager_StringKeyType.FILTER_PATH_KEY, "$path.zip")
    }

    override fun setThinFaceLevel(value: Int) {
        cameraDisplay.setIntParam(FilterManager.FilterManager_IntKeyType.RESHAPE_SLIM_FACE_KEY, value)
    }

    override fun setLightenLevel(value: Int) {
        cameraDisplay.setIntParam(FilterManager.FilterManager_IntKeyType.WHITEN_LEVEL_KEY, value)
    }

    override fun setLargeEyeLevel(value: Int) {
        cameraDisplay.setIntParam(FilterManager.FilterManager_IntKeyType.RESHAPE_BIG_EYE_LEVEL_KEY, value)
    }

    override fun setMoPiLevel(value: Int) {
        cameraDisplay.setIntParam(FilterManager.FilterManager_IntKeyType.SMOOTH_SKIN_LEVEL_KEY, value)
    }
}
