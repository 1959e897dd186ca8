/*
 * Inflates a panel with clear, from-album and cancel buttons plus a title, and forwards each tap
 * to an IChooseImageCallback. Both constructors inflate the layout and wire the listeners, while
 * the callback arrives later through setCallback.
 */
package com.velreren.live.push.ui.main.upload

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.velreren.live.push.ui.R

class LiveImageChooseView : LinearLayout {
    var tv_clear: TextView? = null
    var tv_title: TextView? = null
    var tv_from_album: TextView? = null
    var tv_cancel: TextView? = null

    private lateinit var callback: IChooseImageCallback

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.pu_layout_choose_image, this, true)
        tv_clear = findViewById(R.id.tv_clear)
        tv_title = findViewById(R.id.tv_title)
        tv_from_album = findViewById(R.id.tv_from_album)
        tv_cancel = findViewById(R.id.tv_cancel)

        // Each listener reads the lateinit callback only when tapped, so setCallback must come
        // before any tap or the access throws.
        tv_from_album?.setOnClickListener {
            callback.onChooseFromAlbum()
        }

        tv_clear?.setOnClickListener {
            callback.onClearCover()
        }

        tv_cancel?.setOnClickListener {
            callback.onClose()
        }
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    fun setCallback(cb: IChooseImageCallback) {
        this.callback = cb
        // The clear button is only ever hidden here and never shown again, so a later callback
        // returning true does not bring it back.
        if (!callback.showClear()) {
            tv_clear?.visibility = View.GONE
        }
        tv_title?.text = callback.getTitle()
    }

    interface IChooseImageCallback {
        fun showClear(): Boolean
        fun getTitle(): String
        fun onChooseFromAlbum()
        fun onClearCover()
        fun onClose()
    }
}
