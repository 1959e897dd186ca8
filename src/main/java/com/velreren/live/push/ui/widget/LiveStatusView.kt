/*
 * Shows push quality as an icon, a text colour, and either a transfer-rate label or a warning
 * text. setDisplayRateData grades the bitrate against the target rate of the current thresholds,
 * which setThreshold can replace at any time, then picks the drawable, colour and text for that
 * grade. A high drop count overrides the bitrate.
 */
package com.velreren.live.push.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velreren.live.push.statistics.RecordStatusThresholds
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.config.RecordStatus

class LiveStatusView : FrameLayout {

    var tv_statistics: TextView? = null
    var iv_status: ImageView? = null

    private var thresholds: RecordStatusThresholds = RecordStatusThresholds(2000)

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun getRecordStatus(bitRate: Int, dropCount:Int): RecordStatus {

        //掉线达到四次或以上，显示超糟
        if (dropCount >= 4){
            return RecordStatus.BAD
        }

        // Grades by share of targetRate: under 30% is BAD, under 60% POOL, under 80% NORMAL, else
        // GREAT. With a targetRate of 2000 the cut points are 600, 1200 and 1600.
        if (bitRate < thresholds.targetRate * 0.3)
            return RecordStatus.BAD
        else if (bitRate< thresholds.targetRate * 0.6)
            return RecordStatus.POOL
        else if (bitRate < thresholds.targetRate * 0.8)
            return RecordStatus.NORMAL
        else
            return RecordStatus.GREAT
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.pu_layout_live_status, this, true)

        tv_statistics = findViewById(R.id.tv_statistics)
        iv_status = findViewById(R.id.iv_status)
    }

    fun setDisplayRateData(bitRate: Int, dropCount:Int) {

        // Zero or negative bitrates show as 0. The label later divides this by 8 and truncates, so
        // bitrate 16000 shows 2 KB/s and 7999 shows 0 KB/s.
        val bitRateMb = if (bitRate > 0) {
            (bitRate / 1000f)
        } else
            0f

        val status = getRecordStatus(bitRate,dropCount)
        iv_status?.setBackgroundDrawable(when (status) {
            RecordStatus.GREAT -> resources.getDrawable(R.drawable.pu_ic_live_status_great)
            RecordStatus.NORMAL -> resources.getDrawable(R.drawable.pu_ic_live_status_normal)
            RecordStatus.POOL -> resources.getDrawable(R.drawable.pu_ic_live_status_pool)
            RecordStatus.BAD -> resources.getDrawable(R.drawable.pu_ic_live_status_bad)
        })

        tv_statistics?.setTextColor(when (status) {
            RecordStatus.GREAT -> ContextCompat.getColor(context,R.color.green_23d31e)
            RecordStatus.NORMAL -> ContextCompat.getColor(context,R.color.orange_ffc900)
            // POOL and BAD share the red colour; the icon and text still tell them apart.
            RecordStatus.POOL -> ContextCompat.getColor(context, R.color.red_ff3e30)
            RecordStatus.BAD -> ContextCompat.getColor(context, R.color.red_ff3e30)
        })

        tv_statistics?.text = when (status){
            RecordStatus.GREAT ->
                "${(bitRateMb / 8).toInt()} KB/s"
            RecordStatus.NORMAL ->
                "${(bitRateMb / 8).toInt()} KB/s"
            RecordStatus.POOL ->
                "${(bitRateMb / 8).toInt()} KB/s"
            // BAD shows a fixed warning string instead of the rate, including when BAD came from
            // the drop count.
            RecordStatus.BAD -> resources.getString(R.string.pu_live_status_bad_tip)
        }

    }

    fun setThreshold(hold:RecordStatusThresholds){
        thresholds = hold
    }

}
