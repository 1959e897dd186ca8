/*
 * The constructor builds the sheet's item grid: the room-info item first, then the reminder item
 * unless a programme live is set, then the host's items in their given order. Taps are routed by
 * the tapped view's tag: the built-in items go to the screen-live callback and the rest go to the
 * host's select callback. While the sheet is open it listens to LivePushManager for the daily
 * reminder state, and it stops listening when dismissed. show builds and opens the sheet, and
 * callers set the callbacks on the sheet it returns.
 */
package com.velreren.live.push.ui.screen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.adapter.ISelectCallback
import com.velreren.live.push.ui.adapter.MoreMenuSheetItemAdapter
import com.velreren.live.push.ui.camera.data.ControlItem
import com.velreren.live.push.ui.config.RecordInfoManager
import com.velreren.live.push.ui.manager.LivePushManager
import com.velreren.live.push.ui.screen.callback.IScreenLiveCallback
import com.velreren.live.push.ui.utils.ToastUtils
import com.velreren.live.push.ui.widget.menusheet.DirectType
import com.velreren.live.push.ui.widget.menusheet.MenuSheet
import com.velreren.live.push.ui.widget.menusheet.Type

/**
 * The screen live's "more" sheet, as the camera live has its own: edit the room's information,
 * send the followers a live reminder (once a day, and not for a programme live), and the items
 * the host adds, whose taps go to the host's callback.
 */
class ScreenLiveMoreOptionsMenuSheet(val context: Context, private val addedData: List<ControlItem>?) :
    LivePushManager.IPushRemindCallback {

    private val menuSheet: MenuSheet = MenuSheet.builder(context)
    private val adapter: MoreMenuSheetItemAdapter
    private val dataRes = ArrayList<ControlItem>()
    private var callback: ISelectCallback? = null
    private var screenLiveCallback: IScreenLiveCallback? = null

    companion object {
        @JvmStatic
        fun show(context: Context, list: List<ControlItem>?): ScreenLiveMoreOptionsMenuSheet {
            // The callbacks are set only after the sheet is already open, so a tap before that
            // reaches no callback.
            val sheet = ScreenLiveMoreOptionsMenuSheet(context, list)
            sheet.menuSheet.show()
            return sheet
        }
    }

    private val selectCallback = object : ISelectCallback {
        override fun onItemSelected(position: Int, v: View) {
            // Any tag other than "update" or "reminder" goes to the host callback with the
            // position unchanged.
            when (v.tag) {
                "update" -> {
                    screenLiveCallback?.onShowUpdateDialog()
                    // The sheet closes for the room-info dialog but stays open behind the reminder
                    // dialog or toast.
                    dismiss()
                }
                "reminder" -> {
                    // When LivePushManager reports a reminder already sent today, a tap shows only
                    // a toast and opens no dialog.
                    if (LivePushManager.hasSendPushToday()) {
                        ToastUtils.showToast(context, context.getString(R.string.pu_only_one_remind_per_day))
                    } else {
                        screenLiveCallback?.onShowLiveRemindDialog()
                    }
                }
                else -> callback?.onItemSelected(position, v)
            }
        }
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pu_layout_live_more_options_sheet, null)
        menuSheet.setDirectType(DirectType.BOTTOM_TO_TOP).setFullType(Type.FULL_WIDTH).setMaxSize(0)
        menuSheet.setView(view)
        dataRes.add(ControlItem(R.drawable.pu_ic_modify_live_information_more, context.getString(R.string.pu_live_info), "update"))
        if (null == RecordInfoManager.extraProgrammeInfo) {
            dataRes.add(
                ControlItem(
                    R.drawable.pu_ic_live_push_remind, context.getString(R.string.pu_live_push), "reminder",
                    false, context.getString(R.string.pu_bottom_item_remind_tip)
                )
            )
        }
        addedData?.let { dataRes.addAll(it) }
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_menu)
        // The column count is the item count capped at 4. Two items give two columns, and six give
        // four columns with two items on the second row.
        recyclerView.layoutManager = GridLayoutManager(context, minOf(4, dataRes.size))
        adapter = MoreMenuSheetItemAdapter(selectCallback)
        recyclerView.adapter = adapter
        adapter.setDataList(dataRes)
        // Registration pairs with the dismiss listener below, so the sheet stops receiving
        // reminder updates once it is closed.
        LivePushManager.register(this)
        menuSheet.setOnDismissListener { LivePushManager.unregisterObserver(this) }
    }

    fun dismiss() {
        menuSheet.dismiss()
    }

    fun setCallBack(callback: ISelectCallback) {
        this.callback = callback
    }

    fun setScreenLiveCallback(callback: IScreenLiveCallback) {
        screenLiveCallback = callback
    }

    override fun onDailyPushRemind(hasPushedToday: Boolean) {
        // The reminder tip is shown only while no reminder has been sent today. When there is no
        // reminder item, as for a programme live, nothing changes.
        dataRes.firstOrNull { it.tag == "reminder" }?.let {
            it.needShowTip = !hasPushedToday
            adapter.notifyDataSetChanged()
        }
    }
}
