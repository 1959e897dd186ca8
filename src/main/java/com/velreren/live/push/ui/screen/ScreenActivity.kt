/*
 * A screen-recording live activity that supplies its base class hooks, mostly with null or empty
 * results. Its floating window gets a chat tab and a gift tab. When live ends, it opens
 * LiveEndActivity with the stop data. Opening the live helper clears a flag, so that onDestroy
 * keeps the shared chat messages and gift history instead of clearing them.
 */
package com.velreren.live.push.ui.screen

import android.content.Intent

import androidx.fragment.app.Fragment

import com.velreren.live.push.ui.adapter.ISelectCallback
import com.velreren.live.push.ui.camera.data.ControlItem
import com.velreren.live.push.ui.camera.data.StopLiveData
import com.velreren.live.push.ui.chat.list.GiftHistorySource
import com.velreren.live.push.ui.common.LiveEndActivity
import com.velreren.live.push.ui.config.LiveMode
import com.velreren.live.push.ui.livehelper.ZTLiveHelperActivity

import chat.ChatMessageManager

class ScreenActivity : ScreenRecordActivity() {

    /*跳转直播助手时不销毁聊天数据*/
    private var isDestroyChatSource = true

    override val floatingWindowCallBack: ISelectCallback?
        get() = null

    override val floatingWindowChatFragments: List<Fragment>?
        get() {
            // A new list is built on each access, holding the chat tab fragment first and then the
            // gift tab fragment.
            val fragments = ArrayList<Fragment>(2)
            fragments.add(FloatingChatTabFragment())
            fragments.add(FloatingGiftTabFragment())
            return fragments
        }

    override val floatingWindowResData: ArrayList<ControlItem>?
        get() = null

    override fun setUpView() {

    }

    override fun onFloatingEnclose() {

    }

    override val resData: ArrayList<ControlItem>?
        get() = null

    override val callBack: ISelectCallback?
        get() = null

    override fun initData() {
    }

    override fun refreshPopularityView() {

    }


    override fun onStopLiveCheck(): Boolean {

        // This subclass always answers false.
        return false
    }

    override fun go2LiveEndActivity(liveData: StopLiveData) {
        val intent = Intent(this, LiveEndActivity::class.java)
        // The stop data travels under the key "extras_stop_live_data", which the receiving
        // activity has to read with that same key.
        intent.putExtra("extras_stop_live_data", liveData)
        startActivity(intent)
    }

    override fun goLiveHelperActivity() {
        val intent = Intent()
        // Room, chat and track ids come from ScreenRecordManager, with the mode marked as SCREEN,
        // so the helper opens on the same live session.
        intent.putExtra("room_id", ScreenRecordManager.liveStudioId)
        intent.putExtra("chat_id", ScreenRecordManager.chatId)
        intent.putExtra("track_id", ScreenRecordManager.liveTrackId)
        intent.putExtra("live_mode", LiveMode.SCREEN.value)
        intent.setClass(this, ZTLiveHelperActivity::class.java)
        startActivity(intent)
        // Once cleared, the flag is never set back in this class. Any later destroy of this
        // activity then skips clearing the chat and gift data.
        isDestroyChatSource = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Chat messages and gift history are cleared only if the live helper was never opened from
        // this activity.
        if (isDestroyChatSource) {
            ChatMessageManager.getInstance().clear()
            GiftHistorySource.destroy()
        }
    }
}
