/*
 * Drives the screen of a camera live stream: it reacts to the presenter's results through
 * LiveContract.View, shows the related dialogs and keeps the Agora push session going. The host
 * must call setCameraDisplay and setLivePresenter before the view is created, because
 * onViewCreated and onDestroyView use both without null checks. onViewCreated reads the
 * CreateLiveData from the arguments. It then registers a connectivity receiver, starts a
 * one-minute status poll and an optional two-minute push reminder, and attaches two Agora
 * listeners. The first published local frame triggers presenter.startLive, and token events go
 * through refreshToken to onRefreshTokenSuccess, which rejoins or renews. onDestroyView undoes the
 * registrations and cancels both timers.
 */
package com.velreren.live.push.ui.camera

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.velreren.live.push.impl.agora.AgoraRtcEventHandler
import com.velreren.live.push.impl.agora.AgoraStreamingImpl
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BaseFragment
import com.velreren.live.push.ui.camera.callback.ICameraLiveCallback
import com.velreren.live.push.ui.camera.data.BaseLiveData
import com.velreren.live.push.ui.camera.data.CreateLiveData
import com.velreren.live.push.ui.camera.data.StartLiveData
import com.velreren.live.push.ui.camera.data.StopLiveData
import com.velreren.live.push.ui.camera.live.LiveContract
import com.velreren.live.push.ui.config.RecordInfoManager
import com.velreren.live.push.ui.manager.LivePushManager
import com.velreren.live.push.ui.net.data.AgoraTokenDetail
import com.velreren.live.push.ui.utils.ActivityUtils
import com.velreren.live.push.ui.utils.NetworkUtils
import com.velreren.live.push.ui.utils.NotchUtils
import com.velreren.live.push.ui.utils.ToastUtils
import com.velreren.live.push.ui.widget.BanInfoDialog
import com.velreren.live.push.ui.widget.RemindDialog
import com.velreren.live.push.ui.widget.SimpleConfirmDialog
import com.velreren.live.push.ui.widget.SingleConfirmDialog
import com.velreren.live.push.utils.DisplayHelper
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class CameraLiveFragment : BaseFragment(), LiveContract.View {
    private val TAG = CameraLiveFragment::class.java.simpleName
    private var mLiveData: CreateLiveData? = null
    /**
     * Set only through setCameraDisplay; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cameraDisplay: AgoraStreamingImpl
    private var mCameraLiveCallback: ICameraLiveCallback? = null
    private var mLivePresenter: LiveContract.Presenter? = null
    /**
     * Set by NetworkChangeReceiver when a non-wifi network appears while the app is in the
     * background; onResume reads it to show the prompt late, and a wifi change clears it.
     */
    private var mIsNeedShowNoWifiTip: Boolean = false
    private var mNetworkChangeReceiver: NetworkChangeReceiver? = null
    private var mStatusDisposable: Disposable? = null
    private var mPushRemindDisposable: Disposable? = null
    private var dialog: BanInfoDialog? = null
    private var mContext: Context? = null
    var rlt_main_container: RelativeLayout? = null
    private var addedView: View? = null
    /**
     * Cleared only when the ban dialog reports HIDE_END_PAGE, which makes onLiveStopped skip
     * onStopSuccess.
     */
    private var needShowEndPageWhenStop = true


    companion object {
        /**
         * The value is stored under "live_data", but onViewCreated casts it to CreateLiveData, so
         * passing any other BaseLiveData subtype fails there with a ClassCastException.
         */
        fun newInstance(liveData: BaseLiveData): CameraLiveFragment {
            val fragment = CameraLiveFragment()
            val bundle = Bundle(1)
            bundle.putSerializable("live_data", liveData)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Only takes effect if called before onViewCreated, which adds the stored view to the root
     * layout once.
     */
    fun addView(view: View) {
        addedView = view
    }

    override fun getContentViewId(): Int {
        return R.layout.pu_fragment_camera_live
    }

    /**
     * Tears down in reverse of setup: receiver, both Agora listeners, presenter subscriptions,
     * then the polling and reminder timers. The presenter must have been set, or the !! throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unregisterRegisters()
        cameraDisplay.removeListener(streamStatusListener)
        cameraDisplay.removeListener(agoraEventListener)
        mLivePresenter!!.unSubscribe()
        mStatusDisposable?.dispose()
        mPushRemindDisposable?.dispose()
    }

    /**
     * Finishes the host activity first; the end-page callback runs only when the flag is still set
     * and liveData is non-null.
     */
    override fun onLiveStopped(liveData: StopLiveData?) {
        activity?.finish()
        if (needShowEndPageWhenStop) {
            liveData?.let { mCameraLiveCallback?.onStopSuccess(it) }
        }
    }

    /**
     * Writes the new uid, channel and token into the stored Agora data so later reads see them. If
     * onRequestToken already left the channel, the stream is started again; otherwise only the
     * token is renewed in place.
     */
    override fun onRefreshTokenSuccess(detail: AgoraTokenDetail?) {

        detail?.apply {
            mLiveData?.apply {
                agoraLiveData?.apply {
                    agoraUid = detail.agoraUserId
                    channel = detail.channelName
                    pubToken = detail.token
                }
            }

            if (tokenInvalid) {
                cameraDisplay.startStream(detail.token, detail.channelName, detail.agoraUserId)
            } else {
                cameraDisplay.renewToken(detail.token)
            }
        }
        // Reset even when detail is null, so the next refresh defaults to renewing the token.
        tokenInvalid = false
    }

    override fun onResume() {
        super.onResume()
        if (mIsNeedShowNoWifiTip) {
            showNoWifiPrompt()
        }
    }

    override fun onSendLivePushSuccess() {
        LivePushManager.recordSend()
        ToastUtils.showToast(context, getString(R.string.pu_send_live_remind_tip_success))
    }

    override fun onStartFailed() {
        LogUtils.e(TAG, "onStartFailed  !!!!")
        // Retry asks the presenter to start again; cancel ends the live through stopLiveDirectly.
        val onConfirmListener = object : SimpleConfirmDialog.OnConfirmListener {
            override fun cancel() {
                stopLiveDirectly()
            }

            override fun ok() {
                mLivePresenter!!.startLive()
            }
        }
        val messageDialog: SimpleConfirmDialog = SimpleConfirmDialog.newInstance(
                getString(R.string.pu_retry), getString(R.string.pu_cancel_live),
                getString(R.string.pu_star_live_start_fail_prompt), onConfirmListener)
        messageDialog.show(childFragmentManager, "Start failed")

    }

    override fun onStartSuccess(data: StartLiveData?) {
        // After a successful start, later first-frame callbacks, such as those after a rejoin, no
        // longer call startLive.
        cameraDisplay.removeListener(streamStatusListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rlt_main_container = view.findViewById(R.id.rlt_main_container)
        mContext = requireContext()
        // Assumes the fragment's root view is a RelativeLayout.
        addedView?.let { (view as RelativeLayout).addView(it) }

        adjustPaddingForNotchScreen()
        initReceiver()
        // Throws if the arguments are missing, because a null result is cast to the non-null type.
        mLiveData = arguments?.getSerializable("live_data") as CreateLiveData
        initStatusTimer()
        // The push reminder is scheduled only when RecordInfoManager.extraProgrammeInfo is null.
        if (RecordInfoManager.extraProgrammeInfo == null) {
            initRemindPushTask()
        }
        // The listeners are attached after mLiveData is loaded, so token refreshes can read its
        // liveTrackId.
        cameraDisplay.addEventListener(streamStatusListener)
        cameraDisplay.addEventListener(agoraEventListener)
        mCameraLiveCallback?.resetStreamQualityListener()
    }

    private fun initReceiver() {
        mNetworkChangeReceiver = NetworkChangeReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        activity?.registerReceiver(mNetworkChangeReceiver, intentFilter)
    }


    private fun initRemindPushTask() {
        // A one-shot timer fires once after two minutes on the main thread. Its disposable is
        // captured in onSubscribe so onDestroyView can cancel it. If a push was already sent
        // today, nothing is shown; otherwise the send action asks the presenter to push for
        // CameraRecordManager.liveStudioId, and success arrives in onSendLivePushSuccess, which
        // records the send.
        Observable.timer(2, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {
            override fun onSubscribe(disposable: Disposable) {
                mPushRemindDisposable = disposable
            }

            override fun onNext(aLong: Long) {
                LogUtils.e(TAG, "remind push task go!go!go!")
                if (LivePushManager.hasSendPushToday()) {
                    LogUtils.e(TAG, "has send do not show")
                    return
                }
                val dialog = RemindDialog.newInstance(getString(R.string.pu_send_live_remind_title),
                        getString(R.string.pu_send_live_remind_tip), getString(R.string.pu_send), true,
                        getString(R.string.pu_not_now), RemindDialog.RemindDialogType.PUSH.value)
                dialog.setActionCallback(object : RemindDialog.ICallback {
                    override fun onAction() {
                        mLivePresenter?.startLivePush(CameraRecordManager.liveStudioId)
                    }

                    override fun onCancel() {
                    }
                })

                // The timer may fire after the fragment's state is saved, so the dialog is shown
                // allowing state loss.
                dialog.showImmediatelyAllowingStateLoss(fragmentManager, "LiveRemindDialog")
            }

            override fun onError(throwable: Throwable) {}
            override fun onComplete() {}
        })
    }

    private fun initStatusTimer() {
        // The first tick comes after one minute, then one each minute. Ticks that arrive while the
        // main thread is still busy are dropped, not queued. Polling runs until
        // stopLiveStatusListener or onDestroyView disposes it.
        mStatusDisposable = Flowable.interval(1, TimeUnit.MINUTES).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .subscribe { mLivePresenter?.checkLiveStatus(mLiveData?.liveTrackId) }
    }

    private fun showNoWifiPrompt() {
        // Once the user has accepted the mobile-data prompt, it is never shown again; cancelling
        // it ends the live.
        if (CameraRecordManager.hasPromptWifi()) {
            return
        }
        val onConfirmListener = object : SimpleConfirmDialog.OnConfirmListener {
            override fun cancel() {
                stopLiveDirectly()
            }

            override fun ok() {
                CameraRecordManager.setHasPromptWifi(true)
            }
        }
        val messageDialog = SimpleConfirmDialog.newInstance(
                getString(R.string.pu_confirm), getString(R.string.pu_cancel),
                getString(R.string.pu_no_wifi_live_prompt), onConfirmListener)
        messageDialog.show(childFragmentManager, "no wifi")
    }

    /**
     * Removed again in onStartSuccess, so its startLive call normally happens for the first
     * published frame of the session only.
     */
    private val streamStatusListener = object : AgoraRtcEventHandler() {
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            QYLiveTool.getPingbackCallback()?.onRecordConnected()
        }

        override fun onFirstLocalVideoFramePublished(elapsed: Int) {
            LogUtils.i(TAG, "本地推流成功.")
            QYLiveTool.getPingbackCallback()?.onRecordStarted()
            mLivePresenter?.startLive()

        }
    }

    private var tokenInvalid: Boolean = false
    private val agoraEventListener = object : AgoraRtcEventHandler() {
        // The token is already invalid, so the channel is left and the flag is set.
        // onRefreshTokenSuccess then calls startStream instead of renewToken. A missing
        // liveTrackId is sent as 0.
        override fun onRequestToken() {
            tokenInvalid = true
            cameraDisplay.leaveChannel()
            mLivePresenter?.refreshToken(mLiveData?.liveTrackId ?: 0)
        }

        // The connection is kept, so the flag stays false and the refreshed token is applied
        // through renewToken.
        override fun onTokenPrivilegeWillExpire(token: String?) {
            mLivePresenter?.refreshToken(mLiveData?.liveTrackId ?: 0)
        }
    }

    fun setCameraDisplay(cameraDisplay: AgoraStreamingImpl) {
        this.cameraDisplay = cameraDisplay
    }

    fun setCameraLiveCallback(cameraLiveCallback: ICameraLiveCallback) {
        mCameraLiveCallback = cameraLiveCallback
    }

    fun setLivePresenter(presenter: LiveContract.Presenter) {
        mLivePresenter = presenter
    }

    override fun showBanDialog(des: String, contact: String) {
        // A ban dialog that is already visible is not shown twice. Dismissing any ban dialog
        // finishes the activity.
        if (dialog != null && dialog!!.isVisible) {
            return
        }
        dialog = BanInfoDialog.newInstance(des, contact)
        dialog!!.setOnDismissListener { activity?.finish() }
        dialog!!.setCloseTypeCallback(object : BanInfoDialog.ICallback {
            override fun onCloseTypeChoosed(type: BanInfoDialog.CloseType) {
                if (type === BanInfoDialog.CloseType.HIDE_END_PAGE) {
                    needShowEndPageWhenStop = false
                }
            }

        })
        dialog!!.showAllowingStateLoss(fragmentManager, "forbid")
    }

    override fun showMessage(tip: String?) {
        // Throws NullPointerException if tip is null.
        ToastUtils.showToast(context, tip!!)
    }

    override fun showNormalInvalidDialog(closeType: LiveContract.CloseLiveType, content: String?) {
        val onConfirmListener = object : SingleConfirmDialog.OnConfirmListener {
            override fun ok() {
                // NONE only closes the dialog, ONLY_FINISH closes the activity without stopping,
                // and STOP_AND_FINISH stops the live through stopLiveDirectly.
                when (closeType) {
                    LiveContract.CloseLiveType.NONE -> {
                    }
                    LiveContract.CloseLiveType.ONLY_FINISH -> {
                        activity?.finish()
                    }
                    LiveContract.CloseLiveType.STOP_AND_FINISH -> {
                        stopLiveDirectly()
                    }
                }
            }
        }

        // A null content falls back to the default invalid-stream prompt.
        val messageDialog = SingleConfirmDialog.newInstance(getString(R.string.pu_i_know),
                content
                        ?: getString(R.string.pu_record_rtmp_invalid_prompt), "", onConfirmListener,
                false, false)
        messageDialog.show(requireFragmentManager(), "rtmp invalid")
    }

    override fun showQuitNeedConfirm(content: String) {
        val onConfirmListener = object : SimpleConfirmDialog.OnConfirmListener {
            override fun cancel() {
            }

            override fun ok() {
                stopLiveDirectly()
            }
        }
        val messageDialog: SimpleConfirmDialog = SimpleConfirmDialog.newInstance(
                getString(R.string.pu_stop_live_dialog_confirm),
                getString(R.string.pu_stop_live_dialog_cancel), content, onConfirmListener
        )
        messageDialog.show(childFragmentManager, "quit confirm")
    }

    override fun showWarningDialog(closeType: LiveContract.CloseLiveType, content: String?) {
        val onConfirmListener = object : SingleConfirmDialog.OnConfirmListener {
            override fun ok() {
                // Same mapping as showNormalInvalidDialog; only the dialog layout differs, with
                // the ban icon.
                when (closeType) {
                    LiveContract.CloseLiveType.NONE -> {
                    }
                    LiveContract.CloseLiveType.ONLY_FINISH -> {
                        activity?.finish()
                    }
                    LiveContract.CloseLiveType.STOP_AND_FINISH -> {
                        stopLiveDirectly()
                    }
                }
            }
        }

        val messageDialog = SingleConfirmDialog.newInstance(R.drawable.pu_ic_ban_live,
                getString(R.string.pu_i_know), "",
                content ?: getString(R.string.pu_record_rtmp_invalid_prompt), onConfirmListener,
                false, false)
        messageDialog.show(requireFragmentManager(), "warning")
    }

    fun stopLive() {
        // Leaves the stop flow to the presenter, which may ask first through showQuitNeedConfirm;
        // stopLiveDirectly skips that.
        mLivePresenter?.stopLive()
    }

    fun stopLiveDirectly() {
        // Notifies the host callback before the presenter stops; the presenter must be set, or the
        // !! throws.
        mCameraLiveCallback?.onStopLive()
        mLivePresenter!!.stopLiveDirectly()
    }

    fun stopLiveStatusListener() {
        // Stops only the status polling; the reminder timer and listeners stay active.
        mStatusDisposable?.dispose()
    }

    private fun unregisterRegisters() {
        if (mNetworkChangeReceiver != null) {
            // Clearing the reference makes a second call do nothing, so no unregister happens
            // twice.
            activity?.unregisterReceiver(mNetworkChangeReceiver)
            mNetworkChangeReceiver = null
        }
    }

    private inner class NetworkChangeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // A "disconnect" type is ignored; only a change to another network decides the prompt.
            // For example, a switch to mobile data while in the foreground shows the prompt now,
            // and while in the background sets the flag for onResume.
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                val networkTypeName = NetworkUtils.getNetworkTypeName(context)
                if ("disconnect" == networkTypeName) {
                    return
                }
                if (networkTypeName == "wifi") {
                    mIsNeedShowNoWifiTip = false
                } else {
                    val activity = activity
                    if (activity != null) {
                        //如果在后台，返回后再检查提示
                        if (!ActivityUtils.isAppOnForeground(activity)) {
                            mIsNeedShowNoWifiTip = true
                        } else {
                            showNoWifiPrompt()
                        }
                    }
                }
            }
        }
    }


    // 修补刘海屏幕边距
    private fun adjustPaddingForNotchScreen() {
        // Posted so it runs after layout, when the activity's orientation is set. In landscape the
        // notch height is added to the left padding; otherwise it is added to the top. The top
        // padding is always rebuilt from dp2px(5), so with 15 px for that and an 80 px notch,
        // portrait top padding becomes 95. It runs once per onViewCreated, and the left padding
        // adds to whatever the layout already had.
        if (activity != null) {
            rlt_main_container?.post {
                if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    rlt_main_container?.also {
                        val horizontalPadding = it.paddingLeft
                        val verticalPadding = DisplayHelper.dp2px(5)
                        rlt_main_container!!.setPadding(
                                horizontalPadding + NotchUtils.getNotchHeight(requireContext()),
                                verticalPadding,
                                rlt_main_container?.paddingRight ?: 0,
                                rlt_main_container?.paddingBottom ?: 0
                        )
                    }
                } else {
                    rlt_main_container?.also {
                        val horizontalPadding = it.paddingLeft
                        val verticalPadding = DisplayHelper.dp2px(5)
                        rlt_main_container!!.setPadding(
                                horizontalPadding,
                                verticalPadding + NotchUtils.getNotchHeight(requireContext()),
                                rlt_main_container?.paddingRight ?: 0,
                                rlt_main_container?.paddingBottom ?: 0
                        )
                    }
                }
            }
        }

    }

}
