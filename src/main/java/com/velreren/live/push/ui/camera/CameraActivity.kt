package com.velreren.live.push.ui.camera

import android.content.Intent
import android.view.View
import chat.ChatMessageManager
import com.velreren.live.push.ui.adapter.ISelectCallback
import com.velreren.live.push.ui.camera.data.ControlItem
import com.velreren.live.push.ui.camera.data.StopLiveData
import com.velreren.live.push.ui.chat.list.GiftHistorySource
import com.velreren.live.push.ui.common.LiveEndActivity
import com.velreren.live.push.ui.config.LiveMode
import com.velreren.live.push.ui.livehelper.ZTLiveHelperActivity

class CameraActivity : CameraRecordActivity() {

    /**
     * Cleared only when the helper screen was not opened, so chat messages and gift history
     * outlive this activity when ZTLiveHelperActivity takes over.
     */
    private var isDestroyChatSource = true

    override fun getView(): View? {
        return null
    }

    override fun getMoreDataRes(): ArrayList<ControlItem>? {
        return null
    }

    override fun getResData(): ArrayList<ControlItem>? {
        return null
    }

    override fun getCallBack(): ISelectCallback? {
        return null
    }

    override fun initData() {
    }

    override fun setUpView() {
    }

    override fun getPopularityData() {
    }

    override fun getTopView(): View? {
        return null
    }

    override fun go2LiveEndActivity(liveData: StopLiveData) {
        startActivity(Intent(this, LiveEndActivity::class.java).putExtra("extras_stop_live_data", liveData))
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
