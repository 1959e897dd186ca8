/*
 * A host row shows a default icon and label. While the row is attached to a window, it listens to
 * StarMsgDataMgr and shows a view for each appended star message for five seconds. Each new
 * message first clears the previous one and its pending timer. It then picks a reply view or a
 * plain message view, fills the content frame and loads the message's icon. Tapping the icon or
 * the content opens CombinedHostDialog. The row stops listening while the dialog is up and listens
 * again on dismiss, so messages that arrive then are not shown here.
 */
package com.velreren.game.live.watchtogether.combine

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.common.util.UriUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.velreren.game.live.R
import com.velreren.game.live.watchtogether.MediaRecorderManager
import com.velreren.game.live.watchtogether.star.AbsStarMsgView
import com.velreren.game.live.watchtogether.star.HostMsgData
import com.velreren.game.live.watchtogether.star.StarMsgDataMgr
import com.velreren.game.live.watchtogether.star.StarMsgReplyView
import com.velreren.game.live.watchtogether.star.StarMsgView
import app.ui2.ImageLoader2 as ImageLoader

class CombinedHostView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes),
    StarMsgDataMgr.StarMsgListener {

    /**
     * This handler runs only the delayed hide. dismissMsg clears all of its callbacks, so a newer
     * message cancels the older message's timer.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private val mHostIcon: SimpleDraweeView
    private val mHostText: TextView
    private val mHostContent: FrameLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_combined_host_view, this, true)

        mHostIcon = findViewById(R.id.hv_host_icon)
        mHostText = findViewById(R.id.hv_host_text)
        mHostContent = findViewById(R.id.hv_host_content)

        mHostIcon.setOnClickListener {
            showCombinedHostDialog()
        }
        mHostContent.setOnClickListener {
            showCombinedHostDialog()
        }

        initViews()
    }

    /**
     * Puts the row back in its idle state: playback stops, the message view is dropped, and the
     * icon and label show again. It runs both before a new message is shown and from the
     * five-second timer.
     */
    private fun dismissMsg() {
        // 停止播放录音
        MediaRecorderManager.getInstance().stopPlayRecord()
        mHostContent.removeAllViews()
        mHostContent.visibility = View.GONE
        mHostIcon.visibility = View.VISIBLE
        mHostText.visibility = View.VISIBLE
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun initViews() {
        mHostIcon.setImageURI(UriUtil.getUriForResourceId(R.drawable.host_default))
        mHostIcon.visibility = View.VISIBLE
        mHostText.visibility = View.VISIBLE
        mHostContent.visibility = View.GONE
    }

    private fun showCombinedHostDialog() {
        StarMsgDataMgr.getInstance().removeStarMsgListener(this)
        val dialog = CombinedHostDialog()
        dialog.setOnDismissListener {
            StarMsgDataMgr.getInstance().addStarMsgListener(this)
        }
        dialog.show((context as AppCompatActivity).supportFragmentManager, "CombinedHostDialog")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        StarMsgDataMgr.getInstance().addStarMsgListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        StarMsgDataMgr.getInstance().removeStarMsgListener(this)
    }

    override fun onStarMsgAppend(msg: HostMsgData.HostMsg) {
        dismissMsg()
        // A reply message gets StarMsgReplyView and any other message gets StarMsgView. Both are
        // AbsStarMsgView, so bind and layout are handled the same way.
        val starSubView: AbsStarMsgView = if (msg.isStarReplyMsg()) StarMsgReplyView(context) else StarMsgView(context)
        starSubView.layoutParams = ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        starSubView.bind(msg)
        mHostContent.addView(starSubView)
        mHostContent.visibility = View.VISIBLE
        // The icon is hidden while the message shows. dismissMsg makes it visible again but does
        // not reset the image, so after the first message the row keeps the last loaded icon
        // instead of host_default.
        ImageLoader.loadImage(mHostIcon, msg.icon, R.drawable.host_default, true)
        mHostIcon.visibility = View.GONE
        mHostText.visibility = View.GONE
        // hide the message again after five seconds
        mHandler.postDelayed({
            dismissMsg()
        }, 5000)
    }

    override fun onStarMsgRemove(id: String?) {

    }

}
