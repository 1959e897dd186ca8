/*
 * A single object that wires the library up once from an Application and then serves as a global
 * holder for the host's callbacks and a debug flag. init hands the application to each helper,
 * registers activity lifecycle callbacks, copies a licence file into BeautyInitializer.MODEL_PATH
 * and finally stores the three callbacks it is given. Other code reads them back through the
 * getters. Every setter replaces the stored value, and all callbacks but the auth one stay null
 * until init or a setter runs.
 */
package com.velreren.live.push.ui

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.fragment.app.FragmentActivity
import com.velreren.live.push.beauty.BeautyInitializer
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.beauty.BeautyResourceLoader
import com.velreren.live.push.ui.interaction.IAuthCallback
import com.velreren.live.push.ui.interaction.IBusinessCallback
import com.velreren.live.push.ui.interaction.IPingbackCallback
import com.velreren.live.push.ui.interaction.IUserInteraction
import com.velreren.live.push.ui.net.data.ZTAnchorInfo
import com.velreren.live.push.ui.net.http.RequestManager
import com.velreren.live.push.ui.utils.ContextUtils
import com.velreren.live.push.ui.utils.LifeCycleManager
import com.velreren.live.push.ui.utils.ToastUtils
import com.velreren.live.push.utils.DisplayHelper
import com.velreren.live.push.utils.NoExceptionRunnable
import com.velreren.live.push.utils.support.AndroidUtilities

/**
 * sdk的入口类
 */
object QYLiveTool {
    const val TAG = "QYLiveTool"

    /**
     * Starts as the built-in DefaultAuthCallback, so auth events show a toast even if the host
     * never sets one; passing null to setAuthCallback clears it.
     */
    private var authCallback: IAuthCallback? = DefaultAuthCallback()
    private var pingbackCallback: IPingbackCallback? = null
    private var businessCallback: IBusinessCallback? = null
    private var userInteraction: IUserInteraction? = null
    private var isDebug = false

    fun init(
        application: Application,
        isDebug: Boolean,
        userInteraction: IUserInteraction,
        bizCallback: IBusinessCallback,
        pingbackCallback: IPingbackCallback
    ) {
        // The flag is stored before any helper is initialized, and the same value goes to
        // NoExceptionRunnable; a later setDebug call changes only this field, not the value
        // NoExceptionRunnable received.
        QYLiveTool.isDebug = isDebug
        ContextUtils.init(application)
        DisplayHelper.init(application)
        RequestManager.init(application)
        BeautyInitializer.init(application)
        AndroidUtilities.onCreate(application)
        NoExceptionRunnable.setDebug(isDebug)
        LifeCycleManager.getInstance().registerActivityLifecycleCallbacks(application)
        BeautyResourceLoader.copyQyArLicenceFile(BeautyInitializer.MODEL_PATH)
        // The callbacks are assigned last, so if any initializer above throws, none of them is
        // stored.
        QYLiveTool.userInteraction = userInteraction
        QYLiveTool.businessCallback = bizCallback
        QYLiveTool.pingbackCallback = pingbackCallback
    }

    fun setAuthCallback(authCallback: IAuthCallback?) {
        QYLiveTool.authCallback = authCallback
    }

    fun getAuthCallback(): IAuthCallback? {
        return authCallback
    }

    /**
     * Checks FLAG_DEBUGGABLE on the context's ApplicationInfo, which is independent of the flag
     * passed to init; any exception while reading it yields false.
     */
    fun isApkInDebug(context: Context): Boolean {
        return try {
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (e: Exception) {
            false
        }
    }

    fun isDebug(): Boolean {
        return isDebug
    }

    fun setDebug(isDebug: Boolean) {
        QYLiveTool.isDebug = isDebug
    }

    fun getPingbackCallback(): IPingbackCallback? {
        return pingbackCallback
    }

    fun setPingbackCallback(pingbackCallback: IPingbackCallback?) {
        QYLiveTool.pingbackCallback = pingbackCallback
    }

    fun getBusinessCallback(): IBusinessCallback? {
        return businessCallback
    }

    fun setBusinessCallback(businessCallback: IBusinessCallback?) {
        QYLiveTool.businessCallback = businessCallback
    }

    /**
     * Forwards straight to the business callback, so init or setBusinessCallback must have
     * supplied one first; a null callback here throws NullPointerException.
     */
    fun updateZTAnchorInfo(ztAnchorInfo: ZTAnchorInfo) {
        businessCallback!!.updateZTAnchorInfo(ztAnchorInfo)
    }

    fun getUserInteraction(): IUserInteraction? {
        return userInteraction
    }

    fun setUserInteraction(userInteraction: IUserInteraction?) {
        QYLiveTool.userInteraction = userInteraction
    }


    /**
     * Fallback auth handling. Most events toast a message on the given activity. onTokenExpired
     * uses the context from ContextUtils because it receives no activity. The ban history and
     * feedback events only write a debug log.
     */
    private class DefaultAuthCallback : IAuthCallback {
        override fun onTokenExpired() {
            ToastUtils.showToast(ContextUtils.getContext(), R.string.pu_token_expired)
        }
        override fun onNoAuth(activity: FragmentActivity) {
            ToastUtils.showToast(activity, R.string.pu_you_in_no_auth_state)
        }

        override fun onAuditing(activity: FragmentActivity) {
            ToastUtils.showToast(activity, R.string.pu_you_in_authing_state)
        }

        override fun onAuthFail(activity: FragmentActivity) {
            ToastUtils.showToast(activity, R.string.pu_you_in_auth_failed_state)
        }

        override fun noLiveAuth(activity: FragmentActivity) {
            ToastUtils.showToast(activity, R.string.pu_no_live_auth)
        }


        override fun onShowBanHistory(activity: FragmentActivity) {
            LogUtils.d(TAG, "goto ban history")
        }

        override fun onShowFeedBack(activity: FragmentActivity) {
            LogUtils.d(TAG, "goto feedback page")
        }
    }
}
