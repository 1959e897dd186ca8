/*
 * Base screen for a live-helper session. It inflates the shared layout, reads the room, chat,
 * track and mode ids from the launching Intent, and wires the stop, back, share and room-update
 * buttons and the room-id label. Subclasses add the rest in setupView, which initView calls after
 * the base listeners are set. A presenter holding this activity as its view handles stopLive, and
 * onLiveStopped then shows a toast and finishes. Teardown unsubscribes that presenter and clears
 * the chat message and gift history stores.
 */
package com.velreren.live.push.ui.livehelper

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.SNSShareLocation
import com.velreren.live.push.ui.base.BaseActivity
import com.velreren.live.push.ui.camera.data.StopLiveData
import com.velreren.live.push.ui.chat.ChatListWithoutGiftView
import com.velreren.live.push.ui.chat.GiftListView
import com.velreren.live.push.ui.chat.list.GiftHistorySource
import com.velreren.live.push.ui.config.RecordInfoManager
import com.velreren.live.push.ui.interaction.IBusinessCallback
import com.velreren.live.push.ui.net.datasource.LiveDataSource
import com.velreren.live.push.ui.roomupdate.UpdateRoomInfoDialogFragment
import com.velreren.live.push.ui.widget.SimpleConfirmDialog
import com.velreren.live.push.ui.widget.camera.LiveHelperPresenter
import com.velreren.live.push.ui.widget.camera.LiveHelperViewContract

import chat.ChatMessageManager

import toast.ToastHelper

abstract class LiveHelperActivity : BaseActivity(), LiveHelperViewContract.View {
    /**
     * These ids are read from the launching Intent in onCreate, and each stays 0 when its extra is
     * absent.
     */
    protected var chatId: Long = 0
    protected var roomId: Long = 0
    protected var trackId: Long = 0
    protected var liveMode: Int = 0

    /**
     * This presenter is private, so a subclass that needs presenter calls must build its own. This
     * one is only used to stop the live, and it is unsubscribed in onDestroy.
     */
    private val presenter = LiveHelperPresenter(LiveDataSource(), this)

    /**
     * These view references stay null until onCreate looks them up, and a view missing from the
     * layout leaves its field null, so every use goes through a safe call.
     */
    var btn_stop_live: TextView? = null
    var live_helper_btn_chat: ImageView? = null
    var live_helper_text_view_visitor_count: TextView? = null
    var button_left: TextView? = null
    var live_helper_btn_live_share: ImageView? = null
    var live_helper_text_roomid: TextView? = null
    var btn_gift: ImageView? = null
    var chat_fragment_container: FrameLayout? = null
    var btn_update: ImageView? = null

    var live_helper_zt_chat_list_view: ChatListWithoutGiftView? = null
    var screen_zt_gift_list_view: GiftListView? = null
    var zt_chat_list_container: View? = null

    protected fun initView() {
        btn_stop_live?.setOnClickListener {
            val pu_stop_live_dialog_confirm = getString(R.string.pu_stop_live_dialog_confirm)
            val pu_stop_live_dialog_cancel = getString(R.string.pu_stop_live_dialog_cancel)
            val pu_stop_live_prompt = getString(R.string.pu_stop_live_prompt)
            // Stopping needs an explicit confirmation: cancel does nothing, and only ok calls into
            // the presenter.
            val dialog = SimpleConfirmDialog.newInstance(pu_stop_live_dialog_confirm, pu_stop_live_dialog_cancel,
                    pu_stop_live_prompt, object : SimpleConfirmDialog.OnConfirmListener {
                override fun cancel() {

                }

                override fun ok() {
                    presenter.stopLive()
                }
            })
            dialog.show(supportFragmentManager, "quit confirm")
        }

        button_left?.setOnClickListener {
            super.onBackPressed()
        }

        live_helper_btn_live_share?.setOnClickListener {
            val businessCallback: IBusinessCallback? = QYLiveTool.getBusinessCallback()
            // This passes true only when the requested orientation is exactly
            // SCREEN_ORIENTATION_PORTRAIT, so any other value, including unspecified, is shared as
            // landscape. Nothing happens if no business callback is registered.
            businessCallback?.onShare(this, requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                    SNSShareLocation.DANMU_HELPER)
        }

        live_helper_text_roomid?.text = getString(R.string.pu_zt_roomid_text, roomId.toString())

        btn_update?.setOnClickListener {
            // The mode is stored in the shared RecordInfoManager before the dialog is created. A
            // subclass can replace this listener in setupView, because setOnClickListener keeps
            // only the last one set.
            RecordInfoManager.liveMode = liveMode
            val fragment = UpdateRoomInfoDialogFragment.newInstance(roomId, 2)
            fragment.show(supportFragmentManager, "update_fragment")
        }
        // setupView runs after the base listeners, so a subclass can override any of them or add
        // its own.
        setupView()
    }

    /******************************  override start ***********************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.run {
            statusBarColor = ContextCompat.getColor(this@LiveHelperActivity, R.color.pu_bg_screen_record)
        }
        setContentView(R.layout.pu_activity_live_helper)
        chat_fragment_container = findViewById(R.id.chat_fragment_container)
        live_helper_btn_chat = findViewById(R.id.live_helper_btn_chat)
        live_helper_text_view_visitor_count = findViewById(R.id.live_helper_text_view_visitor_count)
        btn_stop_live = findViewById(R.id.btn_stop_live)
        button_left = findViewById(R.id.button_left)
        live_helper_btn_live_share = findViewById(R.id.live_helper_btn_live_share)
        live_helper_text_roomid = findViewById(R.id.live_helper_text_roomid)
        btn_update = findViewById(R.id.btn_update)

        live_helper_zt_chat_list_view = findViewById(R.id.live_helper_zt_chat_list_view)
        screen_zt_gift_list_view = findViewById(R.id.screen_zt_gift_list_view)
        btn_gift = findViewById(R.id.btn_gift)
        zt_chat_list_container = findViewById(R.id.zt_chat_list_container)

        // The extras are read before initView, so the room-id label and setupView already see the
        // real ids.
        roomId = intent.getLongExtra(ROOM_ID, 0)
        chatId = intent.getLongExtra(CHAT_ID, 0)
        trackId = intent.getLongExtra(TRACK_ID, 0)
        liveMode = intent.getIntExtra(LIVE_MODE, 0)

        initView()
    }

    override fun onDestroy() {
        // When this screen goes away, the shared ChatMessageManager instance and GiftHistorySource
        // are cleared along with the presenter subscription.
        super.onDestroy()
        presenter.unSubscribe()
        ChatMessageManager.getInstance().clear()
        GiftHistorySource.destroy()
    }

    override fun onLiveStopped(data: StopLiveData?) {
        // The StopLiveData is not read; reaching this callback is enough to show the success toast
        // and close the screen.
        ToastHelper.show(this, getString(R.string.pu_living_helper_stop_live_success))
        finish()
    }
    /******************************  override end ***********************************/

    abstract fun setupView()

    /**
     * These accessors return null before onCreate runs or when the layout lacks the view.
     */
    fun getSendChatView(): ImageView? {
        return live_helper_btn_chat
    }

    fun getWatchNumView(): TextView? {
        return live_helper_text_view_visitor_count
    }

    fun getChatContainerView(): FrameLayout? {
        return chat_fragment_container
    }

    companion object {
        /**
         * These are the Intent extra keys read in onCreate. Launchers must use these names with
         * matching Long or Int values, or the fields fall back to 0.
         */
        const val ROOM_ID = "room_id"
        const val CHAT_ID = "chat_id"
        const val TRACK_ID = "track_id"
        const val LIVE_MODE = "live_mode"
    }
}
