/*
 * Shows a secondary verification screen with options for upward SMS, scanning on the main device,
 * WeChat login, QQ login and a link to other login methods. onViewCreated wires the buttons
 * through initView and sends page-show pingbacks, and every click is routed through onClick by
 * view id. Each of the four login actions first requires the protocol checkbox to be ticked, and
 * shows a toast otherwise. It then records an event and either dispatches an action with a bundle
 * to the host activity or hands off to OtherWayView. Compact devices get extra text, a bubble and
 * pingbacks drawn from PhoneConfig.
 */
package com.iqiyi.pui.login

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.passportsdk.utils.LoginErrorHandler
import com.iqiyi.passportsdk.utils.ToastUtils2
import app.login3.PhoneConfig
import app.account.bridge.LoginFlow
import org.velreren.android.video.ui.account.R
import org.velreren.android.video.ui.account.lite.LiteAccountActivity
import account.page.AccountBasePage
import psdk.view.OtherWayView
import psdk.view.PB
import psdk.view.PCheckBox
import account.ui.helper.PBUIHelper
import app.passport.switchlogin.PingbackSender
import app.passport.switchlogin.StringUtils2
import checker.ErrorCodeChecker
import passport.error.ErrorCodes
/**
 * 二次拉起鉴权页面
 */
class LoginBySecondVerifyPage : AccountBasePage(), View.OnClickListener {
    /**
     * Created on first use, after activity is available. It also provides the WeChat and QQ
     * availability checks.
     */
    private val owvView: OtherWayView by lazy { OtherWayView(activity) }
    /**
     * Stays null until initView runs; isProtocolChecked treats null as unchecked, so login actions
     * are refused until the view is set up.
     */
    private var protocolCheckBox: PCheckBox? = null

    /**
     * Reading this forces the lazy OtherWayView, which is built from activity, so it must not be
     * read before the page has one.
     */
    private val otherWayView: OtherWayView
        get() = owvView

    override fun getPageTitle(): String {
        return "LoginBySecondVerifyPage: "
    }

    override fun getStatisticsPage(): String {
        return "viplgctrl"
    }

    protected override fun getLayoutId(): Int {
        return R.layout.psdk_layout_second_verify
    }

    /**
     * Fixed value written under psdk_key_page_from into every bundle this page dispatches.
     */
    private val pageFrom: Int
        private get() {
            return 61
        }

    private fun loadArguments() {
        val bundle: Bundle? = activity?.getPageData() as? Bundle
    }

    /**
     * The third-party buttons are shown and given this listener only when OtherWayView reports
     * that login as available, so hidden buttons never reach onClick.
     */
    private fun initView(view: View) {
        view.findViewById<TextView>(R.id.psdk_tv_send_up_sms).setOnClickListener(this)
        view.findViewById<TextView>(R.id.psdk_tv_main_device_scan).setOnClickListener(this)
        var wechatLoginBtn: ImageView = view.findViewById(R.id.psdk_iv_login_wechat)
        if (otherWayView.isWeixinLoginAvailable) {
            wechatLoginBtn.visibility = View.VISIBLE
            wechatLoginBtn.setOnClickListener(this)
        } else {
            wechatLoginBtn.visibility = View.GONE
        }
        var qqLoginBtn: ImageView = view.findViewById(R.id.psdk_iv_login_qq)
        if (otherWayView.isQqLoginAvailable) {
            qqLoginBtn.visibility = View.VISIBLE
            qqLoginBtn.setOnClickListener(this)
        } else {
            qqLoginBtn.visibility = View.GONE
        }
        var changeOtherLoginBtn: TextView = view.findViewById(R.id.psdk_tv_change_other_login)
        // Only compact devices relabel the other-login button with PhoneConfig.text4. They show
        // the VIP bubble only when PhoneConfig.text3 is non-empty, and the bubble also leads to
        // goToOtherLogin.
        if (PBUIHelper.isCompactDevice()) {
            changeOtherLoginBtn.setText(PhoneConfig.text4)
            var vipTipBtn: PB = view.findViewById(R.id.psdk_verify_vip_bubble)
            if (!StringUtils2.isEmpty(PhoneConfig.text3)) {
                vipTipBtn.visibility = View.VISIBLE
                vipTipBtn.setText(PhoneConfig.text3)
                vipTipBtn.setOnClickListener(this)
            } else {
                vipTipBtn.visibility = View.GONE
            }
        }
        changeOtherLoginBtn.setOnClickListener(this)
        var protocolText: TextView = view.findViewById(R.id.psdk_tv_protocol)
        PBUIHelper.setProtocolText(activity, protocolText)
        protocolCheckBox = view.findViewById(R.id.psdk_cb_protocol_info)
    }

    /**
     * The bundle carries the page-from value, the action code 4 and the phone number from
     * ErrorCodeChecker.current. That number is null when no error codes are stored. The host
     * activity receives the bundle as action 6103.
     */
    private fun onSendUpSmsClick() {
        if (!isProtocolChecked) {
            ToastUtils2.showProtocolToast(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info)
            return
        }
        LoginErrorHandler.recordEvent("viplgctrl_upsmsclick", statisticsPage)
        val bundle: Bundle = Bundle()
        bundle.putInt("psdk_key_page_from", pageFrom)
        bundle.putInt("page_action_vcode", 4)
        var errorCodes: ErrorCodes? = ErrorCodeChecker.current
        bundle.putString("phoneNumber", errorCodes?.phoneNumber)
        activity?.dispatchAction(6103, false, false, bundle)
    }

    /**
     * Builds the same bundle as the SMS path but dispatches it as action 6100.
     */
    private fun onQrLoginClick() {
        if (!isProtocolChecked) {
            ToastUtils2.showProtocolToast(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info)
            return
        }
        LoginErrorHandler.recordEvent("viplgctrl_qrclick", statisticsPage)

        val bundle: Bundle = Bundle()
        bundle.putInt("psdk_key_page_from", pageFrom)
        bundle.putInt("page_action_vcode", 4)
        var errorCodes: ErrorCodes? = ErrorCodeChecker.current
        bundle.putString("phoneNumber", errorCodes?.phoneNumber)
        activity?.dispatchAction(6100, false, false, bundle)
    }

    private fun onWechatLoginClick() {
        if (!isProtocolChecked) {
            ToastUtils2.showProtocolToast(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info)
            return
        }
        LoginErrorHandler.recordEvent("viplgctrl_wxclick", statisticsPage)
        // The flag is set on the shared OtherWayView before each third-party login call, here and
        // in the QQ path.
        otherWayView.setFromConLoginVerify(true)
        otherWayView.wechatLogin(activity, false)
    }

    private fun onQqLoginClick() {
        if (!isProtocolChecked) {
            ToastUtils2.showProtocolToast(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info)
            return
        }
        LoginErrorHandler.recordEvent("viplgctrl_qqclick", statisticsPage)
        otherWayView.setFromConLoginVerify(true)
        otherWayView.qqLogin(activity)
    }

    /**
     * Not gated by the protocol checkbox. Compact devices only send click and act pingbacks. Other
     * devices open LiteAccountActivity with rpage set to PhoneConfig.rpage, or to this page's
     * statistics name when that is empty. In both cases the host activity is finished.
     */
    private fun goToOtherLogin() {
        LoginErrorHandler.recordEvent("viplgctrl_lg", statisticsPage)
        if (PBUIHelper.isCompactDevice()) {
            PingbackSender.sendClickPingback("text4_rseat", statisticsPage)
            PingbackSender.sendActPingbackWithSeat("text4_rseat", PhoneConfig.block, statisticsPage)
        } else {
            var toliteBundle: Bundle = Bundle()
            if (StringUtils2.isEmpty(PhoneConfig.rpage)) {
                toliteBundle.putString("rpage", statisticsPage)
            } else {
                toliteBundle.putString("rpage", PhoneConfig.rpage)
            }
            LiteAccountActivity.startWithBundle(activity, 1, toliteBundle)
        }
        activity?.finish()
    }

    private val isProtocolChecked: Boolean
        private get() {
            return if (protocolCheckBox != null) protocolCheckBox!!.isChecked() else false
        }

    /**
     * The other-login link and the VIP bubble both lead to goToOtherLogin; a null view or an
     * unknown id does nothing.
     */
    public override fun onClick(v: View?) {
        if (v != null) {
            val id: Int = v.getId()
            if (id == R.id.psdk_tv_send_up_sms) {
                onSendUpSmsClick()
            } else if (id == R.id.psdk_tv_main_device_scan) {
                onQrLoginClick()
            } else if (id == R.id.psdk_iv_login_wechat) {
                onWechatLoginClick()
            } else if (id == R.id.psdk_iv_login_qq) {
                onQqLoginClick()
            } else if (id == R.id.psdk_tv_change_other_login) {
                goToOtherLogin()
            } else if (id == R.id.psdk_verify_vip_bubble) {
                goToOtherLogin()
            }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Resolves the lazy owvView, creating it here if no earlier code read it, then releases
        // it. ErrorCodeChecker.current is shared state and is cleared for whichever page reads it
        // next.
        otherWayView.release()
        ErrorCodeChecker.current = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // rootView is assigned before initView runs. On compact devices two act pingbacks follow
        // the page show, the second with an empty seat.
        rootView = view
        loadArguments()
        initView(view)
        PingbackSender.sendPageShow(statisticsPage)
        if (PBUIHelper.isCompactDevice()) {
            PingbackSender.sendActPingbackWithSeat(PhoneConfig.rseat, PhoneConfig.block, statisticsPage)
            PingbackSender.sendActPingbackWithSeat("", PhoneConfig.block, statisticsPage)
        }
    }

    companion object {
        val pageClass: Class<LoginBySecondVerifyPage>
            get() {
                return LoginBySecondVerifyPage::class.java
            }
    }
}
