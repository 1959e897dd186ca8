/*
 * A camera BeautifyManager that runs the base init() when constructed and applies filter models to
 * mCameraDisplay.
 */
package com.velreren.live.push.ui.beauty

import com.velreren.live.push.FilterType
import com.velreren.live.push.beauty.BeautifyFilterWrapper
import com.velreren.live.push.beauty.BeautyFilterModel

/**
 * @ClassName: CameraBeautifyManager
 * @Description: 相机的美颜设置
 */
class CameraBeautifyManager(beautifyDataSource : IBeautyDataSource) : BeautifyManager(beautifyDataSource) {

    init{
        init()
    }

    /**
     * Sets the fixed filter type first. An index of 0 or below sets level 0. Example: index 3 with
     * level 60 applies getCurLutFilter(3) at level 60. With a null mCameraDisplay nothing happens.
     */
    override fun applyFilterModel(filterModel: BeautyFilterModel) {
        mCameraDisplay?.setFilter(FilterType.PORTRAIT_PS_CAMERARAW) /*滤镜*/
        if (filterModel.filterIndex <= 0) {
            mCameraDisplay?.setFilterLevel(0) /*滤镜强度*/
        } else {
            mCameraDisplay?.setFilterName(BeautifyFilterWrapper.getCurLutFilter(filterModel.filterIndex))
            mCameraDisplay?.setFilterLevel(filterModel.filterLevel) /*滤镜强度*/
        }
    }
}
