/*
 * Nests IBeauty, the beauty controls for a stream. It applies stickers, with a listener for frame
 * results, and takes integer levels for skin, face and body adjustments. It selects a filter by
 * type, name and level, and sets string values keyed by a GpuFilterManager key type.
 */
package com.velreren.live.push.proxy

import com.iqiyi.gpufilter.GpuFilterManager
import com.velreren.live.push.FilterType
import com.velreren.qybeautyfilter.FrameResultListener

interface IProcessStream {

    /**
     * 美颜相关的接口
     */
    interface IBeauty {

        fun setStickerListener(listener: FrameResultListener)

        fun applySticker(string: String?)

        fun setLightenLevel(value: Int)

        fun applyVFace(value: Int)

        fun setMoPiLevel(value: Int)

        fun setThinFaceLevel(value: Int)

        fun applyJaw(value: Int)

        fun applyForehead( value: Int)

        fun applyThinNose( value: Int)

        fun setLargeEyeLevel( value: Int)

        fun applyThinBody( value: Int)

        fun setFilter(type: FilterType)

        /**
         * 设置滤镜等级
         * @param value
         */
        fun setFilterLevel( value: Int)

        fun setFilterName(name: String)

        fun setString( keyType: GpuFilterManager.GPUFilterKeyType, value: String)
    }
}
