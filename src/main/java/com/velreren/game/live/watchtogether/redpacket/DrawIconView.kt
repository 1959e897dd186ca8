/*
 * Shows the current timed-draw period as an icon with a status label, and hides itself when no
 * period applies. It shares DrawDataViewModel with the host activity and acts as its own
 * LifecycleOwner, so its LiveData observers follow attach and detach. The first schedule delivery
 * starts a one-second ticker that re-renders the label. A tap fetches the latest result before
 * opening DrawResultDialog for the shown period.
 */
package com.velreren.game.live.watchtogether.redpacket

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import com.facebook.drawee.view.SimpleDraweeView
import com.velreren.game.live.R
import com.velreren.game.live.base.RTCBaseActivity
import com.velreren.live.push.ui.net.http.RequestManager
import app.live.ui.TimeFormatUtils

class DrawIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes),
    LifecycleOwner {

    /**
     * The state is INITIALIZED in init, STARTED on attach and DESTROYED on detach; the observers
     * added in init receive values only while STARTED and are removed at DESTROYED.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    private lateinit var mDrawIcon: SimpleDraweeView
    private lateinit var mStatusText: TextView
    /**
     * Scoped to the activity, so it is the same instance the rest of the screen uses; the cast
     * requires an RTCBaseActivity context. It is first touched in init, so it is created together
     * with the view.
     */
    private val drawDataViewModel by lazy {
        ViewModelProvider(context as RTCBaseActivity)[DrawDataViewModel::class.java]
    }
    private var isTimerStarted = false
    val TAG = "drawIcon>>>"
    /**
     * A duration of Long.MAX_VALUE makes this tick once a second until it is cancelled, keeping
     * the countdown text current.
     */
    private val timer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            updateViewStatus()
        }
        override fun onFinish() {
        }
    }
    /**
     * Holds the period shown last; the click handler opens the dialog for it.
     */
    private var mTimedId = 0L
    private var mConfig: TimedDraw.TimedDrawConfig? = null

    init {
        lifecycleRegistry.markState(Lifecycle.State.INITIALIZED)

        inflate(context, R.layout.layout_draw_icon_view, this)
        mDrawIcon = findViewById(R.id.iv_draw_icon)
        mStatusText = findViewById(R.id.tv_status)

        // 抽奖配置数据更新后，刷新一次
        drawDataViewModel.timedDrawData.observe(this) {
            // 配置刷新就启动定时器
           if (!isTimerStarted) {
               // The ticker starts on the first config delivery rather than on attach.
               startTimer()
           }
           updateViewStatus()
        }
        drawDataViewModel.drawResultData.observe(this) {
            // Result status changes re-render the label as well.
            updateViewStatus()
        }

        setOnClickListener {
            // The dialog opens only after the result fetch succeeds; the context is cast to
            // FragmentActivity to reach its fragment manager.
            drawDataViewModel.fetchDrawResult {
                val drawResultDialog = DrawResultDialog.newInstance(mTimedId)
                val fm = (context as FragmentActivity).supportFragmentManager
                drawResultDialog.show(fm, "DrawResultDialog")
            }
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.markState(Lifecycle.State.STARTED)
    }

    /**
     * Cancelling here stops the ticker from updating a detached view; moving to DESTROYED
     * unregisters both observers.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isTimerStarted = false
        timer.cancel()
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED)
    }

    fun startTimer() {
        if (!isTimerStarted) {
            isTimerStarted = true
            timer.start()
        }
    }

    /**
     * Called from both observers and on every tick. It reads the current period and its DrawResult
     * status, and getDrawResult creates a result entry the first time a period is seen.
     */
    fun updateViewStatus() {
        val config = drawDataViewModel.getCurrentTimedDrawConfig()

        mConfig = config
        if (config != null) {
            setVisibility(View.VISIBLE)
            mDrawIcon.setImageURI(config.webviewImage)
            mTimedId = config.timedId
            val status = drawDataViewModel.getDrawResult(config.timedId).status
            // A status outside 0 to 5 matches no branch and leaves the previous label in place.
            when (status) {
                0, // 未开始
                1 -> { // 准备中
                    mStatusText.setTextColor(Color.parseColor("#FFFFFF"))
                    mStatusText.setBackground(resources.getDrawable(R.drawable.bg_draw_status_idle))
                    mStatusText.text = config.webviewWaitText
                }
                2 -> { // 进行中
                    mStatusText.setTextColor(Color.parseColor("#EC2137"))
                    mStatusText.setBackground(resources.getDrawable(R.drawable.bg_draw_status_ing))
                    // endTime is in ms and server time is in seconds, so an endTime 65,000 ms past
                    // now yields 65 seconds for formatDuration.
                    val seconds = (config.endTime - RequestManager.getServerTimeSeconds() * 1000) / 1000
                    mStatusText.text = TimeFormatUtils.formatDuration(seconds)
                }
                3 -> { // 抽奖中
                    mStatusText.setTextColor(Color.parseColor("#EC2137"))
                    mStatusText.setBackground(resources.getDrawable(R.drawable.bg_draw_status_ing))
                    mStatusText.text = config.webviewDrawingText
                }
                4 -> { // 延迟中
                    mStatusText.setTextColor(Color.parseColor("#EC2137"))
                    mStatusText.setBackground(resources.getDrawable(R.drawable.bg_draw_status_ing))
                    mStatusText.text = config.webviewDelayText
                }
                5 -> { // 开奖完
                    mStatusText.setTextColor(Color.parseColor("#FFFFFF"))
                    mStatusText.setBackground(resources.getDrawable(R.drawable.bg_draw_status_idle))
                    mStatusText.text = config.webviewEndText
                }
            }
        } else {
            setVisibility(View.GONE)
        }
    }

}
