/*
 * Shows a confirmation dialog with OK and cancel buttons whose labels, body content, summary,
 * optional icon and OK text color come from fragment arguments written by the newInstance
 * factories. onCreate copies the arguments into fields, then onCreateView inflates the layout and
 * setupViews applies those fields and wires both buttons. onStart and onResume then style the
 * window. Each button calls the matching OnConfirmListener method, if one was set, before
 * dismissing. The listener is held in a field set through setConfirmListener, not in the
 * arguments.
 */
package com.velreren.live.push.ui.widget

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BaseDialogFragment
import com.velreren.live.push.ui.utils.ImageLoadHelper
import com.velreren.live.push.utils.DisplayHelper

class SimpleConfirmDialog : BaseDialogFragment() {

    /**
     * Icon value read from the "icon" argument. -1 is both the default and the "no icon" sentinel
     * checked in setupViews.
     */
    private var mIcon: Int? = -1
    private var mOK: String? = null
    private var mCancel: String? = null
    private var mContent: String? = null
    private var mSummary: String? = null
    private var mConfirmListener: OnConfirmListener? = null
    /**
     * Color resource id, not a color value; setupViews resolves it with ContextCompat.getColor. -1
     * keeps the layout's own OK text color.
     */
    private var mOKBtnColor = -1

    /**
     * Only overrides what was supplied. A null button text keeps the layout's label, and null or
     * empty content or summary leaves that view at its layout visibility.
     */
    private fun setupViews(view: View) {

        if (mIcon == null || mIcon != -1) {
            val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
            ImageLoadHelper.bindImageView(ivIcon, mIcon!!)
            ivIcon.visibility = View.VISIBLE
        }

        if (mCancel != null) {
            val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
            tvCancel.text = mCancel
        }

        if (mOK != null) {
            view.findViewById<TextView>(R.id.tv_ok).text = mOK
        }

        if (mOKBtnColor != -1 && context != null) {
            view.findViewById<TextView>(R.id.tv_ok).setTextColor(ContextCompat.getColor(context!!, mOKBtnColor))
        }

        // TextUtils.isEmpty treats both null and "" as absent, so an empty string never makes the
        // content view visible.
        if (!TextUtils.isEmpty(mContent)) {
            view.findViewById<TextView>(R.id.tv_content).text = mContent
            view.findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
        }

        if (!TextUtils.isEmpty(mSummary)) {
            view.findViewById<TextView>(R.id.tv_summary).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_summary).text = mSummary
        }

        // Cancel calls cancel() first and then dismisses, so the listener runs before the dismiss
        // is requested.
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {

            if (mConfirmListener != null) {
                mConfirmListener!!.cancel()
            }

            dismiss()
        }

        view.findViewById<TextView>(R.id.tv_ok).setOnClickListener {

            if (mConfirmListener != null) {
                mConfirmListener!!.ok()
            }

            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The -1 fallbacks match the sentinels tested in setupViews, so factories that omit icon
        // or color leave those views at their layout defaults.
        mIcon = arguments?.getInt("icon", -1)
        mOK = arguments?.getString("ok")
        mCancel = arguments?.getString("cancel")
        mContent = arguments?.getString("content")
        mSummary = arguments?.getString("summary")
        // Read under the same "mOKBtnColor" key that the color-taking factories write; ?: -1 keeps
        // the sentinel when there are no arguments.
        mOKBtnColor = arguments?.getInt("mOKBtnColor", -1) ?: -1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The fields from onCreate are already set here, so setupViews can configure the view
        // before it is returned.
        val view = inflater.inflate(R.layout.pu_dialog_confirm_simple, container)

        setupViews(view)

        return view
    }

    /**
     * Pads the decor view on both sides by the dialog_width_padding integer, treated as dp and
     * converted by DisplayHelper.dp2px, then makes the window full width and wraps its height. For
     * example, a value of 16 gives a full-width dialog with dp2px(16) pixels of margin left and
     * right. The params are assigned back to window.attributes so the window applies them.
     */
    override fun onResume() {
        super.onResume()

        val window = dialog?.window
        if (context != null && window != null) {
            val decorView = window.decorView
            if (decorView != null) {
                decorView.setPadding(
                    DisplayHelper.dp2px(context!!.resources.getInteger(R.integer.dialog_width_padding)),
                    0,
                    DisplayHelper.dp2px(context!!.resources.getInteger(R.integer.dialog_width_padding)),
                    0
                )
            }
        }

        if (window != null) {
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params
        }
    }

    /**
     * Both settings go in before super.onStart, where DialogFragment shows the dialog, so it first
     * appears with a transparent background and ignores outside touches. ColorDrawable(0) is a
     * fully transparent color.
     */
    override fun onStart() {
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        super.onStart()
    }

    fun setConfirmListener(listener: OnConfirmListener?) {
        mConfirmListener = listener
    }

    /**
     * executePendingTransactions runs the transaction committed by super.show at once, so the
     * fragment is added before show returns. This step is skipped when the manager is already
     * destroyed.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        if (manager.isDestroyed) return
        manager.executePendingTransactions()
    }

    /**
     * A button press triggers exactly one of these calls. Closing the dialog with the back key,
     * which stays enabled here, calls neither.
     */
    interface OnConfirmListener {
        fun ok()
        fun cancel()
    }

    companion object {

        /**
         * Each factory writes only the keys it takes, so omitted texts read as null and an omitted
         * icon or color reads as the -1 fallback in onCreate.
         */
        fun newInstance(content: String?, summary: String?, listener: OnConfirmListener?): SimpleConfirmDialog {

            val fragment = SimpleConfirmDialog()

            val bundle = Bundle()
            bundle.putString("content", content)
            bundle.putString("summary", summary)
            fragment.arguments = bundle
            fragment.setConfirmListener(listener)

            return fragment
        }

        /**
         * Sets the button labels but no content, so only the summary shows in the body.
         */
        fun newInstance(ok: String?, cancel: String?, summary: String?, listener: OnConfirmListener?): SimpleConfirmDialog {

            val fragment = SimpleConfirmDialog()

            val bundle = Bundle()
            bundle.putString("ok", ok)
            bundle.putString("cancel", cancel)
            bundle.putString("summary", summary)
            fragment.arguments = bundle
            fragment.setConfirmListener(listener)

            return fragment
        }

        fun newInstance(ok: String?, cancel: String?, content: String?, summary: String?, listener: OnConfirmListener?): SimpleConfirmDialog {

            val fragment = SimpleConfirmDialog()
            val bundle = Bundle()
            bundle.putString("ok", ok)
            bundle.putString("cancel", cancel)
            bundle.putString("content", content)
            bundle.putString("summary", summary)
            fragment.arguments = bundle
            fragment.setConfirmListener(listener)

            return fragment
        }

        /**
         * Summary-only variant: both buttons keep the layout's labels.
         */
        fun newInstance( summary: String?, listener: OnConfirmListener?): SimpleConfirmDialog {

            val fragment = SimpleConfirmDialog()
            val bundle = Bundle()
            bundle.putString("summary", summary)
            fragment.arguments = bundle
            fragment.setConfirmListener(listener)

            return fragment
        }

        /**
         * color must be a color resource id; passing -1 keeps the default OK color.
         */
        fun newInstance(ok: String?, cancel: String?, summary: String?, color: Int, listener: OnConfirmListener?): SimpleConfirmDialog {

            val fragment = SimpleConfirmDialog()

            val bundle = Bundle()
            bundle.putString("ok", ok)
            bundle.putString("cancel", cancel)
            bundle.putString("summary", summary)
            bundle.putInt("mOKBtnColor", color)
            fragment.arguments = bundle
            fragment.setConfirmListener(listener)

            return fragment
        }

        /**
         * icon is bound with ImageLoadHelper and shown whenever it is not -1.
         */
        fun newInstance(icon: Int, ok: String?, cancel: String?, summary: String?, color: Int, listener: OnConfirmListener?): SimpleConfirmDialog {

            val fragment = SimpleConfirmDialog()

            val bundle = Bundle()
            bundle.putInt("icon", icon)
            bundle.putString("ok", ok)
            bundle.putString("cancel", cancel)
            bundle.putString("summary", summary)
            bundle.putInt("mOKBtnColor", color)
            fragment.arguments = bundle
            fragment.setConfirmListener(listener)

            return fragment
        }

    }
}
