/*
 * Holds one filter list row: bind shows an item's image and name and stores the item in the row's
 * tag, while setSelected switches the highlight background and the text's selected state together.
 */
package com.velreren.live.push.ui.beauty.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velreren.live.push.beauty.CameraFilterItem
import com.velreren.live.push.ui.R

class CameraFilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var mImageView: ImageView = itemView.findViewById(R.id.image_view)
    var mTextView: TextView = itemView.findViewById(R.id.text_view)


    fun bind(itemData: CameraFilterItem) {
        // Storing the item as the tag lets a shared click listener read which item this row shows.
        itemView.tag = itemData
        mImageView.setImageResource(itemData.srcImage)
        mTextView.text = itemData.name
    }

    fun setOnClickListener(onClickListener: View.OnClickListener) {
        itemView.setOnClickListener(onClickListener)
    }

    fun setSelected(isSelected: Boolean) {
        if (isSelected) {
            mImageView.setBackgroundResource(R.drawable.pu_bg_camera_filter_item)
            mTextView.isSelected = true
        } else {
            mImageView.background = null
            mTextView.isSelected = false
        }
    }


    companion object {
        fun getViewHolder(context: Context): CameraFilterViewHolder {
            // Inflating with a null parent means the layout root's layout parameters are not
            // applied until the row is attached to a list.
            val itemView = LayoutInflater.from(context).inflate(R.layout.pu_layout_camera_filter_item, null)
            return CameraFilterViewHolder(itemView)
        }
    }
}
