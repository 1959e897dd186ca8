/*
 * Shows a list of live-link rows and keeps each row's countdown current by rebinding every row
 * once a second. The adapter owns the one-second ticker. Each tick calls notifyDataSetChanged,
 * which sends every row back through LiveLinkViewHolder.bind. bind picks the status text, the time
 * text and the icon from the link's status. For links that have not started, it computes the
 * remaining time against the server clock, styles it with spans, and reports links whose start
 * time has passed to the listener. The guest-name title is measured once per name change, after
 * layout, so its line break fits the view's width.
 */
package com.velreren.game.live.activity.livemic

import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.live.ui.TimeFormatUtils
import app.scheduler.MainScheduler
import app.ui2.ImageLoader2

import com.makeramen.roundedimageview.RoundedImageView
import com.velreren.game.live.R
import com.velreren.live.push.ui.net.data.LiveLinkInfo
import com.velreren.live.push.ui.net.http.RequestManager
import com.velreren.live.push.ui.utils.FontUtils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.max

/**
 * Rows are bound straight from the list given to the constructor; the adapter never changes that
 * list, and getItemCount follows its size.
 */
class LiveLinkAdapter(private val linkList: List<LiveLinkInfo>) :
    RecyclerView.Adapter<LiveLinkAdapter.LiveLinkViewHolder>() {

    /**
     * Non-null only while the one-second ticker from startCountdown is subscribed; isCountingDown
     * reports exactly this.
     */
    private var countdownDisposable: Disposable? = null

    // 添加监听器接口
    interface OnLinkClickListener {
        /**
         * Called from bind for a not-started link (status 1) whose start time is at or before the
         * server time. It fires again on each later bind while those conditions hold, which is
         * once a second while the ticker runs.
         */
        fun onLinkTimeUp(linkInfo: LiveLinkInfo)
    }

    /**
     * Passed to the holder on every bind, so a listener set later takes effect from the next bind.
     */
    var listener: OnLinkClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveLinkViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_live_link, parent, false)
        return LiveLinkViewHolder(view)
    }

    override fun onBindViewHolder(holder: LiveLinkViewHolder, position: Int) {
        holder.bind(linkList[position], position, listener)
    }

    override fun getItemCount(): Int = linkList.size

    fun startCountdown() {
        // Disposing the earlier subscription first keeps at most one ticker alive, so repeated
        // calls do not stack refreshes.
        stopCountdown()
        // A zero initial delay emits at once and then every second. Each tick rebinds all rows on
        // the main thread, so the countdown is recomputed from the server clock rather than
        // decremented locally.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(MainScheduler.getMainScheduler())
            .subscribe {
                notifyDataSetChanged()
            }
    }

    fun stopCountdown() {
        countdownDisposable?.dispose()
        countdownDisposable = null
    }

    fun isCountingDown(): Boolean {
        return this.countdownDisposable != null
    }

    class LiveLinkViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.livemic_title)
        private val timeView: TextView = view.findViewById(R.id.livemic_time)
        private val statusView: TextView = view.findViewById(R.id.livemic_status)
        private val coverView: RoundedImageView = view.findViewById(R.id.img_cover)
        private val playingIcon: ImageView = view.findViewById(R.id.iv_playing)

        /**
         * Guest name that the title was last measured for; bind compares against it to decide
         * whether the line count must be measured again.
         */
        var guestName: String? = null
            private set
        private var linkInfo: LiveLinkInfo? = null
        /**
         * Lines that guestName alone takes at titleView's width, as measured by countLines; stays
         * 1 until the first measurement finishes.
         */
        private var lineCount: Int = 1

        init {
            FontUtils.setBaseLineCustomFont(
                timeView.context,
                timeView,
                "fonts/IQYHT-Regular.ttf"
            )
            FontUtils.setBaseLineCustomFont(
                statusView.context,
                statusView,
                "fonts/IQYHT-Medium.ttf"
            )
        }

        /**
         * With no guest name, the link title is shown. A name that already wraps is followed
         * directly by the suffix. A name that fits on one line gets a line break before the
         * suffix, so lineCount 1 gives two lines: the name, then the suffix.
         */
        private fun updateTitle() {
            if (guestName.isNullOrEmpty()) {
                titleView.text = linkInfo?.title
            } else {
                if (lineCount > 1) {
                    titleView.text = String.format("%s直播陪看", guestName)
                } else {
                    titleView.text = String.format("%s\n直播陪看", guestName)
                }
            }
        }

        fun bind(liveLinkInfo: LiveLinkInfo, position: Int, listener: OnLinkClickListener?) {
            linkInfo = liveLinkInfo
            // Only a changed name triggers a new measurement; an unchanged name reuses the stored
            // lineCount.
            if (this.guestName != liveLinkInfo.guestName) {
                this.guestName = liveLinkInfo.guestName
                // The view's width is only known after layout, so measuring waits for the next
                // global layout. The listener removes itself so it runs once per name change, then
                // redraws the title with the new count.
                titleView.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        titleView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        lineCount =
                            countLines(
                                guestName ?: "",
                                titleView.width,
                                titleView.paint
                            )
                        updateTitle()
                    }
                })
            } else {
                updateTitle()
            }
            when (liveLinkInfo.status) {
                1 -> {
                    statusView.text = statusView.context.getString(R.string.live_mic_status_not_start)
                    timeView.text = TimeFormatUtils.formatDate(
                        "距  MM 月 dd 日 HH:mm  开播还有",
                        liveLinkInfo.startTime
                    )
                    // startTime is in milliseconds and server time is in seconds, hence the *
                    // 1000. For example, a start 3,725,000 ms after server time gives 01 时 02 分 05
                    // 秒.
                    val tempTime = liveLinkInfo.startTime - RequestManager.getServerTimeSeconds() * 1000
                    // The countdown spans replace the status text set two lines above.
                    showCountdown(tempTime)
                    playingIcon.visibility = View.GONE
                    if (tempTime <= 0) {
                        listener?.onLinkTimeUp(liveLinkInfo)
                    }
                }

                2 -> {
                    statusView.text = statusView.context.getString(R.string.live_mic_status_started)
                    statusView.setTextColor(
                        ContextCompat.getColor(
                            statusView.context,
                            R.color.qy_ali_color_brand_3
                        )
                    )
                    timeView.text = TimeFormatUtils.formatDate(
                        "MM 月 dd 日 HH:mm  开播",
                        liveLinkInfo.startTime
                    )
                    playingIcon.visibility = View.VISIBLE
                }

                else -> {
                    statusView.text = statusView.context.getString(R.string.live_mic_status_finish)
                    statusView.setTextColor(
                        ContextCompat.getColor(
                            statusView.context,
                            R.color.qy_ali_color_text_secondary
                        )
                    )
                    timeView.text = TimeFormatUtils.formatDate(
                        "MM 月 dd 日 HH:mm  开播",
                        liveLinkInfo.startTime
                    )
                    playingIcon.visibility = View.GONE
                }
            }

            ImageLoader2.loadImage(
                coverView,
                liveLinkInfo.previewCover,
                R.drawable.bg_live_cover_default,
                false
            )
        }

        /**
         * Splits the remaining milliseconds into whole hours (not capped at 24), minutes and
         * seconds, and styles each number and unit by character offset. For 1 h 2 m 5 s the text
         * is 14 characters long: the numbers sit at [0,2), [5,7) and [10,12), the units at [2,5),
         * [7,10) and [12,14).
         */
        fun showCountdown(time: Long) {
            // A start time that has passed shows all zeros instead of negative fields.
            val validTime = if (time < 0) 0L else time
            val hours = TimeUnit.MILLISECONDS.toHours(validTime)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(validTime) % 60
            val seconds = TimeUnit.MILLISECONDS.toSeconds(validTime) % 60
            val timeStr = String.format("%02d 时 %02d 分 %02d 秒", hours, minutes, seconds)
            val spannable = SpannableStringBuilder(timeStr)
            var pos = 0

            // Apply highlight color and larger size to numbers
            val hourStart = 0
            // %02d pads to at least two digits but prints more when needed, so the end is the
            // larger of 2 and the digit count; 100 hours gives hourEnd 3.
            val hourEnd = max(countDigits(hours.toInt()), 2)
            applySpan(
                spannable, 
                hourStart, 
                hourEnd, 
                ContextCompat.getColor(
                    statusView.context,
                    R.color.qy_ali_color_brand_3
                ), 
                22
            )
            // Steps over the three-character unit: space, unit character, space.
            pos = hourEnd + 3

            // Minutes
            val minuteStart = pos
            val minuteEnd = max(countDigits(minutes.toInt()), 2) + pos
            applySpan(
                spannable, 
                minuteStart, 
                minuteEnd, 
                ContextCompat.getColor(
                    statusView.context,
                    R.color.qy_ali_color_brand_3
                ), 
                22
            )
            pos = minuteEnd + 3

            // Seconds
            val secondStart = pos
            val secondEnd = max(countDigits(seconds.toInt()), 2) + pos
            applySpan(
                spannable, 
                secondStart, 
                secondEnd, 
                ContextCompat.getColor(
                    statusView.context,
                    R.color.qy_ali_color_brand_3
                ), 
                22
            )

            // Apply default color and smaller size to units
            applySpan(
                spannable, 
                hourEnd, 
                hourEnd + 3, 
                ContextCompat.getColor(
                    statusView.context,
                    R.color.qy_ali_color_text_secondary
                ), 
                15
            )
            applySpan(
                spannable, 
                minuteEnd, 
                minuteEnd + 3, 
                ContextCompat.getColor(
                    statusView.context,
                    R.color.qy_ali_color_text_secondary
                ), 
                15
            )
            // The last unit has no trailing space, so it spans only two characters.
            applySpan(
                spannable, 
                secondEnd, 
                secondEnd + 2, 
                ContextCompat.getColor(
                    statusView.context,
                    R.color.qy_ali_color_text_secondary
                ), 
                15
            )
            statusView.text = spannable
        }

        /**
         * Sets a colour and a size in dp (the true flag) over [start, end). Any exception from
         * setSpan, such as a range past the end of the text, is swallowed and leaves that range
         * unstyled.
         */
        fun applySpan(
            spannable: SpannableStringBuilder,
            start: Int,
            end: Int,
            color: Int,
            size: Int
        ) {
            try {
                val colorSpan = ForegroundColorSpan(color)
                spannable.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                val sizeSpan = AbsoluteSizeSpan(size, true)
                spannable.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (ignore: Exception) {
            }
        }

        /**
         * Lays the text out with the view's own paint and width, so the line count matches how
         * titleView would break it.
         */
        fun countLines(text: String, width: Int, paint: TextPaint): Int {
            val staticLayout = StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(0f, 1.0f)
                .setIncludePad(true)
                .build()
            return staticLayout.lineCount
        }

        /**
         * Zero is handled first because log10(0) is negative infinity. Otherwise the result is
         * floor(log10) + 1; for example 59 gives floor(1.77) + 1 = 2.
         */
        fun countDigits(number: Int): Int {
            val absNumber = abs(number)
            if (absNumber == 0) return 1
            return floor(log10(absNumber.toDouble())).toInt() + 1
        }
    }
}
