/*
 * Inflates one category row and shows a SubCategoryList's subjectName, marking the text selected
 * when the entry's isSelected is true.
 */
package com.velreren.live.push.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.net.data.SubCategoryList

class LivingCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var mItemTxt: TextView

    init {
        mItemTxt = itemView.findViewById(R.id.category_text)
    }

    fun bind(item: SubCategoryList) {
        mItemTxt.text = item.subjectName
        // Setting isSelected on every bind, true or false, keeps a reused holder from carrying
        // over the selected look of an earlier entry.
        mItemTxt.isSelected = item.isSelected
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        itemView.setOnClickListener(listener)
    }

    companion object {
        fun getViewHolder(context: Context): LivingCategoryViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.pu_layout_categery_item, null)
            return LivingCategoryViewHolder(itemView)
        }
    }
}
