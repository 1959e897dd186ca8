/*
 * Shows a single-button confirmation dialog on the same layout as SimpleConfirmDialog, with the
 * separator hidden and either the OK view or the cancel view acting as the one button. onCreate
 * reads the texts, icon, a dismiss-mode flag and a cancelable flag from the arguments.
 * onCreateView hides the separator, calls setupViews and applies cancelability to the dialog, and
 * onResume and show size the window. Pressing the button dismisses the dialog and then calls
 * OnConfirmListener.ok, if a listener was set. The class is open, and setupViews and the cancel
 * flag are protected so subclasses can reuse them.
 */
package com.velreren.live.push.ui.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BaseDialogFragment
import com.velreren.live.push.ui.utils.ImageLoadHelper
import com.velreren.live.push.utils.DisplayHelper

open class SingleConfirmDialog : BaseDialogFragment() {

    private var mIcon: Int? = -1
    private var mOK: String? = null
    private var mContent: String? = null
    private var mSummary: String? = null
    private var mConfirmListener: OnConfirmListener? = null
    /**
     * Every factory writes this flag; if the key were missing, getBoolean would read it as false.
     */
    private var mDismiss: Boolean? = false
    /**
     * Controls outside-touch and back-key cancelling together. onCreate reads a missing key as
     * true, so the false initializer only holds until onCreate runs.
     */
    protected var mCanceledOnTouchOutside: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mIcon = arguments?.getInt("icon", -1)
        mOK = arguments?.getString("ok")
        mContent = arguments?.getString("content")
        mSummary = arguments?.getString("summary")
        mDismiss = arguments?.getBoolean("dismiss")
        mCanceledOnTouchOutside = arguments?.getBoolean("canceledOnTouchOutside", true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.pu_dialog_confirm_simple, container)

        // Hidden because only one of the two button views stays visible.
        view.findViewById<View>(R.id.separator).visibility = View.GONE

        setupViews(view)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The same flag feeds setCanceledOnTouchOutside and setCancelable, so false blocks outside
        // touches and back-key cancelling at once.
        dialog?.setCanceledOnTouchOutside(mCanceledOnTouchOutside!!)
        dialog?.setCancelable(mCanceledOnTouchOutside!!)

        if (!mCanceledOnTouchOutside!!) {
            // Swallow the back key so the dialog can only be closed by its button
            dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        }

        return view
    }

    /**
     * Applies the same dp padding and the same full-width, wrap-height sizing as show, again on
     * every resume.
     */
    override fun onResume() {
        super.onResume()

        val window = dialog?.window
        if (context != null && window != null) {
            val decorView = window!!.decorView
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

    fun setConfirmListener(listener: OnConfirmListener?) {
        mConfirmListener = listener
    }

    /**
     * Expects mDismiss to be set by onCreate. Texts are replaced only when supplied, and the icon
     * view is shown only when the icon value differs from -1.
     */
    protected fun setupViews(view: View) {

        if (mIcon == null || mIcon != -1) {
            val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
            ImageLoadHelper.bindImageView(ivIcon, mIcon!!)
            ivIcon.visibility = View.VISIBLE
        }

        // In dismiss mode the cancel button serves as the only button
        if (mDismiss!!) {

            view.findViewById<View>(R.id.tv_ok).visibility = View.GONE

            if (mOK != null) {
                view.findViewById<TextView>(R.id.tv_cancel).text = mOK
            }

        } else {

            view.findViewById<View>(R.id.tv_cancel).visibility = View.GONE

            if (mOK != null) {
                view.findViewById<TextView>(R.id.tv_ok).text = mOK
            }
        }

        if (!TextUtils.isEmpty(mContent)) {
            view.findViewById<TextView>(R.id.tv_content).text = mContent
            view.findViewById<View>(R.id.tv_content).visibility = View.VISIBLE
        }

        if (!TextUtils.isEmpty(mSummary)) {
            view.findViewById<TextView>(R.id.tv_summary).text = mSummary
            view.findViewById<TextView>(R.id.tv_summary).visibility = View.VISIBLE
        }

        // In both modes the visible button dismisses first and then calls ok(). This is the
        // reverse of SimpleConfirmDialog's order.
        if (mDismiss!!) {

            view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
                dismiss()
                if (mConfirmListener != null) {
                    mConfirmListener!!.ok()
                }
            }

        } else {

            view.findViewById<View>(R.id.tv_ok).setOnClickListener {
                dismiss()
                if (mConfirmListener != null) {
                    mConfirmListener!!.ok()
                }
            }

        }

    }

    /**
     * Unlike SimpleConfirmDialog.show, this does not run pending transactions. Every step below is
     * a null-checked call, so if the dialog does not exist yet nothing changes and onResume
     * applies the sizing later.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)

        if (manager.isDestroyed) return

        // The inner run on decorView only pads it. The outer run's last expression, attributes,
        // becomes params, which is widened and then assigned back to the window.
        dialog?.window.let {
            val params = it?.run {
                decorView?.run {
                    setPadding(
                        DisplayHelper.dp2px(this@SingleConfirmDialog.context!!.resources.getInteger(R.integer.dialog_width_padding)),
                        0,
                        DisplayHelper.dp2px(this@SingleConfirmDialog.context!!.resources.getInteger(R.integer.dialog_width_padding)),
                        0
                    )
                }
                attributes
            }
            params?.run {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            it?.attributes = params
        }

    }

    /**
     * ok() is the only method because the single button always reports confirmation. When
     * cancelling is allowed, a back key or outside touch closes the dialog without calling it.
     */
    interface OnConfirmListener {
        fun ok()
    }

    companion object {

        /**
         * Argument order here is ok, summary, content, while the icon overload takes content
         * before summary. Both write the same bundle keys.
         */
        fun newInstance(ok: String?, summary: String?, content: String?, listener: OnConfirmListener?, dismiss: Boolean, canceledOnTouchOutside: Boolean): SingleConfirmDialog {

            val fragment = SingleConfirmDialog()

            val bundle = Bundle()
            bundle.putString("ok", ok)
            bundle.putString("content", content)
            bundle.putString("summary", summary)
            bundle.putBoolean("dismiss", dismiss)
            bundle.putBoolean("canceledOnTouchOutside", canceledOnTouchOutside)
            fragment.arguments = bundle
            fragment.setConfirmListener(listener)

            return fragment
        }

        /**
         * Defaults canceledOnTouchOutside to true, so the dialog can be cancelled by an outside
         * touch and by the back key.
         */
        fun newInstance(ok: String?, summary: String?, content: String?, listener: OnConfirmListener?, dismiss: Boolean): SingleConfirmDialog {

            return newInstance(ok, summary, content, listener, dismiss, true)
        }

        /**
         * Same as the first factory plus an icon value, which ImageLoadHelper binds unless it is
         * -1.
         */
        fun newInstance(icon: Int, ok: String?, content: String?, summary: String?, listener: OnConfirmListener?, dismiss: Boolean, canceledOnTouchOutside: Boolean): SingleConfirmDialog {

            val fragment = SingleConfirmDialog()

            val bundle = Bundle()
            bundle.putInt("icon", icon)
            bundle.putString("ok", ok)
            bundle.putString("content", content)
            bundle.putString("summary", summary)
            bundle.putBoolean("dismiss", dismiss)
            bundle.putBoolean("canceledOnTouchOutside", canceledOnTouchOutside)
            fragment.arguments = bundle
            fragment.setConfirmListener(listener)

            return fragment
        }

    }
}
