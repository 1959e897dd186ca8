/*
 * Declares the screen callbacks the presenter drives: account name, loading, progress, resource
 * toasts and the saved-account list.
 */
package account.presenter

import account.base.BaseAccountView
import login.model.AccountItem

interface AccountSettingsView : BaseAccountView {
    fun showAccountName(name: String?)
    fun setLoading(loading: Boolean)
    fun setProgress(metaData: Int, end: Int)
    fun showToast(resId: Int)
    fun showAccountList(accountList: List<AccountItem>)
}
