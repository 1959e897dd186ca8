/*
 * Base for fragments: it inflates the layout id that the subclass supplies and offers a loading
 * dialog that can be cancelable. It works like BaseActivity: the dialog is created on show and
 * dropped on dismiss or user cancel. A show request is dropped while the fragment has no context.
 */
package com.velreren.live.push.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.velreren.live.push.ui.widget.LoadingProgressDialog

abstract class BaseFragment : Fragment() {

    private var loadingProgressDialog: LoadingProgressDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getContentViewId(), container, false)
    }

    /**
     * Subclasses return the layout resource to inflate.
     */
    protected abstract fun getContentViewId(): Int

    private fun dismissDialog() {
        if (loadingProgressDialog != null) {
            if (loadingProgressDialog!!.isShowing) {
                loadingProgressDialog!!.dismiss()
            }
            // Dropped so that the next show builds a dialog for the current context.
            loadingProgressDialog = null
        }
    }

    private fun show(context: Context, cancelable: Boolean) {
        if (loadingProgressDialog == null) {
            loadingProgressDialog = LoadingProgressDialog(context)
        }
        loadingProgressDialog!!.setCancelable(cancelable)
        if (cancelable) {
            // A user cancel goes through dismissDialog so the dialog reference is cleared as well.
            loadingProgressDialog!!.setOnCancelListener { dismissDialog() }
        }

        // Unlike BaseActivity, there is no check on whether the host is finishing.
        if (loadingProgressDialog!!.isShowing) {
            return
        }
        loadingProgressDialog!!.show()
    }

    fun setLoadingIndicator(isLoading: Boolean) {
        // Defaults to a non-cancelable dialog.
        setLoadingIndicator(isLoading, false)
    }

    fun setLoadingIndicator(isLoading: Boolean, cancelable: Boolean) {
        if (isLoading) {
            // A detached fragment has no context, so the show request is dropped.
            val context = context ?: return
            show(context, cancelable)
        } else {
            dismissDialog()
        }
    }
}
