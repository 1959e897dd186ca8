/*
 * Shows a summary after a live broadcast ends. onCreate finds four item views and a back button,
 * then initData reads a StopLiveData from the intent and fills each item's title and content
 * children through setItemData. Both the back button and the system back key go through
 * onBackPressed, which asks the business callback to go home and then finishes the activity.
 */
package com.velreren.live.push.ui.common

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BaseActivity
import com.velreren.live.push.ui.camera.data.StopLiveData
import com.velreren.live.push.ui.utils.TimeUtils
import com.velreren.live.push.ui.utils.Utils

/**
 * 在直播结束后显示的界面.
 * 要求finish
 * 返回主页
 */
class LiveEndActivity : BaseActivity() {
    var live_duration: View? = null
    var peak_popularity: View? = null
    var increased_follower_count: View? = null
    var increased_income: View? = null
    var back_to_home: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pu_activity_live_end)
        live_duration = findViewById(R.id.live_duration)
        peak_popularity = findViewById(R.id.peak_popularity)
        increased_follower_count = findViewById(R.id.increased_follower_count)
        increased_income = findViewById(R.id.increased_income)
        back_to_home = findViewById(R.id.back_to_home)
        initData()
    }

    private fun initData() {
        // The extra under "extras_stop_live_data" must be present and must be a StopLiveData, or
        // the cast throws and the screen cannot open.
        val extra = intent.getSerializableExtra("extras_stop_live_data") as StopLiveData
        // The duration is divided by 1000 before secToTime, which treats it as milliseconds; for
        // example, 125000 becomes 125 seconds.
        setItemData(live_duration, getString(R.string.pu_duration), TimeUtils.secToTime(extra.durationTime / 1000L))
        setItemData(peak_popularity, getString(R.string.pu_peak_popularity), extra.getPeakPopularitys().toString())
        setItemData(increased_follower_count, getString(R.string.pu_increased_follower_count),
                extra.newFansNumber.toString())
        setItemData(increased_income, getString(R.string.pu_increased__income),
                Utils.formatBigDouble(extra.increasedIncome).toString())
        back_to_home?.setOnClickListener { onBackPressed() }
    }

    private fun onBackToHome() {
        QYLiveTool.getBusinessCallback()?.goHome(this)
    }

    /**
     * Each item view must contain children with the ids title and content; only their text differs
     * between items.
     */
    private fun setItemData(view: View?, title: String, content: String) {
        val tvTitle = view?.findViewById<View>(R.id.title) as TextView
        val tvContent = view?.findViewById<View>(R.id.content) as TextView
        tvTitle.text = title
        tvContent.text = content
    }

    /**
     * goHome is skipped when no business callback is set, but finish still closes the screen.
     */
    override fun onBackPressed() {
        onBackToHome()
        finish()
    }
}
