/*
 * Shows the normal sticker grid and the gesture tip for the chosen sticker. Pages loaded by a
 * NormalStickerPresenter arrive in afterDataLoaded, which appends them to the shared stickerList
 * behind a leading blank "no sticker" entry. BeautyItemAdapter then renders that list,
 * highlighting selectedIndex. A tap goes through doAfterItemSelected to presenter.applySticker,
 * and the presenter calls back onStickerApplied, which may place a centred tip label in
 * tipViewContainer. setTipViewContainer and setBeautyManager must run before any sticker is
 * applied, because both targets are lateinit. selectedIndex is kept equal to
 * manager.selectStickerIndex.
 */
package com.velreren.live.push.ui.beauty.sticker.normal

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.beauty.BeautifyManager
import com.velreren.live.push.ui.beauty.sticker.BaseStickerPresenter
import com.velreren.live.push.ui.beauty.sticker.BaseStickerView
import com.velreren.live.push.ui.beauty.sticker.gesture.GestureStickerManager
import com.velreren.live.push.ui.beauty.sticker.gesture.GestureViewHelper
import com.velreren.live.push.ui.config.sticker.StickerBean
import com.velreren.live.push.ui.net.datasource.config.ConfigDataSource
import com.velreren.live.push.ui.widget.StateView
import com.velreren.live.push.ui.widget.recyclerview.OnLoadMoreScrollListener
import com.velreren.live.push.ui.widget.recyclerview.RecyclerAdapter
import com.velreren.live.push.utils.DisplayHelper

class NormalStickerView : BaseStickerView {

    /**
     * A single label that is created once and reused for every gesture tip; it is attached to the
     * container only the first time it is needed.
     */
    private val tipView: TextView = TextView(context)
    private lateinit var tipViewContainer: ViewGroup
    /**
     * The stickerList index that the adapter highlights; position 0 is the blank entry added on
     * the first page.
     */
    var selectedIndex: Int = 0

    lateinit var manager: BeautifyManager

    /**
     * Handed to GestureViewHelper.showTip, which reports through it when the tip animation has
     * finished.
     */
    interface ITipViewEndCallback {
        fun onTipViewAnimationEnd()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Read again on each access, so the column count follows the orientation in effect when the
     * grid is set up.
     */
    private val isPortrait: Boolean
        get() = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    override fun getTargetAdapter(): RecyclerAdapter = BeautyItemAdapter(itemClickCallback)

    override fun getTargetPresenter(): BaseStickerPresenter = NormalStickerPresenter(this, ConfigDataSource())

    fun setTipViewContainer(container: ViewGroup) {
        tipViewContainer = container
    }

    /**
     * Restores the previous selection from the manager, so a reopened panel highlights the same
     * cell, and also gives the presenter the manager it needs before applySticker.
     */
    fun setBeautyManager(manager: BeautifyManager) {
        this.manager = manager
        (presenter as NormalStickerPresenter).setManager(manager)
        selectedIndex = manager.selectStickerIndex
        adapter.notifyDataSetChanged()
    }

    override fun initRecycleViewStyle() {
        // The grid uses five columns in portrait and four in landscape, chosen once at setup.
        stickerRecycleView.layoutManager = GridLayoutManager(context, if (isPortrait) 5 else 4)
        stickerRecycleView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View,
                                        parent: RecyclerView, state: RecyclerView.State) {
                // Each cell gets a 10 dp gap above it and no side or bottom gap.
                outRect.set(0, DisplayHelper.dp2px(10), 0, 0)
            }
        })
    }

    override fun initView() {
        super.initView()
        // Reaching the bottom of the grid asks the presenter for the next page, which comes back
        // through afterDataLoaded with refresh false.
        stickerRecycleView.addOnScrollListener(object : OnLoadMoreScrollListener() {
            override fun onBottom() {
                presenter.loadNextPage()
            }
        })
    }

    /**
     * With refresh true, the list must be non-null. An empty first page shows NO_DATA and adds
     * nothing to stickerList.
     */
    override fun afterDataLoaded(list: List<StickerBean>?, refresh: Boolean) {
        if (refresh) {
            if (list!!.isEmpty()) {
                stateView.setState(StateView.State.NO_DATA)
            } else {
                stateView.setState(StateView.State.SUCCESS)
                val stickers = ArrayList<StickerBean>()
                stickers.addAll(list)

                // Blank entry with an empty name, so selecting it makes applySticker send a null
                // path. For example, a first page of 8 stickers shows 9 cells, and server item k
                // sits at position k + 1.
                stickers.add(0, StickerBean("", "", "", "", "", -1, 0))
                checkItemDownLoadState(stickers)
                // Rows are appended, not replaced, so stickerList grows page by page and adapter
                // positions stay aligned with it.
                stickerList!!.addAll(stickers)
                (adapter as BeautyItemAdapter).setDataList(stickerList)
            }
        } else {
            val stickers = ArrayList<StickerBean>()
            // A null later page is ignored, and later pages get no leading blank entry.
            if (list != null) {
                stickers.addAll(list)
                checkItemDownLoadState(stickers)
                stickerList!!.addAll(stickers)
                (adapter as BeautyItemAdapter).setDataList(stickerList)
            }
        }
    }

    /**
     * The position indexes stickerList directly, so position 0 selects the blank entry and removes
     * the sticker.
     */
    override fun doAfterItemSelected(position: Int) {
        manager.selectStickerIndex = position
        selectedIndex = position
        presenter.applySticker(stickerList!![position])
        GestureStickerManager.currentSelectedItem = stickerList!![position]
    }

    override fun doAfterStickerLoaded(stickerName: String) {
        // Applies the sticker only if the entry at chooseDownloadIndex still carries the
        // downloaded name, so a download that finishes after the list changed does not apply a
        // different entry.
        if (stickerList!!.size > 0
                && TextUtils.equals(stickerList!![chooseDownloadIndex].name, stickerName)) {
            presenter.applySticker(stickerList!![chooseDownloadIndex])
            GestureStickerManager.currentSelectedItem = stickerList!![chooseDownloadIndex]
            selectedIndex = chooseDownloadIndex
            manager.selectStickerIndex = chooseDownloadIndex
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 如果贴纸资源需要检测手势并显示提示框
     * @param sticker
     */
    override fun onStickerApplied(sticker: StickerBean) {
        LogUtils.d("NormalStickerView", "want show tip image while select sticker name is ${sticker.name}")
        val gestureTypeValue = sticker.gestureTypeValue
        // A value of -1 means the sticker has no gesture, so the tip state is cleared and no tip
        // is shown.
        if (gestureTypeValue == -1L) {
            GestureStickerManager.resetTipViewRelatedType()
            GestureStickerManager.releaseGestureTipAnimation()
            return
        }

        // GestureStickerManager decides from the gesture type and the tip's current visibility
        // whether the tip must be shown again.
        val needSwitch = GestureStickerManager.needSwitchTipView(
                gestureTypeValue,
                tipView.visibility == View.VISIBLE)

        if (needSwitch) {
            // When the tip text is empty, text and layout setup are skipped, but showTip still
            // runs on the label as it stands.
            if (!TextUtils.isEmpty(sticker.gestureTipText)) {
                tipView.textSize = 20f
                tipView.setTextColor(context.resources.getColor(com.velreren.live.push.ui.R.color.color_white))
                tipView.text = sticker.gestureTipText

                // Layout params are chosen by container type so the label is centred; any other
                // container type keeps the label's existing params.
                if (tipViewContainer is FrameLayout) {
                    val layoutParams = FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.gravity = Gravity.CENTER
                    tipView.layoutParams = layoutParams
                } else if (tipViewContainer is RelativeLayout) {
                    val layoutParams = RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                    tipView.layoutParams = layoutParams
                } else if (tipViewContainer is ConstraintLayout) {
                    val layoutParams = ConstraintLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    tipView.layoutParams = layoutParams
                }
                // The label is added only once; later tips reuse the attached view.
                if (tipViewContainer.indexOfChild(tipView) == -1) {
                    tipViewContainer.addView(tipView)
                }
            }

            GestureViewHelper.showTip(tipView, object : ITipViewEndCallback {
                override fun onTipViewAnimationEnd() {
                    // Clears the tip-related type in GestureStickerManager once the animation
                    // ends.
                    GestureStickerManager.resetTipViewRelatedType()
                }
            })
        }
    }

    /**
     * An inner class so that binding can read the outer selectedIndex.
     */
    inner class BeautyItemAdapter(var callback: BaseStickerView.ICallback) : RecyclerAdapter() {

        private var mList: List<StickerBean>? = null

        override fun getItemCount(): Int {
            // A null list shows zero cells.
            return if (mList == null) 0 else mList!!.size
        }

        public override fun onCreateViewTypeHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context)
                    .inflate(com.velreren.live.push.ui.R.layout.pu_layout_sticker_list_item, parent, false)
            return StickerViewHolder(view, callback)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as StickerViewHolder).bind(position, mList!![position])
            // Only the cell whose index equals selectedIndex is marked checked; a changed
            // selection appears after notifyDataSetChanged.
            holder.setChecked(selectedIndex == position)
        }

        fun setDataList(list: List<StickerBean>?) {
            // Keeps a reference to the list passed in, which is stickerList itself, so rows
            // appended later show after the next notify.
            mList = list
            notifyDataSetChanged()
        }
    }
}
