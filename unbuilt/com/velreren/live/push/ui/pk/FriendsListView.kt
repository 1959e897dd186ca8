/*
 * Shows the user's friends in a list inside a menu sheet so that one can be picked as a PK rival.
 * initView builds the list and asks FriendsListPresenter for friends. The presenter answers
 * through the FriendsListContract callbacks showFriendsList, showToast and hideLoading. The chosen
 * friend is kept in selectedItem, which other code reaches through the public getter and setter.
 * When hideLoading is called, this sheet is dismissed and a new full-width sheet opens a PKView
 * against selectedItem.
 */
package com.velreren.live.push.ui.pk

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.camera.data.FriendsListItem
import com.velreren.live.push.ui.camera.data.LinkMicUserData
import com.velreren.live.push.ui.net.api.FriendsApiImpl
import toast.ToastHelper
import com.velreren.live.push.ui.widget.BaseCustomView
import com.velreren.live.push.ui.widget.StateView
import com.velreren.live.push.ui.widget.menusheet.DirectType
import com.velreren.live.push.ui.widget.menusheet.MenuSheet
import com.velreren.live.push.ui.widget.menusheet.Type
import com.velreren.live.push.ui.widget.recyclerview.LinearLayoutManager

class FriendsListView(context: Context, sheet: MenuSheet) : BaseCustomView(context), FriendsListContract {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: FriendsListAdapter
    private lateinit var presenter: FriendsListPresenter
    /**
     * Starts as an empty item, so a hideLoading call before any selection passes this default to
     * openPkView.
     */
    private var selectedItem: FriendsListItem = FriendsListItem()
    private var menuSheet: MenuSheet

    init {
        menuSheet = sheet
    }

    override fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.pu_layout_friends_list_view, this, true)
        recyclerView = findViewById(R.id.recyclerView)
        adapter = FriendsListAdapter(this)
        presenter = FriendsListPresenter(FriendsApiImpl(), this)

        recyclerView.adapter = adapter

        val layoutWrapContent = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutWrapContent

        // The presenter must already be assigned above; its reply arrives through showFriendsList.
        loadFriends()

        // Back button closes this sheet and returns to the gift PK sheet
        findCachedView<RelativeLayout>(R.id.rl_back).setOnClickListener {
            menuSheet.dismiss()
            GiftPkMenuSheet.show(context)
        }

    }

    private fun loadFriends() {
        presenter.requestFriendsList()
    }

    override fun showFriendsList(friendsList: List<FriendsListItem>) {
        // On an empty list the adapter is left untouched, so rows from an earlier call stay in it;
        // only the state view and the tip change.
        if (friendsList.isEmpty()) {
            findViewById<StateView>(R.id.friends_state_view).state = StateView.State.NO_DATA
            findViewById<TextView>(R.id.tv_friend_list_tip).visibility = View.GONE
            return
        }
        findViewById<StateView>(R.id.friends_state_view).state = StateView.State.SUCCESS
        findViewById<TextView>(R.id.tv_friend_list_tip).visibility = View.VISIBLE
        adapter.setData(friendsList)
    }

    override fun showToast(s: String?) {
        ToastHelper.show(context, s)
    }

    /**
     * Whatever selectedItem holds when this is called becomes the rival.
     */
    override fun hideLoading() {
        openPkView(selectedItem)
    }

    fun getSelectedItem() = selectedItem
    fun setSelectedItem(selectedItem: FriendsListItem) {
        this.selectedItem = selectedItem
    }

    fun getPresenter(): FriendsListPresenter {
        return presenter
    }

    fun getMenuSheet(): MenuSheet {
        return menuSheet
    }

    private fun openPkView(friendsListItem: FriendsListItem) {
        menuSheet.dismiss()
        val sheet = MenuSheet.create(context)
                .setDirectType(DirectType.BOTTOM_TO_TOP)
                .setType(Type.FULL_WIDTH)
                .setLayerIndex(0)
        val pkView = PKView(context, sheet).apply {
            // The cast needs the item to also be a LinkMicUserData; any other FriendsListItem
            // throws ClassCastException here.
            rival = friendsListItem as LinkMicUserData
            type = false
        }
        sheet.setContentView(pkView)
        sheet.show()
    }

    private var viewCache2: HashMap<Int, View>? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(index: Int): T {
        // The map is created on first lookup; each id is then found with findViewById once and
        // served from the map afterwards.
        if (viewCache2 == null) {
            viewCache2 = HashMap()
        }
        var view = viewCache2?.get(index)
        if (view == null) {
            view = findViewById(index)
            viewCache2?.set(index, view)
        }
        return view as T
    }
}
