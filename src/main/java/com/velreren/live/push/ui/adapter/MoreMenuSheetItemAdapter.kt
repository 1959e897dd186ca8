/*
 * Binds ControlItem entries into menu sheet rows made by MoreMenuSheetViewHolder and reports each
 * tap to ISelectCallback with the position and row view. It uses the same item type as
 * CameraControlItemAdapter but a different row holder.
 */
package com.velreren.live.push.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velreren.live.push.ui.camera.data.ControlItem
import com.velreren.live.push.ui.widget.recyclerview.RecyclerAdapter

class MoreMenuSheetItemAdapter(var callback: ISelectCallback) : RecyclerAdapter() {

    private var mList: List<ControlItem>? = null

    override fun getItemCount(): Int {
        return if (mList == null) 0 else mList!!.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as MoreMenuSheetViewHolder
        holder.bind(mList!![position])
        holder.setOnClickListener { callback.onItemSelected(position, holder.itemView) }
    }

    override fun onCreateViewTypeHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MoreMenuSheetViewHolder.getViewHolder(viewGroup.context)
    }

    /**
     * A null list is skipped, keeping whatever was shown before.
     */
    fun setDataList(list: List<ControlItem>?) {
        list?.let {
            mList = list
            notifyDataSetChanged()
        }
    }
}
