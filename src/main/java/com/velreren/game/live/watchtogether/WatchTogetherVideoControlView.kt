/*
 * Overlay for the watch-together video with a title, cover image, refresh button and two close
 * buttons, which report clicks to a VideoControllerCallback. Tapping the overlay toggles the title
 * and refresh button. Showing them queues a main-thread message that toggles again five seconds
 * later, so the controls fade unless hidden first. The cover stays visible until onPlayerStart,
 * returns after onPlayerFinish, and is filled with the title by updateViewData.
 */
package com.velreren.game.live.watchtogether

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui2.ImageLoader2
import com.velreren.game.live.R
import com.velreren.live.push.ui.net.data.LiveLinkInfo

class WatchTogetherVideoControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    val mIvCloseLeft: ImageView
    val mIvCloseRight: ImageView
    val mLottieRefresh: ImageView
    val mTvTitle: TextView
    val mIvCover: ImageView

    var mVideoControllerCallback: VideoControllerCallback? = null

    var playerControlBtnVisible: Boolean = true
    /**
     * Delay in milliseconds (5000) before a shown overlay hides itself.
     */
    val autoDismissTime = 5 * 1000L

    /**
     * Decides whether showPlayerControl brings the refresh button back; init sets it true.
     */
    var needShowRefreshButton: Boolean = false

    /**
     * Every message runs the toggle, and only `what` 1 is ever sent or removed, so a fired message
     * hides controls that are showing.
     */
    val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            showOrHideControllerBtn()
        }
    }

    interface VideoControllerCallback {
        fun onBackClick()

        fun onRefreshClick()
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_watch_together_video_control_view, this, true)
        mIvCloseLeft = view.findViewById(R.id.iv_close_left)
        mIvCloseRight = view.findViewById(R.id.iv_close_right)
        mLottieRefresh = view.findViewById(R.id.iv_refresh)
        mTvTitle = view.findViewById(R.id.iv_title)
        mIvCover = view.findViewById(R.id.iv_programme_cover)

        mLottieRefresh.setOnClickListener {
            refreshAnimation()
            mVideoControllerCallback?.onRefreshClick()
        }

        mIvCloseLeft.setOnClickListener {
            mVideoControllerCallback?.onBackClick()
        }

        mIvCloseRight.setOnClickListener {
            mVideoControllerCallback?.onBackClick()
        }

        setOnClickListener {
            showOrHideControllerBtn()
        }

        // Controls start visible, so this first message hides them after 5 s unless the user taps
        // first.
        resetAutoDismissMsg()
        needShowRefreshButton = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the pending message so no toggle runs once the view is off screen.
        removeAutoDismissMsg()
    }

    fun refreshAnimation() {
        // Resetting to 0 makes every click spin a full turn over 600 ms (200 × 3), even mid-spin.
        mLottieRefresh.rotation = 0f
        mLottieRefresh.animate()
            .rotation(360f)
            .setDuration(ANIMATION_DURATION * 3)
            .start()
    }

    fun showOrHideControllerBtn() {
        // Hiding cancels the timer; showing restarts it, so each show gets a fresh 5 s.
        if (playerControlBtnVisible) {
            playerControlBtnVisible = false
            hidePlayerControl()
            removeAutoDismissMsg()
        } else {
            playerControlBtnVisible = true
            showPlayerControl()
            resetAutoDismissMsg()
        }
    }

    fun hidePlayerControl() {
        mTvTitle.animate().alpha(0f).setDuration(ANIMATION_DURATION).start()
        mLottieRefresh.animate().alpha(0f).setDuration(ANIMATION_DURATION).start()
        // Set at once, so the button leaves the layout immediately while the title fades over 200
        // ms.
        mLottieRefresh.visibility = GONE
    }

    fun showPlayerControl() {
        mTvTitle.animate().alpha(1f).setDuration(ANIMATION_DURATION).start()
        if (needShowRefreshButton) {
            mLottieRefresh.animate().alpha(1f).setDuration(ANIMATION_DURATION).start()
            mLottieRefresh.visibility = VISIBLE
        }
    }

    fun onPlayerStart() {
        mIvCover.visibility = INVISIBLE
    }

    fun onPlayerFinish() {
        mIvCover.visibility = VISIBLE
    }

    fun removeAutoDismissMsg() {
        mHandler.removeMessages(1)
    }

    fun resetAutoDismissMsg() {
        // Clearing first keeps at most one pending message, so repeated calls push the deadline
        // back rather than stacking toggles.
        removeAutoDismissMsg()
        mHandler.sendEmptyMessageDelayed(1, autoDismissTime)
    }

    fun updateViewData(liveLinkInfo: LiveLinkInfo) {
        mTvTitle.text = liveLinkInfo.title
        ImageLoader2.loadImage(mIvCover, liveLinkInfo.previewCover, R.drawable.bg_live_cover_default, false)
    }

    fun setRefreshButtonVisible(visible: Boolean) {
        needShowRefreshButton = visible
        // Applies immediately whatever the overlay state; the flag also governs later shows.
        mLottieRefresh.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
