package com.velreren.live.push.ui.widget

/** What a ConfirmDialogFragment tells its caller: which of its two buttons was pressed. */
interface ConfirmDialogListener {
    fun onConfirm()

    fun onCancel()
}
