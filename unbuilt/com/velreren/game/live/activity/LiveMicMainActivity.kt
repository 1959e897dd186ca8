/*
 * Shows one scheduled live session (its title, start time, status and cover) along with the
 * anchor's partner and verification status, and launches the matching watch-together screen when
 * the start button is pressed. A press runs a chain: network check, then choice of a permission
 * set, then a permission request, then startWatchTogetherLive. That last step either opens the
 * video or combined screen directly, or asks the create presenter for a link and opens the word
 * screen from liveLinkCreateSuc. The liveLinkInfo field is the shared state: onCreate restores it,
 * onSaveInstanceState saves it, and onLinkListLoaded replaces it after a child screen returns.
 */
package com.velreren.game.live.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.imageview.ShapeableImageView
import com.makeramen.roundedimageview.RoundedImageView
import com.velreren.game.live.R
import com.velreren.game.live.base.BaseActivity
import com.velreren.game.live.watchtogether.CombinedWatchTogetherActivity
import com.velreren.game.live.watchtogether.WatchTogetherActivity
import com.velreren.game.live.watchtogether.WordWatchTogetherActivity
import com.velreren.game.live.watchtogether.setSafeOnClickListener
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.net.data.AgoraToken
import com.velreren.live.push.ui.net.data.LiveLinkCreateResult
import com.velreren.live.push.ui.net.data.LiveLinkInfo
import com.velreren.live.push.ui.net.data.ZTAnchorInfo
import com.velreren.live.push.ui.net.datasource.LiveDataSource
import com.velreren.live.push.ui.permission.PermissionCallback
import com.velreren.live.push.ui.permission.PermissionHelper
import com.velreren.live.push.ui.utils.NetworkUtils
import com.velreren.live.push.utils.DirectoryUtils
import d8.DateUtils
import d8.PermissionConstants
import d8.PermissionUtils
import d8.ToastUtils2
import i7.LiveCreatePresenter
import i7.LiveCreatePresenterImpl
import i7.LiveLinkCreateView
import i7.LiveLinkListPresenter
import i7.LiveLinkListPresenterImpl
import i7.LiveMicView
import n6.AppContextHolder
import b7.StringUtils
import t0.PartnerInfoUtils
import u3.UserInfoUtils
import z7.ImageLoader

class LiveMicMainActivity : BaseActivity(), LiveMicView, LiveLinkCreateView,
    PermissionCallback {

    private var startLiveButton: TextView? = null
    private var avatarImageView: ShapeableImageView? = null
    private var titleTextView: TextView? = null
    private var startTimeTextView: TextView? = null
    private var statusTextView: TextView? = null
    private var coverImageView: RoundedImageView? = null
    /**
     * The session this screen shows and starts; null means nothing was passed in or restored, and
     * every start path then does nothing or shows the finished state.
     */
    private var liveLinkInfo: LiveLinkInfo? = null
    private var statusImageView: ImageView? = null
    private var roomNumberTextView: TextView? = null
    private var partnerTextView: TextView? = null

    /**
     * Assigned in onCreate; any call through the getter before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var liveLinkListPresenter: LiveLinkListPresenter

    private lateinit var mLiveCreatePresenter: LiveCreatePresenter

    /**
     * Permission set used both for the request and for the recheck in onPermissionsResult, so both
     * must read the same value chosen in checkPermissionsThenStart.
     */
    private var permissions: Array<String> = PermissionConstants.BASIC_PERMISSIONS

    //检查网络连接后再检查权限开播
    fun checkNetworkAndStart() {
        // Stops before any permission prompt when offline, so the user only sees the
        // network-failure toast.
        val context = AppContextHolder.getContext()
        val networkConnected = NetworkUtils.isNetworkConnected(context)
        if (!networkConnected) {
            val message = AppContextHolder.getContext().getString(R.string.network_failure)
            showMessage(message)
            return
        }
        checkPermissionsThenStart()
    }

    fun checkPermissionsThenStart() {
        // Only a word watch-together link switches to the word permission set, and only a null
        // link resets to the basic set; any other non-null link keeps whatever set the field
        // already holds.
        liveLinkInfo?.let {
            if (it.isWatchTogetherLive) {
                if (it.isWordWatchTogetherLive) {
                    permissions = PermissionConstants.WORD_LIVE_PERMISSIONS
                }
            }
        } ?: run {
            permissions = PermissionConstants.BASIC_PERMISSIONS
        }
        requestPermissionsAndStart()
    }

    fun requestPermissionsAndStart() {
        // If anything is missing, the result arrives later in onPermissionsResult under
        // PERMISSION_REQUEST_CODE; otherwise the live starts at once.
        if (PermissionUtils.lacksPermissions(this, *permissions)) {
            PermissionHelper.with(this).code(PERMISSION_REQUEST_CODE).permission(
                permissions
            ).callback(this).request()
        } else {
            DirectoryUtils.init(this)
            startWatchTogetherLive()
        }
    }

    override fun onPermissionsResult(requestCode: Int, granted: Boolean) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Ignores the granted flag and rechecks the actual permissions, so a partial grant
            // still counts as a refusal.
            if (!PermissionUtils.lacksPermissions(this, *permissions)) {
                startWatchTogetherLive()
            } else {
                ToastUtils2.showToastRes(this, R.string.no_permission_tip)
            }
        }
    }

    fun startWatchTogetherLive() {
        // A link that is not a watch-together live, or a null link, falls through every branch and
        // nothing happens.
        if (liveLinkInfo?.isWatchTogetherLive == true) {
            if (liveLinkInfo?.isWordWatchTogetherLive == true) {
                // The word screen is opened only after the server call succeeds, in
                // liveLinkCreateSuc; the force unwrap is reached only after the checks above have
                // read a non-null link.
                this.getLiveCreatePresenter().createLiveLink(this.liveLinkInfo!!.liveTrackId, true)
            } else if (liveLinkInfo?.isVideoWatchTogetherLive == true) {
                // Video and combined screens both need an Agora app id up front; without one a
                // toast is shown and no screen opens.
                if (liveLinkInfo?.agoraDetail == null || liveLinkInfo?.agoraDetail?.appId == null) {
                    ToastUtils2.showToast(this, "缺少声网Id")
                    return
                }
                val intent = Intent(this, WatchTogetherActivity::class.java)
                intent.putExtra("live_link_info", liveLinkInfo)
                // Both the video and the combined screen report back under the same request code,
                // which triggers a refresh of the link list.
                startActivityForResult(intent, REQUEST_CODE_WATCH_TOGETHER_LIVE)
            } else if (liveLinkInfo?.isCombinedWatchTogetherLive == true) {
                if (liveLinkInfo?.agoraDetail == null || liveLinkInfo?.agoraDetail?.appId == null) {
                    ToastUtils2.showToast(this, "缺少声网Id")
                    return
                }
                val intent = Intent(this, CombinedWatchTogetherActivity::class.java)
                intent.putExtra("live_link_info", liveLinkInfo)
                startActivityForResult(
                    intent,
                    REQUEST_CODE_WATCH_TOGETHER_LIVE
                )
            }
        }
    }

    fun openMineActivity() {
        val intent = Intent(this, MineActivity::class.java)
        // A RESULT_OK from this screen closes the main screen in onActivityResult.
        intent.putExtra("show_go_home_view", true)
        startActivityForResult(
            intent,
            REQUEST_CODE_MY_ACTIVITY
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_mic_main)
        // 初始化视图
        startLiveButton = findViewById(R.id.tv_main_start_live)
        avatarImageView = findViewById(R.id.siv_avatar)
        titleTextView = findViewById(R.id.livemic_title)
        startTimeTextView = findViewById(R.id.livemic_time)
        statusTextView = findViewById(R.id.livemic_status)
        coverImageView = findViewById(R.id.img_cover)
        statusImageView = findViewById(R.id.image_view_status)
        roomNumberTextView = findViewById(R.id.text_view_room_number)
        partnerTextView = findViewById(R.id.tv_partner)
        // A saved state takes priority over the launch intent, so after recreation the link
        // refreshed by onLinkListLoaded is kept. This key differs from the "live_link_info" key
        // used to pass the link to child screens.
        liveLinkInfo =
            savedInstanceState?.getSerializable("current_live_link_info") as LiveLinkInfo?
                ?: intent.getSerializableExtra("current_live_link_info") as LiveLinkInfo?

        // 设置按钮点击事件
        startLiveButton?.setSafeOnClickListener {
            checkNetworkAndStart()
        }

        ImageLoader.loadAvatar(avatarImageView, UserInfoUtils.getUserIcon())
        val anchorInfo = StringUtils.getInstance().getZTAnchorInfo()
        // Anchor info is read once here and is not refreshed when the user returns from other
        // screens.
        updateAnchorStatus(anchorInfo)

        avatarImageView?.setOnClickListener {
            openMineActivity()
        }

        // Each presenter gets its own LiveDataSource instance.
        val liveLinkListDataSource = LiveDataSource()
        liveLinkListPresenter =
            LiveLinkListPresenterImpl(liveLinkListDataSource, this)
        val liveCreateDataSource = LiveDataSource()
        mLiveCreatePresenter =
            LiveCreatePresenterImpl(liveCreateDataSource, null, this, null)
        // Runs after the presenters are built, and fills the views from whichever link was
        // restored.
        initData()
    }


    companion object {
        /**
         * All three request codes are distinct, so onPermissionsResult and onActivityResult can
         * tell their callers apart.
         */
        private const val PERMISSION_REQUEST_CODE = 108

        private const val REQUEST_CODE_WATCH_TOGETHER_LIVE = 110

        private const val REQUEST_CODE_MY_ACTIVITY = 109
    }

    override fun showMessage(message: String?) {
        ToastUtils2.showToast(this, message)
    }

    override fun onLinkListLoaded(linkListInfoList: MutableList<LiveLinkInfo>?) {
        // The screen shows the finished state when the list is null or empty, when no current link
        // exists, or when the current liveTrackId is no longer in the list. For example, a list
        // holding track ids 5 and 7 while the current link has id 6 ends in showLiveFinished.
        linkListInfoList?.let { linkList ->
            if (linkList.isNotEmpty()) {
                if (liveLinkInfo != null) {
                    liveLinkInfo?.let { currentLink ->
                        val targetLiveLinkInfo =
                            linkList.firstOrNull { it.liveTrackId == currentLink.liveTrackId }
                        targetLiveLinkInfo?.let {
                            // The matching entry replaces the old link wholesale, so fields such
                            // as status and cover come from the fresh data.
                            liveLinkInfo = targetLiveLinkInfo
                            initData()
                        }?: run {
                            showLiveFinished()
                        }
                    }
                } else {
                    showLiveFinished()
                }
            } else {
                showLiveFinished()
            }
        } ?: run {
            showLiveFinished()
        }
    }

    override fun onLinkListEmpty() {

    }

    override fun refreshTokenSuc(newToken: AgoraToken) {

    }

    override fun refreshTokenFail() {

    }

    override fun liveLinkCreateSuc(data: LiveLinkCreateResult) {
        LogUtils.i("LiveMicMainActivity", "liveLinkCreateSuc:" + data)
        // The uid value itself is not used here; only the presence of agoraDetail is checked
        // before the word screen opens.
        if (data.agoraDetail != null) {
            data.agoraDetail!!.agoraUid
        } else {
            ToastUtils2.showToast(this, "缺少声网uid")
            return
        }
        val intent = Intent(this, WordWatchTogetherActivity::class.java)
        intent.putExtra("live_link_info", liveLinkInfo)
        // The word screen receives both the link and the server result, under separate keys.
        intent.putExtra("live_link_create_result", data)
        startActivityForResult(
            intent,
            REQUEST_CODE_WATCH_TOGETHER_LIVE
        )
    }

    override fun liveLinkCreateFinish() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result from Mine other than RESULT_OK leaves this screen open and does nothing.
        if (requestCode == REQUEST_CODE_MY_ACTIVITY && resultCode == Activity.RESULT_OK) {
            finish()
        } else if (requestCode == REQUEST_CODE_WATCH_TOGETHER_LIVE) {
            // 在这里处理直播结束的逻辑
            // 重新获取直播状态
            getLiveLinkListPresenter().fetchLiveLinkList()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Nothing is saved when the link is null, so onCreate then falls back to the intent extra.
        liveLinkInfo?.let { outState.putSerializable("current_live_link_info", it) }
    }

    fun showLiveFinished() {
        // 隐藏开播按钮并更新状态文本
        startLiveButton?.visibility = View.GONE
        statusTextView?.text = getString(R.string.live_mic_status_finish)
    }

    fun initData() {
        liveLinkInfo?.let { currentLiveLinkInfo ->
            // 更新页面上的数据
            titleTextView?.text = currentLiveLinkInfo.title
            startTimeTextView?.text =
                String.format(
                    getString(R.string.live_mic_start_time),
                    DateUtils.formatDate("yyy/MM/dd HH:mm", currentLiveLinkInfo.startTime)
                )

            // The button label depends only on the word flag, so video and combined links share
            // the preview label.
            startLiveButton?.text = if (currentLiveLinkInfo.isWordWatchTogetherLive) {
                getString(R.string.watch_together_start_live)
            } else {
                getString(R.string.live_mic_preview)
            }
            // 根据不同的状态设置状态文本
            when (currentLiveLinkInfo.status) {
                1 -> statusTextView?.text = getString(R.string.live_mic_status_not_start)
                2 -> statusTextView?.text = getString(R.string.live_mic_status_started)
                3, 4 -> {
                    showLiveFinished()
                }
            }

            ImageLoader.loadImage(
                coverImageView,
                currentLiveLinkInfo.previewCover,
                R.drawable.bg_live_cover_default,
                false
            )
        }
    }

    fun updateAnchorStatus(anchorInfo: ZTAnchorInfo) {
        // With no partner info, the screen shows the not-applied icon and a "--" room number and
        // hides the partner name.
        if (PartnerInfoUtils.isEmpty(anchorInfo.partnerInfo)) {
            statusImageView?.setImageResource(R.drawable.icon_auth_not_applied)
            roomNumberTextView?.text = getString(R.string.room_number) + "--"
            partnerTextView?.visibility = View.GONE
        } else {
            // The values shown in this branch are read from StringUtils rather than from the
            // anchorInfo argument; the argument only decides which branch runs.
            val existingInfo = StringUtils.getInstance().getPartnerInfo()

            // A studio id of zero or below is shown as "--"; for example, id 42 shows the
            // room-number label followed by 42.
            if (existingInfo.liveStudioId > 0) {
                roomNumberTextView?.text =
                    getString(R.string.room_number) + existingInfo.liveStudioId
            } else {
                roomNumberTextView?.text = getString(R.string.room_number) + "--"
            }
            partnerTextView?.visibility = View.VISIBLE
            partnerTextView?.text = existingInfo.partnerName
            // An anchorStatus outside 0 to 4 leaves the icon unchanged from the layout or from any
            // earlier call.
            when (existingInfo.anchorStatus) {
                0 -> {
                    statusImageView?.setImageResource(R.drawable.icon_auth_not_applied)
                }

                1 -> {
                    statusImageView?.setImageResource(R.drawable.icon_auth_process)
                }

                2 -> {
                    statusImageView?.setImageResource(R.drawable.icon_auth_failed)
                }

                3 -> {
                    statusImageView?.setImageResource(R.drawable.icon_authentic)
                }

                4 -> {
                    statusImageView?.setImageResource(R.drawable.icon_auth_forbidden)
                }
            }
        }
    }

    /**
     * startWatchTogetherLive and onActivityResult go through these accessors, so a presenter set
     * through the setters is the one they use.
     */
    fun getLiveLinkListPresenter(): LiveLinkListPresenter {
        return liveLinkListPresenter
    }

    fun setLiveLinkListPresenter(presenter: LiveLinkListPresenter) {
        liveLinkListPresenter = presenter
    }

    fun getLiveCreatePresenter(): LiveCreatePresenter {
        return mLiveCreatePresenter
    }

    fun setLiveCreatePresenter(presenter: LiveCreatePresenter) {
        mLiveCreatePresenter = presenter
    }
}
