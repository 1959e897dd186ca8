/*
 * Inflates a delete and a cancel button into this view and turns each tap into a call on
 * DeleteCardCallback, so the owner must assign callback before any tap.
 */
package com.velreren.game.live.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.velreren.game.live.R

class LiveDeleteCardView : FrameLayout {
    private var deleteButton: TextView? = null
    private var cancelButton: TextView? = null

    /**
     * Because the listeners read this at click time, a tap before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: DeleteCardCallback

    interface DeleteCardCallback {
        fun onDelete()

        fun onCancel()
    }

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_delete_card, this, true)
        deleteButton = findViewById(R.id.tv_delete)
        cancelButton = findViewById(R.id.tv_cancel)
        deleteButton?.setOnClickListener {
            callback.onDelete()
        }

        cancelButton?.setOnClickListener {
            callback.onCancel()
        }
    }
}
