/*
 * Shows a half-screen guide that invites the user to fill in profile data, either by importing it
 * from QQ or WeChat or by going to a custom edit page. On view creation it picks a mode from
 * stored flags (1 both nickname and avatar, 2 avatar only, 3 nickname only). It then builds a
 * ProfileEditHolder with this fragment as its callbacks and wires buttons and guide text to match
 * that mode. Import clicks record a clickSource and forward to the holder. The EditNickSignView
 * callbacks then either finish the flow or open a follow-up edit page with the returned values,
 * and time on the page is sent as a pingback on destroy.
 */
package app.editinfo

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import account.UserInfoManager
import colors.ThemeManager
import com.iqiyi.passportsdk.utils.LogUtils2
import com.iqiyi.psdk.exui.R
import com.iqiyi.pui.login.LoginWayChecker
import app.passport.retry.UserSession
import account.ui.helper.PBUIHelper
import app.lite.BaseLiteFragment
import auth.scan.LoginSession
import org.velreren.android.video.ui.account.lite.LiteAccountActivity
import passport.profile.EditNickSignView
import passport.profile.ProfileEditHolder
import app.passport.switchlogin.PassportPrefs
import app.passport.switchlogin.PingbackSender
import app.passport.switchlogin.StringUtils2

class LiteGuideUserInfoUI : BaseLiteFragment(), EditNickSignView {

    /**
     * Created in initPresenter and null until createContentView2 runs, so click handlers reach it
     * through safe calls.
     */
    private var presenter: ProfileEditHolder? = null
    private var rootView: View? = null
    private var closeView: ImageView? = null
    /**
     * Wall-clock milliseconds taken in onCreate; onDestroy turns the elapsed time into seconds.
     */
    private var startTime: Long = 0
    /**
     * Last import button pressed: 1 QQ, 2 WeChat, 0 none or custom edit. It selects which success
     * or failure pingback is sent.
     */
    private var clickSource = 0
    /**
     * Value from onSaveResult held until onInputChanged consumes it in mode 1; saveProfileInfo
     * clears it afterwards.
     */
    private var pendingNickname: String? = null
    /**
     * 1 edits nickname and avatar, 2 avatar only, 3 nickname only. It stays 1 when resolveEditMode
     * matches no flag.
     */
    private var mode = 1

    companion object {
        /**
         * Creates a fresh fragment on every call and shows it under a fixed tag.
         */
        fun show(activity: LiteAccountActivity?) {
            LiteGuideUserInfoUI().showInActivity(activity, "LiteGuidUserInfoUI")
        }
    }

    protected val pageId: String
        get() = "profile_edit"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Integer division truncates to whole seconds; for example, 2,750 ms elapsed gives "2".
        val time = ((System.currentTimeMillis() - startTime) / 1000).toString()
        LogUtils2.log("LiteGuidUserInfoUI", time)
        // Reports the elapsed seconds against this page id.
        PingbackSender.sendPingbackWithExtraFc(this.pageId, time)
    }

    protected fun createContentView(): View {
        val ui = activity
        // The layout is chosen by the activity's orientation at creation time.
        return View.inflate(ui, if (ui.isLandscape) R.layout.psdk_half_info_name_and_avater_land else R.layout.psdk_half_info_name_and_avater, null)
    }

    /**
     * Sends the success pingback for the last import source, then finishes the flow whenever tips
     * is non-empty. Tips that StringUtils2.isEmpty treats as empty stop after the pingback.
     */
    override fun onTipShown(tips: String?) {
        when (clickSource) {
            1 -> PingbackSender.sendClick("click_ins_from_qq_success", "ins_from_qq", this.pageId)
            2 -> PingbackSender.sendClick("click_ins_from_wechat_success", "ins_from_wechat", this.pageId)
        }
        if ("nickName" != tips && StringUtils2.isEmpty(tips)) {
            return
        }
        handleLoginFlow()
    }

    /**
     * Mode 1 passes the callback value as the first argument and the stored pendingNickname as the
     * second to saveProfileInfo. Mode 3 passes it to saveNickname, and mode 2 ignores it.
     */
    override fun onInputChanged(avatar: String?) {
        when (mode) {
            1 -> saveProfileInfo(avatar, pendingNickname)
            3 -> saveNickname(avatar)
        }
    }

    override fun onSaveResult(nickname: String?) {
        this.pendingNickname = nickname
    }

    override fun updateSaveState() {

    }

    override fun showSaving() {
        activity.showLoadingMessage(getString(R.string.psdk_tips_saving))
    }

    override fun hideSaving() {
        activity.dismissLoading()
    }

    override fun onBackKeyPressed() {
        closeAndExit()
    }

    override fun onCancel() {
    }

    /**
     * Guide copy for mode 3; applyAvatarGuideText and applyAllGuideText fill the same four views
     * for modes 2 and 1.
     */
    private fun applyNickGuideText() {
        rootView?.findViewById<TextView>(R.id.psdk_half_change_guide_info)?.text = activity.getString(R.string.psdk_change_nick_info_guide)
        rootView?.findViewById<TextView>(R.id.psdk_half_change_wx_tv)?.text = activity.getString(R.string.psdk_change_info_guide_wx_nick)
        rootView?.findViewById<TextView>(R.id.psdk_half_change_qq_tv)?.text = activity.getString(R.string.psdk_change_info_guide_qq_nick)
        rootView?.findViewById<TextView>(R.id.psdk_change_info_self_tv)?.text = activity.getString(R.string.psdk_change_info_guide_self_nick)
    }

    private fun applyAvatarGuideText() {
        rootView?.findViewById<TextView>(R.id.psdk_half_change_guide_info)?.text = activity.getString(R.string.psdk_change_icon_info_guide)
        rootView?.findViewById<TextView>(R.id.psdk_half_change_wx_tv)?.text = activity.getString(R.string.psdk_change_info_guide_wx_icon)
        rootView?.findViewById<TextView>(R.id.psdk_half_change_qq_tv)?.text = activity.getString(R.string.psdk_change_info_guide_qq_icon)
        rootView?.findViewById<TextView>(R.id.psdk_change_info_self_tv)?.text = activity.getString(R.string.psdk_change_info_guide_self_icon)
    }

    /**
     * Order matters: the mode must be resolved before initView, whose guide text and fallback
     * navigation read it. The root view must also exist before initPresenter dereferences it with
     * !!.
     */
    override fun createContentView2(savedInstanceState: Bundle?): View? {
        rootView = this.createContentView()

        resolveEditMode()
        initPresenter(savedInstanceState)
        initView()

        return rootView
    }

    /**
     * Clears clickSource so later callbacks send no QQ or WeChat pingback, then opens the edit
     * page for the mode. Mode 1, and any other value, goes to LiteEditInfoUI.
     */
    private fun navigateToEditPage() {
        clickSource = 0
        when (mode) {
            2 -> {
                SingleAvatarUi.show(activity, null)
                LogUtils2.log("LiteEditInfoUINew", "enter LiteSingeAvatarUI")
            }
            3 -> {
                SingleNicknameFragment.show(activity)
                LogUtils2.log("LiteEditInfoUINew", "enter LiteSingleNicknameUI")
            }
            else -> {
                LiteEditInfoUI.launch(activity, null)
                LogUtils2.log("LiteEditInfoUINew", "enter LiteEditInfoUINew")
            }
        }
        PingbackSender.sendClick("click_customize", "Passport", this.pageId)
    }

    private fun applyGradientToSelfText() {
        val self = rootView?.findViewById<TextView>(R.id.psdk_change_info_self_tv)
        val theme = ThemeManager.getInstance().colorScheme
        // Throws if the inflated layout lacks this view.
        val paint = self!!.paint
        // Estimates the text width as text size times character count; for example, 14 px and 4
        // characters give a 56 px gradient. CLAMP keeps the end colour beyond that width.
        val width: Float = paint.textSize * self.text.length
        val shader = LinearGradient(0f, 0f, width, 0f, Color.parseColor(theme.infoAccent), Color.parseColor(theme.activeGreen), Shader.TileMode.CLAMP)
        val textPaint = self.paint
        textPaint?.shader = shader
        self.invalidate()
    }

    /**
     * If a success callback is registered on LoginSession, the page completes through it;
     * otherwise it just exits.
     */
    private fun handleLoginFlow() {
        if (LoginSession.getInstance().successCallback != null) {
            completeAndCallback()
        } else {
            exitPage()
        }
    }

    /**
     * Records WeChat as the source before forwarding, so the success or failure pingback that
     * follows is labelled for WeChat.
     */
    private fun onWechatIconClick() {
        clickSource = 2
        when (mode) {
            2 -> {
                presenter?.onWxIconClick()
                LogUtils2.log("LiteEditInfoUINew", "click wx icon")
            }
            3 -> {
                presenter?.onWxNicknameClick()
                LogUtils2.log("LiteEditInfoUINew", "click wx nick")
            }
            else -> {
                presenter?.onWxIconNicknameClick()
                LogUtils2.log("LiteEditInfoUINew", "click qq icon and nick")
            }
        }
    }

    /**
     * Records QQ as the source before forwarding, so later result pingbacks are labelled for QQ.
     */
    private fun onQqIconClick() {
        clickSource = 1
        when (mode) {
            2 -> {
                presenter?.onQqIconClick()
                LogUtils2.log("LiteEditInfoUINew", "click qq icon")
            }
            3 -> {
                presenter?.onQqNicknameClick()
                LogUtils2.log("LiteEditInfoUINew", "click wx nick")
            }
            else -> {
                presenter?.onQqIconNicknameClick()
                LogUtils2.log("LiteEditInfoUINew", "click qq icon and neck")
            }
        }
    }

    private fun applyAllGuideText() {
        rootView?.findViewById<TextView>(R.id.psdk_half_change_guide_info)?.text = activity.getString(R.string.psdk_change_all_info_guide)
        rootView?.findViewById<TextView>(R.id.psdk_half_change_wx_tv)?.text = activity.getString(R.string.psdk_change_info_guide_wx)
        rootView?.findViewById<TextView>(R.id.psdk_half_change_qq_tv)?.text = activity.getString(R.string.psdk_change_info_guide_qq)
        rootView?.findViewById<TextView>(R.id.psdk_change_info_self_tv)?.text = activity.getString(R.string.psdk_change_info_guide_self)
    }

    /**
     * Flags are checked in priority order; for example, if both the combined flag and the icon
     * flag are set, mode 1 wins. If none is set, mode keeps its default of 1 and no referrer is
     * written.
     */
    private fun resolveEditMode() {
        if (PassportPrefs.isNickAndIconHidden()) {
            this.mode = 1
            UserSession.getInstance().setReferrer("all")
            return
        }
        if (PassportPrefs.isIconHidden()) {
            this.mode = 2
            UserSession.getInstance().setReferrer("pic")
            return
        }
        if (PassportPrefs.isNickHidden()) {
            this.mode = 3
            UserSession.getInstance().setReferrer("nickname")
        }
    }

    private fun refreshGuideText() {
        when (mode) {
            2 -> applyAvatarGuideText()
            3 -> applyNickGuideText()
            else -> applyAllGuideText()
        }
    }

    /**
     * Dismisses the keyboard before leaving the page.
     */
    private fun closeAndExit() {
        PBUIHelper.dismissKeyboard(activity)
        exitPage()
    }

    /**
     * The fragment is passed twice as the holder's callback objects. The avatar and name views are
     * attached afterwards from the same root view.
     */
    private fun initPresenter(savedInstanceState: Bundle?) {
        presenter = ProfileEditHolder(
                activity,
                this,
                this,
                rootView,
                savedInstanceState
        )


        presenter?.avatarView = rootView!!.findViewById(R.id.psdk_half_info_avatar)
        presenter?.nameEdit = rootView!!.findViewById(R.id.psdk_half_info_edit_name)
    }

    /**
     * Runs just before a follow-up edit page opens with imported values. Nothing is sent when
     * clickSource is 0.
     */
    private fun reportBindFailure() {
        when (clickSource) {
            1 -> PingbackSender.sendClick("click_ins_from_qq_fail", "ins_from_qq", this.pageId)
            2 -> PingbackSender.sendClick("click_ins_from_wechat_fail", "ins_from_wechat", this.pageId)
        }
    }

    /**
     * Empty values are dropped without a pingback. Otherwise the single-nickname page opens with
     * the value and the repeat flag set to true.
     */
    private fun saveNickname(nickname: String?) {
        if (StringUtils2.isEmpty(nickname)) {
            return
        }
        reportBindFailure()
        SingleNicknameFragment.showWithRepeatName(activity, nickname, true)
    }

    /**
     * Launches only when both values are non-empty. pendingNickname is cleared either way, so a
     * stale value isn't reused by the next callback.
     */
    private fun saveProfileInfo(nickname: String?, avatar: String?) {
        if (!StringUtils2.isEmpty(avatar) && !StringUtils2.isEmpty(nickname)) {
            reportBindFailure()
            LiteEditInfoUI.launchWithRepeat(activity, avatar, nickname, true)
        }
        this.pendingNickname = null
    }

    private fun setQqLayoutMargin() {
        val layout: View? = rootView?.findViewById(R.id.psdk_half_change_qq)
        // The non-null cast throws if the QQ row is missing or its parameters aren't LinearLayout
        // ones.
        val params: LinearLayout.LayoutParams = layout?.layoutParams as LinearLayout.LayoutParams
        // Used only when WeChat is hidden and QQ is shown, so QQ is the sole import button.
        params.topMargin = StringUtils2.dp2px(51f)
    }

    private fun reportPageShow() {
        PingbackSender.sendPageShow(this.pageId)
    }

    private fun initView() {
        closeView = rootView?.findViewById(R.id.psdk_half_info_close)
        StringUtils2.setDarkLightImage(closeView, R.drawable.psdk_base_close_42_icon_dark, R.drawable.psdk_base_close_42_icon)
        closeView?.setOnClickListener {
            PingbackSender.sendClick("click_close", this.pageId)
            closeAndExit()
        }
        applyGradientToSelfText()

        // The QQ row is wired only when isQqLoginOnly returns true; otherwise it is removed with
        // GONE.
        val showQQ = LoginWayChecker.isQqLoginOnly(activity)
        if (showQQ) {
            PingbackSender.sendActPingbackWithSeat("", "ins_from_qq", this.pageId)
            rootView?.findViewById<View>(R.id.psdk_half_change_qq)?.setOnClickListener {
                PingbackSender.sendActPingbackWithSeat("click_ins_from_qq", "ins_from_qq", this.pageId)
                onQqIconClick()
            }
        } else {
            rootView?.findViewById<View>(R.id.psdk_half_change_qq)?.visibility = View.GONE
        }

        // 默认展示微信:
        //   1、支持手机号登录;
        //   2、微信登录开关开启;
        val supportWechat: Boolean = UserInfoManager.getClient()?.loginActions?.isPhoneLoginEnabled == true && LoginWayChecker.isWechatSwitchShown(activity)
        // Because of the == true check, a null client or null login actions also count as
        // unsupported.
        if (!supportWechat) {
            rootView?.findViewById<View>(R.id.psdk_half_change_wx)?.visibility = View.GONE
        } else {
            PingbackSender.sendActPingbackWithSeat("", "ins_from_wechat", this.pageId)
            rootView?.findViewById<View>(R.id.psdk_half_change_wx)?.visibility = View.VISIBLE
            rootView?.findViewById<View>(R.id.psdk_half_change_wx)?.setOnClickListener {
                PingbackSender.sendActPingbackWithSeat("click_ins_from_wechat", "ins_from_wechat", this.pageId)
                onWechatIconClick()
            }
        }

        // The 51 dp top margin is applied only in the QQ-only layout.
        if (!supportWechat && showQQ) {
            setQqLayoutMargin()
        }

        // With neither import option available, the guide has nothing to offer, so it moves
        // straight to the edit page during initView.
        if (supportWechat || showQQ) {
            PingbackSender.sendActPingbackWithSeat("", "ins_from_customize", this.pageId)
            rootView?.findViewById<View>(R.id.psdk_half_change_self)?.setOnClickListener {
                PingbackSender.sendClick("click_customize", "ins_from_customize", this.pageId)
                navigateToEditPage()
            }
        } else {
            navigateToEditPage()
        }

        // Guide text depends only on mode, which resolveEditMode has already set.
        refreshGuideText()
        reportPageShow()
    }

}
