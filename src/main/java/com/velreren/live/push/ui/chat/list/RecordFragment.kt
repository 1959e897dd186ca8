/*
 * Shows a scrolling record of gift messages for a chat room. When the view is created it copies
 * the stored history from GiftHistorySource into the adapter, then registers a single-message
 * listener with ChatRoomManager that appends incoming messages whose gift has show type 1. The
 * inner adapter owns the list of MsgInfo, and its view holder renders each entry's time, sender
 * nickname, gift image and counts. An empty view is swapped with the list depending on whether
 * anything is shown, and the listener lives only between onViewCreated and onDestroyView.
 */
package com.velreren.live.push.ui.chat.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chatroom.ChatRoomManager
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BaseFragment
import com.velreren.live.push.ui.chat.ChatContract
import com.velreren.live.push.ui.chat.data.GiftRankTopBean
import com.velreren.live.push.ui.utils.ImageLoadHelper
import com.velreren.live.push.ui.utils.TimeUtils
import com.velreren.live.push.ui.widget.recyclerview.RecyclerAdapter
import com.velreren.zt.live.room.chat.MsgInfo
import com.velreren.zt.live.room.chat.wrapper.AbstractSingleMessageWrapper

class RecordFragment : BaseFragment(), ChatContract.View {
    companion object {
        /**
         * @return 实例
         */
        fun newInstance() = RecordFragment()
    }

    override fun getContentViewId() = R.layout.pu_layout_gift_record_fragment

    private var mRecyclerView: RecyclerView? = null

    private var mEmptyView: View? = null

    private val mAdapter = GiftRecordListAdapter()

    /**
     * Kept in a field so that the same instance passed to addSingleListener can later be passed to
     * removeSingleListener.
     */
    private val mListener = object : AbstractSingleMessageWrapper() {
        override fun onMainThreadMessage(msg: MsgInfo) {
            addGiftMessage(msg)
        }
    }

    override fun showMessage(message: String?) {

    }

    override fun onGiftRankTopLoaded(list: List<GiftRankTopBean>?) {

    }

    override fun onSendChatSuccess() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = view.findViewById(R.id.recycler_view)
        mRecyclerView?.adapter = mAdapter
        val mLinearLayoutManager: LinearLayoutManager =
                com.velreren.live.push.ui.widget.recyclerview.LinearLayoutManager(context)
        // With LinearLayoutManager, reverseLayout lays items out from the bottom edge upward, so
        // position 0 sits at the bottom.
        mLinearLayoutManager.reverseLayout = true
        mLinearLayoutManager.stackFromEnd = true
        mRecyclerView?.layoutManager = mLinearLayoutManager
        mEmptyView = view.findViewById(R.id.empty_view)
        // History is loaded before the listener is registered, so live messages are appended after
        // the stored ones.
        getGifts()
        // 2000: gift message type
        ChatRoomManager.getInstance().addSingleListener(2000, mListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Uses the same key and listener instance registered in onViewCreated, so the manager
        // stops calling back into this fragment once its view is destroyed.
        ChatRoomManager.getInstance().removeSingleListener(2000, mListener)
    }

    /**
     * Visibility is switched before the message is checked, so even a null or filtered-out message
     * hides the empty view and shows the list. Only messages whose extra info carries a gift with
     * giftShowType 1 are added, and all others are dropped.
     */
    private fun addGiftMessage(giftMessage: MsgInfo?) {
        mRecyclerView?.visibility = View.VISIBLE
        mEmptyView?.visibility = View.GONE
        if (giftMessage != null) {
            val info = giftMessage.extraInfo
            val gift = info?.gift
            if (gift != null && gift.giftShowType == 1) {
                mAdapter.addData(giftMessage)
            }
        }
    }

    /**
     * Copies GiftHistorySource.giftMessages into a new list, so later addData calls grow this copy
     * and leave the source unchanged. With no history, the empty view is shown instead of the
     * list.
     */
    private fun getGifts() {
        val info = arrayListOf<MsgInfo>()
        info.addAll(GiftHistorySource.giftMessages)
        if (info.isEmpty()) {
            mEmptyView?.visibility = View.VISIBLE
            mRecyclerView?.visibility = View.GONE
        } else {
            mEmptyView?.visibility = View.GONE
            mRecyclerView?.visibility = View.VISIBLE
            mAdapter.setDataList(info)
            mAdapter.notifyDataSetChanged()
        }
    }


    inner class GiftRecordListAdapter : RecyclerAdapter() {

        /**
         * 150 is only the initial capacity, and the list grows past it. setDataList replaces this
         * reference.
         */
        private var mList: ArrayList<MsgInfo>? = ArrayList(150)

        /**
         * Appends at the end and redraws the whole list. Nothing is ever removed, so the list
         * keeps growing while the view exists.
         */
        fun addData(data: MsgInfo) {
            mList?.add(data)
            notifyDataSetChanged()
        }

        override fun onCreateViewTypeHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.pu_layout_gift_record_item, parent, false)
            return GiftRecordListVH(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewTypeHolder creates a GiftRecordListVH for every
            // view type.
            val giftRecordVH = holder as GiftRecordListVH
            val data = mList!![position]
            giftRecordVH.bind(data)
        }

        override fun getItemCount() = mList?.size ?: 0

        /**
         * A null argument is ignored and the current list is kept; otherwise the given list object
         * itself becomes the backing list.
         */
        fun setDataList(list: ArrayList<MsgInfo>?) {
            list?.let {
                mList = list
                notifyDataSetChanged()
            }
        }

    }

    inner class GiftRecordListVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTime: TextView = itemView.findViewById(R.id.time)
        var mNickName: TextView = itemView.findViewById(R.id.nick_name)
        var mIcon: ImageView = itemView.findViewById(R.id.icon)
        var mCount: TextView = itemView.findViewById(R.id.count)

        /**
         * The time is formatted from the message timestamp as hours, minutes and seconds. The
         * count shows giftDiamond and then hitTimes, so 10 and 3 give "x10 x3".
         */
        fun bind(itemData: MsgInfo) {
            val timeStr = TimeUtils.formatTime("HH:mm:ss", itemData.timestamp)
            mTime.text = timeStr
            val info = itemData.extraInfo
            mNickName.text = info?.operator?.nickname
            val gift = itemData.extraInfo.gift
            ImageLoadHelper.bindImageView(mIcon, gift.giftImage)
            mCount.text = ("x" + gift.giftDiamond + " x" + gift.hitTimes)
        }
    }

}
