/*
 * Shows the user's live links as swipeable cards in a ViewPager2 and lets them open the selected
 * one. onCreate restores the list and the selected link, either from the launching intent or from
 * saved state, then wires the adapter, page callback and presenters. Each onResume asks the list
 * presenter to reload, and onLinkListSuccess merges the answer into the same list object in place.
 * updateLiveViews and updateCardState redraw the views after any change to the list or the
 * selection. Starting a live goes through a network check, then a choice of permissions, then a
 * permission step, then go2CameraActivity.
 */
package com.velreren.game.live.activity.livemic

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.velreren.danmaku.utils.UIUtils
import com.velreren.game.live.R
import com.velreren.game.live.activity.MineActivity
import com.velreren.game.live.base.BaseActivity
import com.velreren.game.live.ui.indicator.CardIndicator
import com.velreren.game.live.watchtogether.setSafeOnClickListener
import com.velreren.game.live.watchtogether.WatchTogetherActivity
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.net.data.AgoraToken
import com.velreren.live.push.ui.net.data.LiveLinkCreateResult
import com.velreren.live.push.ui.net.data.LiveLinkInfo
import com.velreren.live.push.ui.net.datasource.LiveDataSource
import com.velreren.live.push.ui.permission.PermissionCallback
import com.velreren.live.push.ui.permission.PermissionHelper
import com.velreren.live.push.ui.utils.NetworkUtils
import com.velreren.live.push.utils.DirectoryUtils
import com.velreren.live.push.utils.DisplayHelper

import app.live.ui.PermissionGroups
import app.live.ui.PermissionUtils
import app.live.ui.ToastUtils2

import app.livelink.LiveLinkCreateView
import app.livelink.LiveLinkListPresenter
import app.livelink.LiveLinkListPresenterImpl
import app.livelink.LiveLinkListView
import app.livelink.LiveLinkPresenter
import app.livelink.LiveMicLinkPresenter

import app.request.AppContextHolder

class LiveMicMainActivity : BaseActivity(), LiveLinkListView, LiveLinkCreateView,
    PermissionCallback {

    /**
     * Lateinit; it is assigned in initData, which onCreate runs before onResume first calls
     * getLiveLinkListPresenter.
     */
    private lateinit var liveLinkListPresenter: LiveLinkListPresenter
    private lateinit var tokenPresenter: LiveLinkPresenter

    private var viewPager: ViewPager2? = null
    private var startLiveView: TextView? = null
    private var avatarView: ImageView? = null
    private var liveCountView: TextView? = null
    private var linkAdapter: LiveLinkAdapter? = null

    /**
     * The link whose card is selected, matched to list entries by liveTrackId; it may be null when
     * the list is empty.
     */
    private var currentLiveLinkInfo: LiveLinkInfo? = null
    private var cardIndicator: CardIndicator? = null

    /**
     * After restoreState, this field is only changed in place, so it stays the same object that
     * initData passed to LiveLinkAdapter.
     */
    private var liveLinkList: ArrayList<LiveLinkInfo> = arrayListOf()


    /**
     * startLive can overwrite this, and the value it leaves lasts into later calls.
     */
    private var permissions: Array<String> = PermissionGroups.mediaPermissions

    private val logTag = "LiveMicMainActivity"

    /**
     * 刷新直播卡片
     */
    private fun updateCardState() {
        // Status 1 counts as started; the countdown runs while at least one link has it and stops
        // once none does.
        val hasLiveStarted = liveLinkList.any { live -> live.status == 1 }
        linkAdapter?.let { adapter ->
            if (hasLiveStarted && !adapter.isCountingDown()) {
                adapter.startCountdown()
            } else if (!hasLiveStarted && adapter.isCountingDown()) {
                adapter.stopCountdown()
            }
        }
        // The refresh is posted to the pager's message queue, so it runs after the current call
        // returns instead of during it.
        viewPager?.post { linkAdapter?.notifyDataSetChanged() }
    }

    private fun restoreState(bundle: Bundle?) {
        // A fresh launch (bundle == null) reads from the intent's "my_extra" bundle; a recreation
        // reads from the keys written in onSaveInstanceState.
        val extra = intent.getBundleExtra("my_extra")
        currentLiveLinkInfo = if (bundle == null) {
            extra?.getParcelable("current_live_link_info")
        } else {
            bundle.getParcelable("current_live_link_info")
        }

        liveLinkList = if (bundle == null) {
            extra?.getParcelableArrayList<LiveLinkInfo>("live_link_list")
        } else {
            bundle.getParcelableArrayList<LiveLinkInfo>("live_link_list")
        } ?: arrayListOf()
    }

    private fun initData() {
        startLiveView?.setSafeOnClickListener { onStartLive() }
        avatarView?.setOnClickListener { startMineActivity() }

        setLiveLinkListPresenter(LiveLinkListPresenterImpl(LiveDataSource(), this))
        setTokenPresenter(LiveMicLinkPresenter(LiveDataSource(), liveLinkView = this))

        // When a card's countdown ends, that link is set to status 2, which keeps the start button
        // visible in updateLiveViews.
        linkAdapter = LiveLinkAdapter(liveLinkList).apply {
            listener = object : LiveLinkAdapter.OnLinkClickListener {
                override fun onLinkTimeUp(liveLinkInfo: LiveLinkInfo) {
                    liveLinkInfo.status = 2
                    updateLiveViews()
                    updateCardState()
                }
            }
        }
        viewPager?.offscreenPageLimit = 3
        viewPager?.adapter = linkAdapter
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The position indexes liveLinkList directly, so the adapter and this list must
                // stay the same length.
                setLiveLinkInfo(getLiveLinkList()[position])
                cardIndicator?.setSelectedIndex(position)
                updateLiveViews()
            }
        })
        selectCurrentPage()
    }

    private fun selectCurrentPage() {
        // If no item matches the saved liveTrackId, or nothing was saved, the first card is
        // chosen, e.g. ids [7, 9] with saved id 4 give index 0.
        val targetIndex = liveLinkList.indexOfFirst { item ->
            item.liveTrackId == currentLiveLinkInfo?.liveTrackId
        }.takeIf { it >= 0 } ?: 0

        viewPager?.currentItem = targetIndex
        // A single card or none needs no indicator, so it is hidden.
        if (liveLinkList.size <= 1) {
            cardIndicator?.visibility = View.GONE
        } else {
            cardIndicator?.visibility = View.VISIBLE
        }
        cardIndicator?.setCount(liveLinkList.size, targetIndex)
    }

    fun startMineActivity() {
        val intent = Intent(this, MineActivity::class.java)
        intent.putExtra("show_go_home_view", true)
        // Request code 109 is checked in onActivityResult, and a RESULT_OK there closes this
        // screen.
        startActivityForResult(intent, 109)
    }

    override fun onLinkListError() {
    }

    /**
     * 检查相机权限
     */
    fun checkCameraPermission() {
        // When hasAnyPermission returns true, the request goes through PermissionHelper with code
        // 108 and the answer arrives in onPermissionsResult; otherwise the directories are set up
        // and go2CameraActivity runs at once.
        if (PermissionUtils.hasAnyPermission(this, *permissions)) {
            LogUtils.i(logTag, "checkCameraPermissionsAndStartLive >>> request permissions")
            PermissionHelper.with(this)
                .code(108)
                .permission(permissions)
                .callback(this)
                .request()
        } else {
            DirectoryUtils.init(this)
            go2CameraActivity()
        }
    }

    /**
     * 直播卡片指示器
     */
    fun getCardIndicator(): CardIndicator? {
        return this.cardIndicator
    }

    fun getLiveLinkList(): ArrayList<LiveLinkInfo> {
        return liveLinkList
    }

    fun getLiveLinkListPresenter(): LiveLinkListPresenter {
        return liveLinkListPresenter
    }

    override fun onLinkListSuccess(list: List<LiveLinkInfo>?) {
        // A null response is treated as an empty list, so every existing link is then marked
        // missing.
        val newList = list ?: emptyList()

        // This must run before the merge; afterwards the old items can no longer be told apart
        // from the new ones.
        markMissingLinks(liveLinkList, newList) { it.liveTrackId }

        mergeLinkLists(liveLinkList, newList) { it.liveTrackId }

        // 当前选中的连麦换成列表中的最新数据
        liveLinkList.firstOrNull {
            it.liveTrackId == currentLiveLinkInfo?.liveTrackId
        }?.let {
            currentLiveLinkInfo = it
        }

        cardIndicator?.updateCount(liveLinkList.size)
        if (liveLinkList.size > 1) {
            cardIndicator?.visibility = View.VISIBLE
        } else {
            cardIndicator?.visibility = View.GONE
        }
        updateCardState()
        updateLiveViews()
    }

    /**
     * 一起看直播时进入一起看页面，缺少声网 appId 时提示
     */
    fun go2CameraActivity() {
        // Nothing happens unless the link is a watch-together live. Even then,
        // WatchTogetherActivity is opened (request code 110) only when the Agora appId is present.
        if (currentLiveLinkInfo?.isWatchTogetherLive == true) {
            if (currentLiveLinkInfo?.agoraDetail?.appId != null) {
                val intent = Intent(this, WatchTogetherActivity::class.java).apply {
                    putExtra("live_link_info", currentLiveLinkInfo)
                }
                startActivityForResult(intent, 110)
            } else {
                LogUtils.e(
                    logTag,
                    "go2CameraActivity >>> appId: ${currentLiveLinkInfo?.agoraDetail?.appId},agoraUid: ${currentLiveLinkInfo?.agoraDetail?.agoraUid}"
                )
                ToastUtils2.showToastMessage(this, "缺少声网Id")
            }
        }
    }

    fun markMissingLinks(
        listA: List<LiveLinkInfo>,
        listB: List<LiveLinkInfo>,
        keySelector: (LiveLinkInfo) -> Long
    ) {
        // Example: old ids {1, 2} and new ids {2} set status 3 on id 1. Old entries are marked but
        // never removed.
        val keysInB = listB.map(keySelector).toSet()
        listA.forEach { item ->
            if (!keysInB.contains(keySelector(item))) {
                // 新列表中已不存在的连麦标记为状态 3
                item.status = 3
            }
        }
    }

    /**
     * 按 key 合并新旧列表，新数据覆盖旧数据
     */
    fun <T, K> mergeLinkLists(
        oldList: MutableList<T>,
        newList: List<T>,
        keySelector: (T) -> K
    ) {
        // 1. 构建旧数据索引（Key -> 对象）
        val oldMap = oldList.associateBy(keySelector).toMutableMap()

        // 2. 遍历新数据，更新或添加
        newList.forEach { newItem ->
            val key = keySelector(newItem)
            // 关键：替换 Map 中的对象，保留新数据
            oldMap[key] = newItem
        }
        // 3. 原地更新旧 List（不替换引用）
        oldList.clear()
        // Example: old [A1, B1] and new [B2, C2] give [A1, B2, C2]. A replaced key keeps its old
        // slot, and new keys are added at the end.
        oldList.addAll(oldMap.values)
    }

    override fun liveLinkCreateFinish() {
    }

    override fun liveLinkCreateSuc(data: LiveLinkCreateResult) {
    }

    /**
     * 开始直播
     */
    fun onStartLive() {
        // Without a network connection the method shows a message and returns before any
        // permission step.
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
            LogUtils.e(logTag, "onStartLive >>> network error")
            showMessage(AppContextHolder.getContext().getString(R.string.network_failure))
            return
        }
        startLive()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from MineActivity (109) ends this activity; 110 and other codes
        // are ignored here.
        if (requestCode == 109 && resultCode == RESULT_OK) {
            finish()
        }
    }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_live_mic_main)
        viewPager = findViewById(R.id.view_pager)
        startLiveView = findViewById(R.id.tv_main_start_live)
        avatarView = findViewById(R.id.siv_avatar)
        liveCountView = findViewById(R.id.tv_live_count)
        cardIndicator = findViewById(R.id.iv_card_indicator)
        // The pager sits 55dp below the status bar and the top container 7dp below it; these casts
        // assume the parents give margin layout params.
        val layoutParams = viewPager?.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin =
            DisplayHelper.statusBarHeight + UIUtils.dip2px(55f)
        val titleLayoutParams =
            findViewById<View>(R.id.fl_top_container).layoutParams as ViewGroup.MarginLayoutParams
        titleLayoutParams.topMargin = DisplayHelper.statusBarHeight + UIUtils.dip2px(7f)
        // restoreState must come before initData, because initData hands liveLinkList to the
        // adapter and selects the saved card.
        restoreState(bundle)
        initData()
        updateLiveViews()
    }

    /**
     * 刷新直播页状态
     */
    private fun updateLiveViews() {
        // The count covers every entry, including ones marked status 3.
        liveCountView?.let { it.text = String.format("共有%d场直播", liveLinkList.size) }
        startLiveView?.let {
            if (currentLiveLinkInfo?.isWordWatchTogetherLive == true) {
                it.text = getString(R.string.watch_together_start_live)
            } else {
                it.text = getString(R.string.live_mic_preview)
            }
        }
        // The start button shows only for status 1 or 2; a null selection or any other status
        // hides it.
        if (currentLiveLinkInfo?.status == 1 || currentLiveLinkInfo?.status == 2) {
            startLiveView?.visibility = View.VISIBLE
        } else {
            startLiveView?.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown is also stopped in onStop and restarted by updateCardState in onResume.
        linkAdapter?.stopCountdown()
    }

    override fun onPermissionsResult(requestCode: Int, allGranted: Boolean) {
        LogUtils.i(logTag, "onPermissionsResult >>> requestCode $requestCode,allGranted:$allGranted")
        if (requestCode == 108) {
            // The direct call to go2CameraActivity happens only when hasAnyPermission now returns
            // false; otherwise a no-permission toast is shown.
            if (!PermissionUtils.hasAnyPermission(this, *permissions)) {
                go2CameraActivity()
            } else {
                LogUtils.e(logTag, "获取权限失败")
                ToastUtils2.showToastResource(this, R.string.no_permission_tip)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This restarts the countdown stopped in onStop; the reload then feeds onLinkListSuccess,
        // since the activity is the presenter's view.
        updateCardState()
        getLiveLinkListPresenter().loadLiveLinkList()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        currentLiveLinkInfo?.let { outState.putParcelable("current_live_link_info", it) }
        // These keys match what restoreState reads when the bundle is not null.
        outState.putParcelableArrayList("live_link_list", liveLinkList)
    }

    override fun onStop() {
        super.onStop()
        linkAdapter?.stopCountdown()
    }

    override fun refreshTokenFail() {
    }

    override fun refreshTokenSuc(newToken: AgoraToken) {
    }

    fun setLiveLinkInfo(info: LiveLinkInfo?) {
        this.currentLiveLinkInfo = info
    }

    override fun showMessage(message: String?) {
        ToastUtils2.showToastMessage(this, message)
    }

    fun setLiveLinkListPresenter(presenter: LiveLinkListPresenter) {
        this.liveLinkListPresenter = presenter
    }

    fun setTokenPresenter(presenter: LiveLinkPresenter) {
        this.tokenPresenter = presenter
    }

    /**
     * 开始连麦
     */

    fun startLive() {
        // With no selection the default media set is used; media plus storage is used only when
        // both watch-together flags are true. In any other case the previous value is kept.
        if (currentLiveLinkInfo == null) {
            permissions = PermissionGroups.mediaPermissions
        } else {
            if (currentLiveLinkInfo!!.isWatchTogetherLive && currentLiveLinkInfo!!.isWordWatchTogetherLive) {
                permissions = PermissionGroups.mediaStoragePermissions
            }
        }
        checkCameraPermission()
    }

}
