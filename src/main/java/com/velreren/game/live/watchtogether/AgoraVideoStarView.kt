/*
 * Tile view for one remote participant, with a container for their video SurfaceView, a mic icon,
 * a connect-state label and an image mask shown when video is off. Callers pass in a surface
 * through addVideoView and switch between video and mask with setStreamerMaskVisible, which also
 * stores the mask URL. The view listens to its own layout changes and reloads that stored URL into
 * the mask whenever its size changes while the mask is showing.
 */
package com.velreren.game.live.watchtogether

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.velreren.game.live.R

class AgoraVideoStarView : ConstraintLayout, View.OnLayoutChangeListener {

    val mIvMicState: ImageView
    val mVideoViewContainer: FrameLayout
    val mTvConnectState: TextView
    val mIvStreamerMaskView: SimpleDraweeView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.layout_remote_star_view, this, true)
        mIvMicState = findViewById(R.id.iv_mic_state)
        mVideoViewContainer = findViewById(R.id.remote_view)
        mTvConnectState = findViewById(R.id.tv_state)
        mIvStreamerMaskView = findViewById(R.id.iv_streamer_mask)

        // Registers the view on itself so onLayoutChange below runs on every layout pass of this
        // tile.
        addOnLayoutChangeListener(this)
    }

    fun addVideoView(surfaceView: SurfaceView) {
        // Clears the container first, so a new surface replaces the old one instead of stacking
        // beside it.
        removeVideoView()
        mVideoViewContainer.addView(surfaceView)
    }

    /**
     * Last URL given to setStreamerMaskVisible, kept so a resize can reload it; null until that
     * method is first called.
     */
    var maskUrl: String? = null

    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Only size counts: a pure move with the same width and height (left 0→10, right 100→110)
        // triggers no reload.
        if (bottom - top != oldBottom - oldTop || right - left != oldRight - oldLeft) {
            // 变化了
            // 如果mask可见则重新set
            if (mIvStreamerMaskView.visibility == View.VISIBLE) {
                mIvStreamerMaskView.setImageURI(maskUrl)
            }
        }
    }

    fun removeVideoView() {
        if (mVideoViewContainer.childCount > 0) {
            mVideoViewContainer.removeAllViews()
        }
    }

    fun setMicState(isOpen: Boolean) {
        // Posted to the icon's queue, so the visibility change runs later on the UI thread and can
        // be requested from another thread.
        mIvMicState.post {
            mIvMicState.visibility = if (isOpen) View.VISIBLE else View.GONE
        }
    }

    fun setStreamerMaskVisible(isVideoOn: Boolean, url: String) {
        this.maskUrl = url
        // The mask and the video container always get opposite visibility: video on shows the
        // container and hides the mask.
        mIvStreamerMaskView.visibility = if (isVideoOn) View.GONE else View.VISIBLE
        mVideoViewContainer.visibility = if (isVideoOn) View.VISIBLE else View.GONE
        // With video on, the URL is only stored; the image is loaded only when the mask is
        // actually shown.
        if (!isVideoOn) {
            mIvStreamerMaskView.setImageURI(url)
        }

    }

    fun updateConnectState(stateRes: Int) {
        // Nothing in this class hides the label again, so it stays visible after the first update.
        mTvConnectState.visibility = View.VISIBLE
        mTvConnectState.setText(stateRes)
    }
}
