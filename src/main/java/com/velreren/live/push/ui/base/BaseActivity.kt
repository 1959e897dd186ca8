/*
 * Gives activities a single loading dialog that setLoadingIndicator shows or hides. The dialog is
 * created when first shown and dropped on dismissal, so each show after a hide builds a fresh one.
 * A show is skipped when the dialog is already up or the activity is finishing.
 */
package com.velreren.live.push.ui.base

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.velreren.live.push.ui.widget.LoadingProgressDialog

open class BaseActivity : AppCompatActivity() {

    /**
     * Null until the first show and again after every dismissal.
     */
    private var loadingProgressDialog: LoadingProgressDialog? = null

    private fun dismissDialog() {
        if (loadingProgressDialog != null) {
            if (loadingProgressDialog!!.isShowing) {
                loadingProgressDialog!!.dismiss()
            }
            // Cleared so that the next show builds a new dialog for the current context.
            loadingProgressDialog = null
        }
    }

    private fun show(context: Context, cancelable: Boolean) {
        if (loadingProgressDialog == null) {
            loadingProgressDialog = LoadingProgressDialog(context)
        }
        // setLoadingIndicator always passes false here, so the user cannot cancel the dialog with
        // back.
        loadingProgressDialog!!.setCancelable(cancelable)
        if (cancelable) {
            loadingProgressDialog!!.setOnCancelListener { dismissDialog() }
        }

        // Avoids a second show and avoids showing a window on an activity that is finishing.
        if (loadingProgressDialog!!.isShowing
            || context is Activity && context.isFinishing) {
            return
        }
        loadingProgressDialog!!.show()
    }

    fun setLoadingIndicator(isLoading: Boolean) {
        if (isLoading) {
            show(this, false)
        } else {
            dismissDialog()
        }
    }
}
