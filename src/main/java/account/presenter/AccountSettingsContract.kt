/*
 * Declares the account-settings actions a presenter offers: loading and progress display, removing
 * or switching saved accounts, and saving the list.
 */
package account.presenter

import login.model.AccountItem

interface AccountSettingsContract {
    fun setLoading(loading: Boolean)
    fun setProgress(metaData: Int, end: Int)
    fun runOptKeyAsync(optKey: String)
    fun clearCurrentAccount()
    fun switchAccount(optKey: String)
    fun saveAccountList(dataList: List<AccountItem>)
}
