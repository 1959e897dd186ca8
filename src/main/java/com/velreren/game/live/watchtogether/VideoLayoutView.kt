/*
 * Combines a TopLayoutView for the video frames with a StarLayoutView, and forwards surface, show
 * and close calls to the top view. After each change to which frames are shown, it lays out the
 * star view again and then asks WatchTogetherDataManager to recalculate layout info. Callers reach
 * the inner frames through getters.
 */
package com.velreren.game.live.watchtogether

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceView
import android.widget.FrameLayout
import com.velreren.game.live.R
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.net.data.LiveLinkCreateResult

/**
 * 网络视频布局
 */
class VideoLayoutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    val mTopVideoView: TopLayoutView
    private val mStarLayoutView: StarLayoutView

    val TAG = "VideoLayoutView"

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_video_view, this, true)
        mTopVideoView = findViewById(R.id.top_video_view)
        mStarLayoutView = findViewById(R.id.star_view_container)
    }

    fun addLiveVideoSurfaceView(surfaceView: SurfaceView) {
        LogUtils.i(TAG, "addLiveVideoSurfaceView >>> ")
        mTopVideoView.addLiveVideoSurfaceView(surfaceView)
    }

    fun addMainVideoSurfaceView(surfaceView: SurfaceView) {
        LogUtils.i(TAG, "addMainVideoSurfaceView >>> ")
        mTopVideoView.addMainVideoSurfaceView(surfaceView)
    }

    /**
     * The star layout runs after each top-frame change, and layoutStarView itself calls
     * calculateLayoutInfo, so no separate recalculation is needed here.
     */
    fun closeDianboVideo() {
        LogUtils.i(TAG, "closeDianboVideo >>> ")
        mTopVideoView.closeDianboVideo()
        //刷新本地星
        layoutStarView()
    }

    fun closeLiveVideoView() {
        LogUtils.i(TAG, "closeLiveVideoView >>> ")
        mTopVideoView.closeLiveVideoView()

        layoutStarView()
    }

    fun getLocalAgoraStarView(): AgoraVideoStarView {
        return mStarLayoutView.mLocalStarView
    }

    /**
     * Nullable because it passes on the local star view's container as it is.
     */
    fun getLocalStarView(): FrameLayout? {
        return getLocalAgoraStarView().mVideoViewContainer
    }

    fun getMainVideoFrame(): FrameLayout {
        return mTopVideoView.mMainVideoFrame
    }

    /**
     * The star view is laid out first and the recalculation follows.
     */
    fun layoutStarView() {
        LogUtils.i(TAG, "layoutStarView >>> ")
        mStarLayoutView.layoutStarView()

        WatchTogetherDataManager.calculateLayoutInfo()
    }

    /**
     * Recalculates without touching the star view.
     */
    fun layoutTopView() {
        LogUtils.i(TAG, "layoutTopView >>> ")
        WatchTogetherDataManager.calculateLayoutInfo()
    }

    fun removeAllSurfaceViews() {
        mTopVideoView.removeAllSurfaceViews()
    }

    /**
     * Builds the star layout from the link creation result, then recalculates.
     */
    fun setUpVideoViewLayout(data: LiveLinkCreateResult) {
        LogUtils.i(TAG, "setUpVideoViewLayout >>> ")
        mStarLayoutView.setUpStarViewLayout(data)

        WatchTogetherDataManager.calculateLayoutInfo()
    }

    fun showLiveVideoView() {
        LogUtils.i(TAG, "showLiveVideoView >>> ")
        mTopVideoView.showLiveVideoView()

        layoutStarView()
    }

    /**
     * calculateLayoutInfo runs twice here: once inside the top view's showMainVideoView and again
     * in layoutStarView.
     */
    fun showMainVideoView() {
        LogUtils.i(TAG, "showMainVideoView >>> ")
        mTopVideoView.showMainVideoView()

        layoutStarView()
    }
}
