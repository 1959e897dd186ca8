/*
 * Shows up to three bet topics as swipeable pages in a QiyiViewPager, with one dot indicator per
 * page. initView inflates three page views and finds three indicator views once, and these are
 * reused for every refresh. showBetList resets them, fills one page per topic, and then sets or
 * notifies the PageAdapter over mViewList. The presenter is started each time the view becomes
 * visible. Close buttons call presenter.closeBet, and onBetClosed disables the button on the
 * matching page.
 */
package com.velreren.game.live.mvp.bet.record

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.velreren.data.model.BetModelImpl
import com.velreren.data.result.bet.BetListData.BetInfo
import com.velreren.data.result.bet.BetState
import com.velreren.game.live.R
import com.velreren.game.live.mvp.bet.BetPresenter
import com.velreren.game.live.mvp.bet.BetPresenterImpl
import com.velreren.game.live.mvp.bet.PromotionTips
import com.velreren.live.push.ui.utils.ToastUtils
import org.velreren.basecore.widget.QiyiViewPager

class RecordBetView : FrameLayout, PromotionTips {
    private lateinit var mViewPager: QiyiViewPager
    private lateinit var mEmptyTv: TextView
    /**
     * Upper bound on the number of pages filled. It matches the three indicator ids and the three
     * pages inflated in initView.
     */
    private val pageCount = 3
    private var indicatorIds = intArrayOf(R.id.indicator1, R.id.indicator2, R.id.indicator3)
    /**
     * Pages currently handed to the adapter. The same list object is cleared and refilled, so
     * notifyDataSetChanged sees the new contents.
     */
    private var mViewList = arrayListOf<View>()
    private var mIndicationPoint = arrayListOf<ImageView>()
    /**
     * Pre-inflated page views, one per indicator, reused across refreshes by index.
     */
    private var mPages = arrayListOf<View>()
    private lateinit var mPresenter: BetPresenter
    private var betList: ArrayList<BetInfo> = arrayListOf()

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_record_bet, this@RecordBetView, true)
        // Each pass adds one indicator and one page, so both lists end up with three entries at
        // matching indices.
        indicatorIds.forEach {
            mIndicationPoint.add(findViewById(it))
            LayoutInflater.from(context).inflate(R.layout.pager_record_bet, null)
                .let { page ->
                    mPages.add(page)
                }
        }
        mEmptyTv = findViewById(R.id.record_bet_empty_tv)
        mViewPager = findViewById(R.id.view_pager_bet)
        mViewPager.setOnPageChangeListener(
            PageChangeListener(this)
        )
        // The presenter is created here but not started; onVisibilityChanged starts it.
        mPresenter = BetPresenterImpl(this, BetModelImpl(), context)
    }

    /**
     * Fills the reused page at this position. The close button is enabled and labelled bet_close
     * only when the state equals TOPIC_PROCESS; otherwise it is disabled and labelled bet_closed.
     * Each call sets a new click listener bound to this betInfo.
     */
    private fun createPage(context: Context, betInfo: BetInfo, position: Int): View {
        val page = mPages[position]
        val betTitle: TextView = page.findViewById(R.id.text_view_bet_topic)
        val betCloseBtn: TextView = page.findViewById(R.id.text_view_close_bet)
        betTitle.text = betInfo.topicName
        betCloseBtn.isEnabled = betInfo.topicState == BetState.TOPIC_PROCESS.value
        betCloseBtn.text =
            context.getText(if (betInfo.topicState == BetState.TOPIC_PROCESS.value) R.string.bet_close else R.string.bet_closed)
        betCloseBtn.setOnClickListener(BetCloseClickListener(this, betInfo))
        return page
    }


    /**
     * Example: with 5 topics, pages 0–2 are filled, indices 3 and 4 are skipped, and all three
     * indicators are shown because the size is above 1. With 1 topic, one page is filled and no
     * indicator is shown. With 0 topics, no page is filled and the empty text is shown.
     */
    override fun showBetList(betList: ArrayList<BetInfo>) {
        resetPages()
        this.betList = betList
        betList.forEachIndexed { index, betInfo ->
            if (index >= pageCount) {
                return@forEachIndexed
            }
            mViewList.add(createPage(context, betInfo, index))
            if (betList.size > 1) {
                mIndicationPoint[index].visibility = View.VISIBLE
            }
        }
        // The first call creates the adapter over mViewList; later calls reuse it and only signal
        // that mViewList changed.
        if (mViewPager.adapter == null) {
            mViewPager.adapter = PageAdapter(mViewList)
        } else {
            mViewPager.adapter!!.notifyDataSetChanged()
        }
        if (this.betList.size == 0) {
            mEmptyTv.visibility = View.VISIBLE
        }
    }

    /**
     * index counts positions in betList up to the matching topic. Pages were added in list order,
     * so that position is also the page index in mViewList.
     */
    override fun onBetClosed(topicId: Int) {
        var index = 0
        for (betInfo in betList) {
            if (betInfo.topicId != topicId) {
                index++
                continue
            }
            val targetPage = mViewList[index]
            val betCloseBtn: TextView = targetPage.findViewById(R.id.text_view_close_bet)
            betCloseBtn.isEnabled = false
            betCloseBtn.text = context.getText(R.string.bet_closed)
            break
        }
    }

    /**
     * Clears the stored list and pages and hides every indicator and the empty text, so
     * showBetList builds from nothing.
     */
    private fun resetPages() {
        betList.clear()
        mViewList.clear()
        mIndicationPoint.forEach {
            it.visibility = View.GONE
        }
        mEmptyTv.visibility = View.GONE
    }

    override fun showToast(tips: String?) {
        ToastUtils.showToast(context, tips)
    }

    /**
     * Becoming visible starts the presenter again, while other visibility changes do nothing.
     */
    override fun onVisibilityChanged(changedView: View?, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            mPresenter.start()
        }
    }

    class PageChangeListener(private val recordBetView: RecordBetView) : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

        }

        /**
         * The indicator at the selected position gets the current drawable and all others get the
         * normal drawable. Pages and indicators share indices, so the position maps directly.
         */
        override fun onPageSelected(position: Int) {
            recordBetView.mIndicationPoint.forEachIndexed { index, imageView ->
                imageView.run {
                    if (index == position) {
                        recordBetView.mIndicationPoint[index].setImageResource(R.drawable.indicator_current_drawable)
                    } else {
                        recordBetView.mIndicationPoint[index].setImageResource(R.drawable.indicator_normal_drawable)
                    }
                }
            }
        }
    }

    /**
     * Captures the BetInfo when the page is built. A click asks the presenter to close that topic
     * id directly, without a confirm dialog.
     */
    class BetCloseClickListener(
        private val recordBetView: RecordBetView,
        private val info: BetInfo
    ) : OnClickListener {
        override fun onClick(v: View?) {
            recordBetView.mPresenter.closeBet(info.topicId)
        }

    }

}
