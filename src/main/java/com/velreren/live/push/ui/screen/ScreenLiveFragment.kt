/*
 * Runs the control overlay for a screen-recording live broadcast. It binds the views, registers
 * receivers for headset plug-in and connectivity changes, fills a horizontal control bar, wires
 * chat and gift lists, and runs countdowns against the programme schedule. The host is captured in
 * onAttach, and onViewCreated must run before addDataList or initChatEnv, since it creates the
 * adapter and chat manager they use. Two independent timers share the end-timer layout: stopTimer
 * counts to the current programme's end and timer counts to the next start. Each timer has a
 * one-shot remind flag that is reset whenever that timer is restarted by onProgrammeUpdate or the
 * end-time dialog, and onDestroyView cancels both.
 */
package com.velreren.live.push.ui.screen

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.adapter.CameraControlItemAdapter
import com.velreren.live.push.ui.adapter.ISelectCallback
import com.velreren.live.push.ui.base.BaseFragment
import com.velreren.live.push.ui.camera.data.ControlItem
import com.velreren.live.push.ui.chat.ChatListWithoutGiftView
import com.velreren.live.push.ui.chat.GiftListView
import com.velreren.live.push.ui.chat.InputWindow
import com.velreren.live.push.ui.chat.LiveChatManager
import com.velreren.live.push.ui.chat.list.GiftRankFragment
import com.velreren.live.push.ui.config.LiveMode
import com.velreren.live.push.ui.config.RecordInfoManager
import com.velreren.live.push.ui.manager.LivePushManager
import com.velreren.live.push.ui.pref.SharedPrefsHelper
import com.velreren.live.push.ui.programme.ProgrammeLiveManager
import com.velreren.live.push.ui.programme.UpdateEndTimeDialogFragment
import com.velreren.live.push.ui.programme.data.ProgrammeDetailInfo
import com.velreren.live.push.ui.roomupdate.UpdateRoomInfoDialogFragment
import com.velreren.live.push.ui.screen.callback.IScreenLiveCallback
import com.velreren.live.push.ui.utils.ActivityUtils
import com.velreren.live.push.ui.utils.FloatWindowUtil
import com.velreren.live.push.ui.utils.NetworkUtils
import com.velreren.game.live.utils.SystemSettingsUtil
import com.velreren.live.push.ui.utils.ToastUtils
import com.velreren.live.push.ui.utils.Utils
import com.velreren.live.push.ui.widget.RemindDialog
import com.velreren.live.push.ui.widget.SimpleConfirmDialog
import com.velreren.live.push.ui.widget.SingleConfirmDialog

import com.velreren.live.push.ui.utils.NumberParser
import chatstyle.PortraitMsgStyle

class ScreenLiveFragment : BaseFragment(), IScreenLiveCallback,
    LivePushManager.IPushRemindCallback {

    /**
     * Created in initRecyclerView during onViewCreated; addDataList and onDailyPushRemind touch it
     * directly, so calling either before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: CameraControlItemAdapter

    /**
     * Bound in onViewCreated and null until then, which is why every access uses a safe call.
     */
    var programme_end_timer_layout: View? = null
    var programme_end_timer: TextView? = null
    var btn_to_desktop: TextView? = null
    var btn_zt_stop_live: ImageView? = null
    var btn_live_share: ImageView? = null
    var text_roomid: TextView? = null

    /**
     * Shown while privacy mode is on and hidden when it is switched off by the "privacy" item.
     */
    var layout_privacy_tip: TextView? = null

    /**
     * Host-supplied handler that receives taps on any item whose tag is not handled locally, and
     * is handed on to the "more" menu sheet when set.
     */
    private var callback: ISelectCallback? = null

    /**
     * Counts down to the next programme's start; each nextStartTimeCountDown call replaces it, so
     * callers cancel the old one first when restarting.
     */
    private var timer: CountDownTimer? = null

    /**
     * Counts down to the current programme's end; restarted with a new end time after a schedule
     * change or an end-time edit.
     */
    private var stopTimer: CountDownTimer? = null

    /**
     * A fresh input window is built on each "chat" tap; only the most recent one is destroyed in
     * onDestroyView.
     */
    private var inputWindow: InputWindow? = null

    private var mNetworkChangeReceiver: NetworkChangeReceiver? = null
    /**
     * Set when a non-wifi network is seen while the app is in the background, so onResume can show
     * the prompt once the user is back.
     */
    private var mIsNeedShowNoWifiTip: Boolean = false

    var screen_zt_chat_list_view: ChatListWithoutGiftView? = null

    var screen_zt_gift_list_view: GiftListView? = null

    var rv_control: RecyclerView? = null

    /**
     * Pixel offset applied on both the left and right of every control item, so two neighbours end
     * up 40 pixels apart.
     */
    private val ITEM_SPACE = 20

    /**
     * Items handed to the adapter; rebuilt by addDataList and searched by tag in getItemByTag.
     */
    private val dataRes = ArrayList<ControlItem>()

    /**
     * Ensures the five-minute "next programme" reminder appears at most once per countdown;
     * cleared whenever timer is restarted.
     */
    private var hasNextStartTimeRemind = false
    /**
     * In seconds: 300, the five-minute reminder window used by both countdowns.
     */
    private val REMIND_INTERVAL = 60 * 5
    /**
     * Same one-shot rule as hasNextStartTimeRemind, but for the current programme's end reminder
     * and stopTimer.
     */
    private var hasPreviewStopTimeRemind = false


    /**
     * Kept so repeated onResume checks reuse one dialog instead of creating a new one each time.
     */
    private var noFloatPermissionDialog: SimpleConfirmDialog? = null

    /**
     * Created in initChat; every other use is guarded with isInitialized because lifecycle
     * callbacks can arrive before onViewCreated.
     */
    private lateinit var mLiveChatManager: LiveChatManager

    var text_view_visitor_count: TextView? = null

    /**
     * Set only if the host context implements ScreenRecordCallback; cleared in onDetach, so all
     * calls through it are null-safe.
     */
    private var recordCallback: ScreenRecordCallback? = null

    private var moreMenuSheet: ScreenLiveMoreOptionsMenuSheet? = null

    /**
     * Non-null while the headset prompt is on screen, which keeps repeated plug events from
     * stacking more dialogs.
     */
    private var headsetDialog: SingleConfirmDialog? = null

    /**
     * Reacts only to headset plug broadcasts carrying a "state" extra equal to 1; in the
     * background a toast replaces the dialog. Registered in onViewCreated and unregistered in
     * onDestroyView.
     */
    private val headsetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_HEADSET_PLUG == intent.action && intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 1) {
                    if (!ActivityUtils.isAppOnForeground(context)) {
                        ToastUtils.showToast(activity, R.string.pu_record_headset_plug_prompt)
                        return
                    }

                    // Only one prompt at a time; the ok handler clears the field so a later
                    // plug-in can show it again.
                    if (headsetDialog == null) {
                        headsetDialog = SingleConfirmDialog.newInstance(getString(R.string.pu_i_know),
                            getString(R.string.pu_record_headset_plug_prompt), "",
                            object : SingleConfirmDialog.OnConfirmListener {
                                override fun ok() {
                                    headsetDialog?.dismiss()
                                    headsetDialog = null
                                }
                            }, false, false)

                        headsetDialog?.show(childFragmentManager, "headset")

                    }
                    return
                }
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.pu_zt_fragment_screen_live
    }

    /**
     * Rebuilds the bar in a fixed order: chat, gift and privacy first, then the caller's items,
     * then "more" last; a null list yields just those four. Needs the adapter and an attached
     * context, so it must follow onViewCreated. It also registers this fragment with
     * LivePushManager, paired with unregisterObserver in unregisterRegisters.
     */
    fun addDataList(list: ArrayList<ControlItem>?) {
        dataRes.clear()
        dataRes.add(ControlItem(R.drawable.pu_ic_chat, "chat"))
        dataRes.add(ControlItem(R.drawable.pu_ic_gift, "gift"))
        dataRes.add(ControlItem(R.drawable.pu_screen_privacy_mode_selector, "privacy"))
        if (list != null) {
            dataRes.addAll(list)
        }
        val tip = requireContext().getString(R.string.pu_bottom_item_remind_tip)
        // Only the "more" item carries the remind tip; onDailyPushRemind toggles whether it is
        // shown.
        dataRes.add(ControlItem(R.drawable.pu_ic_camera_live_more, "more", tip))
        adapter.setDataList(dataRes)

        LogUtils.e("ScreenLiveFragment", "register screen live push")
        LivePushManager.register(this)
    }

    /**
     * Dispatches by the tapped view's tag rather than its position, so items added through
     * addDataList can sit anywhere; any tag not listed here goes to callback with the position.
     */
    private val selectCallback = object : ISelectCallback {
        override fun onItemSelected(pos: Int, view: View) {
            when (view.tag) {
                "chat" -> {
                    // Assumes the fragment's context is an Activity; the chat id is read from
                    // ScreenRecordManager at tap time.
                    inputWindow = InputWindow(context as Activity, ScreenRecordManager.chatId)
                    inputWindow?.show()
                }
                "gift" -> {
                    GiftRankFragment.getInstance(
                        ScreenRecordManager.liveStudioId,
                        ScreenRecordManager.liveTrackId
                    ).show(fragmentManager!!, "gift")
                }
                "update" -> {
                    onShowUpdateDialog()
                }
                "privacy" -> {
                    // The view's selected state doubles as the toggle; e.g. an unselected item
                    // becomes selected, privacy mode is set to true and the tip becomes VISIBLE,
                    // all derived from the value read before flipping.
                    val isSelected = view.isSelected
                    view.isSelected = !isSelected
                    context?.let {
                        ScreenRecordManager.setPrivacyMode(it, !isSelected)
                    }
                    layout_privacy_tip?.visibility = if (isSelected) View.GONE else View.VISIBLE
                }
                "more" -> {
                    // A new sheet is shown on each tap; it gets this fragment for screen-live
                    // actions and the host callback only when one was set.
                    moreMenuSheet = ScreenLiveMoreOptionsMenuSheet.show(context!!, null)
                    moreMenuSheet!!.setScreenLiveCallback(this@ScreenLiveFragment)
                    if (callback != null) {
                        moreMenuSheet!!.setCallBack(callback!!)
                    }
                }
                else -> {
                    callback?.onItemSelected(pos, view)
                }
            }
        }
    }

    /**
     * Lays the control bar out horizontally and creates the adapter with selectCallback, so taps
     * route through the tag dispatch above.
     */
    private fun initRecyclerView() {
        rv_control?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rv_control?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Same spacing on every item, including the first and last, so the row also has
                // ITEM_SPACE of padding at each end.
                outRect.set(ITEM_SPACE, 0, ITEM_SPACE, 0)
            }
        })

        adapter = CameraControlItemAdapter(selectCallback)
        rv_control?.adapter = adapter

    }

    /**
     * Keeps the receiver in a field so unregisterRegisters can unregister it exactly once and then
     * null it.
     */
    private fun initReceiver() {
        mNetworkChangeReceiver = NetworkChangeReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        activity?.registerReceiver(mNetworkChangeReceiver, intentFilter)
    }

    private fun initHeadsetReceiver() {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_HEADSET_PLUG)
        }
        activity?.registerReceiver(headsetReceiver, filter)
    }

    /**
     * Parses num through NumberParser with 0 as the second argument, then formats it with
     * Utils.formatBigInteger before placing it into the watch-count string.
     */
    fun setWatcherNumber(num: String) {
        text_view_visitor_count?.text =
            getString(R.string.pu_watch_num_text, Utils.formatBigInteger(context, NumberParser.parse(num, 0)))
    }

    fun setCallBack(callback: ISelectCallback) {
        this.callback = callback
    }

    /**
     * Nulling the receiver after unregistering lets a second call skip it; the LivePushManager
     * observer registered in addDataList is removed here as well.
     */
    private fun unregisterRegisters() {
        if (mNetworkChangeReceiver != null) {
            activity?.unregisterReceiver(mNetworkChangeReceiver)
            mNetworkChangeReceiver = null
        }
        LogUtils.e("ScreenLiveFragment", "unRegister screen live push")
        LivePushManager.unregisterObserver(this)
    }

    /**
     * Order matters: receivers and button listeners are set up first, then initChat creates the
     * chat manager and initRecyclerView creates the adapter that addDataList later fills. The
     * window is set to keep the screen on with the record status bar colour.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        programme_end_timer_layout = view.findViewById(R.id.programme_end_timer_layout)
        btn_to_desktop = view.findViewById(R.id.btn_to_desktop)
        btn_zt_stop_live = view.findViewById(R.id.btn_zt_stop_live)
        btn_live_share = view.findViewById(R.id.btn_live_share)
        text_roomid = view.findViewById(R.id.text_roomid)
        programme_end_timer = view.findViewById(R.id.programme_end_timer)
        layout_privacy_tip = view.findViewById(R.id.layout_privacy_tip)
        rv_control = view.findViewById(R.id.rv_control)
        screen_zt_chat_list_view = view.findViewById(R.id.screen_zt_chat_list_view)
        screen_zt_gift_list_view = view.findViewById(R.id.screen_zt_gift_list_view)
        text_view_visitor_count = view.findViewById(R.id.text_view_visitor_count)

        activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.pu_bg_screen_record)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        initHeadsetReceiver()
        initReceiver()
        btn_to_desktop?.setOnClickListener {
        recordCallback?.moveToBackground()
        }
        btn_zt_stop_live?.setOnClickListener {
            recordCallback?.stopLive()
        }
        btn_live_share?.setOnClickListener {
            recordCallback?.onClickShare()
        }
        initChat()
        initRecyclerView()

        text_roomid?.text = getString(R.string.pu_zt_roomid_text, ScreenRecordManager.liveStudioId.toString())
        // Programme info from RecordInfoManager wins: it starts the end countdown and, if a next
        // start exists, a next-start countdown with isPPC true; otherwise the saved preview's
        // start time is counted with isPPC false.
        if (RecordInfoManager.extraProgrammeInfo != null) {
            RecordInfoManager.extraProgrammeInfo
                    ?.let { currentStopTimeCountDown(it.currentProgrammeEndTime) }
            RecordInfoManager.extraProgrammeInfo?.nextProgrammeStartTime?.let {
                nextStartTimeCountDown(it,
                    RecordInfoManager.extraProgrammeInfo?.nextProgrammeTitle, true)
            }
        } else if (ProgrammeLiveManager.savedProgrammeInfo != null) {
            ProgrammeLiveManager.savedProgrammeInfo?.previewStartTime?.let {
                nextStartTimeCountDown(it,
                    ProgrammeLiveManager.savedProgrammeInfo?.title, false)
            }
        }
    }

    /**
     * Both lists use more-button style 3 and a PortraitMsgStyle that returns 0 as the background
     * for every message type; the welcome message is set before it is sent, and the chat manager
     * is created last.
     */
    private fun initChat() {
        screen_zt_chat_list_view?.setMoreBtnStyle(3)
        screen_zt_chat_list_view?.setItemViewConfig(object : PortraitMsgStyle() {
            override fun getBackGroundRes(type: Int): Int {
                return 0
            }
        })
        screen_zt_chat_list_view?.setWelMsg(getString(R.string.welcome_message))
        screen_zt_chat_list_view?.sendWelMsg()
        screen_zt_gift_list_view?.setItemViewConfig(object : PortraitMsgStyle() {
            override fun getBackGroundRes(type: Int): Int {
                return 0
            }
        })
        screen_zt_gift_list_view?.setMoreBtnStyle(3)
        mLiveChatManager = LiveChatManager(context)
    }

    /**
     * The host is used only if it implements ScreenRecordCallback; otherwise the stop, share and
     * background buttons do nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ScreenRecordCallback) {
            recordCallback = context
        }
    }

    /**
     * Index 0 is the current or first programme and index 1 the next. An empty list cancels the
     * start timer only when a saved preview exists. With programme info, a changed end time
     * restarts stopTimer, a changed next start restarts timer, and a single-item list cancels
     * timer if a next start was stored. Without it, list[0]'s start is counted down, restarting
     * only when it differs from the saved one. Every !! here requires the compared time fields to
     * be present.
     */
    fun onProgrammeUpdate(programmeListData: List<ProgrammeDetailInfo>) {
        if (programmeListData.isEmpty()) {
            if (ProgrammeLiveManager.savedProgrammeInfo != null) {
                timer?.cancel()
                timer = null
            }
        } else {
            if (RecordInfoManager.extraProgrammeInfo != null) {
                // Example: stored end 10:00 and list[0] ending 10:30 differ, so the old timer is
                // cancelled, the reminder flag is reset, 10:30 is stored and a new countdown
                // starts.
                if (RecordInfoManager.extraProgrammeInfo?.currentProgrammeEndTime != programmeListData[0].previewStopTime) {
                    stopTimer?.cancel()
                    hasPreviewStopTimeRemind = false
                    RecordInfoManager
                            .extraProgrammeInfo?.currentProgrammeEndTime = programmeListData[0].previewStopTime!!
                    currentStopTimeCountDown(programmeListData[0].previewStopTime!!)
                    // Hides any seconds display left from the old countdown; the new one shows it
                    // again only within its last 30 seconds.
                    programme_end_timer_layout?.visibility = View.GONE
                }

                if (programmeListData.size > 1) {
                    if (RecordInfoManager.extraProgrammeInfo?.nextProgrammeStartTime != programmeListData[1].previewStartTime) {
                        timer?.cancel()
                        hasNextStartTimeRemind = false
                        programme_end_timer_layout?.visibility = View.GONE
                        nextStartTimeCountDown(programmeListData[1].previewStartTime!!,
                            programmeListData[1].title, true)
                    }
                } else {
                    if (RecordInfoManager.extraProgrammeInfo?.nextProgrammeStartTime != 0L) {
                        timer?.cancel()
                        timer = null
                    }
                }
            } else {
                if (ProgrammeLiveManager.savedProgrammeInfo == null) {
                    nextStartTimeCountDown(programmeListData[0].previewStartTime!!,
                        programmeListData[0].title, false)
                } else {
                    if (ProgrammeLiveManager.savedProgrammeInfo?.previewStartTime != programmeListData[0].previewStartTime) {
                        timer?.cancel()
                        hasNextStartTimeRemind = false
                        programme_end_timer_layout?.visibility = View.GONE
                        nextStartTimeCountDown(programmeListData[0].previewStartTime!!,
                            programmeListData[0].title, false)
                    }
                }
            }
        }
    }

    /**
     * Runs for endTime minus now, ticking every second. The reminder fires once when rounded
     * seconds are between 60 and 300, e.g. 299,600 ms gives 300 s and 5 minutes; a countdown begun
     * with 45 s left never reminds, because minutesLeft is 0. In the last 30 seconds the truncated
     * seconds are shown, e.g. 29,400 ms gives 29. If endTime has already passed, Android's
     * CountDownTimer calls onFinish as soon as it starts.
     */
    private fun currentStopTimeCountDown(endTime: Long) {
        val currentMills = System.currentTimeMillis()

        val timeLeft = endTime - currentMills
        stopTimer = object : CountDownTimer(timeLeft, 1000) {
            override fun onTick(millisecondsLeft: Long) {
                val secondsLeft = Math.round(millisecondsLeft.toDouble() / 1000)
                if (!hasPreviewStopTimeRemind) {
                    val minutesLeft = secondsLeft / 60
                    if (minutesLeft > 0 && secondsLeft <= REMIND_INTERVAL) {
                        // The ok handler does nothing; the cancel handler opens the end-time
                        // update dialog.
                        val dialog = SimpleConfirmDialog.newInstance(
                            R.drawable.pu_ic_ban_live,
                            getString(R.string.pu_i_know),
                            getString(R.string.pu_modify_end_time),
                            getString(R.string.pu_text_programme_stop_time_left_five_minutes_tip, minutesLeft),
                            R.color.pu_green_theme_color,
                            object : SimpleConfirmDialog.OnConfirmListener {
                                override fun ok() {
                                }

                                override fun cancel() {
                                    showUpdateEndTimeDialog()
                                }
                            }
                        )
                        // The flag is set after showing so later ticks inside the window do not
                        // open the dialog again.
                        dialog.show(fragmentManager!!, "liveEndDialog")
                        hasPreviewStopTimeRemind = true
                    }
                }

                if (millisecondsLeft <= 30 * 1000) {
                    val showTime = millisecondsLeft / 1000
                    programme_end_timer?.text = showTime.toString()
                    programme_end_timer_layout?.visibility = View.VISIBLE
                }
            }

            // Hides the seconds display and asks the user to end the broadcast.
            override fun onFinish() {
                programme_end_timer_layout?.visibility = View.GONE
                showLiveEndDialog()
            }
        }

        (stopTimer as CountDownTimer).start()
    }

    /**
     * One-button dialog whose action ends the live through the host without further confirmation;
     * its cancel handler does nothing.
     */
    private fun showLiveEndDialog() {
        val remindContent = getString(R.string.pu_text_programme_end_tip)
        val remindIKnow = getString(R.string.pu_i_know)

        val remindDialog = RemindDialog.newInstance("", remindContent, remindIKnow, false, "", RemindDialog.RemindDialogType.FINISH.value)
        remindDialog.setActionCallback(object : RemindDialog.ICallback {
            override fun onAction() {
                recordCallback?.stopLiveDirectly()
            }

            override fun onCancel() {
            }
        })
        remindDialog.showAllowingStateLoss(fragmentManager, "warning")
    }

    /**
     * Requires RecordInfoManager.extraProgrammeInfo to be non-null; its callers reach it only when
     * that info exists. A confirmed new end time restarts the end countdown with a fresh reminder
     * flag and hides the seconds display.
     */
    private fun showUpdateEndTimeDialog() {
        val liveStudioId = ScreenRecordManager.liveStudioId
        val trackId = ScreenRecordManager.liveTrackId

        val updateEndTimeDialogFragment = UpdateEndTimeDialogFragment.newInstance(
                liveStudioId,
                trackId,
                RecordInfoManager.extraProgrammeInfo!!.currentProgrammeEndTime, 0
        )
        updateEndTimeDialogFragment.setOnUpdateCallBack { endTime ->
            stopTimer?.cancel()
            hasPreviewStopTimeRemind = false
            RecordInfoManager.extraProgrammeInfo?.currentProgrammeEndTime = endTime
            currentStopTimeCountDown(endTime)
            programme_end_timer_layout?.visibility = View.GONE
        }
        updateEndTimeDialogFragment.showAllowingStateLoss(fragmentManager, "updateEndTimeDialogFragment")
    }

    /**
     * A start time of zero or less starts nothing and leaves any existing timer in place. With
     * isPPC true only the five-minute reminder runs: the tick returns before the 30-second
     * display, and onFinish does nothing. With false it also shows the last 30 seconds and the end
     * dialog when time runs out.
     */
    private fun nextStartTimeCountDown(startTime: Long, title: String?, isPPC: Boolean) {
        if (startTime > 0) {
            val currentMills = System.currentTimeMillis()

            val timeLeft = startTime - currentMills
            timer = object : CountDownTimer(timeLeft, 1000) {
                override fun onFinish() {
                    if (!isPPC) {
                        programme_end_timer_layout?.visibility = View.GONE
                        showLiveEndDialog()
                    }
                }

                override fun onTick(millisecondsLeft: Long) {
                    val secondsLeft = Math.round(millisecondsLeft.toDouble() / 1000)

                    if (!hasNextStartTimeRemind) {
                        val minutesLeft = secondsLeft / 60
                        if (minutesLeft > 0 && secondsLeft <= REMIND_INTERVAL) {
                            // The reminder names the programme title and the whole minutes left,
                            // using the same 60 to 300 second window as the end countdown.
                            val remindContent = getString(R.string.pu_text_programme_next_start_five_minutes_tip, title, minutesLeft)
                            val remindIKnow = getString(R.string.pu_i_know)
                            RemindDialog.newInstance("", remindContent, remindIKnow).showAllowingStateLoss(
                                    fragmentManager, "nextStartDialog"
                            )
                            hasNextStartTimeRemind = true
                        }
                    }

                    if (isPPC) {
                        return
                    }

                    if (millisecondsLeft <= 30 * 1000) {
                        val showTime = millisecondsLeft / 1000
                        programme_end_timer?.text = showTime.toString()
                        programme_end_timer_layout?.visibility = View.VISIBLE
                    }
                }
            }

            timer?.start()
        }
    }

    /**
     * Skipped once the user has confirmed through ScreenRecordManager's prompt flag; choosing
     * cancel ends the live directly.
     */
    private fun showNoWifiPrompt() {
        if (ScreenRecordManager.hasPromptWifi()) {
            return
        }

        val noWifiTipDialog = SimpleConfirmDialog.newInstance(
            getString(R.string.pu_confirm),
            getString(R.string.pu_cancel),
            getString(R.string.pu_no_wifi_live_prompt),
            object : SimpleConfirmDialog.OnConfirmListener {
                override fun ok() {
                    ScreenRecordManager.setHasPromptWifi(true)
                }

                override fun cancel() {
                    recordCallback?.stopLiveDirectly()
                }
            })
        noWifiTipDialog.show(childFragmentManager, "no wifi")
    }

    /**
     * Only acts when the float-window setting is on and permission is missing. The dialog is built
     * once and shown only when not already visible, so re-checking on every onResume, such as
     * after returning from settings, does not stack dialogs. Each show and each button choice is
     * reported through the pingback callback.
     */
    private fun checkAlertWindowPermission() {
        if (SharedPrefsHelper.showScreenFloatWindow) {
            if (!FloatWindowUtil.hasFloatWindowPermission(activity)) {
                if (noFloatPermissionDialog == null) {
                    val cancelTxt = getString(R.string.pu_cancel)
                    val okTxt = getString(R.string.pu_alert_window_warning_ok)
                    val okTxtColor = R.color.theme_color
                    val msg = getString(R.string.pu_alert_window_warning_msg)
                    noFloatPermissionDialog = SimpleConfirmDialog.newInstance(
                        okTxt,
                        cancelTxt,
                        msg, okTxtColor,
                        object : SimpleConfirmDialog.OnConfirmListener {
                            override fun ok() {
                                // Reports GRANTED as soon as the user chooses to go to settings,
                                // before the system permission actually changes.
                                QYLiveTool.getPingbackCallback()?.permissionCallback(
                                    arrayOf("FLOAT_WINDOW"),
                                    intArrayOf(PackageManager.PERMISSION_GRANTED)
                                )
                                SystemSettingsUtil.openPermissionSettings(
                                    activity,
                                    SystemSettingsUtil.SettingType.FLOAT_WINDOW
                                )
                            }

                            override fun cancel() {
                                QYLiveTool.getPingbackCallback()?.permissionCallback(
                                    arrayOf("FLOAT_WINDOW"),
                                    intArrayOf(PackageManager.PERMISSION_DENIED)
                                )
                            }
                        })
                }
                noFloatPermissionDialog?.let {
                    if (!it.isVisible) {
                        QYLiveTool.getPingbackCallback()?.showPermissionDialog(
                            arrayOf("FLOAT_WINDOW")
                        )
                        it.show(childFragmentManager, "grant_alert_window")
                    }
                }
            }
        }
    }

    /**
     * Compares the network type name as text: "disconnect" is ignored, "wifi" clears the pending
     * tip, and any other type prompts in the foreground or defers to onResume in the background.
     */
    private inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == ConnectivityManager.CONNECTIVITY_ACTION) {
                val netType = NetworkUtils.getNetworkTypeName(context)
                if ("disconnect" != netType) {
                    if ("wifi" != netType) {
                        activity?.let {
                            if (!ActivityUtils.isAppOnForeground(it)) {
                                mIsNeedShowNoWifiTip = true
                                return
                            }
                            showNoWifiPrompt()
                        }
                    } else {
                        mIsNeedShowNoWifiTip = false
                    }
                }
            }
        }
    }

    /**
     * Re-checks float permission on every resume and shows a wifi tip deferred from the
     * background; the chat manager accepts clicks only while resumed.
     */
    override fun onResume() {
        super.onResume()
        checkAlertWindowPermission()
        if (mIsNeedShowNoWifiTip) {
            showNoWifiPrompt()
        }

        if (::mLiveChatManager.isInitialized) {
            mLiveChatManager.setClickable(true)
        }
    }

    /**
     * Blocks chat clicks while paused, paired with enabling them in onResume.
     */
    override fun onPause() {
        super.onPause()
        if (::mLiveChatManager.isInitialized) {
            mLiveChatManager.setClickable(false)
        }
    }

    /**
     * Undoes what onViewCreated set up: the network receiver, push observer and headset receiver
     * are unregistered, the input window and chat manager are released, and both timers are
     * cancelled and nulled so no further ticks run.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unregisterRegisters()
        activity?.unregisterReceiver(headsetReceiver)
        inputWindow?.onDestroy()

        if (::mLiveChatManager.isInitialized) {
            mLiveChatManager.release()
        }

        timer?.cancel()
        stopTimer?.cancel()
        timer = null
        stopTimer = null
    }

    /**
     * Does nothing before initChat has run; the chat id is set before connecting to the channel,
     * and the listener is attached afterwards.
     */
    fun initChatEnv(chatId: Long, channelId: Long, listener: LiveChatManager.IndividualMsgListener) {
        if (::mLiveChatManager.isInitialized) {
            mLiveChatManager.setChatId(chatId)
            mLiveChatManager.connectChatRoom(channelId)
            mLiveChatManager.setIndividualMsgListener(listener)
        }
    }

    /**
     * The tip on "more" shows when isRemind is false; nothing happens if addDataList has not yet
     * added that item.
     */
    override fun onDailyPushRemind(isRemind: Boolean) {
        getItemByTag("more")?.let {
            it.needShowTip = !isRemind
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Linear scan returning the first match; TextUtils.equals treats two nulls as equal and a null
     * against a string as unequal.
     */
    private fun getItemByTag(tag: String): ControlItem? {
        dataRes.forEach {
            if (TextUtils.equals(tag, it.tag)) {
                return it
            }
        }

        return null
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so no dialog or button can call into a host that has gone.
        recordCallback = null
    }

    /**
     * Two-button dialog whose action starts the live push through the host; its cancel handler
     * does nothing.
     */
    override fun onShowLiveRemindDialog() {
        val title = getString(R.string.pu_send_live_remind_title)
        val content = getString(R.string.pu_send_live_remind_tip)
        val send = getString(R.string.pu_send)
        val notNow = getString(R.string.pu_not_now)

        val remindDialog = RemindDialog.newInstance(title, content, send, true,
            notNow,
            RemindDialog.RemindDialogType.PUSH.value
        )
        remindDialog.setActionCallback(object : RemindDialog.ICallback {
            override fun onAction() {
                recordCallback?.onStartLivePush()
            }

            override fun onCancel() {
            }
        })
        remindDialog.showImmediatelyAllowingStateLoss(
            fragmentManager,
            "screenLiveRemindDialog"
        )
        // Recorded right after showing, whichever button the user later picks.
        LivePushManager.recordRemind()
    }

    /**
     * 修改房间信息
     */
    override fun onShowUpdateDialog() {
        // The mode is set to SCREEN before either dialog opens; with programme info the end-time
        // dialog is shown, otherwise the room-info dialog opens with the studio id and 2.
        RecordInfoManager.liveMode = LiveMode.SCREEN.value
        if (RecordInfoManager.extraProgrammeInfo != null) {
            showUpdateEndTimeDialog()
        } else {
            UpdateRoomInfoDialogFragment.newInstance(ScreenRecordManager.liveStudioId, 2)
                    .showAllowingStateLoss(fragmentManager, "updateRoomInfoDialogFragment")
        }
    }
}
