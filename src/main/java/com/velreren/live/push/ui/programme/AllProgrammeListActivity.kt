/*
 * Shows a studio's programme schedule, with the first entry in a fixed header and the remaining
 * entries in a vertical list. onCreate binds the views and builds the adapter through initView. It
 * then creates a ProgrammeDataPresenter and requests the list, and the result comes back through
 * onProgrammeDetailListLoaded. The adapter and presenter are lateinit, so onCreate must have
 * assigned them before any data arrives or onDestroy runs. Tapping the header block closes the
 * screen.
 */
package com.velreren.live.push.ui.programme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BaseActionbarActivity
import com.velreren.live.push.ui.net.data.LiveStatus
import com.velreren.live.push.ui.programme.data.ProgrammeDetailInfo
import com.velreren.live.push.ui.utils.ToastUtils
import com.velreren.live.push.ui.widget.recyclerview.RecyclerAdapter

class AllProgrammeListActivity : BaseActionbarActivity(), ProgrammeDataContract.View {

    /**
     * Nullable view references bound once in onCreate; every use goes through ?. so a view missing
     * from the layout is skipped rather than crashing.
     */
    var program_next_start_layout: View? = null
    var all_program_list_recycler_view: RecyclerView? = null
    var program_start_end_time_text: TextView? = null
    var program_title_text: TextView? = null
    var tv_tag: TextView? = null
    var all_programme_list_line: View? = null

    lateinit var adapter: AllProgramItemAdapter
    lateinit var presenter: ProgrammeDataContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.pu_activity_all_program_list)

        program_next_start_layout = findViewById(R.id.program_next_start_layout)
        all_program_list_recycler_view = findViewById(R.id.all_program_list_recycler_view)
        program_start_end_time_text = findViewById(R.id.program_start_end_time_text)
        program_title_text = findViewById(R.id.program_title_text)
        tv_tag = findViewById(R.id.tv_tag)
        all_programme_list_line = findViewById(R.id.all_programme_list_line)

        setTitle(getString(R.string.pu_all_program_text))
        initView()
        presenter = ProgrammeDataPresenter(ProgrammeDataSource(), this)
        // The studio id comes from the user-interaction object; when that object is null the
        // request goes out with 0.
        presenter.getProgrammeDetailList(QYLiveTool.getUserInteraction()?.geLiveStudioId() ?: 0)

    }

    private fun initView(){
        // The header block acts as a close control: tapping it finishes the activity.
        program_next_start_layout?.setOnClickListener {
            finish()
        }
        initRecyclerView()
    }

    private fun initRecyclerView() {
        all_program_list_recycler_view?.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        adapter = AllProgramItemAdapter()
        all_program_list_recycler_view?.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // presenter is lateinit, so this depends on onCreate having reached the line that assigns
        // it.
        presenter.unSubscribe()
    }

    override fun showMessage(msg: String?) {
        ToastUtils.showToast(this, msg)
    }

    /**
     * Splits the list so entry 0 fills the header and the rest go to the adapter. For example,
     * three entries show entry 0 above and two rows below. One entry leaves an empty sublist, so
     * the adapter keeps no data (count 0) and the divider under the header is hidden. An empty
     * list changes nothing on screen.
     */
    override fun onProgrammeDetailListLoaded(data: List<ProgrammeDetailInfo>) {
        if (data.isNotEmpty()) {
            program_start_end_time_text?.text = data[0].durationString
            program_title_text?.text = data[0].title
            // The tag is shown only for entries that are not free.
            tv_tag?.visibility = if (data[0].isFree())  View.GONE else View.VISIBLE
            // subList(1, size) is valid even for a one-element list, where it yields an empty
            // view.
            val subList = data.subList(1, data.size)
            if (subList.isNotEmpty()){
                adapter.setDataList(subList)
            } else {
                all_programme_list_line?.visibility = View.GONE
            }
        }
    }

    /**
     * Live status and stop results are part of the contract, but this screen requests neither, so
     * both are left empty.
     */
    override fun onLiveStatusRetrieved(liveStatus: LiveStatus) {
    }

    override fun onProgrammeStopped() {
    }

    /**
     * Binds the entries after the header; it starts with no list and only accepts a non-null one.
     */
    inner class AllProgramItemAdapter : RecyclerAdapter() {

        private var mList:List<ProgrammeDetailInfo>? = null

        /**
         * Returns 0 until setDataList has stored a list; the inner returns exit the method
         * directly.
         */
        override fun getItemCount(): Int {
            return mList?.run {
                return this.size
            } ?: run{
                return 0
            }
        }

        override fun onCreateViewTypeHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder? {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.pu_adapter_item_all_program_list, parent, false)
            return AllProgramViewHolder(view)
        }

        /**
         * The last row is told it is last so it hides its connecting line. mList is non-null here
         * because rows only exist after setDataList gave a count above 0.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as AllProgramViewHolder
            viewHolder.bind(
                mList!![position],
                position == itemCount - 1
            )
        }

        /**
         * A null argument is ignored, leaving the previous list and rows unchanged; otherwise the
         * whole list is redrawn.
         */
        fun setDataList(newList: List<ProgrammeDetailInfo>?) {
            newList?.let {
                mList = newList
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Looks up its three views once at creation so bind only sets text and visibility.
     */
    inner class AllProgramViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var timeText:TextView
        var titleText:TextView
        var line:View
        init {
            timeText = itemView.findViewById(R.id.program_start_end_time_text)
            titleText = itemView.findViewById(R.id.program_title_text)
            line = itemView.findViewById(R.id.program_left_line)
        }

        /**
         * Both visibility branches are set because a recycled holder may come from a position with
         * the other state.
         */
        fun bind(itemData: ProgrammeDetailInfo, isLast:Boolean) {
            timeText.text = itemData.durationString
            titleText.text = itemData.title
            //是否为最后一个
            if (isLast) {
                line.visibility = View.GONE
            } else line.visibility = View.VISIBLE
        }

        fun setOnClickListener(listener: View.OnClickListener) {
            itemView.setOnClickListener(listener)
        }
    }
}
