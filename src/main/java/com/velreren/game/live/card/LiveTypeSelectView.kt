/*
 * Lists live types, given as integers, in a vertical RecyclerView with one value marked as
 * selected. The inner adapter reads dataList and selectedLiveType straight from the outer view. A
 * tap moves the selection, redraws every row and reports the value through callBack.
 */
package com.velreren.game.live.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velreren.game.live.R
import live.adapter.LiveTypeViewHolder

/**
 * 类描述：直播类型选择视图
 */
class LiveTypeSelectView : FrameLayout {
    private var recyclerView: RecyclerView? = null
    var dataList: IntArray? = null
    var selectedLiveType: Int? = null

    lateinit var callBack: LiveTypeCallback

    interface LiveTypeCallback {
        fun onLiveTypeSelected(liveType: Int)
    }

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_select_live_type, this, true)
        recyclerView = findViewById(R.id.rv_select_live_type)
    }

    /**
     * The adapter reads dataList with !!, so data must be non-null once the list lays out, and a
     * null selectType marks no row.
     */
    fun setDataListWithSelectedType(data: IntArray?, selectType: Int?) {
        dataList = data
        selectedLiveType = selectType

        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = LiveTypeAdapter()
    }

    inner class LiveTypeAdapter : RecyclerView.Adapter<LiveTypeViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveTypeViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_live_type_list_item, parent, false)
            return LiveTypeViewHolder(view)
        }

        override fun onBindViewHolder(holder: LiveTypeViewHolder, position: Int) {
            val itemType = dataList!![position]
            // Selection is by value, not by position. With [1, 3, 5] and a selection of 3, only
            // position 1 is marked, and a repeated value marks every copy.
            holder.bind(itemType, selectedLiveType == dataList!![position])

            holder.itemView.setOnClickListener {
                // Tapping position 2 sets the selection to 5. notifyDataSetChanged then rebinds
                // all rows, so 3 loses its mark before callBack receives 5.
                selectedLiveType = dataList!![position]
                notifyDataSetChanged()
                callBack.onLiveTypeSelected(dataList!![position])
            }
        }

        override fun getItemCount(): Int {
            return dataList!!.size
        }

    }
}
