/*
 * Connects an AccountSettingsView to the saved-account helpers; attachView and detachView mark the
 * span in which results reach the screen. Every view call is null-safe, so results that arrive
 * after detach are dropped. Switching an account first checks the network and logs in with the
 * stored key, then hands the returned task id to performSwitch for a cookie login; both login
 * callbacks hold the view only weakly. History edits go through PsdkSwitchLoginHelper, and removal
 * runs on a job queue.
 */
package account.presenter

import app.passport.switchlogin.AsyncRunner
import app.passport.switchlogin.PingbackSender
import app.passport.switchlogin.PsdkSwitchLoginHelper
import app.passport.switchlogin.StringUtils2
import apicall.ResultCallback
import app.passport.retry.LoginManager
import com.iqiyi.passportsdk.PassportApi
import com.iqiyi.passportsdk.model.UserInfo
import login.model.AccountItem
import org.velreren.android.video.ui.account.R
import passport.auth.PassportCallback
import passport.auth.PassportCallback2
import account.UserInfoManager
import java.lang.ref.WeakReference

class AccountSettingsPresenter : AccountSettingsContract {

    private var view: AccountSettingsView? = null

    fun attachView(view: AccountSettingsView) {
        this.view = view
    }

    fun detachView() {
        this.view = null
    }

    override fun setLoading(loading: Boolean) {
        view?.setLoading(loading)
    }

    override fun setProgress(metaData: Int, end: Int) {
        view?.setProgress(metaData, end)
    }

    /**
     * Rewrites the saved history without any entry whose accountKey equals optKey; the load and
     * the save run together inside one queued job.
     */
    override fun runOptKeyAsync(optKey: String) {
        AsyncRunner.runOnJobQueue {
            PsdkSwitchLoginHelper.saveHistory(PsdkSwitchLoginHelper.loadHistory().filter { it.accountKey != optKey })
        }
    }

    override fun clearCurrentAccount() {
        view?.showAccountName("")
    }

    override fun switchAccount(optKey: String) {
        if (!StringUtils2.isNetworkAvailable(UserInfoManager.getAppContext())) {
            view?.showToast(R.string.psdk_net_err)
            return
        }
        PingbackSender.sendClick("switchclick", "switchclick", "switchlg")
        view?.showLoading()
        // The weak reference lets the pending login callback skip UI updates once the view has
        // been collected, instead of keeping the view alive.
        val callbackRef = WeakReference(view)
        PassportApi.loginWithToken(optKey, object : PassportCallback<String>() {
            // The success toast shows right away, while performSwitch carries on with the cookie
            // login and clears the loading state later from its own callbacks.
            override fun onSuccess(taskId: String?) {
                performSwitch(taskId)
                callbackRef.get()?.showToast(R.string.psdk_change_account_success)
            }

            override fun onFailure(code: String?, message: String?) {
                callbackRef.get()?.setLoading(false)
                callbackRef.get()?.showToast(R.string.psdk_net_err)
            }
        })
    }

    override fun saveAccountList(dataList: List<AccountItem>) {
        PsdkSwitchLoginHelper.saveHistory(dataList)
    }

    fun getAccountList(): List<AccountItem> = PsdkSwitchLoginHelper.getSortedHistory()

    /**
     * Failure is routed to onSuccess(null), so the view receives the sorted history whether or not
     * the save step succeeded.
     */
    fun refreshAccountList(oldUserInfo: UserInfo) {
        refreshUserInfo(oldUserInfo, object : ResultCallback<String> {
            override fun onSuccess(name: String?) {
                val list = PsdkSwitchLoginHelper.getSortedHistory()
                view?.showAccountList(list)
            }

            override fun onFailed(any: Any?) {
                onSuccess(null)
            }
        })
    }

    /**
     * Returns at once when taskId is empty; otherwise it marks switching enabled before starting
     * the cookie login, whose callbacks end the loading state.
     */
    private fun performSwitch(taskId: String?) {
        if (StringUtils2.isEmpty(taskId)) return
        PsdkSwitchLoginHelper.setSwitchEnabled(true)
        val callbackRef = WeakReference(view)
        LoginManager.getInstance().loginByCookie(taskId, false, "", object : PassportCallback2 {
            override fun onSuccess() {
                PingbackSender.sendEvent("switchlgsc")
                callbackRef.get()?.setLoading(false)
            }

            override fun onSwitchResult(userName: String?, iconUrl: String?) {
                callbackRef.get()?.setLoading(false)
                callbackRef.get()?.showAccountName(userName)
            }

            override fun onSwitchFailure() {
                callbackRef.get()?.setLoading(false)
                callbackRef.get()?.showToast(R.string.psdk_net_err)
            }
        })
    }

    private fun refreshUserInfo(userInfo: UserInfo, callback: ResultCallback<String>) {
        PsdkSwitchLoginHelper.quitAndSaveOptKey(userInfo, callback)
    }
}
