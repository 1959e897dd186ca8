/*
 * Shows the stored accounts with a manage/delete edit mode. AccountSettingsPresenter supplies the
 * list and calls back through the AccountSettingsView overrides, while SwitchAccountAdapter holds
 * the rows and their selection. The editMode flag drives the bottom delete bar, the tip text, the
 * adapter's edit state and the host activity's top-right text ("管理" or "取消"). The presenter is
 * attached in initViews and detached in onDestroy. The user tracker is created with the views and
 * stopped in onDestroyView.
 */
package com.iqiyi.pui.account.change

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import account.base.BaseAccountFragment
import account.presenter.AccountSettingsPresenter
import account.presenter.AccountSettingsView
import app.passport.switchlogin.PingbackSender
import app.passport.switchlogin.PsdkSwitchLoginHelper
import com.iqiyi.passportsdk.model.UserInfo
import com.iqiyi.passportsdk.utils.ToastUtils2
import passport.error.ErrorHandler
import login.model.AccountItem
import org.velreren.android.video.ui.account.R
import org.velreren.android.video.ui.account.lite.LiteAccountActivity
import org.velreren.video.module.event.passport.UserTracker
import psdk.view.PBmDeleteView

class SwitchAccountFragment : BaseAccountFragment(), PBmDeleteView.OnDeleteActionListener, AccountSettingsView {
    private val switchManager = AccountSettingsPresenter()

    private lateinit var switchAdapter: SwitchAccountAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var delNotifyTipTv: TextView
    private lateinit var bottomDeleteView: PBmDeleteView

    private var editMode = false

    private var userTracker: UserTracker? = null

    override fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.psdk_switch_recycle)
        bottomDeleteView = view.findViewById(R.id.psdk_switch_bottom_select)
        bottomDeleteView.setOnDelClickListener(this)
        // bottomDeleteView must already be assigned here, because hiding it also resets its
        // counts.
        updateBottomDelete(false)
        delNotifyTipTv = view.findViewById<TextView>(R.id.psdk_del_notify_tips)
        // The presenter is attached before the list is fetched and before the presenter is handed
        // to the adapter.
        switchManager.attachView(this)
        val list = getAccountList()
        switchAdapter = SwitchAccountAdapter(getAccountActivity(), list, switchManager)
        recyclerView.layoutManager = LinearLayoutManager(getAttachedContext())
        recyclerView.addItemDecoration(SwitchItemDecoration(getAttachedContext()))
        recyclerView.adapter = switchAdapter

        val rightTv = getAccountActivity()?.getTopRightTv()
        rightTv?.setOnClickListener {
            toggleEditMode()
        }
        initUserTracker()
        val titleView = getAccountActivity()?.getTitleView()
        titleView?.text = "切换账号"
        // The manage button shows only for more than one account; with a single account it is
        // hidden.
        updateHeader(switchAdapter.accountList.size > 1, editMode)
        PingbackSender.sendPageShow(RPAGE)
    }

    private fun resetEditState() {
        editMode = false
        updateBottomDelete(false)
        updateDelNotifyTip(false)
        updateRightText(false)
    }

    private fun getAccountList(): MutableList<AccountItem> {
        return switchManager.getAccountList().toMutableList()
    }

    private fun updateRightText(editMode: Boolean) {
        if (editMode) {
            val rightTv = getAccountActivity()?.getTopRightTv()
            rightTv?.setText("取消")
        } else {
            val rightTv = getAccountActivity()?.getTopRightTv()
            rightTv?.setText("管理")
        }
    }

    private fun toggleEditMode() {
        setLoading(!editMode)
    }

    /**
     * This override is the single entry point for entering or leaving edit mode. It stores the
     * flag, then updates the bar, the adapter, the right text and the tip to match.
     */
    override fun setLoading(editing: Boolean) {
        editMode = editing
        updateBottomDelete(editing)
        switchAdapter.setEditMode(editing)
        updateRightTvVisibility(true)
        updateRightText(editMode)
        updateDelNotifyTip(editMode)
    }

    /**
     * Returns true only when the press was used to leave edit mode; the activity then consumes the
     * key.
     */
    fun handleBackPress(): Boolean {
        if (editMode) {
            setLoading(false)
            return true
        }
        return false
    }

    private fun initUserTracker() {
        userTracker = object : UserTracker() {
            override fun onCurrentUserChanged(old: UserInfo?, new: UserInfo?) {
                val newUid = new?.loginResponse?.userId
                val oldUid = old?.loginResponse?.userId

                // A refresh happens only when both uids are known and differ. Switching from A to
                // B refreshes the list, but a change where either side is null does not.
                if (newUid == null || oldUid == null || oldUid == newUid) {
                    return
                }
                switchManager.refreshAccountList(old)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the switch flag that showAccountName sets.
        PsdkSwitchLoginHelper.setSwitchEnabled(false)
        switchManager.detachView()
    }

    private fun updateBottomDelete(show: Boolean) {
        if (!show) {
            // Hiding the bar also resets its counts to zero.
            bottomDeleteView.setProgress(0, 0, true)
        }
        bottomDeleteView.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun updateDelNotifyTip(show: Boolean) {
        delNotifyTipTv.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun updateRightTvVisibility(show: Boolean) {
        val rightTv = getAccountActivity()?.getTopRightTv()
        rightTv?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setProgress(notChanageCount: Int, deletedCount: Int) {
        bottomDeleteView.setProgress(
            notChanageCount,
            deletedCount,
            true
        )
    }

    override fun showToast(resId: Int) {
        ToastUtils2.showToast(getAccountActivity(), resId)
    }

    override fun getContentViewId(): Int {
        return R.layout.psdk_layout_switch_account
    }

    override fun onDeleteSuccess() {
        // Does nothing when no row is selected. Otherwise it leaves edit mode first and then
        // removes the selected rows from the adapter.
        if (switchAdapter.getSelectedCount() == 0) {
            return
        }
        resetEditState()
        switchAdapter.removeSelectedAccounts()
    }


    /**
     * Replaces the adapter's list. The manage button is shown only when more than one account
     * remains.
     */
    override fun showAccountList(dataList: List<AccountItem>) {
        switchAdapter.accountList = dataList.toMutableList()
        val visible = dataList.size > 1
        updateRightTvVisibility(visible)
        updateRightText(editMode)

    }

    /**
     * Leaves edit mode, then asks the adapter to select every other account.
     */
    override fun resetAdapter() {
        resetEditState()
        switchAdapter.selectAllOthers()
    }

    override fun hideCheckboxes() {
        switchAdapter.setAllSelected(false)
    }

    override fun showCheckboxes() {
        switchAdapter.setAllSelected(true)
    }

    /**
     * Enables switching. For page name "P00950" with a live activity, ErrorHandler gets the first
     * chance and ends the flow if it handles the error. Otherwise LiteAccountActivity opens with
     * rpage "switchlg".
     */
    override fun showAccountName(pageName: String?) {
        PsdkSwitchLoginHelper.setSwitchEnabled(true);
        val activity = getAccountActivity()
        if ("P00950" == pageName && activity != null) {
            val handler = ErrorHandler(activity)
            if (handler.handleError("P00950", "", null)) {
                return
            }
        }
        val bundle = Bundle()
        bundle.putString("rpage", "switchlg")
        LiteAccountActivity.startWithBundle(context, 60, bundle)

    }

    /**
     * The delete and back clicks from the bottom bar show and dismiss the host activity's loading
     * state.
     */
    override fun onDeleteClick() {
        val activity = getAccountActivity()
        activity?.showLoadingMessage(null)
    }

    override fun onBackClick() {
        val activity = getAccountActivity()
        activity?.dismissLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (userTracker != null) {
            userTracker!!.stopTracking()
        }
    }


    fun updateHeader(showRight: Boolean, editMode: Boolean) {
        val rightTv = getAccountActivity()?.getTopRightTv()
        rightTv?.visibility = if (showRight) View.VISIBLE else View.GONE
        updateRightText(editMode)
    }

    companion object {
        fun newInstance(): SwitchAccountFragment {
            return SwitchAccountFragment()
        }

        private const val RPAGE = "switchlg"
    }
}
