/*
 * Shows a list of beauty effects whose levels are read from and written to the BeautifyManager
 * inherited from BaseBeautyFeatureView. initPresenter reads the manager's current model, applies
 * all its effects at once and then restores the last selection. The selected index, levels and
 * default check all live in the manager, so this view keeps no effect state of its own. Every
 * access uses a non-null assertion, so the manager must be set before any of these methods runs.
 */
package com.velreren.live.push.ui.beauty.agora

import android.content.Context
import android.util.AttributeSet

import com.velreren.live.push.R
import com.velreren.live.push.beauty.BeautyEffectModel
import com.velreren.live.push.beauty.CameraFilterItem
import com.velreren.live.push.ui.beauty.BaseBeautyFeatureView
import com.velreren.live.push.ui.beauty.effect.EffectContract

class AgoraEffectView : BaseBeautyFeatureView, EffectContract.View {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    override fun initPresenter() {
        // Reads the model straight from the manager and passes it on to onEffectSettingLoaded.
        val model = beautifyManager!!.beautyEffectModel
        onEffectSettingLoaded(model)
    }

    override fun onEffectSettingLoaded(effectModel: BeautyEffectModel) {
        beautifyManager!!.applyAllEffect(effectModel)
        change2LastSelectState()
    }

    override fun showMessage(msg: String?) {
        // do nothing
    }

    override fun restoreIndex() {
        // The selection stored by recordPosition comes back from the manager.
        val index = beautifyManager!!.selectBeautyIndex
        selectedIndex = index
    }

    override fun getDataList(): MutableList<CameraFilterItem> {
        val list: MutableList<CameraFilterItem> = ArrayList()
        // List positions 0 to 4 are the indices later passed to setBeautyEffectLevel and
        // getBeautyEffectLevel, so the order must match the manager's effect indices.
        list.add(0, CameraFilterItem(context.getString(R.string.beautify_default), "plastic_none", R.drawable.ic_beauty_default))
        list.add(1, CameraFilterItem(context.getString(R.string.beautify_mopi), "plastic_smooth", R.drawable.ic_beauty_mopi))
        list.add(2, CameraFilterItem(context.getString(R.string.beautify_white), "plastic_whiten", R.drawable.ic_beauty_whiten))
        list.add(3, CameraFilterItem(context.getString(R.string.beautify_redness), "plastic_enlargeEye", R.drawable.ic_beauty_large_eye))
        list.add(4, CameraFilterItem(context.getString(R.string.beautify_sharpness), "plastic_thinFace", R.drawable.ic_beauty_thin_face))
        return list
    }

    /**
     * seek bar 类型
     */
    private fun getSeekBarType(position: Int): Int = when (position) {
        // Position 7 or 8 gives seek bar type 2, any other position gives type 1.
        7, 8 -> 2
        else -> 1
    }

    override fun applyFeature() {
        // Only the default entry applies at once, with level -1; the other entries are set through
        // applyProgressEffect.
        if (selectedIndex == 0) {
            beautifyManager!!.setBeautyEffectLevel(selectedIndex, -1)
        }
    }

    override fun applyProgressEffect(progress: Int) {
        beautifyManager!!.setBeautyEffectLevel(selectedIndex, progress)
    }

    /**
     * A reset warning is needed only when the manager reports settings that differ from the
     * default.
     */
    override fun needWarnReset(): Boolean = !beautifyManager!!.isEffectSettingDefault

    override fun recordPosition(position: Int) {
        // Stores the selection in the manager so that restoreIndex can return it.
        beautifyManager!!.selectBeautyIndex = position
    }


    override fun setProgress(index: Int) {
        // The safe call skips the update when the seek bar view is null.
        beauty_feature_seek_bar_view?.setProgress(beautifyManager!!.getBeautyEffectLevel(index),
                getSeekBarType(index))
    }
}
