/*
 * Shows a centered 270dp reminder dialog with an optional title, a description, an action button
 * and an optional cancel button. newInstance stores the texts, the cancel-button flag and a
 * RemindDialogType value in the fragment arguments. onCreateView binds the views and swallows the
 * back key; onViewCreated then applies the arguments, picks a header background by type and wires
 * both buttons to the ICallback set through setActionCallback. setDescription writes straight to
 * the view, so it lasts only if called after onViewCreated, which overwrites the description from
 * the arguments.
 */
package com.velreren.live.push.ui.widget

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BaseDialogFragment
import com.velreren.live.push.utils.DisplayHelper

/**
 * 任意说明性的提醒弹窗 Dialog
 */
class RemindDialog : BaseDialogFragment() {

    companion object {
        /**
         * These keys only need to be distinct from one another inside this fragment's arguments
         * Bundle.
         */
        const val ARGS_KEY_TITLE = "ProgrammeDialog.ARGS_KEY_TITLE"
        const val ARGS_KEY_DESCRIPTION = "ProgrammeDialog.ARGS_KEY_DESCRIPTION"
        const val ARGS_KEY_ACTION_BTN_TEXT = "ProgrammeDialog.ARGS_KEY_ACTION_BTN_TEXT"
        const val ARGS_KEY_NEED_SHOW_CANCEL_BTN = "ProgrammeDialog.NEED_SHOW_FINISH_BTN"
        const val ARGS_KEY_CANCEL_BTN_TEXT = "ProgrammeDialog.FINISH_BTN_TEXT"
        const val ARGS_KEY_DIALOG_TYPE = "ProgrammeDialog.DIALOG_TYPE"

        /**
         * The defaults give a NORMAL dialog with no cancel button, and an empty cancelBtnText
         * later falls back to the pu_i_know string.
         */
        fun newInstance(
                title: String,
                description: String,
                actionBtnText: String,
                needShowCancelBtn: Boolean = false,
                cancelBtnText: String = "",
                dialogType: Int = RemindDialogType.NORMAL.value
        ): RemindDialog {
            val fragment = RemindDialog()
            val args = Bundle()
            args.putString(ARGS_KEY_TITLE, title)
            args.putString(ARGS_KEY_DESCRIPTION, description)
            args.putString(ARGS_KEY_ACTION_BTN_TEXT, actionBtnText)
            args.putBoolean(ARGS_KEY_NEED_SHOW_CANCEL_BTN, needShowCancelBtn)
            args.putString(ARGS_KEY_CANCEL_BTN_TEXT, cancelBtnText)
            args.putInt(ARGS_KEY_DIALOG_TYPE, dialogType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 弹窗按钮回调
     */
    interface ICallback {
        fun onAction()
        fun onCancel()
    }

    /**
     * value is what goes into the arguments and what onViewCreated matches; NORMAL and any
     * unmatched value keep the layout's default header.
     */
    enum class RemindDialogType(var value: Int) {
        NORMAL(1),  // 普通
        FINISH(2),
        PUSH(3),
    }

    var iv_programme_dialog_top: ImageView? = null
    var tv_programme_dialog_title: TextView? = null
    var tv_programme_dialog_description: TextView? = null
    var tv_action: TextView? = null
    var tv_cancel: TextView? = null

    var cb: ICallback? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.pu_dialog_programme_remind, container, false)
        tv_programme_dialog_title = rootView.findViewById(R.id.tv_programme_dialog_title)
        tv_programme_dialog_description = rootView.findViewById(R.id.tv_programme_dialog_description)
        tv_action = rootView.findViewById(R.id.tv_action)
        tv_cancel = rootView.findViewById(R.id.tv_cancel)

        iv_programme_dialog_top = rootView.findViewById(R.id.iv_programme_dialog_top)

        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(false)
        // Returning true for the back key consumes it, so back never closes this dialog despite
        // setCancelable(true). The listener sees both down and up events, and every other key
        // passes through.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            val title = arguments?.getString(ARGS_KEY_TITLE)
            // isEmpty treats null and "" alike, so a missing title hides the view instead of
            // leaving a blank row.
            if (!TextUtils.isEmpty(title)) {
                tv_programme_dialog_title?.text = title
            } else {
                tv_programme_dialog_title?.visibility = View.GONE
            }
            tv_programme_dialog_description?.text =
                    arguments?.getString(ARGS_KEY_DESCRIPTION)
            tv_action?.text = arguments?.getString(ARGS_KEY_ACTION_BTN_TEXT)
            val showFinishBtn = arguments?.getBoolean(ARGS_KEY_NEED_SHOW_CANCEL_BTN)
            val dialogType = arguments?.getInt(ARGS_KEY_DIALOG_TYPE)
            // arguments was checked non-null above, so !! only unwraps the safe-call result; a
            // missing key reads as false and hides the cancel button.
            tv_cancel?.visibility = if (showFinishBtn!!) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // For example, dialogType 2 sets the finish header, 3 sets the live-push header, and 1
            // leaves the header as laid out.
            when (dialogType) {
                RemindDialogType.FINISH.value -> {
                    iv_programme_dialog_top?.background =
                            activity?.resources?.getDrawable(R.drawable.pu_bg_programme_remind_title_finish)
                }
                RemindDialogType.PUSH.value -> {
                    iv_programme_dialog_top?.background =
                        activity?.resources?.getDrawable(R.drawable.pu_bg_live_push_title)
                }
                else -> {
                }
            }

            // For example, newInstance(..., cancelBtnText = "") stores an empty string, so the
            // cancel button shows the pu_i_know text.
            var finishBtnText: String? = ""
            if (arguments != null) {
                finishBtnText = arguments!!.getString(ARGS_KEY_CANCEL_BTN_TEXT)
            }
            if (TextUtils.isEmpty(finishBtnText)) {
                finishBtnText = context!!.getString(R.string.pu_i_know)
            }
            tv_cancel?.text = finishBtnText
        }

        tv_action?.setOnClickListener {
            // Both buttons call their callback before dismiss; closing the dialog any other way
            // calls neither method.
            cb?.onAction()
            super.dismiss()
        }
        tv_cancel?.setOnClickListener {
            cb?.onCancel()
            super.dismiss()
        }
    }

    override fun onConfigWindow(lp: WindowManager.LayoutParams) {
        lp.gravity = Gravity.CENTER
        lp.width = DisplayHelper.dp2px(270)
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    fun setActionCallback(callback: ICallback) {
        this.cb = callback
    }

    fun setDescription(description: String) {
        tv_programme_dialog_description?.text = description
    }
}
