/*
 * Panel with beauty, filter and sticker tabs over a shared content area, plus a state view that
 * covers the content until resources are ready. setManager must be called first. It stores the
 * BeautifyManager that tab switches write selectTabIndex to and pass to child views, and it picks
 * the downloading, failed or ready state from ResourceConfigManager flags. While the panel is
 * attached, ResourceConfigManager callbacks switch between the state view and the content. On
 * detach it unregisters and has the manager save settings.
 */
package com.velreren.live.push.ui.beauty

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.beauty.effect.EffectView
import com.velreren.live.push.ui.beauty.filter.FilterView
import com.velreren.live.push.ui.beauty.sticker.normal.NormalStickerView
import com.velreren.live.push.ui.download.ResourceConfigManager
import com.velreren.live.push.ui.widget.BeautyResourceStateView

/**
 * 美颜主View
 */
class BeautyView : FrameLayout, ResourceConfigManager.ILoadCallback {
    var beauty_tv_beauty: TextView? = null
    var beauty_tv_filter: TextView? = null
    var beauty_tv_sticker: TextView? = null
    var beauty_state_view: BeautyResourceStateView? = null
    var effect_view: EffectView? = null
    var filter_view: FilterView? = null
    var sticker_view: NormalStickerView? = null
    var ll_beauty_content: View? = null

    private lateinit var beautifyManager: BeautifyManager

    private lateinit var beautyViewPresenter: BeautyResourceLoadPresenter

    /**
     * Holds one of the TAB_INDEX constants; no child view is shown until setTab runs
     * changeAppearance.
     */
    private var selectedType: Int = 0
    /**
     * Nothing here changes it from -1, so the check in onDownloading passes on every call.
     */
    private var resourceDownloadState: Int = -1

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    /**
     * Hides all three child views, then shows the one matching selectedType; any other value
     * leaves all three hidden.
     */
    private fun changeAppearance() {
        effect_view?.visibility = View.GONE
        filter_view?.visibility = View.GONE
        sticker_view?.visibility = View.GONE
        if (selectedType == TAB_INDEX_BEAUTY) {
            effect_view?.visibility = View.VISIBLE
        } else if (selectedType == TAB_INDEX_FILTER) {
            filter_view?.visibility = View.VISIBLE
        } else if (selectedType == TAB_INDEX_STICKER) {
            sticker_view?.visibility = View.VISIBLE
        }
    }

    private fun changeBeautyStyle() {
        checkDisplayState()
    }

    /**
     * Failure is checked before success, so failure wins if both flags are set; with neither flag
     * set, the downloading state is shown.
     */
    private fun checkDisplayState() {
        if (ResourceConfigManager.isDownLoadFail) {
            showStateFail()
        } else if (ResourceConfigManager.isDownLoadSuccess) {
            showStateSuccess()
        } else
            showStateDownloading()
    }

    /**
     * No manager exists yet; a tab click before setManager would throw on the uninitialized
     * lateinit.
     */
    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.pu_layout_beauty_view, this, true)
        beauty_tv_beauty = findViewById(R.id.beauty_tv_beauty)
        beauty_tv_filter = findViewById(R.id.beauty_tv_filter)
        beauty_tv_sticker = findViewById(R.id.beauty_tv_sticker)
        beauty_state_view = findViewById(R.id.beauty_state_view)
        sticker_view = findViewById(R.id.sticker_view)
        effect_view = findViewById(R.id.effect_view)
        filter_view = findViewById(R.id.filter_view)
        ll_beauty_content = findViewById(R.id.ll_beauty_content)
        beautyViewPresenter = BeautyResourceLoadPresenter()
        beauty_tv_beauty?.setOnClickListener { onBeautySelected() }
        beauty_tv_filter?.setOnClickListener { onFilterSelected() }
        beauty_tv_sticker?.setOnClickListener { onStickerSelected() }
        beauty_state_view?.setCallBack(object : BeautyResourceStateView.IBeautyStateCallback {
            override fun retry() {
                beautyViewPresenter.loadBeautyResources()
            }
        })
    }

    /**
     * Every tab handler clears all three labels first, so only one label is ever marked selected.
     */
    private fun onBeautySelected() {
        resetCheckState()
        beauty_tv_beauty?.isSelected = true
        setTab(TAB_INDEX_BEAUTY)
    }

    private fun onFilterSelected() {
        resetCheckState()
        beauty_tv_filter?.isSelected = true
        setTab(TAB_INDEX_FILTER)
    }

    private fun onStickerSelected() {
        resetCheckState()
        beauty_tv_sticker?.isSelected = true
        setTab(TAB_INDEX_STICKER)
    }

    private fun resetCheckState() {
        beauty_tv_beauty?.isSelected = false
        beauty_tv_filter?.isSelected = false
        beauty_tv_sticker?.isSelected = false
    }

    /**
     * Records the index in the manager even when it matches no tab. Effect and filter views get
     * the manager only if they lack one, while the sticker view gets it on every switch. Example:
     * setTab(1) stores 1, sets selectedType to 1, and shows only filter_view.
     */
    private fun setTab(tabIndex: Int) {
        beautifyManager.selectTabIndex = tabIndex
        when (tabIndex) {
            TAB_INDEX_BEAUTY -> {
                selectedType = TAB_INDEX_BEAUTY
                if (effect_view?.beautifyManager == null) {
                    effect_view?.setBeautyManager(beautifyManager)
                }
            }
            TAB_INDEX_FILTER -> {
                selectedType = TAB_INDEX_FILTER
                if (null == filter_view?.beautifyManager) {
                    filter_view?.setBeautyManager(beautifyManager)
                }
            }
            TAB_INDEX_STICKER -> {
                selectedType = TAB_INDEX_STICKER
                sticker_view?.setBeautyManager(beautifyManager)
            }
        }
        changeAppearance()
    }

    private fun showStateDownloading() {
        beauty_state_view?.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the content's layout space while the state view covers
        // it.
        ll_beauty_content?.visibility = View.INVISIBLE
        beauty_state_view?.setState(BeautyResourceStateView.BeautyResourceState.STATE_DOWNLOADING)
    }

    private fun showStateFail() {
        beauty_state_view?.visibility = View.VISIBLE
        ll_beauty_content?.visibility = View.INVISIBLE
        beauty_state_view?.setState(BeautyResourceStateView.BeautyResourceState.STATE_FAILED)
    }

    private fun showStateSuccess() {
        beauty_state_view?.visibility = View.INVISIBLE
        ll_beauty_content?.visibility = View.VISIBLE
    }

    /**
     * Has the same effect as showStateSuccess.
     */
    override fun onAllResourcesPrepared() {
        beauty_state_view?.visibility = View.INVISIBLE
        ll_beauty_content?.visibility = View.VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ResourceConfigManager.register(this)
    }

    /**
     * Needs setManager to have run; otherwise saveBeautySetting hits the uninitialized lateinit.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ResourceConfigManager.unregisterObserver(this)
        beautifyManager.saveBeautySetting()
    }

    override fun onDownloadFail() {
        showStateFail()
    }

    override fun onDownloading() {
        if (resourceDownloadState != BeautyResourceStateView.BeautyResourceState.STATE_DOWNLOADING.value)
            showStateDownloading()
    }

    fun setManager(manager: BeautifyManager) {
        this.beautifyManager = manager
        changeBeautyStyle()
    }

    /**
     * Sticker tips are placed in a container outside this view, which BeautyMenuSheet supplies.
     */
    fun setStickerTipContainer(container: ViewGroup){
        sticker_view?.setTipViewContainer(container)
    }

    /**
     * Hides only the tab label; setTabSelect(TAB_INDEX_STICKER) can still show sticker_view.
     */
    fun hideBeautySticker(){
        beauty_tv_sticker?.visibility = View.GONE
    }

    /**
     * Values outside 0..2 are ignored, so no label is selected and no content is shown.
     */
    fun setTabSelect(arrayIndex : Int){
        if (arrayIndex == TAB_INDEX_BEAUTY){
            onBeautySelected()
        }else if (arrayIndex == TAB_INDEX_FILTER){
            onFilterSelected()
        }else if (arrayIndex == TAB_INDEX_STICKER){
            onStickerSelected()
        }
    }

    /**
     * The same values are stored in BeautifyManager.selectTabIndex and read back by
     * BeautyMenuSheet.
     */
    companion object {
        const val TAB_INDEX_BEAUTY = 0
        const val TAB_INDEX_FILTER = 1
        const val TAB_INDEX_STICKER = 2
    }
}
