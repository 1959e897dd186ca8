/*
 * Provides a reusable beauty-feature panel: a seek bar above a list of filter items, laid out as a
 * horizontal strip in portrait and as a four-column grid otherwise. Subclasses supply the items,
 * the presenter and what selecting or dragging does, while this class owns selectedIndex and the
 * click flow. Construction inflates the layout and creates the adapter; setBeautyManager must then
 * be called to run initPresenter and load the list. A tap goes through onItemClick, which updates
 * selectedIndex, calls applyFeature and updateSeekBar, then recordPosition and centring; seek-bar
 * drags go straight to applyProgressEffect. Index 0 turns the seek bar state off and may need
 * confirmation first.
 */
package com.velreren.live.push.ui.beauty

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velreren.live.push.beauty.CameraFilterItem
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.beauty.filter.CameraFilterViewHolder
import com.velreren.live.push.ui.widget.BeautySeekBarView
import com.velreren.live.push.ui.widget.BeautySeekBarView.ISeekProgressCallback
import com.velreren.live.push.ui.widget.SimpleConfirmDialog
import com.velreren.live.push.ui.widget.recyclerview.RecyclerAdapter
import com.velreren.live.push.utils.DisplayHelper

abstract class BaseBeautyFeatureView : FrameLayout {
    var beautifyManager: BeautifyManager? = null
    var beauty_feature_seek_bar_view: BeautySeekBarView? = null
    var beauty_feature_recycle_view: RecyclerView? = null
    lateinit var adapter: BeautyItemAdapter
    /**
     * Adapter position of the highlighted item; index 0 sets the seek bar state off and skips
     * setProgress.
     */
    var selectedIndex = 0
    abstract fun getDataList(): List<CameraFilterItem?>?
    abstract fun setProgress(progress: Int)
    abstract fun applyFeature()
    abstract fun recordPosition(position: Int)
    abstract fun applyProgressEffect(progress: Int)
    abstract fun needWarnReset(): Boolean

    abstract fun restoreIndex()
    /**
     * Cached result of getDataList, fetched only once by initDataList so later setBeautyManager
     * calls reuse the same list.
     */
    private var dataList: List<CameraFilterItem?>? = null
    abstract fun initPresenter()
    /**
     * Must follow construction, since initDataList uses the adapter built in initView;
     * initPresenter runs first so getDataList can rely on it.
     */
    fun setBeautyManager(manager: BeautifyManager) {
        beautifyManager = manager
        initPresenter()
        initDataList()
    }

    /**
     * Gap in raw pixels on every side of each item in the portrait strip, not converted from dp.
     */
    private val ITEM_SPACE: Int = 20
    /**
     * Inflates into this frame and caches both child views; initRecyclerView creates adapter here,
     * which setBeautyManager later depends on.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.pu_layout_beauty_feature_view, this, true)
        beauty_feature_seek_bar_view = findViewById(R.id.beauty_feature_seek_bar_view)
        beauty_feature_recycle_view = findViewById(R.id.beauty_feature_recycle_view)
        initRecyclerView()
        beauty_feature_seek_bar_view?.callback = callback
    }

    /**
     * Re-applies the stored choice: restoreIndex lets the subclass set selectedIndex, then the
     * seek bar state follows it and, for a non-zero index, the list scrolls there.
     */
    fun change2LastSelectState() {
        restoreIndex()
        beauty_feature_seek_bar_view?.setState(selectedIndex != 0)
        if (selectedIndex != 0) {
            beauty_feature_recycle_view?.scrollToPosition(selectedIndex)
            // Deferred with post so the scroll and layout have happened before the child view is
            // looked up.
            this.post {
                setProgress(selectedIndex)
                if (isPortrait) {
                    val manager = beauty_feature_recycle_view?.layoutManager as LinearLayoutManager
                    // getChildAt takes an index among attached children, so the adapter position
                    // is offset by the first visible one; selectedIndex 7 with item 5 first
                    // visible gives child 2.
                    val itemView = beauty_feature_recycle_view?.getChildAt(
                        selectedIndex - manager.findFirstVisibleItemPosition()
                    )
                    scroll2Middle(itemView, true)
                }
            }
        }
        // Rebinds every item so the highlight matches selectedIndex.
        adapter.notifyDataSetChanged()
    }

    /**
     * Read at each use, so initRecyclerView picks its layout from the orientation at construction
     * time.
     */
    private val isPortrait: Boolean
        get() = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    private fun initDataList() {
        if (dataList == null) {
            dataList = getDataList()
        }
        adapter.setDataList(dataList)
        updateSeekBar(selectedIndex)
    }

    private fun initRecyclerView() {
        // Portrait uses a single horizontal row with ITEM_SPACE around each item; otherwise a
        // four-column grid with a 16dp top gap per item.
        if (isPortrait) {
            val ms = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            beauty_feature_recycle_view?.setLayoutManager(ms)
            beauty_feature_recycle_view?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    outRect[ITEM_SPACE, ITEM_SPACE, ITEM_SPACE] = ITEM_SPACE
                }
            })
        } else {
            val man = GridLayoutManager(context, 4)
            beauty_feature_recycle_view?.setLayoutManager(man)
            beauty_feature_recycle_view?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    outRect.set(0, DisplayHelper.dp2px(16), 0, 0)
                }
            })
        }
        // The cast requires the inflated layout to place the list inside a LinearLayout; the left
        // margin is 18dp in portrait and 10dp otherwise.
        val p: LinearLayout.LayoutParams =
            beauty_feature_recycle_view?.getLayoutParams() as LinearLayout.LayoutParams
        p.leftMargin = DisplayHelper.dp2px(if (isPortrait) 18 else 10)
        beauty_feature_recycle_view?.setLayoutParams(p)
        adapter = BeautyItemAdapter(selectCallback)
        beauty_feature_recycle_view?.setAdapter(adapter)
    }

    /**
     * Index 0 only sets the seek bar state off; any other index lets the subclass set the progress
     * for that item.
     */
    private fun updateSeekBar(position: Int) {
        if (position == 0) {
            beauty_feature_seek_bar_view?.setState(false)
        } else {
            setProgress(position)
        }
    }

    /**
     * Called from onItemClick after the state is updated; the subclass stores the position, then
     * the tapped view is centred.
     */
    private val selectCallback = object : ISelectCallback {
        override fun onItemSelected(position: Int, view: View) {
            recordPosition(position)
            scroll2Middle(view, false)
        }
    }

    /**
     * 移动RecyclerView
     * 移动到position, 请参考{@link LinearLayoutManager#scrollToPosition(int)}
     */
    fun scroll2Middle(
        view: View?,
        smooth: Boolean
    ) {
        // No attached child, such as a selected item that is off-screen, leaves nothing to centre.
        if (view == null) {
            return
        }
        // Offset is the view's on-screen centre minus half this panel's width; left edge 600px,
        // item 100px wide, panel 1080px gives 600 + 50 - 540 = 110px right, and a negative result
        // scrolls left.
        val i = IntArray(2)
        view.getLocationOnScreen(i)
        // The location is captured now, but the scroll runs 50ms later.
        beauty_feature_recycle_view?.postDelayed({
            if (smooth) {
                beauty_feature_recycle_view?.scrollBy(
                    i[0] + view.measuredWidth / 2 - width / 2,
                    0
                )
            } else {
                beauty_feature_recycle_view?.smoothScrollBy(
                    i[0] + view.measuredWidth / 2 - width / 2,
                    0
                )
            }
        }, 50)
    }

    /**
     * Live drag values go to applyProgressEffect; the end of a drag needs no extra work.
     */
    private val callback = object : ISeekProgressCallback {
        override fun onSeekCallback(progress: Int) {
            applyProgressEffect(progress)
        }

        override fun onStopTracking(progress: Int) {}
    }

    interface ISelectCallback {
        fun onItemSelected(position: Int, view: View)
    }

    inner class BeautyItemAdapter(var callback: ISelectCallback) :
        RecyclerAdapter() {
        private var mList: List<CameraFilterItem?>? = null
        override fun onCreateViewTypeHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
            return CameraFilterViewHolder.getViewHolder(viewGroup.context)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder: CameraFilterViewHolder = viewHolder as CameraFilterViewHolder
            // Items are force-unwrapped, so no bound position may hold null.
            holder.bind(mList!![position]!!)
            holder.setSelected(selectedIndex == position)
            holder.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Choosing item 0 while needWarnReset is true waits for the dialog's OK before
                    // onItemClick; cancel leaves the selection as it was.
                    if (needWarnReset() && position == 0) {
                        val dialog = SimpleConfirmDialog.newInstance(
                            context.getString(
                                R.string.pu_confirm
                            ),
                            context.getString(
                                R.string.pu_cancel
                            ),
                            context.getString(
                                R.string.pu_confirm_restore_to_default_beauty_setting
                            ),
                            object : SimpleConfirmDialog.OnConfirmListener {
                                override fun cancel() {}
                                override fun ok() {
                                    onItemClick(position, holder)
                                }
                            }
                        )
                        // The cast needs this panel to live in a FragmentActivity.
                        dialog.show(
                            (context as FragmentActivity).supportFragmentManager,
                            "no wifi"
                        )
                        return
                    }
                    onItemClick(position, holder)
                }
            })
        }

        /**
         * selectedIndex is set before applyFeature and updateSeekBar so both read the new choice;
         * the full refresh at the end moves the highlight.
         */
        fun onItemClick(
            position: Int,
            holder: CameraFilterViewHolder
        ) {
            beauty_feature_seek_bar_view?.setState(position != 0)
            selectedIndex = position
            applyFeature()
            updateSeekBar(position)
            callback.onItemSelected(position, holder.itemView)
            adapter.notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            // An unset list shows no items.
            return if (mList == null) 0 else mList!!.size
        }

        fun setDataList(list: List<CameraFilterItem?>?) {
            mList = list
            notifyDataSetChanged()
        }
    }

    /**
     * Kotlin runs the property initializers, including callback and selectCallback, before this
     * body, so initView can pass them on.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }
}
