/*
 * Lets Yoga size and place the children: adding and removing views keeps the root node's children
 * in step, onMeasure passes the Android constraints into the root and runs the calculation, and
 * onLayout applies each child node's frame. Children that provide a node join the same tree;
 * others become leaf nodes measured by Android when Yoga asks.
 */
package com.velreren.qyui.flexbox.yoga

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.layout.NodeProvider
import com.facebook.yoga.YogaMeasureMode
import com.facebook.yoga.YogaMeasureOutput
import com.facebook.yoga.YogaNode
import com.facebook.yoga.YogaNodeFactory

/**
 * A layout that places its children with the Yoga flexbox engine: each child gets a node (its own
 * when it is a NodeProvider, else one that measures the child), the styles set the nodes' flex
 * values, and the computed frames become the children's positions.
 */
abstract class AbsYogaLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs), NodeProvider {

    /**
     * Created on first use and also returned by getNode, so an enclosing Yoga layout can add it to
     * its own tree.
     */
    private val yogaNode: YogaNode by lazy { YogaNodeFactory.create() }
    /**
     * onLayout places only children found here, matched by view.
     */
    private val childNodes = HashMap<View, YogaNode>()

    override fun getNode(): YogaNode = yogaNode

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        val node = if (child is NodeProvider) child.getNode() else YogaNodeFactory.create().apply {
            setMeasureFunction { _, width, widthMode, height, heightMode ->
                child.measure(measureSpec(width, widthMode), measureSpec(height, heightMode))
                YogaMeasureOutput.make(child.measuredWidth, child.measuredHeight)
            }
        }
        childNodes[child] = node
        // The node is appended after the existing ones, whatever index the view was added at.
        yogaNode.addChildAt(node, yogaNode.childCount)
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        childNodes.remove(child)?.let { node ->
            for (i in 0 until yogaNode.childCount) {
                if (yogaNode.getChildAt(i) === node) {
                    yogaNode.removeChildAt(i)
                    break
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        val height = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) yogaNode.setWidth(width)
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) yogaNode.setHeight(height)
        // AT_MOST becomes a max size; UNSPECIFIED sets nothing, leaving Yoga to size from content.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) yogaNode.setMaxWidth(width)
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) yogaNode.setMaxHeight(height)
        // With NaN owner sizes the bounds come from the values set on the node: EXACTLY 1080 wide
        // and AT_MOST 1920 high gives width 1080 and a height of at most 1920.
        yogaNode.calculateLayout(Float.NaN, Float.NaN)
        setMeasuredDimension(yogaNode.layoutWidth.toInt(), yogaNode.layoutHeight.toInt())
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val node = childNodes[child] ?: continue
            val left = node.layoutX.toInt()
            val top = node.layoutY.toInt()
            val width = node.layoutWidth.toInt()
            val height = node.layoutHeight.toInt()
            // Re-measured at exactly its frame so its own content lays out at the size Yoga chose.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
            child.layout(left, top, left + width, top + height)
        }
    }

    /**
     * Sizes are truncated, so 10.7 becomes 10; an undefined mode becomes UNSPECIFIED with size 0.
     */
    private fun measureSpec(size: Float, mode: YogaMeasureMode): Int = when (mode) {
        YogaMeasureMode.EXACTLY -> MeasureSpec.makeMeasureSpec(size.toInt(), MeasureSpec.EXACTLY)
        YogaMeasureMode.AT_MOST -> MeasureSpec.makeMeasureSpec(size.toInt(), MeasureSpec.AT_MOST)
        else -> MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
    }
}
