/*
 * Horizontal row of dot views that marks which card is current. setCount rebuilds one inflated
 * child per card and then applies the selection. The selection toggles each child's selected and
 * normal images so that one dot shows the selected state.
 */
package com.velreren.game.live.ui.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.velreren.game.live.R

class CardIndicator : LinearLayout {

    constructor(context: Context) : super(context) {
        initOrientation()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initOrientation()
    }

    private fun createIndicatorView(): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_card_indicator, this, false)
    }

    private fun initOrientation() {
        orientation = HORIZONTAL
    }

    private var selectedIndex = 0

    private var count = 0

    fun setSelectedIndex(index: Int) {
        // Indexes past the last dot are ignored, so with count 3 an index of 3 changes nothing.
        if (index > count - 1) return
        for (i in 0 until count) {
            val child = getChildAt(i)
            child.findViewById<ImageView>(R.id.iv_card_indicator_selected)
                .visibility = if (i == index) VISIBLE else View.GONE
            child.findViewById<ImageView>(R.id.iv_card_indicator_normal)
                .visibility = if (i == index) GONE else View.VISIBLE
        }

        selectedIndex = index
    }

    fun updateCount(count: Int) {
        // Keeps the current dot across a count change when it still exists; for example, index 4
        // with a new count of 3 falls back to 0.
        if (selectedIndex >= count) {
            selectedIndex = 0
        }
        setCount(count, selectedIndex)
    }

    fun setCount(count: Int, selectedIndex: Int) {
        this.count = count
        removeAllViews()
        for (i in 0 until count) {
            addView(createIndicatorView())
        }
        setSelectedIndex(selectedIndex)
    }
}
