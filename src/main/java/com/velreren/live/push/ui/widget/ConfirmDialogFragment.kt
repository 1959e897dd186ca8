package com.velreren.live.push.ui.widget

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * A question with a confirm and a cancel button. The texts go in the arguments; the listener is
 * kept in a field, so a dialog that the system recreates answers no one and only closes.
 */
class ConfirmDialogFragment : DialogFragment() {

    private var listener: ConfirmDialogListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args.getString(KEY_TITLE))
            .setPositiveButton(args.getString(KEY_CONFIRM) ?: getString(android.R.string.ok)) { _, _ ->
                listener?.onConfirm()
            }
            .setNegativeButton(args.getString(KEY_CANCEL) ?: getString(android.R.string.cancel)) { _, _ ->
                listener?.onCancel()
            }
        isCancelable = false
        return builder.create()
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_CONFIRM = "confirm"
        private const val KEY_CANCEL = "cancel"

        /** The confirm button says [confirm]; the cancel button the system's word for it. */
        fun newInstance(title: String?, confirm: String?, listener: ConfirmDialogListener?): ConfirmDialogFragment =
            newInstance(title, confirm, null, listener)

        @JvmStatic
        fun newInstance(title: String?, confirm: String?, cancel: String?, listener: ConfirmDialogListener?): ConfirmDialogFragment {
            val fragment = ConfirmDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_CONFIRM, confirm)
                putString(KEY_CANCEL, cancel)
            }
            fragment.listener = listener
            return fragment
        }
    }
}
