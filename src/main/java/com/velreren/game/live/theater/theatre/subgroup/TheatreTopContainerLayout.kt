/*
 * Top bar for the theatre screen. On construction it inflates its layout, makes itself full width
 * and 86dp tall, and hands each button tap to one TopBarListener that the owner sets and clears.
 * Each click handler keeps the layout and reads its listener when the tap happens. So taps before
 * setListener or after clearListener do nothing. The bar also registers as the live-rate callback
 * on the TheaterRecordManager singleton and passes each rate update to its status view.
 */
package com.velreren.game.live.theater.theatre.subgroup

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import util.DensityUtil
import com.velreren.game.live.R
import com.velreren.game.live.recorder.TheaterRecordManager
import com.velreren.game.live.mvp.bet.bubble.BetRemindBubbleView
import com.velreren.live.push.record.callback.LiveRateCallback
import com.velreren.live.push.ui.widget.LiveStatusView

class TheatreTopContainerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private val mContext: Context = context
    private var listener: TopBarListener? = null
    private fun initViews() {
        this.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(86))
        this.setBackgroundResource(R.drawable.theatre_mask_bg_up)
        LayoutInflater.from(mContext).inflate(R.layout.layout_theatre_top_container, this, true)
        findViewById<ImageView>(R.id.btn_danmu).setOnClickListener(DanmuClickListener(this))
        findViewById<ImageView>(R.id.btn_back).setOnClickListener(BackClickListener(this))
        findViewById<TextView>(R.id.tv_title).setOnClickListener(TitleClickListener(this))
        findViewById<ImageView>(R.id.btn_setting).setOnClickListener(SettingClickListener(this))
        findViewById<ImageView>(R.id.btn_share).setOnClickListener(ShareClickListener(this))
        val statusView = findViewById<LiveStatusView>(R.id.theatre_live_status_view)
        // The threshold is read once, at construction, so the status view does not see later
        // changes to the manager's value.
        val threshold = TheaterRecordManager.getInstance().liveStatusThreshHold
        statusView.setThreshold(threshold)
        TheaterRecordManager.getInstance().setLiveRateCallback(LiveStatusListener(this))
    }

    fun setTitle(title: String) {
        if (context == null) return
        // An empty title clears the text. Only a non-empty title also posts an invalidate, which
        // may be called off the UI thread.
        if (TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.tv_title).setText("")
        } else {
            findViewById<TextView>(R.id.tv_title).setText(title)
            findViewById<TextView>(R.id.tv_title).postInvalidate()
        }
    }

    fun setBtnDanmuSelected(isSelected: Boolean) {
        findViewById<ImageView>(R.id.btn_danmu).isSelected = isSelected
    }

    fun setListener(mListener: TopBarListener) {
        listener = mListener
    }

    fun clearListener() {
        listener = null
    }

    fun hideBetRemind() {
        findViewById<BetRemindBubbleView>(R.id.bet_remind_view).recycleBubbleView()
    }

    /**
     * The listener is read through the layout on every click, not captured when the handler is
     * created.
     */
    private class DanmuClickListener(private val layout: TheatreTopContainerLayout) : View.OnClickListener {
        override fun onClick(v: View?) {
            layout.listener?.onDanmuClick()
        }
    }

    private class BackClickListener(private val layout: TheatreTopContainerLayout) : View.OnClickListener {
        override fun onClick(v: View?) {
            layout.listener?.onBackClick()
        }
    }

    // Tapping the title acts like the back button
    private class TitleClickListener(private val layout: TheatreTopContainerLayout) : View.OnClickListener {
        override fun onClick(v: View?) {
            layout.listener?.onBackClick()
        }
    }

    private class SettingClickListener(private val layout: TheatreTopContainerLayout) : View.OnClickListener {
        override fun onClick(v: View?) {
            layout.listener?.onSettingClick()
        }
    }

    private class ShareClickListener(private val layout: TheatreTopContainerLayout) : View.OnClickListener {
        override fun onClick(v: View?) {
            layout.listener?.onShareClick()
        }
    }

    class LiveStatusListener(private val layout: TheatreTopContainerLayout): LiveRateCallback {
        override fun onRateChanged(current: Long, total: Long) {
            // toInt keeps only the low 32 bits of each Long, so a total of 3000000000 reaches the
            // view as -1294967296. The view is looked up by id again on every update.
            layout.findViewById<LiveStatusView>(R.id.theatre_live_status_view).setDisplayRateData(current.toInt(), total.toInt())
        }
    }

    /**
     * This init block comes after the mContext and listener initializers, so those properties are
     * assigned before initViews runs.
     */
    init {
        initViews()
    }
}
