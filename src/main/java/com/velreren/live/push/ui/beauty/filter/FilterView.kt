/*
 * Shows camera filter items in the shared feature view and maps selection and seek bar changes
 * onto the beauty manager's filter type and level. Creating the presenter starts a load; when the
 * model arrives, it is stored in the manager, set as the camera filter, and the last selection is
 * restored.
 */
package com.velreren.live.push.ui.beauty.filter

import android.content.Context
import android.util.AttributeSet
import com.velreren.live.push.beauty.BeautifyFilterWrapper
import com.velreren.live.push.beauty.BeautyFilterModel
import com.velreren.live.push.beauty.CameraFilterItem
import com.velreren.live.push.ui.beauty.BaseBeautyFeatureView

class FilterView : BaseBeautyFeatureView, FilterContract.View {
    private lateinit var beautyFilterModel: BeautyFilterModel
    private lateinit var presenter: FilterPresenter

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    override fun getDataList(): List<CameraFilterItem> =
            BeautifyFilterWrapper.getCameraFilterItems(context)


    override fun restoreIndex() {
        selectedIndex = beautifyManager!!.selectFilterIndex
    }

    override fun initPresenter() {
        presenter = FilterPresenter(this)
        presenter.loadFilterSetting()
    }

    override fun applyFeature() {
        // Unlike the effect view, every selection sets the filter type right away.
        beautifyManager!!.setBeautyFilterType(selectedIndex)
    }

    override fun applyProgressEffect(process: Int) {
        beautifyManager!!.setBeautyFilterLevel(selectedIndex, process)

    }

    override fun setProgress(selectedIndex: Int) {
        // The seek bar shows the manager's single filter level with type 1, whatever index is
        // passed.
        beauty_feature_seek_bar_view?.setProgress(beautifyManager!!.beautyFilterLevel, 1)
    }


    /**
     * Filters never ask for a reset warning.
     */
    override fun needWarnReset(): Boolean = false


    override fun recordPosition(position: Int) {
        beautifyManager!!.selectFilterIndex = position
    }

    override fun onFilterSettingLoaded(filterModel: BeautyFilterModel) {
        this.beautyFilterModel = filterModel
        beautifyManager!!.setFilterData(beautyFilterModel)
        beautifyManager!!.setCameraFilter(beautyFilterModel)

        change2LastSelectState()
    }

    override fun showMessage(message: String?) {

    }
}
