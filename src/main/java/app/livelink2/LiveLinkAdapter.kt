/*
 * Adapts the LiveLinkInfo list given at construction to a RecyclerView. It inflates
 * list_item_live_link rows and gives each a LinkViewHolder that forwards clicks to the shared
 * listener.
 */
package app.livelink2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velreren.game.live.R
import com.velreren.live.push.ui.net.data.LiveLinkInfo

/**
 * 麦位列表的适配器
 */
class LiveLinkAdapter(listData: List<LiveLinkInfo>, context: Context, listener: OnLinkSelectedListener?) : RecyclerView.Adapter<LinkViewHolder>() {

    private var context: Context
    private val listener: OnLinkSelectedListener?
    private var items: List<LiveLinkInfo>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.list_item_live_link, parent, false)
        return LinkViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: LinkViewHolder, position: Int) {
        // RecyclerView asks only for positions below getItemCount, which is the size of the list
        // passed to the constructor.
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    init {
        this.context = context
        items = listData
        this.listener = listener
    }
}
