/*
 * Drives a RecyclerView list of saved accounts in two modes. In normal mode, tapping a row other
 * than the current one passes its account key to presenter.switchAccount. In edit mode, rows
 * toggle checkboxes that feed the selectedAccounts set, and each change is reported to the
 * presenter as a selected count against the last index. In normal mode with fewer than
 * MAX_ACCOUNTS accounts, one extra trailing row is added, and tapping it calls
 * presenter.clearCurrentAccount. Deletion goes through removeSelectedAccounts: it drops the
 * selected items, saves the shorter list and calls runOptKeyAsync once for each removed key.
 */
package com.iqiyi.pui.account.change

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.iqiyi.passportsdk.utils.ToastUtils2
import com.iqiyi.pui.account.PsdkNewAccountActivity
import holder.BaseAccountViewHolder
import login.model.AccountItem
import org.velreren.android.video.ui.account.R
import org.velreren.basecore.widget.QiyiDraweeView
import account.UserSession
import account.presenter.AccountSettingsContract
import app.passport.switchlogin.PassportPrefs
import app.passport.switchlogin.StringUtils2

class SwitchAccountAdapter(
    private val activity: PsdkNewAccountActivity?,
    private val dataList: MutableList<AccountItem>,
    private val presenter: AccountSettingsContract
) : RecyclerView.Adapter<BaseAccountViewHolder>() {

    /**
     * Read at construction and re-read only when accountList is set. Rows compare against it to
     * mark the current login, which cannot be clicked, selected or counted.
     */
    private var currentUserId: String = UserSession.getUserId()

    private var isEditMode = false

    /**
     * Returns early when the mode is unchanged. Switching clears every item's isSelected and
     * copies the mode into isEditable. Leaving edit mode also empties the set and reports a count
     * of zero. The full rebind also changes getItemCount, because the add-account row is hidden in
     * edit mode.
     */
    fun setEditMode(editMode: Boolean) {
        if (isEditMode == editMode) return
        isEditMode = editMode

        dataList.forEach {
            it.isEditable = isEditMode
            it.isSelected = false
        }
        if (!isEditMode) {
            selectedAccounts.clear()
            notifySelectionChanged()
        }
        notifyDataSetChanged()
    }

    /**
     * A HashSet, so adding an item that is already selected leaves the count unchanged.
     */
    private var selectedAccounts = HashSet<AccountItem>()
    /**
     * The setter replaces the contents of the same backing list rather than the reference, then
     * re-reads the current user id before rebinding.
     */
    var accountList: MutableList<AccountItem>
        get() = dataList
        set(value) {
            this.dataList.clear()
            this.dataList.addAll(value)
            currentUserId = UserSession.getUserId()

            notifyDataSetChanged()
        }

    fun getSelectedCount(): Int = selectedAccounts.size

    inner class SwitchAccountViewHolder(itemView: View) : BaseAccountViewHolder(itemView) {

        private val iconView: QiyiDraweeView = itemView.findViewById(R.id.psdk_user_icon)
        private val circleView: View = itemView.findViewById(R.id.psdk_show_little_circle)
        private val nicknameView: TextView = itemView.findViewById(R.id.psdk_show_nickname)
        private val phoneView: TextView = itemView.findViewById(R.id.psdk_show_phonenum)
        private val vipLevelView: QiyiDraweeView = itemView.findViewById(R.id.psdk_show_vip_level)
        private val curLoginView: TextView = itemView.findViewById(R.id.psdk_show_cur_login)
        private val switchCheckBox: CheckBox = itemView.findViewById(R.id.psdk_switch_bottom_layout)
        private val maskLayout = itemView.findViewById<FrameLayout>(R.id.phone_book_info_mask)

        /**
         * The current-account flag decides the dot, the current-login label, whether the row is
         * enabled and, in edit mode, the mask overlay.
         */
        override fun bind(bean: AccountItem, position: Int) {
            val isCurrentAccount = currentUserId == bean.userId
            // 设置账号头像/昵称/手机号
            iconView.setImageURI(bean.iconUrl)
            circleView.visibility = if (isCurrentAccount) View.VISIBLE else View.GONE
            nicknameView.text = bean.nickname
            phoneView.text = bean.userId
            // 优化昵称过长并列显示
            if (!StringUtils2.isEmpty(bean.vipLevelIcon)) {
                val vipUrl = PassportPrefs.getVipLevelIconUrl()
                vipLevelView.visibility = View.VISIBLE
                vipLevelView.setImageURI(vipUrl)
                (nicknameView.layoutParams as ViewGroup.MarginLayoutParams).marginEnd =
                    StringUtils2.dpToPx(24f)
            } else {
                vipLevelView.visibility = View.GONE
                (nicknameView.layoutParams as ViewGroup.MarginLayoutParams).marginEnd =
                    StringUtils2.dpToPx(6f)
            }
            // 是否当前登录的账号
            curLoginView.visibility = if (isCurrentAccount) View.VISIBLE else View.GONE
            // 设置点击事件
            itemView.setOnClickListener {
                if (isCurrentAccount) {
                    return@setOnClickListener
                }
                if (isEditMode) {
                    // Flipping the checkbox fires its change listener, which updates
                    // selectedAccounts; this line only keeps the item's isSelected in step.
                    // position is the value captured at bind time.
                    val isChecked = !switchCheckBox.isChecked
                    switchCheckBox.isChecked = isChecked
                    dataList[position].isSelected = isChecked
                } else {
                    removeAccount(bean)
                }
            }
            itemView.isEnabled = !isCurrentAccount
            maskLayout.visibility = if (isCurrentAccount && isEditMode) View.VISIBLE else View.GONE
            // In normal mode a long press only calls presenter.setLoading(true) and consumes the
            // event; in edit mode it returns false.
            itemView.setOnLongClickListener {
                if (!isEditMode) {
                    presenter.setLoading(true)
                    return@setOnLongClickListener true
                }
                false
            }
            // Set before isChecked is assigned below, so that assignment also reaches this
            // listener whenever it changes the checked state.
            switchCheckBox.setOnCheckedChangeListener { _, isChecked ->
                if (isCurrentAccount) {
                    return@setOnCheckedChangeListener
                }
                if (isChecked) {
                    addToSelection(bean)
                } else {
                    removeFromSelection(bean)
                }
            }
            if (isEditMode) {
                switchCheckBox.visibility = if (bean.isDeletable) View.VISIBLE else View.GONE
                switchCheckBox.isChecked = if (isCurrentAccount) false else bean.isSelected
            } else {
                switchCheckBox.visibility = View.GONE
                switchCheckBox.isChecked = false
            }
        }
    }

    inner class AddAccountViewHolder(itemView: View) : BaseAccountViewHolder(itemView) {
        override fun bind(bean: AccountItem, position: Int) {
            itemView.setOnClickListener {
                notifyPresenterUpdate()
            }
        }
    }

    /**
     * Example: 2 accounts in normal mode give 3 rows, the two accounts plus the add row. With 3 or
     * more accounts, or in edit mode, the count equals the list size.
     */
    override fun getItemCount(): Int {
        val addAccountSlot = if (isEditMode || hasEnoughAccounts()) 0 else 1
        return dataList.size + addAccountSlot
    }

    /**
     * TYPE_ADD_ACCOUNT is returned only for the index just past the last account, which exists
     * only when getItemCount added the extra slot.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            isEditMode -> TYPE_ACCOUNT_ITEM
            dataList.size == position -> TYPE_ADD_ACCOUNT
            else -> TYPE_ACCOUNT_ITEM
        }
    }

    /**
     * Marks every item, the current account included, but only other accounts enter the set.
     * Example: with 4 accounts including the current one, selecting all reports 3 against last
     * index 3.
     */
    fun setAllSelected(state: Boolean) {
        dataList.forEach { it.isSelected = state }
        notifyDataSetChanged()
        if (state) {
            dataList.forEach {
                if (it.userId != currentUserId) selectedAccounts.add(it)
            }
        } else {
            selectedAccounts.clear()
        }
        notifySelectionChanged()
    }

    /**
     * Selects every non-current account and removes them at once, without passing through edit
     * mode or reporting progress.
     */
    fun selectAllOthers() {
        dataList.forEach {
            if (it.userId != currentUserId) selectedAccounts.add(it)
        }
        removeSelectedAccounts()

    }

    /**
     * Sets isEditMode directly rather than through setEditMode, so item flags are not reset here.
     * The top-right view is hidden once one or fewer accounts remain. The set is cleared last
     * because deleteSelectedAccounts iterates it.
     */
    fun removeSelectedAccounts() {
        isEditMode = false
        dataList.removeAll(selectedAccounts)
        notifyDataSetChanged()
        activity?.getTopRightTv()?.visibility = if (dataList.size <= 1) View.GONE else View.VISIBLE
        presenter.saveAccountList(dataList)
        deleteSelectedAccounts()
        selectedAccounts.clear()
    }

    private fun addToSelection(item: AccountItem) {
        selectedAccounts.add(item)
        notifySelectionChanged()
    }

    private fun getLastIndex(): Int = dataList.size - 1

    private fun hasEnoughAccounts(): Boolean = dataList.size >= MAX_ACCOUNTS

    private fun deleteSelectedAccounts() {
        selectedAccounts.forEach { account ->
            presenter.runOptKeyAsync(account.accountKey)
        }
        // The toast is shown even when the set is empty.
        ToastUtils2.showToast(activity, R.string.psdk_delete_success)
    }

    private fun removeFromSelection(item: AccountItem) {
        selectedAccounts.remove(item)
        notifySelectionChanged()
    }

    private fun removeAccount(item: AccountItem) {
        presenter.switchAccount(item.accountKey)
    }

    private fun notifySelectionChanged() {
        val selectedCount = selectedAccounts.size
        // Pairs the count with dataList.size - 1; with an empty list that value is -1.
        presenter.setProgress(selectedCount, getLastIndex())
    }

    private fun notifyPresenterUpdate() {
        presenter.clearCurrentAccount()
    }

    companion object {
        private const val TYPE_ACCOUNT_ITEM = 1
        private const val TYPE_ADD_ACCOUNT = 2
        private const val MAX_ACCOUNTS = 3
    }

    /**
     * The add-account holder gets an empty AccountItem because no dataList entry matches its
     * position.
     */
    override fun onBindViewHolder(holder: BaseAccountViewHolder, position: Int) {
        if (holder is SwitchAccountViewHolder) {
            holder.bind(dataList[position], position)
        } else {
            holder.bind(AccountItem(), position)
        }
    }

    /**
     * Any view type other than TYPE_ACCOUNT_ITEM inflates the add-another-account layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAccountViewHolder {
        if (viewType == TYPE_ACCOUNT_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.psdk_item_switch_account, parent, false)
            return SwitchAccountViewHolder(view)
        }
        val defaultView = LayoutInflater.from(parent.context).inflate(R.layout.psdk_item_add_other_account, parent, false)
        return AddAccountViewHolder(defaultView)
    }

}
