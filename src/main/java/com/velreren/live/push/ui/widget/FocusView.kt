/*
 * Focus indicator that is centred on a touch point and shows its icon for a set time. showFor
 * cancels any pending hide and posts a delayed message whose handler hides the icon, so repeated
 * calls restart the timer.
 */
package com.velreren.live.push.ui.widget

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BaseLayout

class FocusView : BaseLayout {

    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            focus_icon?.visibility = View.GONE
        }
    }

    var focus_icon: ImageView? = findViewById<ImageView>(R.id.focus_icon)

    override fun getContentViewId(): Int {
        return R.layout.pu_focus_view
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs,
        defStyle)


    fun setPosition(x: Float, y: Float) {
        // Uses the current width and height, so before the first layout the view's corner, not its
        // centre, lands on the point.
        setX(x - width / 2)
        setY(y - height / 2)
    }

    fun showFor(duration: Long) {

            mHandler.removeCallbacksAndMessages(null)

        focus_icon?.visibility = View.VISIBLE
        mHandler.sendMessageDelayed(Message.obtain(), duration)
    }

}
