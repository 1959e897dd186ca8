/*
 * Builds the anchor's profile screen: avatar, nickname, follower count, authentication status,
 * online time and rows that open other screens and web pages. Two presenters feed it.
 * LivePresenter2 reloads anchor info and verifies the account on every onResume.
 * LiveLinkListPresenterImpl loads the live-link list once in onCreate to decide whether the link
 * row shows. Anchor info is stored in AnchorInfoManager first, and updateUserInfo then reads it
 * from there. Picking a link in LiveLinkListActivity, or tapping the go-home view, ends this
 * screen with RESULT_OK for its caller.
 */
package com.velreren.game.live.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.live.LiveInfoView
import app.live.LivePresenter2
import app.live.ui.AnchorAuthHelper
import app.live.ui.ToastUtils2
import app.livelink.LiveLinkListPresenter
import app.livelink.LiveLinkListPresenterImpl
import app.livelink.LiveLinkListView
import app.ui2.ImageLoader2
import app.util4.ListUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.velreren.game.live.R
import com.velreren.game.live.base.BaseActionbarActivity
import com.velreren.game.live.ui.web.WebActivity
import com.velreren.live.push.ui.net.data.LiveLinkInfo
import com.velreren.live.push.ui.net.data.ZTAnchorInfo
import com.velreren.live.push.ui.net.datasource.LiveDataSource
import anchor.AnchorInfoManager
import account.UserSession

class MineActivity : BaseActionbarActivity(), LiveInfoView, LiveLinkListView {

    companion object {
        /**
         * Help page opened in AnchorAuthWebActivity from the help row.
         */
        private val HELP_URL = "https://m-live.example/press/help/zhu_bo_bang_zhu.html"
    }

    private var anchorPresenter: LivePresenter2? = null
    /**
     * When true, the go-home view is shown and the link row stays hidden whatever the list holds;
     * it is kept across recreation through the show_go_home_view key.
     */
    private var showGoHomeView = false
    private var liveDurationView: TextView? = null
    private var goHomeView: TextView? = null
    var rlayout_live_mic: View? = null
    var rlt_authentication_layout: View? = null
    var rlt_ban_user_layout: View? = null
    var live_help_layout: View? = null
    var head_container: View? = null
    var privacy_declare: View? = null
    var user_protocol: View? = null
    var rl_business_license: View? = null
    var rl_setting: View? = null
    var live_mic_line: View? = null
    private var avatarView: RoundedImageView? = null
    private var authStatusView: TextView? = null
    private var fansCountView: TextView? = null
    private var aliasView: TextView? = null

    lateinit var mLiveLinkListPresenter: LiveLinkListPresenter

    override fun onLinkListSuccess(liveLinks: List<LiveLinkInfo>?) {
        // Go-home mode wins over the list: the row and its divider are hidden even when links
        // exist. Otherwise a null or empty list hides them and any entry shows them.
        if (showGoHomeView) {
            rlayout_live_mic?.visibility = View.GONE
            live_mic_line?.visibility = View.GONE
            goHomeView?.visibility = View.VISIBLE
        } else if (liveLinks == null || liveLinks.isEmpty()) {
            rlayout_live_mic?.visibility = View.GONE
            live_mic_line?.visibility = View.GONE
        } else {
            rlayout_live_mic?.visibility = View.VISIBLE
            live_mic_line?.visibility = View.VISIBLE
        }
    }

    /**
     * An error hides the link row but, unlike success in go-home mode, does not reveal the go-home
     * view.
     */
    override fun onLinkListError() {
        rlayout_live_mic?.visibility = View.GONE
        live_mic_line?.visibility = View.GONE
    }

    override fun showMessage(message: String?) {
        ToastUtils2.showToastMessage(this, message)
    }

    override fun onOperationSuccess() {
        updateUserInfo()
    }

    /**
     * Stored before updateUserInfo runs, because that method reads the follower count and auth
     * status back from AnchorInfoManager rather than from the argument.
     */
    override fun onAnchorInfoLoaded(anchorInfo: ZTAnchorInfo) {
        AnchorInfoManager.getInstance().anchorInfo = anchorInfo
        var partnerInfo: ZTAnchorInfo.PartnerInfo? = null
        // Only the first partner entry is used; with no partners, partnerInfo stays null and no
        // duration is requested.
        if (!ListUtils.isEmpty(AnchorInfoManager.getInstance().anchorInfo?.partnerInfo)) {
            partnerInfo = AnchorInfoManager.getInstance().anchorInfo?.partnerInfo?.get(0)
        }
        updateUserInfo()
        // Duration is loaded only for anchorStatus 3 or 4, and the answer arrives in
        // onLiveDurationLoaded. Any other status leaves the placeholder set in initView.
        if (partnerInfo != null && partnerInfo.anchorStatus == 3 || partnerInfo != null && partnerInfo.anchorStatus == 4) {
            anchorPresenter!!.loadLiveDuration(partnerInfo.partnerId, partnerInfo.liveStudioId)
        }
    }

    /**
     * listen is a count of seconds as text, shown as hours with two decimals: 5400 gives 5400 /
     * 3600 = 1.5, shown as 1.50. A null value shows zero with the hour label appended.
     */
    override fun onLiveDurationLoaded(listen: String?) {
        if (listen == null) {
            liveDurationView?.text =
                getString(R.string.online_time, "0" + getString(R.string.hour))
        } else {
            val hour = listen.toLong() / 3600f
            val hour2 = String.format("%.2f", hour)
            liveDurationView?.text = getString(R.string.online_time, hour2)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_mine)
        liveDurationView = findViewById(R.id.live_duration)
        goHomeView = findViewById(R.id.tv_go_home)
        rlayout_live_mic = findViewById(R.id.rlayout_live_mic)
        rlt_authentication_layout = findViewById(R.id.rlt_authentication_layout)
        rlt_ban_user_layout = findViewById(R.id.rlt_ban_user_layout)
        live_help_layout = findViewById(R.id.live_help_layout)
        head_container = findViewById(R.id.head_container)
        privacy_declare = findViewById(R.id.privacy_declare)
        user_protocol = findViewById(R.id.user_protocol)
        rl_business_license = findViewById(R.id.rl_business_license)
        rl_setting = findViewById(R.id.rl_setting)
        live_mic_line = findViewById(R.id.live_mic_line)
        avatarView = findViewById(R.id.info_avatar_iv)
        authStatusView = findViewById(R.id.tvw_info_authentication)
        fansCountView = findViewById(R.id.tvw_fans_count)
        aliasView = findViewById(R.id.info_alias_tv)
        // Saved state wins over the launching intent, so a recreated screen keeps the mode it was
        // opened with; with neither present, the mode is off.
        showGoHomeView = (savedInstanceState?.getBoolean("show_go_home_view")
            ?: intent.getBooleanExtra("show_go_home_view", false))
        anchorPresenter = LivePresenter2(LiveDataSource(), this)
        mLiveLinkListPresenter = LiveLinkListPresenterImpl(LiveDataSource(), this)
        initView()
        // The list is loaded once per creation; onResume refreshes only anchor data.
        mLiveLinkListPresenter.loadLiveLinkList()
    }

    override fun onDestroy() {
        if (anchorPresenter != null) {
            anchorPresenter!!.detachView()
            anchorPresenter = null
        }
        super.onDestroy()
    }

    /**
     * Runs on each return to the screen, so anchor info and account state are fetched again after
     * any screen opened from here closes.
     */
    override fun onResume() {
        super.onResume()
        anchorPresenter!!.loadAnchorInfo()
        anchorPresenter!!.verifyAccount()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("show_go_home_view", showGoHomeView)
    }

    /**
     * A link chosen in LiveLinkListActivity is passed on unchanged to this screen's caller; a
     * cancelled pick keeps this screen open.
     */
    private fun onActivityResultInner(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 111 is the request code used when the link row opens LiveLinkListActivity; other
            // codes are ignored.
            111 -> {
                onActivityResultInner(resultCode, data)
            }
        }
    }

    private fun initView() {
        title = getString(R.string.mine_info)
        // Placeholder until onLiveDurationLoaded fills in a value; it stays if no duration is ever
        // requested.
        liveDurationView?.text = getString(R.string.online_time, "-")
        updateUserInfo()
        if (showGoHomeView) {
            goHomeView?.visibility = View.VISIBLE
        }
        rlayout_live_mic?.setOnClickListener {
            startActivityForResult(
                Intent(this@MineActivity, LiveLinkListActivity::class.java),
                111
            )
        }
        rlt_authentication_layout?.setOnClickListener {
            // Authentication opens only when the session has a phone number; otherwise a toast
            // asks the user to bind one.
            if (!TextUtils.isEmpty(UserSession.getPhone())) {
                AnchorAuthHelper.openAuthActivity(this, "certification_info")
            } else {
                ToastUtils2.showToastResource(
                    this,
                    R.string.authentication_error_bind_phone
                )
            }
        }
        rlt_ban_user_layout?.setOnClickListener {
            startActivity(
                Intent(
                    this@MineActivity,
                    BanHistoryActivity::class.java
                )
            )
        }
        live_help_layout?.setOnClickListener {
            startActivity(
                AnchorAuthWebActivity.createAuthWebIntent(
                    this@MineActivity,
                    HELP_URL,
                    getString(R.string.live_help)
                )
            )
        }
        head_container?.setOnClickListener {
            startActivity(
                Intent(
                    this@MineActivity,
                    PersonalActivity::class.java
                )
            )
        }
        privacy_declare?.setOnClickListener {
            WebActivity.open(
                this@MineActivity,
                "https://activity.example/h5base/act/yinsizhengce.html",
                getString(R.string.custom_privacy)
            )
        }
        user_protocol?.setOnClickListener {
            WebActivity.open(
                this@MineActivity,
                "http://portal.example/common/loginProtocol.html",
                getString(R.string.custom_use_protocol)
            )
        }
        rl_business_license?.setOnClickListener {
            WebActivity.open(
                this@MineActivity,
                "https://m-live.example/press/zt/ying_ye_zhi_zhao.html",
                getString(R.string.business_license)
            )
        }
        rl_setting?.setOnClickListener {
            startActivity(
                Intent(
                    this@MineActivity,
                    LiveRoomSettingsActivity::class.java
                )
            )
        }
        // Ends with RESULT_OK but no data, unlike the link pick, which returns a link and the
        // list.
        goHomeView?.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun updateUserInfo() {
        if (!TextUtils.isEmpty(UserSession.getAvatarUrl())) {
            ImageLoader2.load(avatarView, UserSession.getAvatarUrl())
        }
        if (!TextUtils.isEmpty(UserSession.getUserName())) {
            aliasView?.text = String.format(getString(R.string.nick_name_format),UserSession.getUserName())
        }
        // Statuses 3 and 4 show the info label, 0, 1 and 2 show the apply label, and any other
        // value hides the authentication row.
        if (AnchorInfoManager.getInstance().authStatus == 3) {
            rlt_authentication_layout?.visibility = View.VISIBLE
            authStatusView?.setText(R.string.authentication_status_info)
        }
        else if (AnchorInfoManager.getInstance().authStatus == 0) {
            rlt_authentication_layout?.visibility = View.VISIBLE
            authStatusView?.setText(R.string.authentication_status_apply)
        } else if (AnchorInfoManager.getInstance().authStatus == 4) {
            rlt_authentication_layout?.visibility = View.VISIBLE
            authStatusView?.setText(R.string.authentication_status_info)
        } else if (AnchorInfoManager.getInstance().authStatus == 2) {
            rlt_authentication_layout?.visibility = View.VISIBLE
            authStatusView?.setText(R.string.authentication_status_apply)
        } else if (AnchorInfoManager.getInstance().authStatus == 1) {
            rlt_authentication_layout?.visibility = View.VISIBLE
            authStatusView?.setText(R.string.authentication_status_apply)
        } else {
            rlt_authentication_layout?.visibility = View.GONE
        }
        // The label and the follower number are joined directly, with no separator added here.
        fansCountView?.text =
            getString(R.string.fans_number) + AnchorInfoManager.getInstance().anchorInfo.followerNum
    }
}
