/*
 * Inflates one camera control row and fills its icon, selected state and optional new-tip label
 * from a ControlItem.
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

class CameraControlViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var mIvButtonIcon: ImageView
    var mTvNewTip: TextView

    init {
        mIvButtonIcon = itemView.findViewById(R.id.btn_bottom_control)
        mTvNewTip = itemView.findViewById(R.id.tv_new)
    }

    fun bind(item: ControlItem) {
        // The tag goes on the root view, which is the view the adapters pass to ISelectCallback,
        // so a receiver can read it from there.
        itemView.tag = item.tag
        mIvButtonIcon.setImageResource(item.srcImage)
        mIvButtonIcon.isSelected = item.selected
        if (item.needShowTip) {
            mTvNewTip.visibility = View.VISIBLE
            mTvNewTip.text = item.tipText
        } else {
            mTvNewTip.visibility = View.GONE
        }
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        itemView.setOnClickListener(listener)
    }

    companion object {
        fun getViewHolder(context: Context): CameraControlViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.pu_layout_camera_control_item, null)
            return CameraControlViewHolder(itemView)
        }
    }
}
