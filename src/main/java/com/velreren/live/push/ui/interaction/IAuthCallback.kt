/*
 * Declares the hooks through which the host app reacts to each account or live-permission state
 * that the push UI detects, and opens the ban-history and feedback screens.
 */
package com.velreren.live.push.ui.interaction

import androidx.fragment.app.FragmentActivity

/**
 * Every hook except onTokenExpired receives a FragmentActivity, which implementations can use to
 * show their own screens or dialogs.
 */
interface IAuthCallback {
    /**
     * Token过期状态
     */
    fun onTokenExpired()

    /**
     * 未授权状态
     */
    fun onNoAuth(activity: FragmentActivity)

    /**
     * 直播认证审核中
     */
    fun onAuditing(activity: FragmentActivity)

    /**
     * 认证未通过, 可以反馈
     */
    fun onAuthFail(activity: FragmentActivity)

    /**
     * 直播权限未开通
     */
    fun noLiveAuth(activity: FragmentActivity)

    /**
     * 显示禁播信息
     */
    fun onShowBanHistory(activity: FragmentActivity)

    /**
     * 显示帮助与反馈
     */
    fun onShowFeedBack(activity: FragmentActivity)

}
