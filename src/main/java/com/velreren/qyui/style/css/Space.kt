/*
 * Abstract base for box-model styles that turn text such as "1px 2px 3px 4px" into a Spacing with
 * top, right, bottom and left sides. parse looks the text up in a pool shared by all Space
 * subclasses, falls back to parseCompletely, and caches only non-null results. The side getters
 * read the matching side of attribute.
 */
package com.velreren.qyui.style.css

import app.util.array.ArrayUtils
import app.util.array.ValueParser
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Sizing
import com.velreren.qyui.style.unit.Spacing
import theme.style.ThemedStyle
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * 盒子模型空间占有定义类
 */
abstract class Space
/**
 * 构造函数
 */
(name: String, cssValueText: String, themedStyle: ThemedStyle?) : AbsStyle<Spacing>(name, cssValueText, themedStyle), Serializable {

    /**
     * 获取顶部空间占用
     *
     * @return int
     */
    val top: Int
        get() = attribute.top

    /**
     * 获取右侧侧空间占用
     *
     * @return int
     */

    val right: Int
        get() = attribute.right

    /**
     * 获取底部空间占用
     *
     * @return int
     */
    val bottom: Int
        get() = attribute.bottom

    /**
     * 获取左侧空间占用
     *
     * @return int
     */
    val left: Int
        get() = attribute.left




    // A single value sets all four sides to one shared Sizing object, or returns null if it is
    // UNSUPPORT; several values fill top, right, bottom and left in order, and any after the
    // fourth are ignored.
    protected fun parseCompletely(name: String, cssText: String): Spacing? {
        if (ValueParser.isEmptyText(cssText)) {
            return null
        }
        var values: Array<String>
        // Splits on single spaces and drops only trailing empty pieces, so whitespace-only text
        // such as "   " becomes an empty array and returns null below.
        values = cssText.split(" ".toRegex()).dropLastWhile({
            it.isEmpty()
        }).toTypedArray()
        return if (ArrayUtils.isNullOrEmpty(values)) {
            null
        } else if (values.size == 1) {
            val size = Sizing.obtain(values[0])
            if (size != Sizing.UNSUPPORT) run {
                val padding = Spacing()
                padding.sizeRight = size
                padding.sizeLeft = padding.sizeRight
                padding.sizeBottom = padding.sizeLeft
                padding.sizeTop = padding.sizeBottom
                padding
            } else {
                null
            }
        } else {
            val border = Spacing()
            var index = 0
            for (text in values) {
                // Doubled or leading spaces leave empty pieces; skipping them without advancing
                // index keeps the order, so "1px  2px" sets top 1px and right 2px and leaves
                // bottom and left as Spacing starts them.
                val subText = text.trim()
                if (ValueParser.isEmptyText(subText)) {
                    continue
                }
                val size = Sizing.obtain(subText)
                when (index) {
                    0 // top
                    -> border.sizeTop = size
                    1 // right
                    -> border.sizeRight = size
                    2 // bottom
                    -> border.sizeBottom = size
                    3 // left
                    -> border.sizeLeft = size
                    else -> {
                    }
                }
                index++
            }
            border
        }
    }

    override fun parse(cssValueText: String): Spacing? {
        // A hit returns the cached Spacing object itself, keyed only by the value text, so every
        // caller with the same text shares and sees changes to one instance.
        var source = pool[cssValueText]
        if (source != null) {
            return source
        }
        source = parseCompletely(mCssPropertyName, cssValueText)
        // Null results are not cached, so text that cannot be parsed is parsed again on every
        // call; two threads that miss at once may both parse, and the later put wins.
        if (source != null) {
            pool.put(cssValueText, source)
        }
        return source
    }

    companion object {
        private val pool = ConcurrentHashMap<String, Spacing>(256)
    }
}
