/*
 * Loads and lists the gift ranking for one studio and track. getGiftRankTop lazily creates a
 * ChatPresenter with this fragment as its view and requests the ranking, both when the view is
 * created and whenever the page becomes visible to the user. The result arrives in
 * onGiftRankTopLoaded, which either shows the empty view or passes the list to the inner adapter.
 * Its view holders then render the rank, name, score and trend of each entry.
 */
package com.velreren.live.push.ui.chat.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BaseFragment
import com.velreren.live.push.ui.chat.ChatContract
import com.velreren.live.push.ui.chat.ChatPresenter
import com.velreren.live.push.ui.chat.data.GiftRankTopBean
import com.velreren.live.push.ui.chat.datasource.ChatDataSource
import com.velreren.live.push.ui.utils.FontUtils
import com.velreren.live.push.ui.utils.ToastUtils
import com.velreren.live.push.ui.widget.recyclerview.LinearLayoutManager
import com.velreren.live.push.ui.widget.recyclerview.RecyclerAdapter

class RankFragment : BaseFragment(), ChatContract.View {

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View

    /**
     * Created together with the fragment, before any view exists; it holds no data until
     * onGiftRankTopLoaded passes a non-empty list.
     */
    private var mAdapter = GiftRankListAdapter()

    /**
     * Created on the first getGiftRankTop call and reused afterwards, so every request goes
     * through one presenter.
     */
    private var mPresenter: ChatPresenter? = null


    companion object {
        fun newInstance(studioId: Long, trackId: Long): RankFragment {
            return RankFragment().apply {
                arguments = Bundle().apply {
                    putLong("studioId", studioId)
                    putLong("trackId", trackId)
                }
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.pu_layout_gift_rank_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        emptyView = view.findViewById(R.id.empty_view)

        getGiftRankTop()
    }

    /**
     * May run several times while the page is shown, once from onViewCreated and again on each
     * visible hint, and each call issues a new request. The first call needs the fragment
     * attached, because requireContext throws otherwise.
     */
    fun getGiftRankTop() {
        if (mPresenter == null) {
            mPresenter = ChatPresenter(ChatDataSource(this.requireContext()), this)
        }
        mPresenter?.getGiftRankTop(
            arguments?.getLong("studioId") ?: 0,
            arguments?.getLong("trackId") ?: 0
        )
    }

    /**
     * Refreshes the ranking each time the pager reports this page as visible to the user.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            getGiftRankTop()
        }
    }

    override fun showMessage(message: String?) {
        ToastUtils.showToast(context, message)
    }

    /**
     * Required by ChatContract.View; this screen takes no action on it.
     */
    override fun onSendChatSuccess() {

    }

    /**
     * Null and empty results are handled alike: the empty view replaces the list, and the adapter
     * keeps whatever data it had before.
     */
    override fun onGiftRankTopLoaded(data: List<GiftRankTopBean>?) {
        if (data.isNullOrEmpty()) {
            emptyView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            emptyView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            mAdapter.setDataList(data)
        }
    }

    /**
     * Declared inner so that creating and binding rows can use the fragment's context.
     */
    inner class GiftRankListAdapter : RecyclerAdapter() {
        private var mList: List<GiftRankTopBean>? = null
        override fun getItemCount(): Int {
            return mList?.size ?:0
        }

        override fun onCreateViewTypeHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(context!!)
            return GiftRankListVH(
                layoutInflater.inflate(
                    R.layout.pu_layout_gift_rank_item,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val vh = holder as GiftRankListVH
            // mList is non-null here because getItemCount returns 0 until setDataList stores a
            // list.
            vh.bind(mList!![position])
        }

        /**
         * A null list is ignored, leaving the current rows and display unchanged.
         */
        fun setDataList(list: List<GiftRankTopBean>?) {
            if (list != null) {
                mList = list
                notifyDataSetChanged()
            }
        }

    }

    inner class GiftRankListVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var mRank: TextView
        var mNickName: TextView
        var mScore: TextView
        var mTrend: ImageView

        init {
            mRank = itemView.findViewById(R.id.rank);
            mNickName = itemView.findViewById((R.id.nick_name));
            mScore = itemView.findViewById(R.id.score);
            mTrend = itemView.findViewById(R.id.trend);
        }

        fun bind(itemData: GiftRankTopBean) {
            // rank is zero-based, so rank 0 is displayed as 1.
            mRank.text = (itemData.rank + 1).toString()
            FontUtils.setBaseLineCustomFont(context, mRank, "fonts/IQYHT-Bold.ttf")

            // Ranks 0, 1 and 2 get their own colors and every other rank gets color_a8ffffff. The
            // else branch matters because holders are recycled and would otherwise keep a previous
            // color.
            when (itemData.rank) {
                0 -> {
                    mRank.setTextColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.color_ff5f00
                        )
                    )
                }
                1 -> {
                    mRank.setTextColor(
                        ContextCompat.getColor(
                            context!!, R.color.color_ff9a00
                        )
                    )
                }
                2 -> {
                    mRank.setTextColor(
                        ContextCompat.getColor(
                            context!!, R.color.color_ffca00
                        )
                    )
                }
                else -> {
                    mRank.setTextColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.color_a8ffffff
                        )
                    )
                }
            }

            mNickName.text = itemData.nickName
            // amount is converted with toLong before the 分 suffix is appended, so the score is
            // shown as a whole number.
            mScore.text = itemData.amount.toLong().toString() + "分"

            // The sign of range picks the icon: positive shows the up arrow, negative the down
            // arrow, and zero the level icon.
            if (itemData.range > 0) {
                mTrend.setImageResource(R.drawable.pu_ic_trend_up)
            } else if (itemData.range < 0) {
                mTrend.setImageResource(R.drawable.pu_ic_trend_down)
            } else {
                mTrend.setImageResource(R.drawable.pu_ic_trend_same)
            }
        }
    }
}
