/*
 * Shows a compact card for one programme, with its title, time range, a tag for paid programmes
 * and a countdown to its preview start, and opens ProgrammeDetailActivity when tapped. refreshUI
 * takes a ProgrammeDetailInfo, decides whether the countdown is shown, and may pop a RemindDialog
 * when the start is less than REMIND_INTERVAL away. The countdown view's tick and finish callbacks
 * can trigger the same dialog later on. needCheck2ShowRemindDialog gates every reminder.
 * hasShownRemindDialog, which is reset when trackId changes, stops the countdown callbacks from
 * showing the reminder again.
 */
package com.velreren.live.push.ui.programme

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BaseDialogFragment
import com.velreren.live.push.ui.base.BaseFragment
import com.velreren.live.push.ui.programme.data.ProgrammeDetailInfo
import com.velreren.live.push.ui.widget.ProgrammeCountDownView
import com.velreren.live.push.ui.widget.RemindDialog

/**
 * 节目缩略信息fragment
 *
 * @property MAX_COUNT_INTERVAL 最大倒计时时间间隔 单位毫秒  节目开播时间大于当前时间24小时，就不显示开播倒计时
 * @property REMIND_INTERVAL 启动提醒dialog的时间间隔 单位毫秒
 */
class ProgrammeThumbInfoFragment : BaseFragment() {
    /**
     * 倒计时控件
     */
    var count_down_view: ProgrammeCountDownView? = null

    /**
     * 节目根View
     */
    var programme_fragment_root: View? = null

    /**
     * 非免费节目标签
     */
    var tv_tag: TextView? = null

    /**
     * 倒计时描述标签
     */
    var tv_cd_tip: TextView? = null

    /**
     * 节目时间显示
     */
    var tv_programme_date: TextView? = null

    /**
     * 节目标题
     */
    var tv_programme_title: TextView? = null

    /**
     * Kept so that a dialog which is already visible is not shown twice, and so that
     * dismissRemindDialog can close it.
     */
    private var programmeRemindDialog: RemindDialog? = null

    /**
     * 节目详情
     */
    private var detailInfo: ProgrammeDetailInfo = ProgrammeDetailInfo()

    /**
     * 是否需要检查并弹出提醒弹框
     */
    var needCheck2ShowRemindDialog: Boolean = false

    /**
     * 是否已经显示过提醒dialog
     */
    var hasShownRemindDialog = false

    /**
     * 当前卡片对应的liveTrackId
     */
    var trackId: Long = -1L

    companion object {
        /**
         * 最大倒计时时间间隔 单位毫秒
         */
        const val MAX_COUNT_INTERVAL = 86400000

        /**
         * 启动提醒dialog的时间间隔 单位毫秒
         */
        const val REMIND_INTERVAL = 30000

        fun newInstance(): ProgrammeThumbInfoFragment {
            return ProgrammeThumbInfoFragment()
        }
    }

    /**
     * 关闭并清除定时器
     */
    fun clearTimer() {
        count_down_view?.stop()
    }

    override fun getContentViewId(): Int {
        return R.layout.pu_layout_fragment_programme_thumb_info
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        programme_fragment_root = view.findViewById(R.id.programme_fragment_root)
        count_down_view = view.findViewById(R.id.count_down_view)
        tv_tag = view.findViewById(R.id.tv_tag)
        tv_programme_date = view.findViewById(R.id.tv_programme_date)
        tv_programme_title = view.findViewById(R.id.tv_programme_title)
        tv_cd_tip = view.findViewById(R.id.tv_cd_tip)

        programme_fragment_root?.setOnClickListener {
            go2ProgrammeDetail()
        }

        // Both callbacks skip the reminder once it has been shown for the current track.
        // check2ShowRemindDialog then applies the remaining checks.
        count_down_view?.setCallback(object : ProgrammeCountDownView.ITickCallback {
            override fun onFinish() {
                if (!hasShownRemindDialog) {
                    check2ShowRemindDialog()
                }
            }

            override fun onTick(currentInterval: Long) {
                if (currentInterval < REMIND_INTERVAL) {
                    if (!hasShownRemindDialog) {
                        check2ShowRemindDialog()
                    }
                }
            }
        })
    }

    /**
     * 弹出提醒dialog，提醒节目开播
     */
    private fun check2ShowRemindDialog() {
        // Only the isVisible check guards against a second dialog inside this method.
        // hasShownRemindDialog is checked by the countdown callbacks, not here.
        if (!needCheck2ShowRemindDialog) {
            return
        }

        if (programmeRemindDialog?.isVisible == true) {
            return
        }

        programmeRemindDialog = RemindDialog.newInstance(
                detailInfo.title,
                getString(R.string.pu_text_programme_ready_to_live),
                getString(R.string.pu_text_programme_go_to_live))
        programmeRemindDialog?.setActionCallback(object : RemindDialog.ICallback {
            override fun onAction() {
                go2ProgrammeDetail()
            }

            override fun onCancel() {
            }
        })

        programmeRemindDialog?.showImmediatelyAllowingStateLoss(fragmentManager, "programme_remind")
        // Set only after the show call, so that later countdown ticks stop asking for the dialog.
        hasShownRemindDialog = true
    }

    /**
     * 跳转到节目详情
     */
    private fun go2ProgrammeDetail() {
        val intent = Intent(context, ProgrammeDetailActivity::class.java)
        context?.startActivity(intent)
    }

    override fun onDestroyView() {
        count_down_view?.destroy()
        super.onDestroyView()
    }

    /**
     * 刷新节目UI
     *
     * @param fragmentDetailInfo 节目信息
     */
    fun refreshUI(fragmentDetailInfo: ProgrammeDetailInfo, needCheck2ShowRemindDialog: Boolean) {
        // A different liveTrackId allows the reminder to be shown again. The same id keeps the
        // earlier flag.
        if (fragmentDetailInfo.liveTrackId != trackId) {
            hasShownRemindDialog = false
        }

        this.needCheck2ShowRemindDialog = needCheck2ShowRemindDialog
        this.trackId = fragmentDetailInfo.liveTrackId
        detailInfo = fragmentDetailInfo
        tv_tag?.visibility = if (fragmentDetailInfo.isFree()) View.GONE else View.VISIBLE
        tv_programme_date?.text = fragmentDetailInfo.durationString
        tv_programme_title?.text = fragmentDetailInfo.title

        // Example: a previewStartTime 20000 ms ahead gives 20000, which is under
        // MAX_COUNT_INTERVAL (24 hours), so the countdown is shown and started with 20000. A start
        // 25 hours ahead hides the countdown and shows the waiting text instead.
        if (fragmentDetailInfo.previewStartTime - System.currentTimeMillis() > MAX_COUNT_INTERVAL) {
            tv_cd_tip?.text = getString(R.string.pu_text_wait_to_live)
            count_down_view?.stop()
            count_down_view?.visibility = View.GONE
        } else {
            tv_cd_tip?.text = getString(R.string.pu_text_count_down)
            count_down_view?.visibility = View.VISIBLE
            // A start time that has already passed is clamped to 0 rather than passing a negative
            // interval.
            if (fragmentDetailInfo.previewStartTime - System.currentTimeMillis() > 0) {
                count_down_view?.start(fragmentDetailInfo.previewStartTime - System.currentTimeMillis())
            } else {
                count_down_view?.start(0L)
            }
        }

        // Continuing the 20000 ms example, 20000 < REMIND_INTERVAL (30000), so the dialog check
        // runs at once. A start time in the past gives a negative difference and also qualifies.
        // When reminders are off, any open dialog is closed.
        if (this.needCheck2ShowRemindDialog) {
            // 检测当前时间距离节目开播时间是否小于REMIND_INTERVAL 毫秒
            if (detailInfo.previewStartTime - System.currentTimeMillis() < REMIND_INTERVAL) {
                check2ShowRemindDialog()
            }
        } else {
            dismissRemindDialog()
        }
    }

    /**
     * 主动关闭弹框
     */
    fun dismissRemindDialog() {
        programmeRemindDialog?.dismissAllowingStateLoss()
    }
}
