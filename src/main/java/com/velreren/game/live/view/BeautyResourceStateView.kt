/*
 * Shows the download state of a beauty resource. setState switches between a downloading row and a
 * fail-and-retry row, and a tap on the retry row goes to callback. DEFAULT and SUCCESS change no
 * visibility, so whatever the layout or the previous state showed stays on screen.
 */
package com.velreren.game.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.velreren.game.live.R

class BeautyResourceStateView : FrameLayout {

    enum class BeautyResourceState(val value: Int) {
        STATE_DEFAULT(0),
        STATE_DOWNLOADING(1),
        STATE_FAILED(2),
        STATE_SUCCESS(3);
    }

    /**
     * This must be assigned, here or through setCallBack, before the retry row is tapped. Reading
     * a lateinit before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var callback: ResourceCallback

    constructor(context: Context) : super(context) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_beauty_resource_state, this, true)
    }

    fun setCallBack(callback: ResourceCallback) {
        this.callback = callback
    }

    fun setState(state: BeautyResourceState) {
        when (state) {
            BeautyResourceState.STATE_DEFAULT -> {
            }
            BeautyResourceState.STATE_DOWNLOADING -> {
                findViewById<LinearLayout>(R.id.ll_downloading).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_fail_and_retry).visibility = View.GONE
            }
            BeautyResourceState.STATE_FAILED -> {
                findViewById<LinearLayout>(R.id.ll_downloading).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_fail_and_retry).visibility = View.VISIBLE
                // The retry handler is attached only on entering FAILED. Each time, a new instance
                // replaces the previous one.
                findViewById<LinearLayout>(R.id.ll_fail_and_retry).setOnClickListener(RetryClickListener(this))
            }
            BeautyResourceState.STATE_SUCCESS -> {
            }
        }
    }

    private class RetryClickListener(private val stateView: BeautyResourceStateView) : View.OnClickListener {
        override fun onClick(v: View?) {
            stateView.callback.onRetryClick()
        }
    }
}
