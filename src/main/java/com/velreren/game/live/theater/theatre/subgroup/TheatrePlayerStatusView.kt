/*
 * Covers the player area with a full-size status panel that stays GONE until a caller shows it.
 * showStatus maps an integer code to a spinner and a status text. Tapping the text sends a retry
 * request through notifyRetry to the StatusCallback, so a callback must be set first. Child views
 * come from findCachedView, backed by viewCache.
 */
package com.velreren.game.live.theater.theatre.subgroup

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import com.velreren.game.live.R
import com.velreren.game.live.utils.TextSpanUtils

/**
 * 剧场状态显示视图类
 */
class TheatrePlayerStatusView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(mContext, attrs, defStyleAttr) {

    private var callback: StatusCallback? = null

    private var viewCache: HashMap<Int, View?>? = null

    init {
        initView()
    }

    private fun initView() {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The colour is set on the view that inflate returns, which is this FrameLayout because
        // the layout is attached to it.
        LayoutInflater.from(mContext).inflate(R.layout.layout_theatre_player_status, this, true).apply {
            setBackgroundColor(Color.parseColor("#1A1A1A"))
        }
        //默认不显示
        visibility = View.GONE
        (findCachedView(R.id.text_view_status) as TextView).setOnClickListener(StatusClickListener(this))
    }

    private class StatusClickListener(private val statusView: TheatrePlayerStatusView) : View.OnClickListener {
        override fun onClick(v: View?) {
            statusView.notifyRetry()
        }
    }

    fun setCallback(listener: StatusCallback) {
        this.callback = listener
    }

    fun clearCallback() {
        this.callback = null
    }

    /**
     * The spinner is reset first, so every code except 0 ends with it hidden and not rotating.
     */
    fun showStatus(status: Int, detail: String?) {
        //先隐藏并取消加载动画
        (findCachedView(R.id.progress_bar_status) as ProgressBar).visibility = View.GONE
        (findCachedView(R.id.progress_bar_status) as ProgressBar).clearAnimation()
        // Codes 0, 1, 2 and 4 each set the text; any other code hides the spinner and keeps the
        // previous text.
        when(status) {
            // detail fills the format argument of PlayerConnecting.
            0 -> {
                (findCachedView(R.id.progress_bar_status) as ProgressBar).visibility = View.VISIBLE
                (findCachedView(R.id.progress_bar_status) as ProgressBar).animation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_loading)
                (findCachedView(R.id.text_view_status) as TextView).text = mContext.getString(R.string.PlayerConnecting, detail)
            }
            2 -> {
                (findCachedView(R.id.text_view_status) as TextView).setText(R.string.PlayerRecover)
            }
            1 -> {
                // Only the last two characters are coloured; for a 10-character string the span
                // runs from index 8 to 10.
                val str = mContext.getString(R.string.PlayerErrorAuth)
                (findCachedView(R.id.text_view_status) as TextView).text = TextSpanUtils.colorSpan(str, ContextCompat.getColor(mContext, R.color.fp_quick_star), str.length - 2, str.length)
            }
            4 -> {
                (findCachedView(R.id.text_view_status) as TextView).setText(R.string.PlayerErrorOther)
            }
        }
    }

    fun notifyRetry() {
        // Throws NullPointerException when no callback is set, which covers a tap before
        // setCallback or after clearCallback.
        callback!!.onRetry()
    }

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
        // A null result is stored as null and looked up again next time.
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }
}
