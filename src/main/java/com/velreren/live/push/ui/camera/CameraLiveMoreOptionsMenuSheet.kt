/*
 * Builds and shows a sheet of control items for a camera live stream, sliding up from the bottom
 * in portrait or in from the right in landscape, and handles taps on those items. The constructor
 * picks the item list by orientation, fills a grid RecyclerView from it, and registers with
 * LivePushManager for daily push-remind updates, unregistering when the sheet is dismissed. Taps
 * on the built-in tags change CameraRecordManager state or hand off to ICameraLiveCallback; any
 * other tag goes to the callback from setCallBack, if one was set. setCameraLiveCallback must be
 * called before an update, danmu or reminder tap, since that field is lateinit.
 */
package com.velreren.live.push.ui.camera

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.adapter.ISelectCallback
import com.velreren.live.push.ui.adapter.MoreMenuSheetItemAdapter
import com.velreren.live.push.ui.camera.callback.ICameraLiveCallback
import com.velreren.live.push.ui.camera.data.ControlItem
import com.velreren.live.push.ui.chat.list.GiftRankFragment
import com.velreren.live.push.ui.config.RecordInfoManager
import com.velreren.live.push.ui.manager.LivePushManager
import com.velreren.live.push.ui.utils.ToastUtils
import com.velreren.live.push.ui.widget.menusheet.DirectType
import com.velreren.live.push.ui.widget.menusheet.MenuSheet
import com.velreren.live.push.ui.widget.menusheet.Type
import com.velreren.live.push.utils.DisplayHelper

class CameraLiveMoreOptionsMenuSheet(
    var context: Context,
    var isVertical: Boolean,
    var addedData: List<ControlItem>?
) : LivePushManager.IPushRemindCallback {

    private val menuSheet: MenuSheet
    lateinit var mRecyclerView: RecyclerView
    lateinit var adapter: MoreMenuSheetItemAdapter
    /**
     * items shown in the grid; toggles change these items in place and then tell the adapter to
     * redraw.
     */
    private val dataRes = ArrayList<ControlItem>()
    private var callback: ISelectCallback? = null
    /**
     * reading this before setCameraLiveCallback throws UninitializedPropertyAccessException.
     */
    private lateinit var cameraLiveCallback: ICameraLiveCallback

    /**
     * taken from CameraRecordManager when the sheet is built and kept equal to it by
     * setDanmuStatus.
     */
    private var mDanmuSelected = CameraRecordManager.isDanmuEnable

    fun dismiss() {
        menuSheet.dismiss()
    }

    companion object {
        @JvmStatic
        fun show(
            context: Context, isVertical: Boolean, list: List<ControlItem>?
        ): CameraLiveMoreOptionsMenuSheet {
            // the constructor already builds the list and registers the observer, so callers only
            // set the callbacks on the returned object.
            val menuSheet = CameraLiveMoreOptionsMenuSheet(context, isVertical, list)
            menuSheet.menuSheet.show()
            return menuSheet
        }
    }

    private val selectCallback: ISelectCallback = object : ISelectCallback {
        // items are told apart by their view tag; each built-in tag returns early, so it never
        // reaches the outer callback.
        override fun onItemSelected(position: Int, v: View) {
            val tag = v.tag
            if ("mic" == tag) {
                setMicStatus()
                return
            }

            if ("mirror" == tag) {
                setMirrorStatus()
                return
            }

            // update and gift close the sheet after handing off, while mic, mirror and danmu leave
            // it open so the item's new state is shown.
            if ("update" == tag) {
                cameraLiveCallback.onShowUpdateDialog()
                dismiss()
                return
            }
            if ("gift" == tag) {
                val cameraSingTopFragment =
                    GiftRankFragment.getInstance(
                        CameraRecordManager.liveStudioId,
                        CameraRecordManager.liveTrackId
                    )
                // the context must be a FragmentActivity, or this cast throws ClassCastException.
                cameraSingTopFragment.show((context as FragmentActivity).supportFragmentManager, "gift")
                dismiss()
                return
            }
            if ("danmu" == tag) {
                // the callback receives the value before the toggle below flips it.
                cameraLiveCallback.onShowDanmuView(mDanmuSelected)
                setDanmuStatus()
                return
            }

            if ("reminder" == tag) {
                // at most one push reminder per day: a toast is shown and the sheet stays open.
                if (LivePushManager.hasSendPushToday()){
                    ToastUtils.showToast(context, context.getString(R.string.pu_only_one_remind_per_day))
                    return
                }
                cameraLiveCallback.onShowLiveRemindDialog()
                return
            }

            if (null != callback) {
                callback!!.onItemSelected(position, v)
            }
        }
    }

    /**
     * the list must be filled before initRecyclerView, because the grid's span count and spacing
     * depend on its size.
     */
    init {
        menuSheet = MenuSheet.builder(context)
        val inflate = LayoutInflater.from(context).inflate(R.layout.pu_layout_live_more_options_sheet, null)
        if (isVertical) {
            // portrait spans the full width with max size 0; landscape spans the full height and
            // is capped at 320dp.
            menuSheet.setDirectType(DirectType.BOTTOM_TO_TOP).setFullType(Type.FULL_WIDTH).setMaxSize(0)
        } else {
            menuSheet.setDirectType(DirectType.RIGHT_TO_LEFT).setFullType(Type.FULL_HEIGHT)
                .setMaxSize(DisplayHelper.dp2px(320))
        }
        menuSheet.setView(inflate)
        if (isVertical) {
            addPortraitDataList()
        } else {
            addHorizontalDataList()
        }
        initRecyclerView(inflate)
        LivePushManager.register(this)
        // drops the observer registered above once the sheet closes, so remind updates stop
        // reaching this object.
        menuSheet.setOnDismissListener {
            LogUtils.e("ssssxj", "unResigter when more menu sheet dismiss")
            LivePushManager.unregisterObserver(this)
        }

    }

    private fun initRecyclerView(voteContent: View) {
        mRecyclerView = voteContent.findViewById(R.id.rv_menu)
        // at most four columns; for example 3 items give 3 columns and 6 items give 4 columns in
        // two rows. Both lists always hold mic and mirror, so the count is never below 1.
        val spanCount = if (dataRes.size >= 4) 4 else dataRes.size
        val layoutManager = GridLayoutManager(context, spanCount)
        mRecyclerView.layoutManager = layoutManager
        // only when items wrap past one row, add 10dp above and below each item and 20dp margins;
        // the cast requires the RecyclerView's parent to be a LinearLayout.
        if (dataRes.size > 4) {
            mRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.set(0, DisplayHelper.dp2px(10), 0, DisplayHelper.dp2px(10))
                }
            })
            val layoutParams = mRecyclerView.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = DisplayHelper.dp2px(20)
            layoutParams.bottomMargin = DisplayHelper.dp2px(20)
            mRecyclerView.layoutParams = layoutParams
        }
        adapter = MoreMenuSheetItemAdapter(selectCallback)
        mRecyclerView.adapter = adapter
        adapter.setDataList(dataRes)
    }

    // toggles mute; the mic item is selected while the mic is on
    private fun setMicStatus() {
        // isCurrentEnable is the new mute state: with the mic on (mute false) it becomes true,
        // mute is turned on and the mic item is unselected.
        val isCurrentEnable = !CameraRecordManager.isMuteEnabled
        CameraRecordManager.enableMute(isCurrentEnable)
        for (item in dataRes) {
            if ("mic" == item.tag) {
                item.selected = !isCurrentEnable
                break
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun setDanmuStatus() {
        for (item in dataRes) {
            if ("danmu" == item.tag) {
                // the flag flips only when a danmu item is in the list; otherwise nothing changes,
                // although onShowDanmuView has already been called.
                mDanmuSelected = !mDanmuSelected
                item.selected = mDanmuSelected
                CameraRecordManager.isDanmuEnable = mDanmuSelected
                break
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun setMirrorStatus() {
        // mirroring applies only to the front camera; otherwise a toast is shown and the state is
        // left alone.
        if (!CameraRecordManager.isFrontCamera()) {
            ToastUtils.showToast(context, R.string.pu_mirror_status_disabled_prompt)
            return
        }

        val current = CameraRecordManager.getMirrorStatus()
        val mirrorStatus = !current
        CameraRecordManager.setMirrorStatus(mirrorStatus)
        ToastUtils.showToast(context, if (mirrorStatus)R.string.pu_mirror_status_selected_prompt else R.string.pu_mirror_status_unselected_prompt)

        for (item in dataRes) {
            if ("mirror" == item.tag) {
                item.selected = mirrorStatus
                // the title follows the state, matching how addPortraitDataList names the item.
                item.title = context.getString(if (mirrorStatus) R.string.pu_mirror else R.string.pu_unmirror)
                break
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * landscape list; unlike portrait it starts with the update item, and its mirror title is
     * fixed when built.
     */
    fun addHorizontalDataList() {
        dataRes.clear()
        val updateItem = ControlItem(
            R.drawable.pu_ic_modify_live_information_more,
            context.getString(R.string.pu_live_info),
            "update"
        )
        dataRes.add(updateItem)

        val micItem = ControlItem(
            R.drawable.pu_ic_camera_live_mic_more_selector,
            context.getString(R.string.pu_player_mic_desc),
            "mic",
            !CameraRecordManager.isMuteEnabled
        )
        dataRes.add(micItem)
        val mirror = ControlItem(
            R.drawable.pu_ic_live_mirror_more_selector,
            context.getString(R.string.pu_mirror),
            "mirror",
            CameraRecordManager.getMirrorStatus()
        )
        dataRes.add(mirror)

        // the reminder item is offered only when RecordInfoManager has no extraProgrammeInfo.
        if (null == RecordInfoManager.extraProgrammeInfo) {
            dataRes.add(
                ControlItem(
                    R.drawable.pu_ic_live_push_remind,
                    context.getString(R.string.pu_live_push),
                    "reminder",
                    false,
                    context.getString(R.string.pu_bottom_item_remind_tip)
                )
            )
        }
        // items from the caller are appended after the built-in ones, so they take the last grid
        // cells.
        if (null != addedData) {
            dataRes.addAll(addedData!!)
        }
    }

    fun addPortraitDataList() {
        dataRes.clear()
        val micItem = ControlItem(
            R.drawable.pu_ic_camera_live_mic_more_selector,
            context.getString(R.string.pu_player_mic_desc),
            "mic",
            !CameraRecordManager.isMuteEnabled
        )
        dataRes.add(micItem)

        val mirror = ControlItem(
            R.drawable.pu_ic_live_mirror_more_selector,
            context.getString(if (CameraRecordManager.getMirrorStatus()) R.string.pu_mirror else R.string.pu_unmirror),
            "mirror",
            CameraRecordManager.getMirrorStatus()
        )
        dataRes.add(mirror)


        if (null == RecordInfoManager.extraProgrammeInfo) {
            dataRes.add(
                ControlItem(
                    R.drawable.pu_ic_live_push_remind,
                    context.getString(R.string.pu_live_push),
                    "reminder",
                    false,
                    context.getString(R.string.pu_bottom_item_remind_tip)
                )
            )
        }

        if (null != addedData) {
            dataRes.addAll(addedData!!)
        }
    }

    fun setCallBack(callback: ISelectCallback) {
        this.callback = callback
    }

    fun setCameraLiveCallback(callback: ICameraLiveCallback) {
        this.cameraLiveCallback = callback
    }
    /**
     * the reminder tip is shown only while no push has been sent today; nothing happens if the
     * list has no reminder item.
     */
    override fun onDailyPushRemind(hasPushedToday: Boolean) {
        val reminderItem = getItemByTag("reminder")
        if (null != reminderItem) {
            reminderItem.needShowTip = !hasPushedToday
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * returns the first item whose tag matches, or null; TextUtils.equals also copes with a null
     * item tag.
     */
    private fun getItemByTag(tag: String):ControlItem? {
        for (item in dataRes) {
            if (TextUtils.equals(tag, item.tag)) {
                return item
            }
        }
        return null
    }
}
