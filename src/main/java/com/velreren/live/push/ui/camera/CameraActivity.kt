package com.velreren.live.push.ui.camera

import android.content.Intent
import android.view.View
import chat.ChatMessageManager
import com.velreren.live.push.ui.adapter.ISelectCallback
import com.velreren.live.push.ui.camera.data.ControlItem
import com.velreren.live.push.ui.camera.data.CreateLiveData
import com.velreren.live.push.ui.camera.data.StopLiveData
import com.velreren.live.push.ui.chat.list.GiftHistorySource
import com.velreren.live.push.ui.common.LiveEndActivity
import com.velreren.live.push.ui.config.LiveMode
import com.velreren.live.push.ui.livehelper.ZTLiveHelperActivity

open class CameraActivity : CameraRecordActivity() {

    /**
     * Cleared only when the helper screen was not opened, so chat messages and gift history
     * outlive this activity when ZTLiveHelperActivity takes over.
     */
    private var isDestroyChatSource = true

    override fun getView(): View? {
        return createOverlayView()
    }

    override fun getMoreDataRes(): ArrayList<ControlItem>? {
        return getExtraControlItems()
    }

    override fun getResData(): ArrayList<ControlItem>? {
        return null
    }

    override fun getCallBack(): ISelectCallback? {
        return getControlItemClickListener()
    }

    override fun initData() {
        createExtraView()?.let { fl_root_view?.addView(it) }
    }

    override fun setUpView() {
        onOverlayViewCreated()
    }

    override fun getPopularityData() {
    }

    override fun getTopView(): View? {
        return createCustomView()
    }

    override fun go2LiveEndActivity(liveData: StopLiveData) {
        onStopLiveSuccess(liveData)
    }

    override fun onStartLive(liveData: CreateLiveData) {
        super.onStartLive(liveData)
        onCreateLiveSuccess(liveData)
    }

    // What a screen built on this one (RainbowCameraActivity) adds: its views over the preview,
    // its bottom-bar and "more" items and their taps, and what it does once the live is created
    // or stopped.

    /** Put over the preview (in the root) when the screen is created. */
    open fun createExtraView(): View? = null

    /** Put in the top bar. */
    open fun createCustomView(): View? = null

    /** Put in the chat area once the live has started; onOverlayViewCreated follows. */
    open fun createOverlayView(): View? = null

    open fun onOverlayViewCreated() {
    }

    /** Items of the "more" sheet. */
    open fun getExtraControlItems(): ArrayList<ControlItem>? = null

    /** Taps on the bottom bar's items, by the item view's tag. */
    open fun getControlItemClickListener(): ISelectCallback? = null

    /** Whether the screen shows a panel of its own; onCustomAction is that panel's action. */
    open fun needCustomPanel(): Boolean = false

    open fun onCustomAction() {
    }

    open fun onCreateLiveSuccess(createLiveData: CreateLiveData) {
    }

    open fun onStopLiveSuccess(data: StopLiveData) {
        startActivity(Intent(this, LiveEndActivity::class.java).putExtra("extras_stop_live_data", data))
    }

    override fun onOtherDeviceLiving() {
        val intent = Intent()
        intent.putExtra("room_id", CameraRecordManager.liveStudioId)
        intent.putExtra("chat_id", CameraRecordManager.chatId)
        intent.putExtra("track_id", CameraRecordManager.liveTrackId)
        intent.putExtra("live_mode", LiveMode.CAMERA.value)
        intent.setClass(this, ZTLiveHelperActivity::class.java)
        startActivity(intent)
        // Keeps the shared chat and gift sources alive for ZTLiveHelperActivity, since onDestroy
        // skips clearing them once this is false.
        isDestroyChatSource = false
    }

    override fun onDestroy() {
        // The shared chat and gift sources are cleared after the base teardown, and only while no
        // helper screen has taken over the live session.
        super.onDestroy()
        if (isDestroyChatSource){
            ChatMessageManager.getInstance().clear()
            GiftHistorySource.destroy()
        }
    }

    override fun onStopLiveCheck(): Boolean {
        return false
    }
}
