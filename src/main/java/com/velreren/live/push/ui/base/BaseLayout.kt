/*
 * RelativeLayout base that, at construction, clears its children, inflates the subclass layout
 * into itself and then calls initViews. Every constructor goes through the three-argument one.
 * Because getContentViewId runs inside the superclass constructor, subclass implementations must
 * not depend on their own property initializers.
 */
package com.velreren.live.push.ui.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

abstract class BaseLayout : RelativeLayout {

    private var mInflater: LayoutInflater? = null
    private var mContentView: View? = null

    /**
     * Replaced by the runtime class's simple name during construction.
     */
    var TAG = "BaseLayout"

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mInflater = LayoutInflater.from(context)
        mContentView = createContentView()
        TAG = javaClass.simpleName
        initViews(mContentView)
    }

    protected abstract fun getContentViewId(): Int

    /**
     * Receives the inflate result, which is this layout itself because inflation attaches to it.
     */
    protected fun initViews(contentView: View?) {

    }

    protected fun createContentView(): View? {
        if (mInflater != null) {
            // Clears existing children so that repeated calls do not stack copies of the layout.
            removeAllViews()
            return mInflater?.inflate(getContentViewId(), this, true)
        }
        return null
    }
}
