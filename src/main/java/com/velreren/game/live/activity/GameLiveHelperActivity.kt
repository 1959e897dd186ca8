/*
 * Live helper screen that hides zt_chat_list_container, shows a ChatFragment instead and refreshes
 * data from LiveHelperPresenter every 60 seconds. setupView asks for data once, restyles the chat
 * container and adds the fragment only if chat_fragment_container holds none yet. onResume starts
 * a timer once per activity instance, and each tick calls presenter.loadData(roomId) on the main
 * thread. onDestroy disposes the timer and detaches the presenter, so ticks stop reaching a
 * destroyed view. Of the view callbacks, only showWatchNumber and showToast do anything; the rest
 * are empty.
 */
package com.velreren.game.live.activity

import android.view.View
import android.widget.FrameLayout

import util.DensityUtil
import com.velreren.data.remote.api.WithdrawApi
import com.velreren.data.result.bet.BetPermissionData
import com.velreren.data.result.live.StopLiveData
import com.velreren.game.live.R
import com.velreren.game.live.chat.widget.MessageStyle
import com.velreren.game.live.chat.widget.TransparentMsgViewStyle
import com.velreren.game.live.fragment.ChatFragment
import com.velreren.game.live.mvp.livehelper.LiveHelperPresenter
import com.velreren.game.live.mvp.livehelper.LiveHelperView
import app.live.ui.FragmentUtils
import com.velreren.live.push.ui.utils.Utils
import com.velreren.live.push.ui.utils.ToastUtils
import com.velreren.live.push.ui.camera.data.WatchNumberData
import com.velreren.live.push.ui.livehelper.LiveHelperActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable

import java.util.concurrent.TimeUnit

class GameLiveHelperActivity : LiveHelperActivity(), LiveHelperView {
    private val presenter: LiveHelperPresenter = LiveHelperPresenter(WithdrawApi(), this)
    private var timerDisposable: Disposable? = null
    /**
     * Stops the interval from restarting on every resume; nothing in this class resets it, so the
     * timer keeps running while the screen is paused.
     */
    private var timerStarted = false

    override fun onDestroy() {
        super.onDestroy()
        timerDisposable?.dispose()
        presenter.detach()
    }

    override fun showTip(text: String?) {
    }

    override fun showStopLive(data: StopLiveData?) {
    }

    override fun showWatchNumber(count: Int?) {
        // A null count leaves the text unchanged; otherwise Utils.formatBigInteger formats it into
        // the watch_number string.
        count?.let {
            getWatchNumView()?.text = getString(R.string.watch_number, Utils.formatBigInteger(this, it))
        }
    }

    override fun onWatchNumber(data: WatchNumberData) {
    }

    override fun setupView() {
        zt_chat_list_container?.visibility = View.GONE
        presenter.loadData(roomId)
        getChatContainerView()?.apply {
            setBackgroundResource(R.drawable.chat_bg_shape)
            removeAllViews()
            setPadding(DensityUtil.dpToPx(15),
                    DensityUtil.dpToPx(8),
                    DensityUtil.dpToPx(0),
                    DensityUtil.dpToPx(20))
        }
        findViewById<FrameLayout>(R.id.chat_fragment_container).visibility = View.VISIBLE
        var chatFragment = supportFragmentManager.findFragmentById(R.id.chat_fragment_container) as ChatFragment?
        if (chatFragment == null) {
            chatFragment = ChatFragment.newInstance(chatId)
            FragmentUtils.addFragment(supportFragmentManager, chatFragment!!, R.id.chat_fragment_container)
            chatFragment.setMessageStyle(getTransparentMsgStyle())
        }
    }

    private fun getTransparentMsgStyle(): MessageStyle {
        return TransparentMsgViewStyle.getStyle()
    }

    override fun onResume() {
        super.onResume()
        if (!timerStarted) {
            startTimer()
            timerStarted = true
        }
    }

    override fun showBetPermission(data: BetPermissionData?) {
    }

    private fun startTimer() {
        // With an initial delay of 0, the first load runs as soon as it subscribes, and the next
        // ones run every 60 seconds after that.
        timerDisposable = Observable.interval(0L, 60L, TimeUnit.SECONDS)
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { presenter.loadData(roomId) }
    }

    override fun showToast(msg: String?) {
        ToastUtils.showToast(this, msg)
    }
}
