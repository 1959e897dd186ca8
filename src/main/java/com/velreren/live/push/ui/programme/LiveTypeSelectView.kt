/*
 * A frame view holding a vertical list of live types, with each row marked selected or not.
 * Callers must call setDataListWithSelectedType to supply the types and the current choice, which
 * also attaches the layout manager and adapter. They must also set callBack before any row is
 * tapped. A tap stores the tapped type as the selection, redraws every row, then reports the type
 * through callBack.
 */
package com.velreren.live.push.ui.programme

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.widget.recyclerview.LinearLayoutManager

class LiveTypeSelectView : FrameLayout {
    var rv_select_live_type: RecyclerView? = null
    var dataList: IntArray? = null
    /**
     * Null means no row is selected.
     */
    var selectedLiveType: Int?= null
    lateinit var callBack: ILiveTypeCallBack

    interface ILiveTypeCallBack{
        fun onLiveTypeSelected(type:Int)
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.pu_layout_select_live_type, this, true)
        rv_select_live_type = findViewById(R.id.rv_select_live_type)
    }

    /**
     * A new adapter is created on every call, so the list is rebuilt from the new array.
     */
    fun setDataListWithSelectedType(dataList: IntArray?, selectedLiveType: Int?){
        this.dataList = dataList
        this.selectedLiveType = selectedLiveType
        rv_select_live_type?.layoutManager = LinearLayoutManager(context)
        rv_select_live_type?.adapter = LiveTypeAdapter()
    }


    inner class LiveTypeAdapter : RecyclerView.Adapter<SelectLiveTypeViewHolder>() {
        override fun getItemCount(): Int {
            return dataList!!.size
        }

        override fun onBindViewHolder(holder: SelectLiveTypeViewHolder, position: Int) {
            // A row is selected when its type equals selectedLiveType; with no selection every row
            // gets false. For example, types [a, b] with b selected bind as false, true.
            holder.bind(dataList!![position],
                selectedLiveType?.run {
                    return@run (this == dataList!![position])
                } ?: run {
                    return@run false
                })
            holder.itemView.setOnClickListener {
                // The selection is updated before the callback, so every row redraws with only the
                // tapped type marked, whatever the callback then does.
                selectedLiveType = dataList!![position]
                notifyDataSetChanged()
                callBack.onLiveTypeSelected(dataList!![position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectLiveTypeViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.pu_layout_live_type_list_item, parent, false)
            return SelectLiveTypeViewHolder(view)
        }
    }
}
