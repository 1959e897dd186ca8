/*
 * Shows the top bar of a camera live stream: the host's avatar and name, stop and share buttons, a
 * live status view fed with uplink bitrate and send quality, and a viewer count refreshed on a
 * timer. Button clicks, and the popularity request when isRequestZTApi is false, go to the host
 * through ICameraRecordCallback, so setCallback must run before either can happen. The timer
 * starts the first time the view becomes visible. The timer and the network listener are both
 * released when the view leaves the window.
 */
package com.velreren.live.push.ui.widget.camera

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.velreren.live.push.impl.agora.AgoraRtcNetworkQualityListener
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.camera.CameraRecordManager
import com.velreren.live.push.ui.camera.data.WatchNumberData
import com.velreren.live.push.ui.net.datasource.LiveDataSource
import com.velreren.live.push.ui.utils.ImageLoadHelper
import com.velreren.live.push.ui.utils.ToastUtils
import com.velreren.live.push.ui.utils.Utils
import com.velreren.live.push.ui.widget.LiveStatusView

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import com.velreren.live.push.ui.utils.NumberParser

import io.reactivex.android.schedulers.AndroidSchedulers

class CameraLiveTopView : FrameLayout, PopularityViewContract.View {
    var btn_live_share: ImageView? = null
    /**
    直播状态View
     */
    var camera_live_status_view: LiveStatusView? = null
    /**
     * 主播头像
     */
    var image_view_portrait: RoundedImageView? = null
    /**
     * 主播名称
     */
    var text_view_name: TextView? = null
    /**
     * 停止直播按钮
     */
    var btn_stop_live: ImageView? = null
    /**
     * 直播顶部容器
     */
    var view_top_container: RelativeLayout? = null
    /**
     * 观看人数
     */
    var tv_watch_number: TextView? = null
    /**
     * Subscription of the viewer-count timer, kept so onDetachedFromWindow can dispose it.
     */
    private var mStatusDisposable: Disposable? = null
    // 码率和网络质量
    private var mBitrateBps: Int = 0
    /**
     * Each network callback updates only one of these two fields, but the status view is always
     * redrawn with both, so each keeps its last reported value.
     */
    private var mTxQuality: Int = 0
    /**
     * The click listeners and the timer's non-ZT branch read this, so triggering them before
     * setCallback throws UninitializedPropertyAccessException.
     */
    private lateinit var callback: ICameraRecordCallback

    /**
     * Built during construction with this view as its target, so loaded counts come back through
     * onWatchNumberLoaded.
     */
    private val presenter = PopularPresenter(LiveDataSource(), this)
    /**
     * When true, each timer tick asks presenter for the count. When false, the tick calls
     * callback.getPopularityApi and the host is left to fetch and show the count.
     */
    private var isRequestZTApi: Boolean = true

    interface ICameraRecordCallback {
        fun onClose()
        fun onShare()
        fun getPopularityApi()
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.pu_layput_camera_top_control, this, true)
        camera_live_status_view = findViewById(R.id.camera_live_status_view)
        image_view_portrait = findViewById(R.id.image_view_portrait)
        text_view_name = findViewById(R.id.text_view_name)
        btn_stop_live = findViewById(R.id.btn_stop_live)
        btn_live_share = findViewById(R.id.btn_live_share)
        view_top_container = findViewById(R.id.view_top_container)
        tv_watch_number = findViewById(R.id.tv_watch_number)

        // Avatar and name are read once, here. If QYLiveTool has no user interaction, the safe
        // calls pass a null avatar and set the name text to null.
        ImageLoadHelper.bindImageView(image_view_portrait, QYLiveTool.getUserInteraction()?.getUserAvatar())
        text_view_name?.text = QYLiveTool.getUserInteraction()?.getUserName()

        btn_stop_live?.setOnClickListener {
            callback.onClose()
        }
        btn_live_share?.setOnClickListener {
            callback.onShare()
        }
    }

    fun addTopView(view: View) {
        view_top_container?.addView(view)
    }

    /**
     * 初始化直播信息定时器
     */
    private fun initWatchNumberTimer() {
        // Read once when the timer starts, so every tick queries this same studio id even if
        // CameraRecordManager later holds another.
        val liveStudioId = CameraRecordManager.liveStudioId
        // The first tick comes after 2 seconds, then one every 60. Ticks that arrive while the
        // main thread is still busy are dropped rather than queued, and the handler runs on the
        // main thread.
        mStatusDisposable = Flowable.interval(2, 60, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (isRequestZTApi)
                    presenter.getWatchNumber(liveStudioId)
                else
                    callback.getPopularityApi()
            }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregisters the listener added by setStreamQualityListener and stops the timer, so
        // neither touches the view after it leaves the window.
        CameraRecordManager.removeNetworkQualityListener(networkQualityListener)
        mStatusDisposable?.dispose()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // hasStartTimer lets only the first change to VISIBLE start the timer. Later visibility
        // changes leave the running timer alone.
        if (!hasStartTimer && visibility == View.VISIBLE) {
            initWatchNumberTimer()
            hasStartTimer = true
        }
    }

    private var hasStartTimer = false

    override fun onWatchNumberLoaded(data: WatchNumberData) {
        // popularity.data is a string; setWatcherNumber parses and formats it.
        setWatcherNumber(data.popularity.data)
    }

    /**
     * Left empty: this view shows no loading state.
     */
    override fun setLoadingIndicator(active: Boolean) {

    }

    override fun showMessage(message: String?) {
        ToastUtils.showToast(context, message)
    }

    fun setCallback(callback: ICameraRecordCallback) {
        this.callback = callback
    }

    fun setIsRequestZTApi(isRequestZTApi: Boolean) {
        this.isRequestZTApi = isRequestZTApi
    }

    /**
     * Each callback posts to the view's message queue, so the shared fields are written and the
     * status view redrawn on the UI thread. For example, a bitrate update of 800000 is shown next
     * to the last stored tx quality.
     */
    private val networkQualityListener = object : AgoraRtcNetworkQualityListener {
        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            post {
                mTxQuality = txQuality
                camera_live_status_view?.setDisplayRateData(mBitrateBps, mTxQuality)
            }
        }

        override fun onUplinkNetworkInfoUpdated(bitrate: Int) {
            post {
                mBitrateBps = bitrate
                camera_live_status_view?.setDisplayRateData(mBitrateBps, mTxQuality)
            }
        }
    }

    /**
     * Bitrate and quality only reach the status view after this call. The matching removal happens
     * only in onDetachedFromWindow.
     */
    fun setStreamQualityListener() {
        CameraRecordManager.addNetworkQualityListener(networkQualityListener)
    }

    fun setWatcherNumber(num: String) {
        // NumberParser.parse gets 0 as its fallback, and Utils.formatBigInteger formats the result
        // for the pu_watch_num_text template.
        tv_watch_number?.text = context.getString(R.string.pu_watch_num_text, Utils.formatBigInteger(context, NumberParser.parse(num, 0)))
    }
}
