/*
 * Trims a TextView's text to what fits before the ellipsis its layout drew, so the view can show
 * the cut text itself. optimizeEllipsis caches the view's full text, then optimize reads the
 * laid-out text, finds the ellipsis character and hands the matching prefix of the cached text to
 * the view through OptimizedEllipsisView. fullText and optimizedText are shared state between the
 * two calls.
 */
package com.velreren.qyui.view

import android.text.Layout
import android.text.TextUtils
import android.widget.TextView
import app.util.array.Logger

private const val NAME = "TextViewEllipsisOptimizer"

class TextViewEllipsisOptimizer {


    interface OptimizedEllipsisView {
        fun setOptimizedEllipsisText(text: CharSequence)
    }


    //上次的省略号位置。如果不同就触发替换动作
    private var lastEllipsisIndex = 0
    /**
     * Refreshed only when the view's text is not the last optimized text, so after the callback
     * sets the trimmed text the original is kept for the next cut.
     */
    private var fullText: CharSequence = ""
    //优化文本引用。替换动作执行之前，需要检测一下
    private var optimizedText: CharSequence? = null


    private fun optimize(
        layout: Layout,
        text: CharSequence?,
        view: TextView
    ) {
        val abbreviation = '\u2026'//省略号
        if (layout.lineCount < view.maxLines) {
            return
        }

        if (TextUtils.isEmpty(text)) {
            return
        }
        val textString = text.toString()
        val ellipsisIndex = textString.indexOf(abbreviation)//省略号位置

        //虽然发生了省略号，但是由于文本过短，text不被调整位置，略过处理。
        if (ellipsisIndex <= 0) {
            return
        }
        // Example: full text "Hello world" laid out as "Hello…" gives index 5 and optimized text
        // "Hello"; an index past the end of fullText throws and is logged below.
        try {
            //处理正常发生的省略号，也就是实际文本被省略的情况下
            if (ellipsisIndex == lastEllipsisIndex && text == optimizedText) {
                //两者相等时不需要优化
                return
            }
            //优化后的文本=原本文本的0到省略号在原文本的位置范围之内
            optimizedText = fullText.subSequence(0, ellipsisIndex);
            if (view !is OptimizedEllipsisView) {
                return
            }
            //回调，直接修改文本
            view.setOptimizedEllipsisText(optimizedText!!)
        } catch (e: Exception) {
            Logger.logException(NAME, e)
        }
    }

    fun optimizeEllipsis(view: TextView?, text: CharSequence?, ellipsisIndex: Int) {

        if (view == null) {
            return
        }

        val layout: Layout? = view.layout
        val textViewText = view.text

        if (optimizedText != null && optimizedText != textViewText || TextUtils.isEmpty(fullText) || optimizedText == null) {
            //缓存用户设置的文本。用于接下来进行截取时会使用。随用随取
            fullText = textViewText ?: ""
        }

        if (layout == null) return

        optimize(layout, layout.text, view)
    }
}
