/*
 * Feeds a list of ControlItem into ScreenTopViewHolder rows and reports each tap to
 * ISelectCallback with the row position and row view. setDataList swaps in a new list and redraws
 * every row; a null list is ignored, so the previous rows stay.
 */
package com.velreren.live.push.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velreren.live.push.ui.camera.data.ControlItem
import com.velreren.live.push.ui.widget.recyclerview.RecyclerAdapter

class ScreenTopItemAdapter(var callback: ISelectCallback) : RecyclerAdapter() {
    private var mList: List<ControlItem>? = null

    override fun getItemCount(): Int {
        // Reports 0 rows until setDataList has supplied a list, so binding never runs while mList
        // is null.
        return if (mList == null) 0 else mList!!.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val holder = viewHolder as ScreenTopViewHolder
        // The non-null assertion holds because getItemCount is 0 before any list is set.
        holder.bind(mList!![i])
        holder.setOnClickListener(View.OnClickListener {
            // Passes the position as it was at bind time.
            callback.onItemSelected(i, holder.itemView)
        })
    }

    override fun onCreateViewTypeHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return ScreenTopViewHolder.getViewHolder(viewGroup.context)
    }

    fun setDataList(mList: List<ControlItem>?) {
        if (mList != null) {
            this.mList = mList
            notifyDataSetChanged()
        }
    }
}
