/*
 * A bottom-sheet dialog that shows one timed draw, chosen by the id passed to newInstance, with
 * its title, its prize and either the join condition or a link to the winners. It reads the
 * DrawDataViewModel scoped to the host activity, the same instance DrawResultStatusView gets, so
 * the header here and the embedded status view render the same map entry. In onViewCreated the id
 * is read from arguments and handed to the status view, and then the observer is registered. The
 * rule button opens WebPopupFragment. The winner text opens PrizeWinnerPortraitDialog and closes
 * this dialog.
 */
package com.velreren.game.live.watchtogether.redpacket

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.facebook.drawee.view.SimpleDraweeView
import com.velreren.game.live.R
import com.velreren.game.live.base.RTCBaseActivity
import com.velreren.game.live.watchtogether.redpacket.prizewinner.PrizeWinnerPortraitDialog
import com.velreren.live.push.ui.base.BaseDialogFragment
import util.DensityUtil

class DrawResultDialog : BaseDialogFragment(), View.OnClickListener {
    /**
     * Overwritten in onViewCreated from arguments. It stays 0 when no arguments were set.
     */
    var mTimedId = 0L
    private lateinit var mDrawTitleText: TextView
    private lateinit var mTvWinnerList: TextView
    private lateinit var mTvJoinCondition: TextView
    private lateinit var mTvLotteryTile: TextView
    private lateinit var mTvLotteryDesc: TextView
    private lateinit var mSldLotteryImage: SimpleDraweeView
    private lateinit var mIvRule: ImageView
    private lateinit var mIvClose: ImageView
    lateinit var drawResultStatusView: DrawResultStatusView
    /**
     * The first access casts the fragment's context, so it must happen while the fragment is
     * attached, and the host must be an RTCBaseActivity or the cast throws.
     */
    private val drawDataViewModel: DrawDataViewModel by lazy {
        ViewModelProvider(context as RTCBaseActivity).get(DrawDataViewModel::class.java)
    }

    companion object {
        /**
         * The id is stored under "key_timedId", the same key onViewCreated reads back.
         */
        fun newInstance(timedId: Long): DrawResultDialog {
            return DrawResultDialog().apply {
                arguments = Bundle().apply {
                    putLong("key_timedId", timedId)
                }
            }
        }
    }

    override fun onConfigWindow(lp: WindowManager.LayoutParams) {
        // 设置窗口显示位置
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The sheet is 230dp tall plus the status bar height.
        lp.height = DensityUtil.dp2px(230f) + DensityUtil.getStatusBarHeight()
        // 设置dialog 阴影程度
        lp.dimAmount = 0.2f
        // 设置dialog 入场 出场动画
        lp.windowAnimations = R.style.PUMenuSheet_Animation_Bottom_To_Top
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        // 加载布局
        inflater.inflate(R.layout.layout_draw_result_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getLong also yields 0 when the key is absent.
        mTimedId = arguments?.getLong("key_timedId") ?: 0L
        mDrawTitleText = view.findViewById(R.id.di_dialog_title)
        mTvWinnerList = view.findViewById(R.id.di_draw_find_win_user)
        mTvJoinCondition = view.findViewById(R.id.di_draw_join_hint)
        mTvLotteryTile = view.findViewById(R.id.di_draw_reward_name)
        mTvLotteryDesc = view.findViewById(R.id.di_draw_reward_desc)
        mSldLotteryImage = view.findViewById(R.id.di_draw_reward_icon)
        mIvRule = view.findViewById(R.id.di_draw_rule_btn)
        mIvClose = view.findViewById(R.id.di_dialog_close)
        drawResultStatusView = view.findViewById(R.id.di_count_down_container)
        // Gives the status view the same id, so its observer and once-a-second refresh look up the
        // same map entry as this dialog.
        drawResultStatusView.setTimedId(mTimedId)
        mIvClose.setOnClickListener(this)
        mIvRule.setOnClickListener(this)
        mTvWinnerList.setOnClickListener(this)

        // The live data holds a map keyed by timed id. A null map or a missing entry leaves every
        // view as it was, and entries for other ids are ignored.
        drawDataViewModel.drawResultData.observe(this) {
            if (it != null) {
                val drawingResultData = it[mTimedId]
                drawingResultData?.let {
                    mDrawTitleText.text = drawingResultData.timed?.title
                    drawingResultData.lotteryInfo?.let {
                        mTvLotteryTile.text = it.name
                        mTvLotteryDesc.text = it.description
                        mSldLotteryImage.setImageURI(it.image)
                    }
                    drawingResultData.copywriting?.let {
                        mTvJoinCondition.text = it.joinCondition
                        mTvWinnerList.text = it.winnerShowTxt
                    }
                    //  只有开奖完成的时候才显示中奖结果,其他情况隐藏
                    if (drawingResultData.status == 5) {
                        mTvWinnerList.visibility = View.VISIBLE
                        mTvJoinCondition.visibility = View.GONE
                    } else {
                        // Every status other than 5, including unknown values, hides the winner
                        // link and shows the join condition.
                        mTvWinnerList.visibility = View.GONE
                        mTvJoinCondition.visibility = View.VISIBLE
                    }
                }
            }

        }

    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.di_dialog_close -> dismiss()
            // The rules link is looked up in the current map value. A missing or blank link opens
            // nothing, and a non-blank one opens the web popup on the activity's fragment manager.
            R.id.di_draw_rule_btn -> activity?.supportFragmentManager?.apply {
                drawDataViewModel.drawResultData.value?.get(mTimedId)?.copywriting?.rulesLink?.let {
                    if (!it.isBlank()) {
                        val url = drawDataViewModel.drawResultData.value?.get(mTimedId)?.copywriting?.rulesLink
                        WebPopupFragment.newInstance(url ?: "").show(this, "WebPopupFragment")
                    }
                }
            }

            R.id.di_draw_find_win_user -> {
                // The winner dialog gets both this dialog's timed id and the view model's draw id,
                // and it is shown on the activity's manager before this dialog dismisses itself.
                val fragment = PrizeWinnerPortraitDialog.newInstance(mTimedId, drawDataViewModel.getTimedDrawId())
                fragment.show((context as FragmentActivity).supportFragmentManager, "PrizeWinnerPortraitDialog")
                dismiss()
            }
        }

    }

}
