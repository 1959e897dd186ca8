/*
 * Shows the camera live-stream control bar as a row of tagged ControlItem buttons in a
 * RecyclerView. A tap reaches selectCallback, which routes by the view's tag: it calls
 * ICameraLiveCallback actions, toggles local mirror, mic or danmu state, opens chat input or the
 * gift rank, or passes any other tag to the external ISelectCallback. dataRes is the shared item
 * list: the add methods rebuild it, the toggles mutate its items in place and then refresh the
 * adapter. The host must call setCameraLiveCallback, setFragmentManager and setHostContainer
 * before the matching items are tapped. While attached to a window, the view listens to
 * LivePushManager so it can show the reminder tip on the more item.
 */
package com.velreren.live.push.ui.widget.camera

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.adapter.CameraControlItemAdapter
import com.velreren.live.push.ui.adapter.ISelectCallback
import com.velreren.live.push.ui.camera.CameraLiveMoreOptionsMenuSheet
import com.velreren.live.push.ui.camera.CameraRecordManager
import com.velreren.live.push.ui.camera.callback.ICameraLiveCallback
import com.velreren.live.push.ui.camera.data.ControlItem
import com.velreren.live.push.ui.chat.InputWindow
import com.velreren.live.push.ui.chat.list.GiftRankFragment
import com.velreren.live.push.ui.manager.LivePushManager
import com.velreren.live.push.ui.utils.ToastUtils
import com.velreren.live.push.utils.DisplayHelper

class CameraLiveBottomControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), LivePushManager.IPushRemindCallback {

    /**
     * Created in initRecyclerView during init, so it exists before any data or toggle method runs.
     */
    lateinit var adapter: CameraControlItemAdapter
    /**
     * Raw pixels, applied to all four sides of each item, so neighbouring items sit 40 px apart.
     */
    private val ITEM_SPACE = 20
    /**
     * Holds the items the toggles and lookups search; items are changed in place and then the
     * adapter is told to redraw.
     */
    private val dataRes = arrayListOf<ControlItem>()
    var rv_control: RecyclerView? = null
    /**
     * Stays null until addMoreViewData is called and is passed as-is to the more sheet on each
     * tap.
     */
    private var addedMoreData: List<ControlItem>? = null
    /**
     * Receives every tag the when below does not handle, and is also handed to each new more
     * sheet.
     */
    private var callback: ISelectCallback? = null

    /**
     * 弹幕状态
     */
    private var mDanmuSelected: Boolean = false
    /**
     * Replaced on each MORE tap; only the latest sheet can be closed through dismissMoreMenuSheet.
     */
    private var cameraLiveMoreOptionsMenuSheet: CameraLiveMoreOptionsMenuSheet? = null
    /**
     * Lateinit, so tapping camera, more, danmu, beautify or update before setCameraLiveCallback
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var cameraLiveCallback: ICameraLiveCallback
    private lateinit var hostContainer: ViewGroup
    private lateinit var fragmentManager: FragmentManager
    private var inputWindow: InputWindow? = null

    /**
     * Compares view.tag to the companion constants by equality, so the adapter must set each
     * button's tag to its ControlItem tag.
     */
    private val selectCallback: ISelectCallback = object : ISelectCallback {
        override fun onItemSelected(position: Int, view: View) {
            val tag = view.tag
            when (tag) {
                CAMERA -> {
                    cameraLiveCallback.onSwitchCamera()
                }

                MORE -> {
                    cameraLiveCallback.onShowMoreMenuSheet()
                    // Casts context to Activity, and passes true only when requestedOrientation is
                    // exactly SCREEN_ORIENTATION_PORTRAIT.
                    cameraLiveMoreOptionsMenuSheet = CameraLiveMoreOptionsMenuSheet.show(
                        context,
                        (context as Activity).requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                        addedMoreData
                    )
                    cameraLiveMoreOptionsMenuSheet!!.setCameraLiveCallback(cameraLiveCallback)
                    //设置回调
                    if (callback != null) {
                        cameraLiveMoreOptionsMenuSheet!!.setCallBack(callback!!)
                    }
                }

                MIRROR -> {
                    setMirrorStatus()
                }

                MIC -> {
                    setMicStatus()
                }

                DANMU -> {
                    // Receives the state before the toggle: on the first tap it gets false, and
                    // setDanmuStatus then flips it to true.
                    cameraLiveCallback.onShowDanmuView(mDanmuSelected)
                    setDanmuStatus()
                }

                BEAUTIFY -> {
                    cameraLiveCallback.onShowBeautifyView(hostContainer)
                }

                CHAT -> {
                    //弹出输入框
                    inputWindow = InputWindow((context as Activity), CameraRecordManager.chatId)
                    inputWindow?.show()
                }

                GIFT -> {
                    val rankFragment = GiftRankFragment.getInstance(
                        CameraRecordManager.liveStudioId,
                        CameraRecordManager.liveTrackId
                    )
                    // The GIFT constant doubles as the fragment transaction tag.
                    rankFragment.show(fragmentManager, GIFT)
                }

                UPDATE -> {
                    cameraLiveCallback.onShowUpdateDialog()
                }

                else -> {
                    // Covers REMINDER, PRIVACY and any caller-supplied tags.
                    callback?.onItemSelected(position, view)
                }
            }
        }
    }

    init {
        initView(context)
    }

    /**
     * Linear search that returns the first item with an equal tag, or null.
     */
    private fun getItemByTag(tag: String): ControlItem? {
        dataRes.forEach {
            if (TextUtils.equals(tag, it.tag)) {
                return it
            }
        }
        return null
    }

    private fun initRecyclerView() {
        // Both orientations get a horizontal layout with ITEM_SPACE insets; because init runs
        // once, only one decoration is added.
        if (DisplayHelper.isPortrait()) {
            rv_control?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rv_control?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.set(ITEM_SPACE, ITEM_SPACE, ITEM_SPACE, ITEM_SPACE)
                }
            })
        } else {
            rv_control?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rv_control?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.set(ITEM_SPACE, ITEM_SPACE, ITEM_SPACE, ITEM_SPACE)
                }
            })
        }
        adapter = CameraControlItemAdapter(selectCallback)
        rv_control?.adapter = adapter
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.pu_layout_camera_bottom_control, this, true)
        rv_control = findViewById(R.id.rv_control)
        initRecyclerView()
    }

    /**
     * The flag flips only when a DANMU item exists; the adapter is refreshed either way.
     */
    private fun setDanmuStatus() {
        for (item in dataRes) {
            if (item.tag == DANMU) {
                mDanmuSelected = !mDanmuSelected
                item.selected = mDanmuSelected
                break
            }
        }
        adapter.notifyDataSetChanged()
    }


    /**
     * item.selected takes the mute value from before the toggle: if mute was false, mute is
     * enabled and the item shows unselected.
     */
    private fun setMicStatus() {
        val micStatus = CameraRecordManager.isMuteEnabled
        CameraRecordManager.enableMute(!micStatus)
        for (item in dataRes) {
            if (item.tag == MIC) {
                item.selected = micStatus
                break
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Mirroring works only with the front camera; otherwise it shows a toast and changes nothing.
     * The item's selected state follows the new mirror value.
     */
    private fun setMirrorStatus() {
        if (!CameraRecordManager.isFrontCamera()) {
            ToastUtils.showToast(context, R.string.pu_mirror_status_disabled_prompt)
            return
        }
        val status: Boolean = CameraRecordManager.getMirrorStatus()
        CameraRecordManager.setMirrorStatus(!status)
        if (!status) {
            ToastUtils.showToast(context, R.string.pu_mirror_status_selected_prompt)
        } else {
            ToastUtils.showToast(context, R.string.pu_mirror_status_unselected_prompt)
        }
        for (item in dataRes) {
            if (item.tag == MIRROR) {
                item.selected = !status
                break
            }
        }
        adapter.notifyDataSetChanged()
    }


    /**
     * @param dataList 数据源
     */
    fun addHorizontalDataList(dataList: ArrayList<ControlItem>?) {
        // Fixed order: chat, camera, beautify, gift, danmu, then the caller's items (none if
        // null), with more always last.
        dataRes.clear()
        dataRes.add(ControlItem(R.drawable.pu_ic_chat, CHAT))
        dataRes.add(ControlItem(R.drawable.pu_ic_camera_live_camera, CAMERA))
        dataRes.add(ControlItem(R.drawable.pu_ic_camera_live_beautify, BEAUTIFY))
        dataRes.add(ControlItem(R.drawable.pu_ic_gift, GIFT))
        dataRes.add(ControlItem(R.drawable.pu_ic_camera_live_danmu_selector, DANMU))
        dataRes.addAll(dataList ?: arrayListOf())
        // The third argument is the tip text that onDailyPushRemind shows or hides.
        dataRes.add(ControlItem(R.drawable.pu_ic_camera_live_more, MORE, context.getString(R.string.pu_bottom_item_remind_tip)))
        adapter.setDataList(dataRes)
    }

    /**
     * 保存添加到更多菜单中的控制项
     */
    fun addMoreViewData(data: ArrayList<ControlItem>) {
        // Keeps the caller's list by reference, so later changes to it show on the next MORE tap.
        addedMoreData = data
    }

    /**
     * @param dataList 数据源
     */
    fun addPortraitDataList(dataList: ArrayList<ControlItem>?) {
        // Builds the same list as addHorizontalDataList.
        dataRes.clear()
        dataRes.add(ControlItem(R.drawable.pu_ic_chat, CHAT))
        dataRes.add(ControlItem(R.drawable.pu_ic_camera_live_camera, CAMERA))
        dataRes.add(ControlItem(R.drawable.pu_ic_camera_live_beautify, BEAUTIFY))
        dataRes.add(ControlItem(R.drawable.pu_ic_gift, GIFT))
        dataRes.add(ControlItem(R.drawable.pu_ic_camera_live_danmu_selector, DANMU))
        dataRes.addAll(dataList ?: arrayListOf())
        dataRes.add(ControlItem(R.drawable.pu_ic_camera_live_more, MORE, context.getString(R.string.pu_bottom_item_remind_tip)))
        adapter.setDataList(dataRes)
    }

    fun dismissMoreMenuSheet() {
        cameraLiveMoreOptionsMenuSheet?.dismiss()
    }

    /**
     * Returns dataRes itself, so readers see later rebuilds and toggles.
     */
    val resData: List<ControlItem>
        get() = dataRes

    /**
     * If no item matches, index stays 0 and the first item's button is returned. A null layout
     * manager, or a position that is not laid out such as one scrolled off screen, throws
     * NullPointerException.
     */
    fun getViewByTag(tag: String): ImageView {
        val size = dataRes.size
        var index = 0
        var position = 0
        while (true) {
            if (position >= size) {
                break
            } else if (dataRes[position].tag == tag) {
                index = position
                break
            } else {
                position++
            }
        }
        return rv_control?.layoutManager!!.findViewByPosition(index)!!.findViewById<View>(R.id.btn_bottom_control) as ImageView
    }

    fun refreshAdapter(list: List<ControlItem>) {
        // Gives the adapter a different list without touching dataRes, so toggles and getViewByTag
        // keep working on dataRes.
        adapter.setDataList(list)
    }


    fun setCallBack(callback: ISelectCallback) {
        this.callback = callback
    }

    fun setCameraLiveCallback(callback: ICameraLiveCallback) {
        this.cameraLiveCallback = callback
    }

    fun setFragmentManager(manager: FragmentManager) {
        this.fragmentManager = manager
    }

    /**
     * A null argument is ignored, which keeps the previous container or leaves the field
     * uninitialized.
     */
    fun setHostContainer(hostContainer: ViewGroup?) {
        if (hostContainer != null) {
            this.hostContainer = hostContainer
        }
    }

    /**
     * Registration is paired with unregistering in onDetachedFromWindow, so reminders arrive only
     * while the view is attached.
     */
    override fun onAttachedToWindow() {
        LivePushManager.register(this)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        LogUtils.e("ssssxj", "unRegister bottom control view")
        LivePushManager.unregisterObserver(this)
        super.onDetachedFromWindow()
    }

    fun onDestroy() {
        // The host must call this itself; it is not tied to the window lifecycle.
        inputWindow?.onDestroy()
    }

    /**
     * The tip shows while today's reminder has not been shown; if there is no MORE item, nothing
     * happens.
     */
    override fun onDailyPushRemind(dailyRemindShown: Boolean) {
        getItemByTag(MORE)?.apply {
            needShowTip = !dailyRemindShown
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Runs only when the view becomes visible inside an Activity. It pins rv_control to the
     * bottom, right in exact landscape and left otherwise, with margins of 5 dp on the left and 10
     * dp on the other sides.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        //设置底部控制栏的位置
        if (visibility == View.VISIBLE && context is Activity) {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            params.addRule((if (((context as Activity).requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) RelativeLayout.ALIGN_PARENT_RIGHT else RelativeLayout.ALIGN_PARENT_LEFT))
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            params.setMargins(
                DisplayHelper.dp2px(5),
                DisplayHelper.dp2px(10),
                DisplayHelper.dp2px(10),
                DisplayHelper.dp2px(10)
            )
            rv_control?.setLayoutParams(params)
        }
    }


    /**
     * Tags matched against view tags and ControlItem.tag; the when above handles every tag here
     * except REMINDER and PRIVACY.
     */
    companion object {

        /**
         * 摄像头类型
         */
        const val CAMERA = "camera"

        /**
         * 自拍镜像
         */
        const val MIRROR = "mirror"

        /**
         * 麦克风
         */
        const val MIC = "mic"

        /**
         * 弹幕
         */
        const val DANMU = "danmu"

        /**
         * 美颜
         */
        const val BEAUTIFY = "beautify"

        /**
         * 聊天
         */
        const val CHAT = "chat"

        /**
         * 礼物榜
         */
        const val GIFT = "gift"

        /**
         * 更多
         */
        const val MORE = "more"

        /**
         * macro for update
         */
        const val UPDATE: String = "update"
        /**
         * Not handled locally, so taps on these go to the external callback.
         */
        const val REMINDER = "reminder"
        const val PRIVACY = "privacy"
    }
}
