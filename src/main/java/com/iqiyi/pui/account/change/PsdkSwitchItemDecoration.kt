/*
 * Draws a one-pixel-style divider under each visible RecyclerView child except the last, starting
 * 72dp from the left and ending at the child's right edge. The paint color comes from a color
 * resource set once at construction, and the left inset is converted to pixels lazily on the first
 * draw.
 */
package com.iqiyi.pui.account.change

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util4.DisplayUtils
import org.velreren.android.video.ui.account.R

class PsdkSwitchItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val context: Context = context

    fun getContext(): Context {
        return context
    }

    private val paint = Paint()

    /**
     * Computed once on first access, so it uses the density of the context given at construction.
     */
    private val paddingLeft by lazy { DisplayUtils.dpToPx(getContext(), 72f).toFloat() }

    init {
        paint.color = ContextCompat.getColor(context, R.color.base_line_CLR)
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        // no divider below the last child
        val childCount = parent.childCount - 1
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            // The line sits on the child's bottom edge (top plus height). For example, a child
            // with top 120 and height 80 gets a line at y = 200.
            val yStart = (view.top + view.height).toFloat()
            // With 5 children attached, the loop runs for indices 0 to 3, drawing 4 lines.
            canvas.drawLine(paddingLeft, yStart, view.right.toFloat(), yStart, paint)
        }
    }
}
