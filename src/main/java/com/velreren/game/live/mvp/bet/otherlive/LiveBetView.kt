/*
 * Shows the live bet topics in a RecyclerView, with a StateView for the empty and loaded states.
 * At construction it inflates layout_bet_list, creates a BetPresenterImpl that uses this view as
 * its target, and starts it at once. The presenter then calls back into showBetList, onBetClosed,
 * showToast and showCloseBetDialog. Closing a topic goes through a confirm dialog whose listener
 * calls the presenter. The host must assign the three public lateinit callbacks before the user
 * interacts with the view.
 */
package com.velreren.game.live.mvp.bet.otherlive

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import util.DensityUtil
import com.velreren.common.widget.StateView
import com.velreren.data.model.BetModelImpl
import com.velreren.data.result.bet.BetListData.BetInfo
import com.velreren.data.result.bet.BetState
import com.velreren.game.live.R
import com.velreren.game.live.manager.LiveManager
import com.velreren.game.live.mvp.bet.BetPresenter
import com.velreren.game.live.mvp.bet.BetPresenterImpl
import com.velreren.game.live.mvp.bet.PromotionTips
import com.velreren.live.push.ui.utils.ToastUtils
import com.velreren.live.push.ui.widget.ConfirmDialogFragment
import com.velreren.live.push.ui.widget.ConfirmDialogListener

class LiveBetView : FrameLayout, ButtonPolishText, PromotionTips {
    private lateinit var mBetRecycleView: RecyclerView
    private lateinit var topContainer: RelativeLayout
    private lateinit var mBetAdapter: BetAdapter
    private lateinit var mBetList: ArrayList<BetInfo>
    private lateinit var mPresenter: BetPresenter
    private lateinit var mStateView: StateView
    /**
     * Read by ButtonClickListener, so it must be assigned before the settings button is clicked or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var mWindowCallback: WindowCallback
    lateinit var mBetSettingCallback: BetSettingCallback
    /**
     * Read in onBetClosed, which refreshes the remind state before the list item is updated.
     */
    lateinit var mBetRemindStateCallback: BetRemindStateCallback


    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_bet_list, this@LiveBetView, true)
        mBetRecycleView = findViewById(R.id.recyclerView)
        topContainer = findViewById(R.id.layout_top_container)
        mStateView = findViewById(R.id.state_view)

        // The presenter starts during construction, so its first callbacks can arrive before the
        // host has set the callbacks.
        mPresenter = BetPresenterImpl(this, BetModelImpl(), context)
        mPresenter.start()
        findViewById<TextView>(R.id.bet_set).setOnClickListener(
            ButtonClickListener(this)
        )
    }

    /**
     * An empty list puts the state view at top margin 0; otherwise it is pushed down by 56dp,
     * converted to pixels by DensityUtil.
     */
    private fun setStateTopMargin(marginZero: Boolean) {
        var layoutParams = mStateView.layoutParams as LayoutParams
        layoutParams.topMargin = if (marginZero) 0 else DensityUtil.dp2px(56)
        mStateView.layoutParams = layoutParams
    }


    /**
     * When the size is 0, the view shows NO_DATA and returns early, leaving mBetList and the
     * adapter as they were. Otherwise each call builds a new BetAdapter and layout manager and
     * replaces the old ones.
     */
    override fun showBetList(betList: ArrayList<BetInfo>) {
        val emptyList = betList.size <= 0
        setStateTopMargin(emptyList)
        if (emptyList) {
            mStateView.setState(StateView.State.NO_DATA)
            return
        }
        mStateView.setState(StateView.State.SUCCESS)
        this.mBetList = betList
        mBetAdapter = BetAdapter(betList, context, this)
        mBetRecycleView.layoutManager = LinearLayoutManager(context)
        mBetRecycleView.adapter = mBetAdapter
    }

    /**
     * Only the first item with a matching topicId is changed to TOPIC_CLOSED, in place. The
     * adapter is refreshed even if no item matched.
     */
    override fun onBetClosed(topicId: Int) {
        mBetRemindStateCallback.refresh()
        for (item in mBetList) {
            if (item.topicId == topicId) {
                item.topicState = BetState.TOPIC_CLOSED.value
                break
            }
        }
        mBetAdapter.refresh()
    }

    override fun showToast(tips: String?) {
        ToastUtils.showToast(context, tips)
    }

    override fun showCloseBetDialog(topicId: Int, topicName: String) {
        val titleTxt = context.getString(R.string.bet_close)
        val confirmTxt = context.getString(R.string.dialog_confirm_close_bet)
        val tipsTxt = context.getString(R.string.dialog_tips_close_bet, topicName)
        val dialog = ConfirmDialogFragment.newInstance(
            titleTxt,
            confirmTxt,
            tipsTxt,
            CloseBetDialogListener(this, topicId)
        )
        // The cast requires the view's context to be a FragmentActivity; any other context throws
        // ClassCastException here.
        dialog.show((context as FragmentActivity).supportFragmentManager, "close bet");
    }

    /**
     * Keeps the topic id chosen when the dialog was built. On confirm it notifies LiveManager
     * first and then asks the presenter to close that topic. Cancel does nothing.
     */
    class CloseBetDialogListener(private val liveBetView: LiveBetView, private val topicId: Int) :
        ConfirmDialogListener {
        override fun onConfirm() {
            LiveManager.getInstance().onCloseBetConfirmed()
            liveBetView.mPresenter.closeBet(topicId)
        }

        override fun onCancel() {
        }
    }

    /**
     * Dismisses the host window first and then opens bet settings. Both callbacks must already be
     * set.
     */
    class ButtonClickListener(private val liveBetView: LiveBetView) : OnClickListener {
        override fun onClick(v: View?) {
            liveBetView.mWindowCallback.dismiss()
            liveBetView.mBetSettingCallback.openBetSetting()
        }
    }

}
