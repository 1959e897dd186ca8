/*
 * Shows toasts with a custom layout. It keeps the last toast so each new one cancels the previous
 * one instead of queueing. The resource-id and string entry points funnel into the three-argument
 * showToast. Along the way they skip a null context or empty text, switch to the application
 * context and use the short duration.
 */
package com.velreren.live.push.ui.utils

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.velreren.live.push.ui.R

/**
 * @Description: Toast工具类
 */
object ToastUtils {

    private var sToast: Toast? = null

    fun showToast(context: Context?, resId: Int) {
        // A null context yields a null string, which the next overload drops.
        showToast(context, context?.getString(resId))
    }

    fun showToast(context: Context?, s: String?) {
        if (context == null || TextUtils.isEmpty(s)) {
            return
        }
        showToast(context.applicationContext, s, Toast.LENGTH_SHORT)
    }

    /**
     * Called directly, this overload skips the null and empty checks done by the two-argument one.
     */
    fun showToast(context: Context?, s: String?, duration: Int) {
        // Cancelling the previous toast makes a new message replace the old one on screen.
        sToast?.cancel()
        val parent = LayoutInflater.from(context).inflate(R.layout.pu_layout_toast_simple, null)
        val toast = Toast(context)
        toast.view = parent
        val textView = parent.findViewById<TextView>(R.id.tv_message)
        textView.text = s
        toast.duration = duration
        toast.show()
        sToast = toast
    }

    @JvmStatic
    fun show(context: Context?, resId: Int) = showToast(context, resId)

    @JvmStatic
    fun show(context: Context?, s: String?) = showToast(context, s)

    @JvmStatic
    fun showMessage(context: Context?, s: String?) = showToast(context, s)
}
