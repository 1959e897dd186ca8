package com.velreren.live.push.ui.utils

import android.annotation.TargetApi
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * Status bar colour and translucency on API 19 and 20, which have only the translucent-status
 * flag: a coloured view of the bar's height stands behind the bar.
 */
@TargetApi(19)
object StatusBarCompatApi19 {

    private const val TAG_FAKE_STATUS_BAR_VIEW = "statusBarView"

    fun setStatusBarColor(activity: Activity, statusColor: Int) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val decorView = window.decorView as ViewGroup
        var statusBarView = decorView.findViewWithTag<View>(TAG_FAKE_STATUS_BAR_VIEW)
        if (statusBarView == null) {
            statusBarView = View(activity)
            statusBarView.tag = TAG_FAKE_STATUS_BAR_VIEW
            decorView.addView(statusBarView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)))
        }
        statusBarView.setBackgroundColor(statusColor)
        val content = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        content?.fitsSystemWindows = true
    }

    fun translucentStatusBar(activity: Activity, hideStatusBarBackground: Boolean) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val decorView = window.decorView as ViewGroup
        val statusBarView = decorView.findViewWithTag<View>(TAG_FAKE_STATUS_BAR_VIEW)
        if (statusBarView != null) {
            statusBarView.visibility = if (hideStatusBarBackground) View.GONE else View.VISIBLE
        }
        val content = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        content?.fitsSystemWindows = false
    }

    private fun getStatusBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
