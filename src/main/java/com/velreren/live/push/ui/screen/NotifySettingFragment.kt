/*
 * A centered dialog, 270dp wide, asks the user about notification settings and reports the choice
 * through NotifySettingListener. checkNotify shows it only when SharedPrefsHelper.showNotify is
 * set. Otherwise it reports false at once, so callers take the same path as a decline. The OK
 * button reports true. The cancel button and the overridden dismiss report false.
 */
package com.velreren.live.push.ui.screen

import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BaseDialogFragment
import com.velreren.live.push.ui.pref.SharedPrefsHelper
import com.velreren.live.push.utils.DisplayHelper

class NotifySettingFragment : BaseDialogFragment() {

    var tv_summary: TextView?=null
    var btn_ok: Button?=null
    var btn_cancel: Button?=null
    private var mListener: NotifySettingListener? = null

    interface NotifySettingListener {
        fun onNotifySettingsClicked(accepted: Boolean)
    }



    override fun onConfigWindow(lp: WindowManager.LayoutParams) {
        lp.gravity = Gravity.CENTER
        lp.width = DisplayHelper.dp2px(270)
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pu_dialog_notify_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_summary = findViewById(R.id.tv_summary)
        btn_ok = findViewById(R.id.btn_ok)
        btn_cancel = findViewById(R.id.btn_cancel)
        // Html.fromHtml lets markup in the string resource render as styled text.
        tv_summary?.setText(Html.fromHtml(getString(R.string.pu_notify_setting_summary)))
        // Back press and outside taps cannot close the dialog, so it only closes through the
        // buttons or an explicit dismiss.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        btn_ok?.setOnClickListener {
            // Calls super.dismiss rather than dismiss, so the override below does not also send
            // false before true.
            super.dismiss()
            mListener?.onNotifySettingsClicked(true)
        }
        btn_cancel?.setOnClickListener {
            dismiss()
        }
    }

    fun setListener(listener: NotifySettingListener?) {
        mListener = listener
    }

    /**
     * Any call to this dismiss, including the cancel button, closes the dialog and then tells the
     * listener false.
     */
    override fun dismiss() {
        super.dismiss()
        mListener?.onNotifySettingsClicked(false)
    }

    companion object {
        fun checkNotify(activity: FragmentActivity, listener: NotifySettingListener?) {
            if (SharedPrefsHelper.showNotify) {
                val fragment = NotifySettingFragment()
                fragment.setListener(listener)
                val fm = activity.supportFragmentManager
                fragment.show(fm, "notify_setting")
            } else {
                // A null listener means nothing is notified when the dialog is not shown.
                if (listener != null) {
                    listener.onNotifySettingsClicked(false)
                }
            }
        }
    }
}
