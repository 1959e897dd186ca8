/*
 * Shows a PK screen inside a MenuSheet, either matching a random rival or challenging a chosen
 * friend, and turns presenter and link-mic events into one shutdown routine. initView inflates the
 * layout, builds a PkPresenter with this view as its contract, and registers with LinkMicManager.
 * setType then picks the mode; in random mode a rival later arrives through onRivalMatched, which
 * switches to the friend layout. setRival starts a countdown shown on the cancel button. Presenter
 * callbacks, the two handled link-mic message types, countdown expiry and random-mode cancel all
 * end in endPk.
 */
package com.velreren.live.push.ui.pk

import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.velreren.live.push.ui.AppHolder
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.camera.LinkMicManager
import com.velreren.live.push.ui.camera.LivePkListener
import com.velreren.live.push.ui.camera.data.LinkMicMsgData
import com.velreren.live.push.ui.camera.data.LinkMicUserData
import com.velreren.live.push.ui.net.api.FriendsApiImpl
import com.velreren.live.push.ui.utils.ImageLoader
import toast.ToastHelper
import com.velreren.live.push.ui.widget.BaseCustomView
import com.velreren.live.push.ui.widget.menusheet.MenuSheet
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

class PKView(context: Context, private val sheet: MenuSheet) : BaseCustomView(context), LivePkListener, PkViewContract {
    private lateinit var presenter: PkPresenter
    private var timerDisposable: io.reactivex.disposables.b_2? = null
    private var randomPkDisposable: io.reactivex.disposables.b_2? = null

    private var randomMode: Boolean = false
    /**
     * Set only by endPk; the countdown's predicate lambda reads it and yields false from then on.
     */
    private var pkFinished = false
    private var rival: LinkMicUserData = LinkMicUserData()
    /**
     * Starts at 10 and is rewritten on each countdown tick, so a later startCountdown resumes from
     * the remaining value rather than from 10.
     */
    private var leftSeconds = 10L

    init {
        // A sheet cancel does not go through endPk: it tells the sheet and hands the sheet to
        // PkDurationStore.dispose instead of calling clear.
        sheet.setOnCancelListener(DialogInterface.OnCancelListener {
            sheet.onCanceled()
            PkDurationStore.dispose(sheet)
        })
    }

    override fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.pu_layout_pk_view, this, true)

        presenter = PkPresenter(FriendsApiImpl(), this)

        ImageLoader.loadImage(findViewById<RoundedImageView>(R.id.self_header), AppHolder.getUser()?.userIcon)
        findViewById<TextView>(R.id.self_name).text = AppHolder.getUser()?.nickname

        findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            // randomMode decides the path: while still searching, the pending random timer is
            // dropped and the view ends locally; otherwise the presenter cancels the PK.
            if (randomMode) {
                randomPkDisposable?.dispose()
                endPk()
            } else {
                presenter.cancelPk()
            }

        }

        // Paired with the unregister call in endPk, so onLinkMicMsg stops arriving once the PK
        // ends.
        LinkMicManager.getInstance().register(this)
    }

    fun setType(isRandom: Boolean) {
        if (isRandom) {
            randomMode = true
            findViewById<TextView>(R.id.title).text = context.getString(R.string.pu_pk_random)
            findViewById<RelativeLayout>(R.id.friends_pk_container).visibility = GONE
            findViewById<RelativeLayout>(R.id.random_pk_container).visibility = VISIBLE

            // intervalRange(0, 1, 2, 2, …) emits the single value 0 after a 2-second delay; the
            // lambda given with it calls cancelPkRequest.
            randomPkDisposable = Flowable.intervalRange(0L, 1L, 2L, 2L, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.computation())
                    .a(AndroidSchedulers.mainThread())
                    .a(io.reactivex.b.g<Long> { cancelPkRequest() })
                    .a(io.reactivex.b.a_2 { })
                    .f()

        } else {
            findViewById<TextView>(R.id.title).text = context.getString(R.string.pu_pk_with_friends)
            findViewById<RelativeLayout>(R.id.friends_pk_container).visibility = VISIBLE
            findViewById<RelativeLayout>(R.id.random_pk_container).visibility = GONE

            // Uses the rival held at this moment, a default-constructed LinkMicUserData if
            // setRival has not run, and duration 0 when the store holds nothing.
            if (!PkDurationStore.isInProgress()) {
                presenter.requestPk(rival.anchorId, PkDurationStore.get()?.duration ?: 0)
            }
        }
    }

    override fun hideLoading() {
        endPk()
    }

    override fun onPkTimeout() {
        endPk()
    }

    override fun onPkError() {
        endPk()
    }

    override fun onPkDismiss() {
        endPk()
    }

    override fun onRivalMatched(userData: LinkMicUserData) {
        // Clearing randomMode sends later cancel clicks to presenter.cancelPk instead of ending
        // locally.
        randomMode = false
        findViewById<RelativeLayout>(R.id.friends_pk_container).visibility = VISIBLE
        findViewById<RelativeLayout>(R.id.random_pk_container).visibility = GONE
        setRival(userData)
        presenter.beginPk(rival.anchorId, PkDurationStore.get()?.duration ?: 0)
    }

    override fun showToast(s: String?) {
        ToastHelper.show(context, s)
    }

    private fun cancelPkRequest() {
        presenter.cancelPkRequest()
    }

    fun setRival(rival: LinkMicUserData) {
        this.rival = rival
        ImageLoader.loadImage(findViewById<RoundedImageView>(R.id.rival_header), this.rival.anchorIcon)
        findViewById<TextView>(R.id.rival_name).text = this.rival.nickName

        startCountdown()
    }

    override fun onLinkMicMsg(data: LinkMicMsgData?) {
        // A null data or any other type matches no branch and is ignored; 200003 toasts the
        // refusal text before ending, while 200002 ends silently.
        when (data?.type) {
            200003 -> {
                ToastHelper.show(context, context.getString(R.string.pu_pk_oppose_refuse))
                endPk()
            }
            200002 -> {
                endPk()
            }
        }
    }

    private fun startCountdown() {
        val startSeconds = leftSeconds
        // With leftSeconds = 10, values 0..10 are emitted one second apart, starting immediately,
        // so the button shows 10, 9, … 0.
        timerDisposable = Flowable.intervalRange(0L, startSeconds + 1, 0L, 1L, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.computation())
                .a(AndroidSchedulers.mainThread())
                .a(io.reactivex.b.g<Long> {
                    leftSeconds = startSeconds - it
                    findViewById<TextView>(R.id.btn_cancel).text =
                            String.format(resources.getString(R.string.pu_pk_cancel), leftSeconds)
                })
                .a(io.reactivex.b.a_2 {
                    Log.e("PKView", "pkview count finish, on Completed called, leftCount = $leftSeconds")
                    // Only when the count has reached 0 does it click cancel, which runs the same
                    // mode-dependent cancel logic, then toasts and ends.
                    if (leftSeconds <= 0) {
                        findViewById<TextView>(R.id.btn_cancel).performClick()
                        ToastHelper.show(context, context.getString(R.string.pu_pk_oppose_refuse))
                        endPk()
                    }

                })
                .a(io.reactivex.b.q<Long> { !pkFinished })
                .f()
    }

    private fun endPk() {
        sheet.hide()
        pkFinished = true
        // The ?. skips disposal when setRival never started a countdown.
        timerDisposable?.dispose()
        LinkMicManager.getInstance().unregister(this)
        PkDurationStore.clear()
    }
}
