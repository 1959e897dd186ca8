/*
 * Draws a divider under each visible row except the last one. Each line runs from 72dp in to the
 * child's right edge, in the base line color. The inset is converted to pixels lazily on first
 * draw.
 */
package com.iqiyi.pui.account.change

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.passport.switchlogin.StringUtils2
import org.velreren.android.video.ui.account.R

class SwitchItemDecoration(val context: Context) : RecyclerView.ItemDecoration() {
    private val paint: Paint = Paint()
    private val paddingLeft by lazy { StringUtils2.dpToPx(context, 72).toFloat() }

    init {
        paint.color = ContextCompat.getColor(context, R.color.base_line_CLR)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        // Subtracting one skips the final visible child; for example, with 5 children, lines are
        // drawn under indices 0 to 3.
        val childCount = parent.childCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val y = (child.top + child.height).toFloat()

            c.drawLine(
                paddingLeft,
                y,
                child.right.toFloat(),
                y,
                paint
            )
        }
    }
}
