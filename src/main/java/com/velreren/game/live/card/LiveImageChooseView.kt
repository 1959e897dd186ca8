/*
 * Inflates a title and three options (clear, choose from album, cancel) into this view and
 * forwards each tap to ImageChooseCallback. setCallback also reads getTitle and showClear, so
 * those answers are taken once, when the callback is set.
 */
package com.velreren.game.live.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velreren.game.live.R

class LiveImageChooseView : LinearLayout {
    private var clearView: TextView? = null
    private var cancelView: TextView? = null
    private var albumView: TextView? = null
    private var titleView: TextView? = null

    /**
     * Only setCallback assigns this, and a tap before that call throws, because the listeners read
     * it when clicked.
     */
    private lateinit var callback: ImageChooseCallback

    interface ImageChooseCallback {
        fun getTitle(): String

        fun showClear(): Boolean

        fun onClearCover()

        fun onChooseFromAlbum()

        fun onClose()
    }

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_choose_image, this, true)
        cancelView = findViewById(R.id.tv_cancel)
        clearView = findViewById(R.id.tv_clear)
        albumView = findViewById(R.id.tv_from_album)
        titleView = findViewById(R.id.tv_title)

        albumView?.setOnClickListener {
            callback.onChooseFromAlbum()
        }

        clearView?.setOnClickListener {
            callback.onClearCover()
        }

        cancelView?.setOnClickListener {
            callback.onClose()
        }
    }

    fun setCallback(callback: ImageChooseCallback) {
        this.callback = callback

        // GONE rather than INVISIBLE, so the hidden clear option also gives up its space in the
        // LinearLayout.
        if (!callback.showClear()) {
            clearView?.visibility = View.GONE
        }

        titleView?.text = callback.getTitle()
    }
}
