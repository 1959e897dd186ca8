/*
 * Shows the live links returned by a presenter in a vertical list and hands the chosen one back to
 * the caller. onCreate wires the views, starts the load through LiveLinkListPresenterImpl and
 * builds the adapter over liveLinks. The presenter answers through onLinkListSuccess,
 * onLinkListError or showMessage. A tap sets RESULT_OK with the picked item and the whole list,
 * then finishes.
 */
package com.velreren.game.live.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.live.ui.ToastUtils2
import app.livelink.LiveLinkListPresenter
import app.livelink.LiveLinkListPresenterImpl
import app.livelink.LiveLinkListView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velreren.game.live.R
import com.velreren.game.live.base.BaseActionbarActivity
import com.velreren.live.push.ui.net.data.LiveLinkInfo
import com.velreren.live.push.ui.net.datasource.LiveDataSource
import app.livelink2.LiveLinkAdapter
import app.livelink2.OnLinkSelectedListener

class LiveLinkListActivity: BaseActionbarActivity(), LiveLinkListView {
    /**
     * Passed to LiveLinkAdapter and also sent back in the result, so it is refilled in place
     * rather than replaced.
     */
    val liveLinks = ArrayList<LiveLinkInfo>()
    private var recyclerView: RecyclerView? = null
    var layout_empty: View? = null
    lateinit var mLiveLinkListPresenter: LiveLinkListPresenter
    lateinit var mAdapter: LiveLinkAdapter
    override fun onLinkListSuccess(liveLinks: List<LiveLinkInfo>?) {
        // A null list leaves the current rows and visibility as they were; an empty one swaps the
        // list for the empty layout.
        if (liveLinks != null) {
            this.liveLinks.clear()
            this.liveLinks.addAll(liveLinks)
            mAdapter.notifyDataSetChanged()
            if (liveLinks.isEmpty()) {
                recyclerView?.visibility = View.GONE
                layout_empty?.visibility = View.VISIBLE
            } else {
                recyclerView?.visibility = View.VISIBLE
                layout_empty?.visibility = View.GONE
            }
        }
    }

    /**
     * On failure the empty layout is shown, but liveLinks keeps whatever it held before.
     */
    override fun onLinkListError() {
        recyclerView?.visibility = View.GONE
        layout_empty?.visibility = View.VISIBLE
    }

    override fun showMessage(message: String?) {
        ToastUtils2.showToastMessage(this, message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_link_list)
        recyclerView = findViewById(R.id.recycler_view_live_link)
        layout_empty = findViewById(R.id.layout_empty)
        mLiveLinkListPresenter = LiveLinkListPresenterImpl(LiveDataSource(), this)
        mLiveLinkListPresenter.loadLiveLinkList()
        title = getString(R.string.live_mic)
        mAdapter = LiveLinkAdapter(liveLinks, this, object : OnLinkSelectedListener{
            override fun onLinkClick(item: LiveLinkInfo?) {
                // The result carries the item under current_live_link_info and the full list under
                // live_link_list; MineActivity forwards this result on to its own caller.
                if (item == null) return
                val intent = Intent()
                intent.putExtra("current_live_link_info", item)
                intent.putParcelableArrayListExtra("live_link_list", liveLinks)
                setResult(RESULT_OK, intent)
                finish()
            }

        })
        recyclerView?.adapter = mAdapter
        recyclerView?.layoutManager = LinearLayoutManager(this)
    }

}
