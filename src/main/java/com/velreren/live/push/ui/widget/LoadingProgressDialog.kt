/*
 * Frameless modal loading dialog; its layout is set in onCreate, and touches outside it do not
 * dismiss it.
 */
package com.velreren.live.push.ui.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import com.velreren.live.push.ui.R

class LoadingProgressDialog(context: Context) : Dialog(context, R.style.no_frame_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pu_layout_loading_progress_dialog)
        setCanceledOnTouchOutside(false)
    }

}
