/*
 * Declares the host-app services that the push UI calls into: going home, sharing, passing updated
 * room info back, starting programme recordings, and fetching live or RTC configuration.
 */
package com.velreren.live.push.ui.interaction

import android.app.Activity
import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.velreren.live.push.ui.SNSShareLocation
import com.velreren.live.push.ui.config.LiveMode
import com.velreren.live.push.ui.net.data.ZTAnchorInfo

interface IBusinessCallback {

    /**
     * 返回并跳转首页
     */
    fun goHome(activity: FragmentActivity)

    //分享 ,竖屏 true; 横屏 false
    fun onShare(activity: Activity, isPortrait: Boolean, snsShareLocation: SNSShareLocation)

    /**
     * 更新直播间信息
     */
    fun updateZTAnchorInfo(anchorInfo: ZTAnchorInfo)

    /**
     * 分享方案录屏
     */
    fun startProgrammeScreenRecord(context: Context, programmeName: String)

    /**
     * 分享方案摄像头
     */
    fun startProgrammeCameraRecord(context: Context, programmeName: String)

    /**
     * Both getters return the host's configuration as raw strings, so callers must parse them;
     * liveMode selects which live configuration is returned.
     */
    fun getTargetLiveConfig(liveMode: LiveMode): String

    fun getRtcParameters(): String
}
