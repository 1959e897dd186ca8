/*
 * A lite page that shows a masked phone number and offers two ways forward. Each one sets
 * UserSession flags and opens another verification screen with the phone number, area code and
 * action type 4. The number comes from the fragment arguments, or from UserSession when there are
 * none; readArguments must run before initView because initView formats it. Back reopens
 * SmsLoginFragment with the same number, and every build of the view sets UserSession's vip flag
 * to true.
 */
package app.lite

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.iqiyi.pui.lite.LiteOtherLoginView
import account.ui.helper.PBUIHelper
import app.passport.retry.UserSession
import app.passport.switchlogin.PingbackSender
import app.passport.switchlogin.PingbackStats
import app.passport.switchlogin.StringUtils2
import login.ui.SmsLoginFragment
import org.velreren.android.video.ui.account.R
import org.velreren.android.video.ui.account.lite.LiteAccountActivity

class LiteUpSmsVerifyFragment : BaseLiteFragment() {

    private var contentView: View? = null
    private var submitByCurrentPhoneView: View? = null
    private var submitByOtherView: View? = null
    private var upSmsPhoneInfoView: TextView? = null
    private var phoneNumber: String? = null
    private var areaCode: String? = null
    // 第三方登陆
    private var otherLoginView: LiteOtherLoginView? = null

    private fun initView(view: View) {
        submitByCurrentPhoneView = view.findViewById(R.id.submit_by_current_phone)
        submitByOtherView = view.findViewById(R.id.submit_by_other)
        upSmsPhoneInfoView = view.findViewById(R.id.up_sms_verify_phone_info)
        // Skipped for an empty number, which leaves the layout's own text. Characters from index 4
        // to the end are set bold at 19dp, so a 20-character text styles its last 16. The
        // formatted text must be at least 4 characters long for setSpan to accept the range.
        if (!StringUtils2.isEmpty(phoneNumber)) {
            val maskedPhone = PBUIHelper.maskWithDefault(areaCode, phoneNumber)
            val spannableString = SpannableString(activity.getString(R.string.psdk_up_sms_lite_phone_info, maskedPhone))
            val absoluteSizeSpan = AbsoluteSizeSpan(StringUtils2.dp2px(19f))
            val styleSpan = StyleSpan(Typeface.BOLD)
            spannableString.setSpan(absoluteSizeSpan, 4, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(styleSpan, 4, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            upSmsPhoneInfoView?.text = spannableString
        }
        // 第三方登陆
        otherLoginView = view.findViewById(R.id.lite_other_login_way_view)
        otherLoginView?.setType(this@LiteUpSmsVerifyFragment, thirdPartyHelper, "duanxin_sx")
        // This button opens the separate SMS verify activity; the session is unlocked and flagged
        // before the jump and set disabled right after it.
        submitByCurrentPhoneView?.setOnClickListener {
            UserSession.getInstance().setLocked(false)
            UserSession.getInstance().setActivity(activity)
            UserSession.getInstance().setVip(true)
            openOtherVerify()
            PingbackSender.sendActPingback("duanxin_sx_ljfs", "duanxin_sx")
            UserSession.getInstance().setEnabled(false)
        }
        // This button stays inside the activity and opens the update page, calling setSilent(true)
        // where the other button calls setActivity.
        submitByOtherView?.setOnClickListener {
            UserSession.getInstance().setLocked(false)
            UserSession.getInstance().setSilent(true)
            UserSession.getInstance().setVip(true)
            submitWithCurrentPhone()
            UserSession.getInstance().setEnabled(false)
            PingbackSender.sendActPingback("duanxin_sx_qt", "duanxin_sx")
        }
    }

    /**
     * Sent as page_action_vcode in the bundles of both destinations.
     */
    override fun getActionType(): Int = 4

    private fun inflateLayout(): View =
        if (activity.isLandscape) View.inflate(activity, R.layout.psdk_lite_up_sms_verify_land, null)
        else View.inflate(activity, R.layout.psdk_lite_up_sms_verify, null)

    /**
     * Besides the phone data, it passes the page-from value and the activity's transparent-guide
     * flag and background to openUpdatePage.
     */
    private fun submitWithCurrentPhone() {
        val bundle = Bundle()
        bundle.putString("phoneNumber", phoneNumber)
        bundle.putString("areaCode", areaCode)
        bundle.putInt("page_action_vcode", getActionType())
        bundle.putInt("psdk_key_page_from", 66)
        bundle.putBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", activity.isTransparentLogin)
        bundle.putInt("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", activity.guideLoginBg)
        activity.openUpdatePage(false, false, bundle)
    }

    private fun openOtherVerify() {
        val bundle = Bundle()
        bundle.putString("phoneNumber", phoneNumber)
        bundle.putString("areaCode", areaCode)
        bundle.putInt("page_action_vcode", getActionType())
        PBUIHelper.startSmsVerifyActivity(activity, bundle)
    }

    private fun readArguments() {
        arguments?.let {
            phoneNumber = it.getString("phoneNumber")
            areaCode = it.getString("areaCode")
        } ?: run {
            // With no arguments, as when opened through show(), the values come from UserSession's
            // avatarUrl and cookie fields.
            phoneNumber = UserSession.getInstance().avatarUrl
            areaCode = UserSession.getInstance().cookie
        }
    }

    protected override fun onBackKeyPressed() {
        // Back does not simply close the page; goToSmsPage reports a cancel and reopens the SMS
        // login page with the current number.
        goToSmsPage()
    }

    override fun onPageShown() {
        PingbackSender.sendActPingback("sxdx_dxsx_qx", "duanxin_sx")
    }

    fun goToSmsPage() {
        PingbackStats.onLoginCancel("duanxin_sx")
        PingbackSender.sendClick("sxdx_dxsx_qx", "Passport", "duanxin_sx")
        val bundle = Bundle()
        // The number is marked for encryption, and the SMS page is told not to reset its protocol
        // state.
        bundle.putBoolean("PSDK_RESET_PROTOCOL_IN_SMS_PAGE", false)
        bundle.putString("phoneNumber", phoneNumber)
        bundle.putString("areaCode", areaCode)
        bundle.putBoolean("phone_need_encrypt", true)
        SmsLoginFragment.showWithArguments(activity, bundle)
    }

    override fun createContentView2(bundle: Bundle?): View {
        contentView = inflateLayout()
        readArguments()
        contentView?.let { initView(it) }
        PingbackSender.sendActPingbackSimple("duanxin_sx")
        UserSession.getInstance().setVip(true)
        return wrapView(contentView)
    }

    companion object {
        @JvmStatic
        fun show(activity: LiteAccountActivity) {
            val fragment = LiteUpSmsVerifyFragment()
            fragment.showInActivity(activity, "LiteUpSmsVerifyUI")
        }

        @JvmStatic
        fun showWithBundle(activity: LiteAccountActivity, bundle: Bundle) {
            newInstance(bundle).showInActivity(activity, "LiteUpSmsVerifyUI")
        }

        /**
         * Arguments are attached before the fragment is shown, so readArguments, which runs from
         * createContentView2, finds them.
         */
        fun newInstance(args: Bundle): LiteUpSmsVerifyFragment {
            val fragment = LiteUpSmsVerifyFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
