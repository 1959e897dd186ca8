/*
 * Shows a bottom tip bar that holds a text line and a close button, using the same background as
 * the control bar. The bar starts GONE, so callers set the text with setTipText, make the bar
 * visible, and attach their own close handling to the view returned by getCloseButton. Child views
 * come from findCachedView, which keeps them in viewCache.
 */
package com.velreren.game.live.theater.theatre.subgroup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import util.DensityUtil
import com.velreren.game.live.R

/**
 * 底部提示信息类
 */
class TheatreBottomTipsLayout @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(mContext, attrs, defStyleAttr) {

    companion object TipsLayoutCompanion {
        private const val tag = "TheatreBottomTipsLayout"
    }

    private var viewCache: HashMap<Int, View?>? = null

    init {
        initView()
    }

    private fun initView() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(149))
        setBackgroundResource(R.drawable.theatre_bottom_shape)
        // inflate returns this layout when attaching to it, so the padding goes on the bar itself.
        LayoutInflater.from(mContext).inflate(R.layout.layout_theatre_bottom_tips, this, true).apply {
            setPadding(0, 0, 0, DensityUtil.dpToPx(5))
        }
        //默认不显示
        visibility = View.GONE
    }

    fun setTipText(text: CharSequence) {
        (findCachedView(R.id.tv_bit_stream_change) as TextView).text = text
    }

    fun getCloseButton() = findCachedView(R.id.btn_bit_stream_close) as View


    /**
     * 获取View的缓存的或者新创建
     * @param id Int
     * @return View?
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null result is stored as null and looked up again on the next call.
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

}
