/*
 * Shows the beauty effect items in the shared feature view and maps selection and seek bar changes
 * onto the beauty manager's effect levels. Creating the presenter starts a load; when the model
 * arrives, it is stored in the manager, applied in full, and the last selection is restored.
 */
package com.velreren.live.push.ui.beauty.effect

import android.content.Context
import android.util.AttributeSet
import com.velreren.live.push.beauty.BeautifyFilterWrapper
import com.velreren.live.push.beauty.BeautyEffectModel
import com.velreren.live.push.beauty.CameraFilterItem
import com.velreren.live.push.ui.beauty.BaseBeautyFeatureView

class EffectView : BaseBeautyFeatureView, EffectContract.View {
    private lateinit var beautyEffectModel: BeautyEffectModel
    private lateinit var presenter: EffectPresenter

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    override fun getDataList(): List<CameraFilterItem> =
            BeautifyFilterWrapper.getCameraBeautyItems(context)


    override fun restoreIndex() {
        selectedIndex = beautifyManager!!.selectBeautyIndex
    }

    override fun initPresenter() {
        presenter = EffectPresenter(this)
        presenter.loadEffectSetting()
    }

    override fun applyFeature() {
        // Index 0 is applied at once with level -1; any other index changes nothing here and gets
        // its level from the seek bar instead.
        if (selectedIndex == 0) {
            beautifyManager!!.setBeautyEffectLevel(selectedIndex, -1)
        }
    }

    override fun applyProgressEffect(process: Int) {
        beautifyManager!!.setBeautyEffectLevel(selectedIndex, process)
    }

    private fun getSeekBarType(index: Int): Int {
        // Indices 7 and 8 use seek bar type 2, while any other index, for example 3, gives type 1.
        return if (index == 7 || index == 8) 2 else 1
    }

    override fun setProgress(selectedIndex: Int) {
        beauty_feature_seek_bar_view?.setProgress(beautifyManager!!.getBeautyEffectLevel(selectedIndex), getSeekBarType(selectedIndex))
    }

    /**
     * Asks for a reset warning only when the manager's effect settings differ from the default.
     */
    override fun needWarnReset(): Boolean {
        return !beautifyManager!!.isEffectSettingDefault
    }

    override fun recordPosition(position: Int) {
        beautifyManager!!.selectBeautyIndex = position
    }

    override fun onEffectSettingLoaded(effectModel: BeautyEffectModel) {
        this.beautyEffectModel = effectModel
        beautifyManager!!.setEffectData(beautyEffectModel)
        beautifyManager!!.applyAllEffect(beautyEffectModel)

        change2LastSelectState()
    }

    override fun showMessage(message: String?) {

    }


}
