/*
 * Hosts two video frames, a main on-demand frame and a live frame, and places them from layout
 * lists that WatchTogetherDataManager publishes. Construction inflates the layout and registers
 * forever-observers on calculatedDianbo and calculatedLive. Each emission moves and resizes the
 * matching frame from the list's first entry, and the on-demand list also moves the control view's
 * mIvCover. Callers swap surfaces in, close or show the frames, and ask the data manager to
 * recalculate. Both observers are removed when the view detaches.
 */
package com.velreren.game.live.watchtogether

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.velreren.game.live.R
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.net.data.StarLayoutInfo

private const val TAG = "TopLayoutView"

class TopLayoutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    val mMainVideoFrame: FrameLayout
    val mLiveVideoLayout: FrameLayout

    /**
     * When set, its mIvCover gets the same on-demand geometry as the main frame; while null, only
     * the main frame moves.
     */
    var videoControlView: WatchTogetherVideoControlView? = null
    var dianboObserver: Observer<List<StarLayoutInfo>>? = null
    var liveObserver: Observer<List<StarLayoutInfo>>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_top_view, this, true)

        mMainVideoFrame = findViewById(R.id.remote_main_view)
        mLiveVideoLayout = findViewById(R.id.live_video_view)

        //点播视频布局

        dianboObserver = object : Observer<List<StarLayoutInfo>> {
            override fun onChanged(layoutInfo: List<StarLayoutInfo>) {
                LogUtils.i("VideoLayoutView", "calculatedDianbo observeForever >>>")
                layoutVideoView(layoutInfo, mMainVideoFrame)
                videoControlView?.apply {
                    layoutVideoView(layoutInfo, mIvCover)
                }
            }
        }
        // observeForever is not bound to a lifecycle, so this observer stays registered until
        // onDetachedFromWindow removes it; LiveData also delivers any value it already holds right
        // away.
        WatchTogetherDataManager.calculatedDianbo.observeForever(dianboObserver!!)

        //直播视频布局

        liveObserver = object : Observer<List<StarLayoutInfo>> {
            override fun onChanged(it: List<StarLayoutInfo>) {
                LogUtils.i("VideoLayoutView", "calculatedLive observeForever >>>")
                layoutVideoView(it, mLiveVideoLayout)
            }
        }
        WatchTogetherDataManager.calculatedLive.observeForever(liveObserver!!)
    }

    /**
     * Only the first entry counts, and an empty list collapses the view to zero size at 0,0. For
     * example, an entry with xpos 40, ypos 0, width 640 and height 360 gives margins 40/0 and a
     * 640x360 view.
     */
    private fun layoutVideoView(list: List<StarLayoutInfo>, view: View) {

        var left = 0
        var top = 0
        var width = 0
        var height = 0

        if (list.isNotEmpty()) {
            val layoutInfo = list[0]
            left = layoutInfo.xpos.toInt()
            top = layoutInfo.ypos.toInt()
            width = layoutInfo.width.toInt()
            height = layoutInfo.height.toInt()
        }

        (view.layoutParams as MarginLayoutParams).apply {
            leftMargin = left
            topMargin = top
            this.width = width
            this.height = height
            // Assigning layoutParams back is what requests a new layout pass; changing the fields
            // alone would not.
            view.layoutParams = this
        }
    }

    fun addLiveVideoSurfaceView(surfaceView: SurfaceView) {
        mLiveVideoLayout.removeAllViews()
        mLiveVideoLayout.addView(surfaceView)
    }

    fun addMainVideoSurfaceView(surfaceView: SurfaceView) {
        mMainVideoFrame.removeAllViews()
        mMainVideoFrame.addView(surfaceView)
    }

    /**
     * Gives the same result as an empty layout list: the frame is emptied and shrunk to zero size
     * at 0,0. The cast assumes the frame's params are FrameLayout params.
     */
    fun closeDianboVideo() {
        mMainVideoFrame.removeAllViews()
        (mMainVideoFrame.layoutParams as LayoutParams).apply {
            width = 0
            height = 0
            leftMargin = 0
            topMargin = 0
            mMainVideoFrame.layoutParams = this
        }
    }

    /**
     * Hides the frame and clears the shared hasLiveVideoView flag, which showLiveVideoView sets
     * again. hasLiveVideoView() reads the visibility, not that flag.
     */
    fun closeLiveVideoView() {
        mLiveVideoLayout.removeAllViews()
        mLiveVideoLayout.visibility = GONE

        WatchTogetherDataManager.hasLiveVideoView = false
    }

    fun hasLiveVideoView(): Boolean {
        return mLiveVideoLayout.visibility == VISIBLE
    }

    /**
     * Pairs with the registrations in init; without this the data manager's LiveData would keep
     * holding this view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        //移除监听
        liveObserver?.run { WatchTogetherDataManager.calculatedLive.removeObserver(this) }
        dianboObserver?.run { WatchTogetherDataManager.calculatedDianbo.removeObserver(this) }
    }

    /**
     * The main frame is only emptied and keeps its size, while the live frame is also hidden.
     */
    fun removeAllSurfaceViews() {
        mMainVideoFrame.removeAllViews()
        closeLiveVideoView()
    }

    fun showLiveVideoView() {
        mLiveVideoLayout.visibility = VISIBLE

        WatchTogetherDataManager.hasLiveVideoView = true
    }

    /**
     * Does not change visibility; any new position reaches the main frame only through the
     * calculatedDianbo observer.
     */
    fun showMainVideoView() {
        LogUtils.i(TAG, "showMainVideoView")
        WatchTogetherDataManager.calculateLayoutInfo()
    }
}
