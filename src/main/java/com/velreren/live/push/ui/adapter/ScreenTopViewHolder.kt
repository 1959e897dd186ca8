/*
 * Holds one inflated control-item view and shows a ControlItem on it: the item's image, its
 * selected state, and its tag stored on the root view. ScreenTopItemAdapter creates holders
 * through getViewHolder, calls bind and then attaches the click listener.
 */
package com.velreren.live.push.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.camera.data.ControlItem
import com.velreren.live.push.ui.utils.ImageLoadHelper

class ScreenTopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var mIvButtonIcon: ImageView

    init {
        // Throws if the layout has no btn_bottom_control view or that view is not an ImageView.
        mIvButtonIcon = itemView.findViewById<View>(R.id.btn_bottom_control) as ImageView
    }

    fun bind(itemData: ControlItem) {
        // The tag goes on the row's root view, which is the view handed to the selection callback.
        itemView.tag = itemData.tag
        ImageLoadHelper.bindImageView(mIvButtonIcon, itemData.srcImage)
        // Reset on every bind because holders are reused across items.
        mIvButtonIcon.isSelected = itemData.selected
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        itemView.setOnClickListener(listener)
    }

    companion object {
        fun getViewHolder(context: Context): ScreenTopViewHolder {
            // No parent is passed, so the root layout params from the XML are not resolved against
            // the list.
            return ScreenTopViewHolder(LayoutInflater.from(context).inflate(R.layout.pu_layout_screen_control_item, null))
        }
    }
}
