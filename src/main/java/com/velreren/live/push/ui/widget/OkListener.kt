package com.velreren.live.push.ui.widget

/** Told when the only button of a TipDialogFragment is pressed. */
interface OkListener {
    fun ok()
}
