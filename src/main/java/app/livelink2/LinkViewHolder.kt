/*
 * Binds one LiveLinkInfo row into a RecyclerView item. init looks up the views once and routes
 * clicks through the listener. bind fills in the title, the formatted start time, the status text
 * and the cover. itemData is set only in bind, so a click is valid only after the first bind.
 */
package app.livelink2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.live.ui.TimeFormatUtils
import app.ui2.ImageLoader2
import com.makeramen.roundedimageview.RoundedImageView
import com.velreren.game.live.R
import com.velreren.live.push.ui.net.data.LiveLinkInfo

class LinkViewHolder(view: View, listener: OnLinkSelectedListener?) : RecyclerView.ViewHolder(view) {
    private val titleView:TextView
    private val startTimeView:TextView
    private val statusView:TextView
    private val coverView: RoundedImageView
    lateinit var itemData: LiveLinkInfo

    fun bind(item: LiveLinkInfo) {
        this.itemData = item
        titleView.text = item.title
        // The start time is formatted as year/month/day hours:minutes and inserted into the
        // start-time string resource.
        startTimeView.text = String.format(titleView.context.getString(R.string.live_mic_start_time), TimeFormatUtils.formatDate("yyyy/MM/dd HH:mm", item.startTime))
        // Status 3 or 4 hides the label. Statuses 1 and 2 set text without changing visibility,
        // and any other value leaves the previous text in place.
        when(item.status) {
            3, 4-> {
                statusView.visibility = View.GONE
                statusView.text = titleView.context.getString(R.string.live_mic_status_finish)
            }

            1->
                statusView.text = titleView.context.getString(R.string.live_mic_status_not_start)

            2->
                statusView.text = titleView.context.getString(R.string.live_mic_status_started)
        }

        val defaultCover: Int = R.drawable.bg_live_cover_default
        ImageLoader2.loadThumbnailWithPlaceholder(coverView, item.previewCover, defaultCover)
    }

    private fun onItemClicked(listener: OnLinkSelectedListener?, holder: LinkViewHolder, view: View) {
        // With a null listener the click is ignored.
        if (listener != null) {
            listener.onLinkClick(holder.itemData)
        }
    }

    init {
        titleView = view.findViewById(R.id.tv_name)
        startTimeView = view.findViewById(R.id.tv_start_time)
        statusView = view.findViewById(R.id.tv_status)
        coverView = view.findViewById(R.id.iv_bg)
        view.setOnClickListener(View.OnClickListener { v -> onItemClicked(listener, this@LinkViewHolder, v) })
    }
}
