/*
 * Maps percent-based beauty settings onto a single Agora BeautyOptions object held for the
 * engine's lifetime. Each supported setter changes one field and then pushes the whole object back
 * to RtcEngine, so every call resends all levels set so far.
 */
package com.velreren.live.push.impl.agora

import com.iqiyi.gpufilter.GpuFilterManager.GPUFilterKeyType
import com.velreren.live.push.FilterType
import com.velreren.live.push.proxy.IProcessStream
import com.velreren.qybeautyfilter.FrameResultListener

import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.BeautyOptions

class AgoraHandleBeautyStream(private val mRtcEngine: RtcEngine) : IProcessStream.IBeauty {

    /**
     * This one object is shared by all setters and only ever mutated, so a level set earlier stays
     * in effect when another setter resubmits the options.
     */
    private var mBeautyOptions: BeautyOptions = BeautyOptions()

    init {
        // Beauty is switched on with default options as soon as the class is built, before any
        // level has been set.
        mRtcEngine.setBeautyEffectOptions(true, mBeautyOptions)
    }

    override fun setMoPiLevel(percent: Int) {
        // Percent is scaled to a float fraction, e.g. 45 becomes 0.45. Nothing clamps it here, so
        // 150 would reach the engine as 1.5.
        mBeautyOptions.smoothnessLevel = (percent / 100.0f)
        mRtcEngine.setBeautyEffectOptions(true, mBeautyOptions)
    }

    override fun setLightenLevel(percent: Int) {
        // Same percent-to-fraction scaling as the smoothness level, then a full resubmit of the
        // shared options.
        mBeautyOptions.lighteningLevel = (percent / 100.0f)
        mRtcEngine.setBeautyEffectOptions(true, mBeautyOptions)
    }

    override fun setFilter(type: FilterType) {
    }

    override fun setFilterName(name: String) {
    }

    override fun setFilterLevel(per: Int) {
    }

    override fun setLargeEyeLevel(percent: Int) {
        mBeautyOptions.rednessLevel = (percent / 100.0f)
        mRtcEngine.setBeautyEffectOptions(true, mBeautyOptions)
    }

    override fun setThinFaceLevel(percent: Int) {
        mBeautyOptions.sharpnessLevel = (percent / 100.0f)
        mRtcEngine.setBeautyEffectOptions(true, mBeautyOptions)
    }

    override fun applyThinNose(percent: Int) {
    }

    override fun applyVFace(percent: Int) {
    }

    override fun applyForehead(percent: Int) {
    }

    override fun applyJaw(percent: Int) {
    }

    override fun applyThinBody(percent: Int) {
    }

    override fun setString(key: GPUFilterKeyType, value: String) {
    }

    override fun setStickerListener(listener: FrameResultListener) {
    }

    override fun applySticker(path: String?) {
    }

}
