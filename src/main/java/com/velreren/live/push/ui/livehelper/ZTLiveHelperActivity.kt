/*
 * A concrete live-helper screen that adds chat input, a gift ranking popup, chat and gift lists
 * and a viewer count to the base activity. setupView wires the buttons, styles the lists and
 * connects a LiveChatManager to the room. A timer started on the first onResume asks this class's
 * own presenter for the watch number, and the answer arrives in onWatchNumberLoaded. onDestroy
 * lets the base clean up first, then stops the timer, the presenter, the input window and the chat
 * manager.
 */
package com.velreren.live.push.ui.livehelper

import android.view.View

import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.camera.data.WatchNumberData
import com.velreren.live.push.ui.chat.InputWindow
import com.velreren.live.push.ui.chat.LiveChatManager
import com.velreren.live.push.ui.chat.list.GiftRankFragment
import com.velreren.live.push.ui.config.RecordInfoManager
import com.velreren.live.push.ui.net.datasource.LiveDataSource
import com.velreren.live.push.ui.roomupdate.UpdateRoomInfoDialogFragment
import com.velreren.live.push.ui.utils.Utils
import com.velreren.live.push.ui.widget.camera.LiveHelperPresenter
import com.velreren.live.push.ui.widget.camera.LiveHelperViewContract

import chatstyle.PortraitMsgStyle

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import com.velreren.live.push.ui.utils.NumberParser

import io.reactivex.android.schedulers.AndroidSchedulers

import toast.ToastHelper

import java.util.concurrent.TimeUnit

class ZTLiveHelperActivity : LiveHelperActivity(), LiveHelperViewContract.View {
    /**
     * This presenter is separate from the base one. It serves the watch-number polling and is
     * unsubscribed in onDestroy.
     */
    private var presenter = LiveHelperPresenter(LiveDataSource(), this)
    private var mLiveChatManager: LiveChatManager? = null
    private var mStatusDisposable: Disposable? = null
    /**
     * This flag keeps onResume from starting a second timer; the timer keeps running across pause
     * and resume until onDestroy.
     */
    private var hasStartTimer = false
    private var inputWindow: InputWindow? = null

    private fun initChat() {
        //zt
        live_helper_zt_chat_list_view?.setMoreBtnStyle(3);
        live_helper_zt_chat_list_view?.setItemViewConfig(object : PortraitMsgStyle() {
            // Resource id 0 is never valid, so chat rows get no background resource from this
            // style.
            override fun getBackGroundRes(i: Int): Int {
                return 0
            }
        })
        live_helper_zt_chat_list_view?.setWelMsg(getString(R.string.welcome_message))

        screen_zt_gift_list_view?.setMoreBtnStyle(3)
        screen_zt_gift_list_view?.setItemViewConfig(object : PortraitMsgStyle() {
            override fun getBackGroundRes(i: Int): Int {
                return 0
            }
        })

        mLiveChatManager = LiveChatManager(this)

    }

    private fun initWatchNumberTimer() {
        // The timer emits immediately and then every 60 seconds on the main thread, so the first
        // count is fetched on the first resume without a one-minute wait.
        val timer = Observable.interval(0, 60, TimeUnit.SECONDS).hide().observeOn(AndroidSchedulers.mainThread())
        mStatusDisposable = timer.subscribe { presenter.getWatchNumber(roomId) }
    }

    private fun setChatParams(chatId: Long, roomId: Long) {
        // The chat id is set on the manager before it connects to the room for roomId.
        mLiveChatManager?.setChatId(chatId)
        mLiveChatManager?.connectChatRoom(roomId)

    }

    /******************************  override start ***********************************/
    override fun setupView() {
        live_helper_btn_chat?.setOnClickListener {
            // Each tap builds a new input window for the current chatId, and only the latest one
            // is referenced and destroyed in onDestroy.
            inputWindow = InputWindow(this, chatId)
            inputWindow?.show()
        }

        btn_gift?.run {
            visibility = View.VISIBLE
            setOnClickListener {
                val fragment = GiftRankFragment.getInstance(roomId, trackId)
                fragment.show(supportFragmentManager, "gift_rank_fragment")
            }
        }

        zt_chat_list_container?.run {
            visibility = View.VISIBLE
        }

        // This is set after the listener from the base initView, so it is the click handler that
        // stays on btn_update.
        btn_update?.setOnClickListener {
            RecordInfoManager.liveMode = liveMode
            val fragment = UpdateRoomInfoDialogFragment.newInstance(roomId, 2)
            fragment.show(supportFragmentManager, "update_fragment")
        }

        initChat()
        // initChat must run first because it creates the LiveChatManager used by setChatParams;
        // otherwise both calls are skipped by the null checks.
        setChatParams(chatId, roomId)

    }

    override fun onWatchNumberLoaded(data: WatchNumberData) {
        // popularity.data is parsed with 0 as the fallback argument, then formatted for display
        // inside the watch-number string.
        live_helper_text_view_visitor_count?.text = getString(R.string.pu_watch_num_text, Utils.formatBigInteger(this,
                NumberParser.parse(data.popularity.data, 0)))
    }

    override fun showMessage(message: String?) {
        ToastHelper.show(this, message)
    }

    /******************************  override end ***********************************/

    override fun onResume() {
        super.onResume()
        if (!hasStartTimer) {
            initWatchNumberTimer()
            hasStartTimer = true
        }
    }

    override fun onDestroy() {
        // super runs first, so the base presenter and the shared chat stores are released before
        // this class's own resources.
        super.onDestroy()
        inputWindow?.onDestroy()
        mStatusDisposable?.dispose()
        presenter.unSubscribe()
        mLiveChatManager?.release()
    }
}
