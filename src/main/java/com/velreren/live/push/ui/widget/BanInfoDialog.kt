/*
 * Shows a centered 270dp dialog that renders an HTML description and offers feedback, ban-history
 * and close buttons. newInstance puts the texts into the fragment arguments, onCreateView binds
 * the views, and onViewCreated fills the text and wires the buttons. Each button first reports a
 * CloseType to the callback set through setCloseTypeCallback and then dismisses. The feedback and
 * ban-history buttons then pass the host activity to the auth callback from QYLiveTool.
 */
package com.velreren.live.push.ui.widget

import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BaseDialogFragment
import com.velreren.live.push.utils.DisplayHelper

/**
 * 主播封禁(小黑屋)弹窗
 */
class BanInfoDialog : BaseDialogFragment() {

    companion object {
        const val ARGS_KEY_DESCRIPTION = "BanInfoDialog.ARGS_KEY_DESCRIPTION"
        const val ARGS_KEY_CONTACT = "BanInfoDialog.ARGS_KEY_CONTACT"

        /**
         * The values travel in the arguments Bundle, which the framework restores when it
         * recreates the fragment.
         */
        fun newInstance(description: String, contact: String): BanInfoDialog {
            val fragment = BanInfoDialog()
            val args = Bundle()
            args.putString(ARGS_KEY_DESCRIPTION, description)
            args.putString(ARGS_KEY_CONTACT, contact)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 弹窗关闭类型
     */
    enum class CloseType(var value: Int) {
        NORMAL(1),        // 普通
        HIDE_END_PAGE(2), // 隐藏结束页
    }

    /**
     * 弹窗关闭回调
     */
    interface ICallback {
        /**
         * 弹窗关闭
         */
        fun onCloseTypeChoosed(type: CloseType)
    }

    var tv_content: TextView? = null
    var btn_feedback: TextView? = null
    var btn_ban_history: TextView? = null
    var btn_close_dialog: TextView? = null

    /**
     * This is a plain field and is not restored with the fragment, so after recreation the host
     * must set it again.
     */
    var cb: ICallback? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.pu_dialog_anchor_ban_info, container, false)
        tv_content = rootView.findViewById(R.id.tv_content)
        btn_feedback = rootView.findViewById(R.id.btn_feedback)
        btn_ban_history = rootView.findViewById(R.id.btn_ban_history)
        btn_close_dialog = rootView.findViewById(R.id.btn_close_dialog)

        dialog?.setCancelable(true)
        // Back may cancel the dialog, but a tap outside does not; cancelling with back closes it
        // without calling cb.
        dialog?.setCanceledOnTouchOutside(false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            tv_content?.text = Html.fromHtml(arguments?.getString(ARGS_KEY_DESCRIPTION))
        }

        btn_feedback?.setOnClickListener {
            // Both non-close buttons report HIDE_END_PAGE, and only the close button reports
            // NORMAL; the report comes before dismiss and before the auth callback.
            cb?.onCloseTypeChoosed(CloseType.HIDE_END_PAGE)
            super.dismiss()
            QYLiveTool.getAuthCallback()?.onShowFeedBack(activity!!)
        }
        btn_ban_history?.setOnClickListener {
            cb?.onCloseTypeChoosed(CloseType.HIDE_END_PAGE)
            super.dismiss()
            QYLiveTool.getAuthCallback()?.onShowBanHistory(activity!!)
        }
        btn_close_dialog?.setOnClickListener {
            cb?.onCloseTypeChoosed(CloseType.NORMAL)
            super.dismiss()
        }
    }

    override fun onConfigWindow(lp: WindowManager.LayoutParams) {
        lp.gravity = Gravity.CENTER
        // dp2px converts 270 dp to pixels for the current density, and the height wraps the
        // content.
        lp.width = DisplayHelper.dp2px(270)
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    fun setCloseTypeCallback(callback: ICallback) {
        this.cb = callback
    }
}
