/*
 * Shows the outcome of an anchor authentication for one partner and offers either a retry or a
 * jump to the main screen. onCreate reads the flow flags and the partner id from the intent,
 * builds a presenter over live and certificate data sources, and asks it for the status. The
 * presenter answers through onAuthStatusUpdated or onAuthFailed, which fill the top views and pick
 * the buttons. The home button, and the back key in the standard flows, call checkPartnerStatus
 * with jumpToHomeAfterAuth set, so onAnchorInfoLoaded saves the anchor info and then opens
 * MainActivity. Retry reopens AnchorAuthInfoActivity with the partner id and whether silent
 * attempts remain.
 */
package com.velreren.game.live.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import anchor.AnchorInfoManager
import androidx.core.content.ContextCompat
import authresult.AnchorAuthResultPresenter
import authresult.AnchorAuthResultPresenterImpl
import authresult.AnchorAuthResultView
import com.velreren.game.live.R
import com.velreren.game.live.base.BaseActionbarActivity
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.certificate.AnchorStatus
import com.velreren.live.push.ui.certificate.data.PartnerStatus
import com.velreren.live.push.ui.certificate.datasource.datasource.CertificateDataSource
import com.velreren.live.push.ui.net.data.ZTAnchorInfo
import com.velreren.live.push.ui.net.datasource.LiveDataSource
import com.velreren.live.push.ui.pref.UserPreferenceFactory
import livecard.LiveCardManager
import app.live.ui.ToastUtils2

class AnchorAuthResultActivity : BaseActionbarActivity(), AnchorAuthResultView {

    /**
     * Intent extra keys read in onCreate or written in jumpToAuthInfo, plus a preference key.
     * Other screens must use these exact strings, so keep the values as they are.
     */
    companion object {
        const val EXTRA_KEY_IS_SILENT_AUTH_FAIL: String = "KEY_IS_SILENT_AUTH_FAIL"
        const val EXTRA_KEY_SILENT_AUTH_FAIL_MSG: String = "KEY_SILENT_AUTH_FAIL_MSG"
        const val EXTRA_KEY_LIVE_CHANNEL_NAME: String = "KEY_LIVE_CHANNEL_NAME"
        const val EXTRA_KEY_PARTNER_ID: String = "KEY_PARTNER_ID"
        /**
         * Preference key for the comma-joined list of partner ids that removeFailedPartnerId
         * edits.
         */
        const val PARTNER_STATUS_FAIL_FILEDS = "pref_partner_auth_fail_list"
        const val EXTRA_KEY_HAS_SILENT_AUTH_TIMES:String = "KEY_HAS_SILENT_AUTH_TIMES"

        // 是否标准化认证流程过来的--静默认证
        const val EXTRA_KEY_IS_STANDARD_AUTH: String = "KEY_IS_STANDARD_AUTH_SILENT"
        // 是否标准化认证流程过来的--手动认证
        const val EXTRA_KEY_IS_STANDARD_AUTH_MANUAL: String = "KEY_IS_STANDARD_AUTH_MAUAL"
    }

    /**
     * Forwarded unchanged to queryAuthStatus.
     */
    private var silentAuthFail: Boolean = false
    /**
     * Decides whether a status 2 result shows the line with the remaining silent attempts.
     */
    private var silentAuthEnabled: Boolean = false
    private var manualAuth: Boolean = false
    /**
     * True when either standard-flow extra is set. It changes the back key's behavior and triggers
     * removal from the failed-id list when the status is in progress.
     */
    private var standardAuth: Boolean = false
    private var authSuccess: Boolean = false
    lateinit var mPresenter: AnchorAuthResultPresenter;
    /**
     * Only the home button and the back key set this to true. onAnchorInfoLoaded navigates only
     * when it is set, so an info load reached any other way just saves the data.
     */
    private var jumpToHomeAfterAuth: Boolean = false;

    // 顶部认证状态ICON
    private var statusIcon: ImageView? = null
    // 顶部认证失败文本
    private var statusText: TextView? = null
    // 顶部认证状态 message text
    private var statusTipText: TextView? = null
    // 顶部认证 left times text
    private var fastAuthLeftTimesText: TextView? = null
    // 顶部展示认证的直播渠道
    private var channelNameText: TextView? = null
    private var inProgressTipText: TextView? = null

    // 跳转APP首页
    private var jumpToHomeButton: TextView? = null
    // 手动/静默 认证重试
    private var retryButton: TextView? = null

    private var failMessage: String = ""
    private var channelName: String = ""
    // 用户是否还剩余静默认证机会
    private var hasSilentAuthTimes: Boolean = true
    // 当前需要认证的partnerId
    private var partnerId: String = ""
    private var partnerName: String = ""

    /**
     * Holds the status from the latest callback, written by both show methods.
     */
    private var anchorStatus: Int = AnchorStatus.STATUS_NOT_APPLIED.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_auth_result)

        // top UI
        this.statusIcon = findViewById(R.id.iv_auth_status)
        this.statusText = findViewById(R.id.tv_auth_status)
        this.statusTipText = findViewById(R.id.tv_auth_status_tip)
        this.fastAuthLeftTimesText = findViewById(R.id.tv_fast_auth_left_times)
        this.channelNameText = findViewById(R.id.tv_channel_name)

        this.inProgressTipText = findViewById(R.id.tv_auth_in_progress_default_tip)

        this.jumpToHomeButton = findViewById(R.id.tv_jump_to_home_page)
        this.retryButton = findViewById(R.id.tv_auth_retry)

        setTitle(getString(R.string.anchor_auth_text))

        // A missing extra falls back to false or to an empty string.
        silentAuthFail = intent.getBooleanExtra(EXTRA_KEY_IS_SILENT_AUTH_FAIL, false)
        failMessage = intent.getStringExtra(EXTRA_KEY_SILENT_AUTH_FAIL_MSG) ?: ""
        channelName = intent.getStringExtra(EXTRA_KEY_LIVE_CHANNEL_NAME) ?: ""
        silentAuthEnabled = intent.getBooleanExtra(EXTRA_KEY_IS_STANDARD_AUTH, false)
        manualAuth = intent.getBooleanExtra(EXTRA_KEY_IS_STANDARD_AUTH_MANUAL, false)
        // Either standard flow, silent or manual, counts as standard.
        standardAuth = manualAuth || silentAuthEnabled
        partnerId = intent.getStringExtra(EXTRA_KEY_PARTNER_ID) ?: ""

        mPresenter = AnchorAuthResultPresenterImpl(LiveDataSource(),
            CertificateDataSource(),
            this);

        // Retry always leaves this screen for AnchorAuthInfoActivity, whatever the status.
        retryButton?.setOnClickListener {
            jumpToAuthInfo()
        }

        jumpToHomeButton?.setOnClickListener {
            jumpToHomeAfterAuth = true;
            // The partner status is refreshed first. Navigation waits for onAnchorInfoLoaded, so
            // the saved anchor info is current before MainActivity opens.
            mPresenter.checkPartnerStatus(partnerId.toLong());
        }

        // The partner id and the silent-failure flag go to the presenter. The result comes back
        // through the AnchorAuthResultView callbacks below.
        mPresenter.queryAuthStatus(partnerId, silentAuthFail)
    }

    override fun showMessage(text: String?) {
        ToastUtils2.showToastMessage(this, text)
    }

    /**
     * In the standard flows, back never just pops this screen. If AnchorInfoManager has no current
     * partner (-1), the status is refreshed and MainActivity opens once the info loads; otherwise
     * MainActivity opens at once. All other flows use the default back behavior.
     */
    override fun onBackPressed() {
        if (this.standardAuth) {
            if (AnchorInfoManager.getInstance().currentPartnerId == -1L) {
                jumpToHomeAfterAuth = true;
                mPresenter.checkPartnerStatus(partnerId.toLong());
            } else {
                jumpToMain();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Saves the partner info and notifies LiveCardManager before any navigation, so the main
     * screen sees the new data.
     */
    override fun onAnchorInfoLoaded(partner: ZTAnchorInfo.PartnerInfo) {
        AnchorInfoManager.getInstance().saveAnchorInfo(partner)
        LiveCardManager.notifyChange()
        if (jumpToHomeAfterAuth) {
            jumpToMain();
        }
    }

    /**
     * A null status is ignored and the screen stays as laid out. If isLimited is true, no silent
     * attempts remain.
     */
    override fun onAuthFailed(status: PartnerStatus?) {
        status?.let {
            hasSilentAuthTimes = !it.isLimited
            this.showAuthFailed(it)
        }
    }

    override fun onAuthStatusUpdated(status: PartnerStatus?) {
        status?.let {
            authSuccess = it.anchorStatus == 3
            hasSilentAuthTimes = !it.isLimited

            this.showAuthStatus(it)
        }
    }


    /**
     * Maps status codes to titles: 1 is in progress, 2 is failure, 3 is success, and any other
     * code gives an empty title.
     */
    private fun getStatusTitle(status: Int): String {
        return when (status) {
            2 -> getString(R.string.auth_fail)
            3 -> getString(R.string.auth_success)
            1 -> getString(R.string.auth_in_progress)
            else -> ""
        }
    }


    /**
     * This screen finishes before the start. With CLEAR_TOP and SINGLE_TOP, an
     * AnchorAuthInfoActivity already in the task is reused and gets the intent through onNewIntent
     * instead of being created again.
     */
    private fun jumpToAuthInfo() {
        finish()
        val intent = Intent(this, AnchorAuthInfoActivity::class.java)
        intent.putExtra(EXTRA_KEY_HAS_SILENT_AUTH_TIMES, hasSilentAuthTimes)
        intent.putExtra(AnchorAuthResultActivity.EXTRA_KEY_PARTNER_ID, partnerId)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }

    /**
     * This method does not call finish. The screen is removed only when CLEAR_TOP clears it from
     * above an existing MainActivity in the task.
     */
    private fun jumpToMain() {
        val intent = Intent(this@AnchorAuthResultActivity, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        this@AnchorAuthResultActivity.startActivity(intent)
    }

    /**
     * Always draws the failure layout, whatever anchorStatus says. The tip is failMessage from the
     * intent, the home button is hidden and retry is shown. When isLimited is true, retry is
     * relabelled as manual authentication.
     */
    private fun showAuthFailed(status: PartnerStatus) {
        statusIcon?.visibility = View.VISIBLE
        statusText?.visibility = View.VISIBLE
        statusTipText?.visibility = View.VISIBLE
        fastAuthLeftTimesText?.visibility = View.VISIBLE
        channelNameText?.visibility = View.VISIBLE
        inProgressTipText?.visibility = View.GONE
        jumpToHomeButton?.visibility = View.GONE
        retryButton?.visibility = View.VISIBLE

        this.statusIcon?.background = getDrawable(R.drawable.ic_auth_fail)
        this@AnchorAuthResultActivity.statusText?.text = getString(R.string.auth_fail)
        this@AnchorAuthResultActivity.statusTipText?.text = failMessage
        if (!status.isLimited) {
            // 可以继续静默认证
            this@AnchorAuthResultActivity.fastAuthLeftTimesText?.text =
                getString(R.string.auth_liveness_silent_left_times, status.remainTimes)
        } else {
            fastAuthLeftTimesText?.text =
                getString(R.string.auth_liveness_silent_no_left_times_tip)
            this@AnchorAuthResultActivity.retryButton?.text = getString(R.string.try_auth_manual)
        }
        // Colors the label from index 5 to its end in the theme green, leaving the first five
        // characters in the default color. For a 12-character label, characters 5 through 11 are
        // colored.
        val channelName = getString(R.string.auth_live_channel, status.partnerName)
        val span = SpannableString(channelName)
        span.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.green_theme_color
                )
            ), 5, channelName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        this@AnchorAuthResultActivity.channelNameText?.text = span

        anchorStatus = status.anchorStatus
        partnerName = status.partnerName
    }

    /**
     * Unlike showAuthFailed, the icon, title, tip and buttons here all follow status.anchorStatus.
     */
    private fun showAuthStatus(status: PartnerStatus) {
        statusIcon?.visibility = View.VISIBLE
        statusText?.visibility = View.VISIBLE
        statusTipText?.visibility = View.VISIBLE
        channelNameText?.visibility = View.VISIBLE
        anchorStatus = status.anchorStatus
        partnerName = status.partnerName

        this.statusIcon?.background = getDrawable(getStatusIcon(status.anchorStatus))
        this@AnchorAuthResultActivity.statusText?.text = getStatusTitle(status.anchorStatus)

        // Status 1 (in progress) has no tip, so the tip view is hidden rather than left empty.
        if (status.anchorStatus == 1) {
            statusTipText?.visibility = View.GONE
        } else {
            this@AnchorAuthResultActivity.statusTipText?.text = getStatusTip(status)
        }

        // For a failure, the remaining-attempts line appears only in the silent flow. Its text
        // depends on whether silent attempts are now limited.
        if (status.anchorStatus == 2) {
            if (!this.silentAuthEnabled) {
                fastAuthLeftTimesText?.visibility = View.GONE
            } else {
                fastAuthLeftTimesText?.visibility = View.VISIBLE
                if (!status.isLimited) {
                    // 可以继续静默认证
                    this@AnchorAuthResultActivity.fastAuthLeftTimesText?.text =
                        getString(R.string.auth_liveness_silent_left_times, status.remainTimes)
                } else {
                    // 无论如何只能手动认证
                    fastAuthLeftTimesText?.text =
                        getString(R.string.auth_liveness_silent_no_left_times_tip)
                }
            }
        }

        val channelName = getString(R.string.auth_live_channel, status.partnerName)
        val span = SpannableString(channelName)
        span.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.green_theme_color
                )
            ), 5, channelName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        this@AnchorAuthResultActivity.channelNameText?.text = span

        // Status 1 shows the default in-progress tip. In the standard flows it also drops this
        // partner from the stored failed-id list.
        if (status.anchorStatus == 1) {
            this@AnchorAuthResultActivity.inProgressTipText?.visibility = View.VISIBLE
            this@AnchorAuthResultActivity.inProgressTipText?.text = getString(R.string.auth_in_progress_default_tip)

            if (standardAuth) {
                // 若已经成功发起认证即将申请的partnerId清空
                removeFailedPartnerId(partnerId.toLong())
            }
        }

        // update buttons
        updateActionButtons(status.anchorStatus, status.isLimited)
    }

    // 重新认证后需要将用户对应的partnerId从认证失败的缓存中删除
    private fun removeFailedPartnerId(partnerId: Long) {
        // Reads the stored comma list, removes every entry equal to partnerId and writes the list
        // back. For example, a stored "12,34" with id 12 splits to ["12","34"], becomes ["34"],
        // and is stored as ",34".
        val originPartnerIds = UserPreferenceFactory.get(
            AnchorAuthResultActivity.PARTNER_STATUS_FAIL_FILEDS,
            ""
        )
        LogUtils.i("ssssxj", "origin ids = $originPartnerIds")
        // Splitting an empty stored value gives one empty entry, which is kept unless it matches
        // the id.
        val currentUserPartnerIds = originPartnerIds.split(",")
        val updatePartnerIds = ArrayList<String>()
        updatePartnerIds.addAll(currentUserPartnerIds)
        // Removing through the iterator is what allows deletion during the loop, and every
        // duplicate of the id is removed, not just the first.
        val iterator = updatePartnerIds.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (TextUtils.equals(next, partnerId.toString())) {
                iterator.remove()
            }
        }
        var i = ""
        // Rejoins the entries with a comma before each one, including the first.
        for (next in updatePartnerIds) {
            i = "$i,$next"
        }
        LogUtils.i("ssssxj", "handled auth fail id = $i");
        UserPreferenceFactory.set(AnchorAuthResultActivity.PARTNER_STATUS_FAIL_FILEDS, i)
    }

    /**
     * Status 2 shows retry, relabelled as manual when attempts are limited. Status 3 shows the
     * home button. Any other status leaves both buttons as the layout had them.
     */
    private fun updateActionButtons(status: Int, limited: Boolean) {
        if (status == 2) {
            this@AnchorAuthResultActivity.retryButton?.visibility = View.VISIBLE
            if (limited) {
                this@AnchorAuthResultActivity.retryButton?.text = getString(R.string.try_auth_manual)
            }
        } else if (status == 3) {
            this@AnchorAuthResultActivity.jumpToHomeButton?.visibility = View.VISIBLE
        }
    }

    private fun getStatusIcon(status: Int): Int {
        return when (status) {
            2 -> R.drawable.ic_auth_fail
            3 -> R.drawable.ic_auth_success
            1 -> R.drawable.ic_auth_in_progress
            else -> R.drawable.ic_auth_fail
        }
    }

    /**
     * Status 2 shows the rejection reason from the status, status 3 shows a fixed success tip, and
     * any other status shows an empty tip.
     */
    private fun getStatusTip(status: PartnerStatus): String {
        when (status.anchorStatus) {
            2 -> {
                return status.rejectReason
            }
            3 -> {
                return getString(R.string.auth_success_tip)
            }
            else -> return ""
        }
    }
}
