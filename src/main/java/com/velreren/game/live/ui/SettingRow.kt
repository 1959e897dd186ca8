/*
 * Compound row view that inflates its own layout and shows a title read from the SettingRow styled
 * attribute.
 */
package com.velreren.game.live.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.velreren.game.live.R

    class SettingRow : LinearLayout {
    private var title: String? = null

    private var titleView: TextView? = null
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Attaching to this view makes the inflated layout its children, so the findViewById below
        // can reach the title view.
        LayoutInflater.from(context).inflate(R.layout.layout_setting_row, this, true)
        context.theme.obtainStyledAttributes(attrs, R.styleable.SettingRow, 0, 0).apply {
            title = getString(R.styleable.SettingRow_title)
            recycle()
        }

        titleView = findViewById(R.id.setting_row_title)
        // If no title attribute is set, title stays null and the text shows empty.
        titleView?.text = title
    }
}
