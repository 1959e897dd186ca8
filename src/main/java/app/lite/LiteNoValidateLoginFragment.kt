/*
 * Quick login without verification for accounts saved in the switch-login history. One saved
 * account is shown by avatar and name, and zero or several are shown in a list. Pressing submit
 * either logs in straight away, if UserSession's isVip flag holds the protocol as checked, or
 * first goes through a privacy agreement dialog. The login runs in two steps: loginWithNoValidate
 * trades the saved token for a string through PassportApi, then verifyAndLogin passes that string
 * to LoginManager.loginByCookie. The checkbox, ProtocolCheckListener and the submit button all
 * share the isVip flag.
 */
package app.lite

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.iqiyi.pui.lite.LiteOtherLoginView
import com.iqiyi.passportsdk.PassportApi
import app.passport.switchlogin.PsdkSwitchLoginHelper
import com.iqiyi.passportsdk.utils.ToastUtils2
import account.ui.helper.PBUIHelper
import app.dialog3.PassportDialogs
import app.loginui.QuickLoginAdapter
import app.passport.retry.UserSession
import app.passport.switchlogin.LoginRecord
import app.passport.switchlogin.LoginSession
import app.passport.switchlogin.PassportPrefs
import app.passport.switchlogin.PingbackSender
import app.passport.switchlogin.PingbackStats
import app.passport.switchlogin.StringUtils2
import app.userinfo.SpHelper
import login.model.AccountItem
import passport.error.ErrorHandler
import passport.auth.PassportCallback
import passport.auth.PassportCallback2
import org.velreren.android.video.ui.account.R
import org.velreren.android.video.ui.account.lite.LiteAccountActivity
import org.velreren.basecore.imageloader.AbstractImageLoader
import org.velreren.basecore.imageloader.BitmapUtil2
import org.velreren.basecore.imageloader.ImageLoader
import org.velreren.basecore.widget.QiyiDraweeView
import psdk.view.PB
import psdk.view.PCheckBox
import psdk.view.PDV
import psdk.view.PLL
import account.UserInfoManager
import app.passport.retry.LoginManager
class LiteNoValidateLoginFragment : BaseLiteFragment() {

    /** 根布局 */
    private var contentView: View? = null
    /** 用户name */
    private var userNameView: TextView? = null
    /** 用户头像 */
    private var logoView: PDV? = null
    /** 协议string */
    private var protocolView: TextView? = null
    /** 当前选中用户 */
    private var selectedUser: AccountItem? = null
    /** VIP等级图标 */
    private var vipLevelView: QiyiDraweeView? = null
    /** 用户列表展示View */
    private var recyclerView: RecyclerView? = null
    /** 名字和图标布局 */
    private var nameLayout: PLL? = null
    /** 用户列表适配器 */
    private var adapter: QuickLoginAdapter? = null
    /** 用户列表 */
    private var userList: List<AccountItem>? = null
    /** 协议勾选框 */
    private var protocolCheckBox: PCheckBox? = null
    /** 协议点击区域 */
    private var checkBoxLayout: PLL? = null
    /** 协议布局 */
    private var protocolLayout: PLL? = null
    // 第三方登陆
    private var otherLoginView: LiteOtherLoginView? = null

    /**
     * 展示隐私协议弹窗
     */
    private fun showProtocolDialog() {
        // Shows the privacy agreement dialog with two click handlers. The first leaves the
        // protocol unaccepted: it shows a toast, sends a pingback and shakes the protocol row. The
        // second checks the box, sets the session flag and goes straight into
        // loginWithSelectedUser, so agreeing both accepts the protocol and logs in.
        PassportDialogs.showPrivacyAgreementDialog(activity, activity?.getString(R.string.psdk_default_protocol),
            View.OnClickListener {
                ToastUtils2.showProtocolToast(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info)
                PingbackSender.sendActPingback("quick_login", "pssdkhf-xy")
                PBUIHelper.shakeView(protocolLayout)
            }, View.OnClickListener {
                protocolCheckBox?.let {
                    // Setting isChecked fires ProtocolCheckListener when the box was unchecked,
                    // which writes the same flag the next line sets explicitly.
                    it.isChecked = true
                }
                UserSession.getInstance().setVip(true)
                loginWithSelectedUser()
            }, "quick_login", R.string.psdk_lite_login_protocol_dialog_agree)
    }

    /**
     * Used when the history holds zero or several accounts; the adapter keeps the user's pick,
     * which loginWithSelectedUser reads at submit time.
     */
    private fun initRecyclerView() {
        adapter = QuickLoginAdapter(activity)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView?.adapter = adapter
        adapter?.setUsers(userList)

        // 上报展示
        PingbackSender.sendActPingback("quick_login", "quick_login-more")
    }

    /**
     * Order matters here: the check listener is attached before restoreProtocolChecked, so
     * restoring the box from UserSession goes through ProtocolCheckListener. userList must be
     * loaded before hasSingleUser picks the layout.
     */
    private fun initView(view: View) {
        protocolCheckBox = view.findViewById(R.id.psdk_cb_protocol_info)
        protocolCheckBox?.setRPage("quick_login")
        checkBoxLayout = view.findViewById(R.id.psdk_icon_select_check_box_pll)
        protocolCheckBox?.setOnCheckedChangeListener(ProtocolCheckListener)
        // Tapping the wider row toggles the box, and the change reaches UserSession through
        // ProtocolCheckListener.
        checkBoxLayout?.setOnClickListener {
            protocolCheckBox?.let {
                it.isChecked = !(it?.isChecked ?: false)
            }
        }
        protocolLayout = view.findViewById(R.id.psdk_select_protocol_layout_pll)
        recyclerView = view.findViewById(R.id.switch_account_recycle)
        nameLayout = view.findViewById(R.id.ll_name_layout)
        activity?.clearGuideFlag()
        restoreProtocolChecked()
        protocolView = view.findViewById(R.id.psdk_tv_protocol)
        PBUIHelper.setProtocolText(activity, protocolView)
        userNameView = view.findViewById(R.id.tv_user_name)
        logoView = view.findViewById(R.id.iv_icon_logo)

        val btnSubmit = view.findViewById<PB>(R.id.tv_submit)
        btnSubmit.setOnClickListener {
            // The protocol state is saved first; then a checked protocol logs in directly, while
            // an unchecked one goes through the agreement dialog, whose agree handler logs in.
            saveProtocolIfNeeded()

            // 点确认登录按钮上报
            PingbackSender.sendClick("quick_login_click", "Passport", "quick_login")
            if (UserSession.getInstance().isVip) {
                loginWithSelectedUser()
            } else {
                showProtocolDialog()
            }
        }
        // 第三方登陆
        otherLoginView = view.findViewById(R.id.lite_other_login_way_view)
        otherLoginView?.setType(this, thirdPartyHelper, "quick_login")
        vipLevelView = view.findViewById(R.id.psdk_show_vip_level)

        // 获取一键登录列表
        userList = loadUserList()
        // Exactly one history entry shows that account's avatar and name; zero or several entries
        // show the list instead, so an empty history still gets the list layout with no rows.
        if (hasSingleUser()) {
            setUserViewVisibility(true)
            showSingleUser()
        } else {
            setUserViewVisibility(false)
            initRecyclerView()
        }
    }

    /**
     * 使用当前选中用户进行登录
     */
    private fun loginWithSelectedUser() {
        // In list mode the adapter's current pick replaces selectedUser; if there is no adapter,
        // the previous selectedUser is kept. A null user becomes an empty token and uid, which
        // loginWithNoValidate passes on unchanged.
        if (!hasSingleUser()) {
            // 这里选择用户后使用当前选中用户
            val adapter = adapter
            if (adapter != null) {
                selectedUser = adapter.selectedUser
            }
        }
        loginWithNoValidate(selectedUser?.token ?: "", selectedUser?.userId ?: "")
    }

    private fun inflateContentView(): View {
        return if (activity.isLandscape) {
            View.inflate(activity, R.layout.psdk_lite_login_no_validate_land, null)
        } else {
            View.inflate(activity, R.layout.psdk_lite_login_no_validate, null)
        }
    }

    /**
     * The history order is whatever getSortedHistory returns; showSingleUser takes index 0.
     */
    private fun loadUserList(): List<AccountItem> = PsdkSwitchLoginHelper.getSortedHistory()

    private fun restoreProtocolChecked() {
        // The box mirrors UserSession's isVip flag, the same flag ProtocolCheckListener writes, so
        // the protocol choice carries over from the session.
        if (protocolCheckBox != null) {
            protocolCheckBox?.let { checkBox ->
                checkBox.isChecked = UserSession.getInstance().isVip
            }
        }
    }

    private fun showSingleUser() {
        recyclerView?.visibility = View.GONE
        // Only called when the list has exactly one entry, so index 0 exists; a null or invalid
        // entry returns before the name, avatar or VIP icon is set.
        selectedUser = userList?.get(0)
        if (selectedUser?.isInvalid ?: true) return
        if (!StringUtils2.isEmpty(selectedUser?.icon)) {
            loadUserIcon(logoView, selectedUser?.icon)
        }
        if (userNameView != null) {
            userNameView?.text = selectedUser?.name
        }
        // The user's vipLevel only decides visibility; the icon is the single URL from
        // PassportPrefs, not one per level.
        if (!StringUtils2.isEmpty(selectedUser?.vipLevel)) {
            val vipUrl = PassportPrefs.getVipLevelIconUrl()
            vipLevelView?.visibility = View.VISIBLE
            vipLevelView?.setImageURI(vipUrl)
        } else {
            vipLevelView?.visibility = View.GONE
        }
    }

    private fun showDefaultLogo() {
        logoView?.setImageResource(R.drawable.psdk_icon_interflow)
    }

    private fun loadUserIcon(logoView: QiyiDraweeView?, url: String?) {
        // No request is made without a view, a non-empty URL and an attached activity. On error
        // the default logo goes into the logoView field; on success a circle-cropped bitmap goes
        // into the view passed in.
        if (logoView == null || StringUtils2.isEmpty(url)) return
        activity?.let {
            ImageLoader.loadImage(it, url, object : AbstractImageLoader.ImageListener {
                override fun onErrorResponse(i: Int) {
                    showDefaultLogo()
                }

                override fun onSuccessResponse(bitmap: Bitmap, url: String) {
                    logoView.setImageBitmap(BitmapUtil2.cropCircle(bitmap))
                }
            })
        }
    }

    private fun setUserViewVisibility(isHidden: Boolean) {
        // true gives the single-user layout (list gone, avatar and name row shown); false gives
        // the reverse.
        recyclerView?.visibility = if (isHidden) View.GONE else View.VISIBLE
        logoView?.visibility = if (isHidden) View.VISIBLE else View.GONE
        nameLayout?.visibility = if (isHidden) View.VISIBLE else View.GONE
    }

    private fun loginWithNoValidate(token: String, uid: String) {
        // Without network it only shows a toast, and no loading is shown. Otherwise the uid is
        // stored as the LoginSession source and the history token is exchanged through
        // PassportApi; the result string goes to verifyAndLogin for loginByCookie.
        if (!StringUtils2.isNetworkAvailable(UserInfoManager.getAppContext())) {
            ToastUtils2.showToast(activity, R.string.psdk_net_err)
            return
        }
        PingbackStats.startLogin("NO_VERIFY", "pnoverify")
        LoginSession.getInstance().source = uid
        showLoading()
        PassportApi.loginWithToken(token, object : PassportCallback<String?>() {
            override fun onSuccess(response: String?) {
                verifyAndLogin(response, uid)
            }

            override fun onFailure(code: String?, errorMessage: String?) {
                hideLoading()
                // P00950 goes to ErrorHandler first; if that handles it, the page stays open and
                // the account stays in history. Any other failure, or an unhandled P00950, clears
                // the logout cache, removes the uid from the switch-login history and leaves
                // through exitToLogin.
                if ("P00950" == code) {
                    if (ErrorHandler(activity).handleError("P00950",
                            errorMessage,
                            null)
                    ) {
                        return
                    }
                }
                ToastUtils2.showToast(activity, R.string.psdk_no_validate_login_fail)
                clearLogoutCache()
                PsdkSwitchLoginHelper.removeUserById(uid)
                PingbackStats.reportPhotLoginFailed("NO_VERIFY")
                exitToLogin()
            }

            override fun onNetError(e: Throwable?) {
                // A network error neither removes the account from history nor leaves the page.
                hideLoading()
                PingbackStats.reportPhotLoginFailed("NO_VERIFY")
                ToastUtils2.showToast(activity, R.string.psdk_net_err)
            }
        })
    }

    fun verifyAndLogin(token: String?, uid: String) {
        // A null or empty token from the first step ends the flow like a failure, but without
        // clearing the logout cache or removing the account from history.
        if (StringUtils2.isEmpty(token)) {
            activity.hideLoading()
            exitToLogin()
            PingbackStats.reportPhotLoginFailed("NO_VERIFY")
            return
        }
        LoginManager.getInstance().loginByCookie(token, false, "", false, object : PassportCallback2 {
            override fun onSuccess() {
                // If the fragment was detached in the meantime, nothing else runs, including
                // hideLoading and closeActivity.
                if (!isAdded) return
                ToastUtils2.showToast(activity, R.string.psdk_login_success)
                hideLoading()
                clearLogoutCache()
                PingbackStats.reportPhotLoginSuccess("NO_VERIFY")
                LoginRecord.setLoginPage("LiteNoValidateLoginUI")
                // 登录成功上报
                PingbackSender.sendActPingbackSimple("quick_login_suc")
                closeActivity()
            }

            override fun onFailure(code: String?, errorMessage: String?) {
                hideLoading()
                ToastUtils2.showToast(activity, R.string.psdk_no_validate_login_fail)
                clearLogoutCache()
                // This mirrors the first step's failure path: cache cleared, account removed from
                // history, back to the login view.
                PsdkSwitchLoginHelper.removeUserById(uid)
                exitToLogin()
                PingbackStats.reportPhotLoginFailed("NO_VERIFY")
            }

            override fun onNetError() {
                hideLoading()
                ToastUtils2.showToast(activity, R.string.psdk_net_err)
                PingbackStats.reportPhotLoginFailed("NO_VERIFY")
            }
        })
    }

    /**
     * True only for exactly one entry; a null list compares null to 1 and gives false.
     */
    private fun hasSingleUser() = userList?.size == 1

    private fun exitToLogin() {
        activity?.setTransparentVisible(false)
    }

    private fun showLoading() {
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_login))
    }

    private fun hideLoading() {
        activity.dismissLoading()
    }

    fun clearLogoutCache() {
        // Reads the uid saved at the last logout from the shared preferences file named here.
        // Then, in that uid's own file from PassportPrefs, it blanks the saved user info and
        // resets the checked flag to 0. Called on login success and on both server failure paths.
        val uid = SpHelper.getStringFromSpName("LOGOUT_UID_LAST_SAVE", "", "com.iqiyi.passportsdk.SharedPreferences")
        SpHelper.saveStringToSpName("LOGOUT_USER_INFO_LAST_SAVE", "", PassportPrefs.getSpFileName(uid))
        SpHelper.saveStringToSpName("LOGOUT_LAST_SAVE_CHECKED", "0", PassportPrefs.getSpFileName(uid))
    }

    protected override fun onBackKeyPressed() {
        // Back is reported as a cancel of the quick_login page before exitPage.
        PingbackStats.onLoginCancel("quick_login")
        PingbackSender.sendClick("quick_login_close", "Passport", "quick_login")
        exitPage()
    }

    override fun onPageShown() {
        PingbackSender.sendClick("quick_login_close", "Passport", "quick_login")
    }

    override fun createContentView2(bundle: Bundle?): View {
        contentView = inflateContentView()
        // initView needs the inflated view; wrapView receives the field, which is set on the line
        // above.
        contentView?.let { initView(it) }
        PingbackSender.sendActPingbackSimple("quick_login")
        return wrapView(contentView)
    }

    override fun getProtocolCheckBox() = protocolCheckBox

    override fun getPLLayout() = protocolLayout

    // 勾选状态同步到登录流程
    private object ProtocolCheckListener : CompoundButton.OnCheckedChangeListener {
        /**
         * A single object shared by every instance of this fragment. It holds no page reference
         * and only copies the checked state into UserSession's isVip flag, which the submit button
         * and restoreProtocolChecked read.
         */
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            UserSession.getInstance().isVip = isChecked
        }
    }

    companion object {
        @JvmStatic
        fun show(activity: LiteAccountActivity) {
            // Shown with the tag LiteNoValidateLoginUI, the same value verifyAndLogin records as
            // the login page on success.
            val fragment = LiteNoValidateLoginFragment()
            fragment.showInActivity(activity, "LiteNoValidateLoginUI")
        }
    }
}
