/*
 * Builds the theatre's bottom control bar. It inflates its layout into itself, sends clicks on the
 * play/pause, drama-selection and bit-stream views to a BottomContainerCallback, and switches
 * between an enabled and a disabled look. Child views are found once through findCachedView and
 * kept in viewCache. The play/pause icon is re-synced with TheaterPlayer's playerState on click
 * and at the end of the Lottie pause animation; while that animation runs, the Lottie view stands
 * in for the button.
 */
package com.velreren.game.live.theater.theatre.subgroup

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import util.DensityUtil
import com.velreren.game.live.R
import com.velreren.game.live.theater.player.TheaterPlayer
import com.velreren.game.live.ui.TouchableSeekBar
import com.velreren.zt.live.player.model.PlayerState

/**
 * 控制器视图（内容区）
 */
class TheatreBottomContainerLayout @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(mContext, attrs, defStyleAttr), View.OnClickListener {

    private var callback: BottomContainerCallback? = null

    /**
     * Declared above the init block so that its null initializer runs first; if it were declared
     * below, it would be reset to null after initView had filled it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * initView must run before initAnimation, because the Lottie view exists only after the layout
     * is inflated.
     */
    init {
        initView()
        initAnimation()
    }

    private fun initView() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(150))
        setBackgroundResource(R.drawable.theatre_bottom_shape)
        // With attachToRoot true, inflate returns this layout, so the bottom padding goes on the
        // whole bar rather than on an inner child.
        LayoutInflater.from(mContext).inflate(R.layout.layout_theatre_bottom_container, this, true).apply {
            setPadding(0, 0, 0, DensityUtil.dpToPx(5))
        }
        //事件监听
        findCachedView(R.id.btn_play_pause)!!.setOnClickListener(this)
        findCachedView(R.id.tv_select_drama)!!.setOnClickListener(this)
        findCachedView(R.id.tv_bit_stream)!!.setOnClickListener(this)
    }

    fun getLottiePause() = (findCachedView(R.id.lottie_pause) as LottieAnimationView)

    /**
     * 初始化暂停动画，失败时直接按播放状态更新按钮
     */
    private fun initAnimation() {
        // If loading the Lottie asset or adding the listener throws, the animation is skipped and
        // the button image is set directly from the current player state.
        try {
            (findCachedView(R.id.lottie_pause) as LottieAnimationView).apply { this.setAnimation("player_pause_to_play_anim.json") }
            (findCachedView(R.id.lottie_pause) as LottieAnimationView).addAnimatorListener(PauseAnimationListener(this))
        } catch (e: Exception) {
            val player = TheaterPlayer.getInstance()
            updatePlayPauseButton(player.playerState == PlayerState.PLAYING)
        }

    }

    /**
     * Hides the static button and shows the Lottie view while the animation runs, then swaps them
     * back and refreshes the icon from the state playback has reached.
     */
    private class PauseAnimationListener(private val layout: TheatreBottomContainerLayout) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            layout.findCachedView(R.id.btn_play_pause)!!.visibility = View.INVISIBLE
            layout.findCachedView(R.id.lottie_pause)!!.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            val player = TheaterPlayer.getInstance()
            layout.updatePlayPauseButton(player.playerState == PlayerState.PLAYING)
            layout.findCachedView(R.id.btn_play_pause)!!.visibility = View.VISIBLE
            layout.findCachedView(R.id.lottie_pause)!!.visibility = View.INVISIBLE
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * true shows the pause selector and false shows the play selector; hideControls sets a third,
     * grey image.
     */
    fun updatePlayPauseButton(isPlaying: Boolean) {
        if (isPlaying) {
            (findCachedView(R.id.btn_play_pause) as ImageView).setImageResource(R.drawable.control_panel_pause_selector)
        } else {
            (findCachedView(R.id.btn_play_pause) as ImageView).setImageResource(R.drawable.control_panel_play_selector)
        }
    }

    /**
     * 显示控制器
     */
    fun showControls(durationTime: String, bitStreamDes: String) {
        // Undoes hideControls step by step but leaves the play/pause image alone, so the grey icon
        // stays until updatePlayPauseButton is called.
        findCachedView(R.id.seek_bar_disabled)!!.visibility = View.GONE
        (findCachedView(R.id.seek_bar_play) as TouchableSeekBar).visibility = View.VISIBLE

        (findCachedView(R.id.tv_bit_stream) as TextView).isEnabled = true
        (findCachedView(R.id.tv_bit_stream) as TextView).setTextColor(ContextCompat.getColor(mContext, R.color.fp_text_normal))

        (findCachedView(R.id.btn_play_pause) as ImageView).isEnabled = true

        (findCachedView(R.id.ly_time_control) as LinearLayout).visibility = View.VISIBLE

        (findCachedView(R.id.text_view_durationTime) as TextView).text = durationTime
        (findCachedView(R.id.tv_bit_stream) as TextView).text = bitStreamDes
    }

    /**
     * 隐藏控制器
     */
    fun hideControls() {
        (findCachedView(R.id.ly_time_control) as LinearLayout).visibility = View.GONE

        (findCachedView(R.id.btn_play_pause) as ImageView).isEnabled = false
        (findCachedView(R.id.btn_play_pause) as ImageView).setImageResource(R.drawable.control_panel_play_gray_selector)

        (findCachedView(R.id.tv_bit_stream) as TextView).isEnabled = false
        (findCachedView(R.id.tv_bit_stream) as TextView).setTextColor(ContextCompat.getColor(mContext, R.color.fp_series_item))

        // The disabled seek bar takes the place of seek_bar_play, which becomes GONE.
        findCachedView(R.id.seek_bar_disabled)!!.visibility = View.VISIBLE
        (findCachedView(R.id.seek_bar_play) as TouchableSeekBar).visibility = View.GONE
    }

    /**
     * 赋值当前进度值
     */
    fun setProgressCurrentTime(currentTime: String) {
        (findCachedView(R.id.text_view_currentTime) as TextView).text = currentTime
    }

    fun setCallback(mListener: BottomContainerCallback) {
        this.callback = mListener
    }

    fun clearCallback() {
        this.callback = null
    }

    /**
     * Any click while callback is null throws IllegalStateException, which covers the time before
     * setCallback and after clearCallback.
     */
    override fun onClick(v: View) {
        callback?.let {
            when (v.id) {
                R.id.btn_play_pause -> {
                    // The icon flips before the callback runs and uses the state from before the
                    // click. For example, a PLAYING player passes false and so shows the play
                    // selector.
                    updatePlayPauseButton(TheaterPlayer.getInstance().playerState != PlayerState.PLAYING)
                    it.onPlayPauseClick()
                }
                R.id.tv_select_drama -> it.onSelectDramaClick()
                R.id.tv_bit_stream -> it.onBitStreamClick()
            }
        } ?: throw IllegalStateException(
            "the mBottomContainerCallBack cannot be null."
        )
    }

    fun getSeekBar() = findCachedView(R.id.seek_bar_play) as TouchableSeekBar

    fun getBitStreamView() = findCachedView(R.id.tv_bit_stream) as TextView

    /**
     * 获取View的缓存的或者新创建
     * @param id Int
     * @return View?
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null entry is looked up again on every call, including one cached after a failed
        // lookup. A found view is returned from the map without calling findViewById again.
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

}
