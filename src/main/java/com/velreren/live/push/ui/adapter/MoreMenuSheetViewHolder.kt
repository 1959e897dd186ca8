/*
 * Inflates one menu sheet row and fills its icon, title, selected state and optional new-tip label
 * from a ControlItem; unlike CameraControlViewHolder it also shows item.title.
 */
package com.velreren.live.push.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.camera.data.ControlItem

class MoreMenuSheetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var mIvButtonIcon: ImageView
    var mTvTitle: TextView
    var mTvNewTip: TextView

    init {
        mIvButtonIcon = itemView.findViewById(R.id.image_view)
        mTvTitle = itemView.findViewById(R.id.text_view)
        mTvNewTip = itemView.findViewById(R.id.tv_new)
    }

    fun bind(item: ControlItem) {
        // Stored on the root view that the adapter hands to ISelectCallback, so a receiver can
        // tell items apart by tag.
        itemView.tag = item.tag
        mIvButtonIcon.setImageResource(item.srcImage)
        mIvButtonIcon.isSelected = item.selected
        mTvTitle.text = item.title
        if (item.needShowTip) {
            mTvNewTip.visibility = View.VISIBLE
            mTvNewTip.text = item.tipText
        } else {
            // Hiding the tip in this branch matters because holders are reused; otherwise a tip
            // from an earlier item would remain.
            mTvNewTip.visibility = View.GONE
        }
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        itemView.setOnClickListener(listener)
    }

    companion object {
        fun getViewHolder(context: Context): MoreMenuSheetViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.pu_camera_more_options_item, null)
            return MoreMenuSheetViewHolder(itemView)
        }
    }
}
