/*
 * Gives custom FrameLayout views a shared loading dialog and a per-view cache of child views
 * looked up by id. Both constructors call the abstract initView before any subclass property
 * initializer or constructor body has run, so overrides must not rely on subclass state.
 * setLoadingIndicator drives showLoading and hideLoading, which create the dialog on demand and
 * drop it after dismissal.
 */
package com.velreren.live.push.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.velreren.live.push.ui.base.ILoadingView

/**
 * Custom view can extend from this if needed.
 * Implementation of loading dialog
 */
abstract class BaseCustomView : FrameLayout, ILoadingView {

    /**
     * Null whenever no dialog is in use; hideLoading discards it, so the next show builds a new
     * one with the view's current context.
     */
    private var loadingDialog: LoadingProgressDialog? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    abstract fun initView(context: Context)

    override fun setLoadingIndicator(loading: Boolean) {
        if (loading) {
            // Passes false, so the user cannot cancel the dialog and only a later call with false
            // hides it.
            showLoading(context, false)
        } else {
            hideLoading()
        }
    }

    /**
     * Shows a loading indicator.
     */
    private fun showLoading(context: Context, cancelable: Boolean) {
        if (loadingDialog == null) loadingDialog = LoadingProgressDialog(context)
        loadingDialog?.setCancelable(cancelable)
        if (cancelable) {
            loadingDialog?.setOnCancelListener { hideLoading() }
        }
        // The isShowing check means repeated show requests do not show the same dialog twice.
        if (!loadingDialog!!.isShowing) loadingDialog!!.show()
    }

    /**
     * Hides the loading indicator.
     */
    private fun hideLoading() {
        loadingDialog?.apply {
            if (isShowing) {
                dismiss()
            }
            loadingDialog = null
        }
    }

    private lateinit var viewCache: HashMap<Int, View?>

    /**
     * Looks up a child view by id, caching the result.
     */
    fun findCachedView(id: Int): View? {
        if (!::viewCache.isInitialized) {
            viewCache = HashMap()
        }
        var v = viewCache[id]
        // A null entry for a missing id is stored but looked up again on every call, so only views
        // that were found are effectively cached.
        if (v == null) {
            v = findViewById(id)
            viewCache[id] = v
        }
        return v
    }
}
