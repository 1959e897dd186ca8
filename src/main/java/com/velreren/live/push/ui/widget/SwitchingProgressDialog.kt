/*
 * Shows a frameless progress dialog with a fixed layout that ignores outside touches while leaving
 * the back key's default cancelling in place.
 */
package com.velreren.live.push.ui.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import com.velreren.live.push.ui.R

class SwitchingProgressDialog(context: Context) : Dialog(context, R.style.no_frame_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.pu_layout_switching_progress_dialog)

        setCanceledOnTouchOutside(false)
    }

}
