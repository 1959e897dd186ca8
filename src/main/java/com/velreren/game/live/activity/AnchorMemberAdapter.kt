/*
 * Holds the rows of the anchor member screen, each a single TextView that shows its title and runs
 * the row's click listener.
 */
package com.velreren.game.live.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velreren.game.live.R

/** The rows of the anchor member screen, in the order they were added. */
class AnchorMemberAdapter(private val context: Context) : RecyclerView.Adapter<AnchorMemberAdapter.Holder>() {

    private val items = ArrayList<MemberItem>()

    fun addItem(item: MemberItem) {
        items.add(item)
        // Only the new last position is announced; the third item added is announced as position
        // 2.
        notifyItemInserted(items.size - 1)
    }

    /**
     * The inflated root is cast to TextView, so item_anchor_member must be just one TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_anchor_member, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        // The listener is set on every bind, so a recycled holder takes the listener of its
        // current row.
        holder.title.setOnClickListener(item.onClickListener)
    }

    override fun getItemCount() = items.size

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)
}
