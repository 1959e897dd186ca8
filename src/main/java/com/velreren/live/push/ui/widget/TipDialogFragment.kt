package com.velreren.live.push.ui.widget

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.DialogFragment

/**
 * A notice with one button. When it is given a link, a second button opens the link in the
 * browser. The listener is kept in a field, so a recreated dialog only closes.
 */
class TipDialogFragment : DialogFragment() {

    private var listener: OkListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val url = args.getString(KEY_URL)
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args.getString(KEY_TITLE))
            .setMessage(args.getString(KEY_MESSAGE))
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.ok() }
        if (!TextUtils.isEmpty(url)) {
            builder.setNeutralButton(url) { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
        isCancelable = args.getBoolean(KEY_CANCELABLE)
        return builder.create()
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private const val KEY_URL = "url"
        private const val KEY_CANCELABLE = "cancelable"

        fun newInstance(title: String?, message: String?, url: String?, listener: OkListener?,
                        cancelable: Boolean): TipDialogFragment {
            val fragment = TipDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_MESSAGE, message)
                putString(KEY_URL, url)
                putBoolean(KEY_CANCELABLE, cancelable)
            }
            fragment.listener = listener
            return fragment
        }
    }
}
