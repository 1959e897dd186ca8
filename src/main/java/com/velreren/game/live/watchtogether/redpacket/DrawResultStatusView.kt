/*
 * A compound LinearLayout that shows the state of one timed draw, taken from the activity-scoped
 * DrawDataViewModel. It acts as its own LifecycleOwner: it moves to STARTED on attach and
 * DESTROYED on detach, so the LiveData observer registered in init only delivers while the view is
 * attached. Besides pushed updates, a one-second CountDownTimer re-renders the latest map value.
 * Callers pick the entry with setTimedId; until then, id 0 is looked up.
 */
package com.velreren.game.live.watchtogether.redpacket

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import app.request.AppContextHolder
import com.velreren.game.live.R
import com.velreren.game.live.base.RTCBaseActivity
import app.live.ui.TimeFormatUtils

/**
 *@description: 开奖结果状态View, 根据 开奖id 展示对应开奖状态.
 *  如果是开奖进行中，则展示 开奖时间倒计时， 开奖结束，则展示 开奖结果。 未开始，则展示开奖开始时间
 *  在上述中，开奖id 和 开奖状态更新，开奖时间倒计时 都是监听的DataViewModel 中获取最新数据
 */
class DrawResultStatusView(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : LinearLayout(
    context, attrs, defStyle, defStyleRes
), LifecycleOwner {
    private val mDrawNeedWaitText: TextView
    private val mDrawCountDownContainerIng: View
    private val mDrawCountDownText: TextView
    private val mDrawCountDownContainerNotStart: View
    private val mDrawStartTimeText: TextView
    private val mSepLine2: View
    private val mSepLine1: View

    /**
     * Read on every delivery and tick, so a new id takes effect on the next update.
     */
    private var mTimedId: Long = 0L
    private val drawDataViewModel: DrawDataViewModel by lazy {
        // Resolved during construction, because init observes through it. The activity found must
        // be an RTCBaseActivity, or the cast throws.
        ViewModelProvider(AppContextHolder.getActivity(context) as RTCBaseActivity).get(DrawDataViewModel::class.java)
    }
    /**
     * Starts in INITIALIZED, so the observer added in init gets nothing until attach moves it to
     * STARTED.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    init {
        View.inflate(context, R.layout.layout_draw_result_status, this)
        mDrawNeedWaitText = findViewById(R.id.di_result_need_wait_text)
        mDrawCountDownContainerIng = findViewById(R.id.di_count_down_container_ing)
        mDrawCountDownText = findViewById(R.id.di_count_down_text)
        mDrawCountDownContainerNotStart = findViewById(R.id.di_count_down_container_not_start)
        mDrawStartTimeText = findViewById(R.id.di_start_time_text)
        mSepLine2 = findViewById(R.id.view_right_line)
        mSepLine1 = findViewById(R.id.view_left_line)
        // Any null map or absent entry reaches updateViewStatus as null and changes nothing.
        drawDataViewModel.drawResultData.observe(this) {
            updateViewStatus(it?.get(mTimedId))
        }
    }

    /**
     * The secondary constructors fill the missing style arguments with 0 and delegate to the
     * primary constructor.
     */
    constructor(context: Context) : this(context, null, 0, 0) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : this(context, attrs, defStyle, 0) {}

    /**
     * This property is initialized after the init block. The observer cannot reach timer.cancel()
     * before that, because it does not deliver while the lifecycle is not yet STARTED. A duration
     * of Long.MAX_VALUE means onFinish is never reached in practice, and onTick fires every 1000
     * ms.
     */
    private val timer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val it = drawDataViewModel.drawResultData.value
            updateViewStatus(it?.get(mTimedId))
        }

        override fun onFinish() {
            // 不会进入
        }
    }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // start() restarts the countdown on every attach, so ticking resumes even after status 5
        // cancelled it.
        timer.start()
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Moving to DESTROYED removes the observer registered in init.
        timer.cancel()
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    fun setTimedId(timedId: Long) {
        mTimedId = timedId
    }

    /**
     * All three state views are hidden first and then one is shown for the status. An unknown
     * status leaves them all hidden, and a null result does nothing.
     */
    fun updateViewStatus(drawingResultData: DrawResult?) {
        drawingResultData?.let {
            mDrawCountDownContainerIng.visibility = GONE
            mDrawCountDownContainerNotStart.visibility = GONE
            mDrawNeedWaitText.visibility = GONE
            when (drawingResultData.status) {
                // Statuses 0 and 1 both show the start time.
                0, 1 -> {
                    mDrawCountDownContainerNotStart.visibility = VISIBLE
                    drawingResultData.timed?.let { timed ->
                        mDrawStartTimeText.text = TimeFormatUtils.formatRelativeDate(timed.startTime)
                    }
                }
                2 -> {
                    drawingResultData.timed?.let { timed ->
                        mDrawCountDownContainerIng.visibility = VISIBLE
                        val countDown = timed.countDown
                        // A countdown that is zero or negative shows "00:00" instead of a
                        // formatted duration.
                        if (countDown > 0) {
                            mDrawCountDownText.text = TimeFormatUtils.formatDuration(countDown)
                        } else {
                            mDrawCountDownText.text = "00:00"
                        }
                    }
                }
                3 -> {
                    mDrawNeedWaitText.visibility = VISIBLE
                    mDrawNeedWaitText.text = drawingResultData.copywriting?.drawing
                }
                4 -> {
                    mDrawNeedWaitText.visibility = VISIBLE
                    mDrawNeedWaitText.text = drawingResultData.copywriting?.delayed
                }
                // Cancelling stops the periodic refresh, but later LiveData pushes still update
                // the view.
                5 -> {
                    mDrawNeedWaitText.visibility = VISIBLE
                    mDrawNeedWaitText.text = drawingResultData.copywriting?.finished
                    // 开奖结束，停止倒计时
                    timer.cancel()
                }

            }


        }
    }


}
