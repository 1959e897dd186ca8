/*
 * Hosts the watch-together star video tiles. The local tile comes from an inflated layout.
 * setUpStarViewLayout creates, reuses or drops remote tiles to match the uid list of a link-create
 * result, and keeps the uid-to-view map in WatchTogetherDataManager.startViews. Positions arrive
 * through the calculatedStar LiveData, which is observed from init until detach. They are applied
 * in startViews order to the tiles that are the local user's or have a linked stream. Height
 * changes and setup both call layoutStarView, which reapplies the SDK encoder configuration. The
 * camera-active flag from the ViewModel switches the mask image on the local tile.
 */
package com.velreren.game.live.watchtogether

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.velreren.game.live.R
import com.velreren.game.live.watchtogether.achievement.AchievementDataMgr
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.net.data.LiveLinkCreateResult
import com.velreren.live.push.ui.net.data.StarLayoutInfo
import com.velreren.live.push.ui.net.data.UserType

class StarLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), View.OnLayoutChangeListener {

    private val TAG = "StarLayoutView"

    /**
     * Filled lazily by the watTogetherActivity getter, so it stays null until that getter runs
     * with a WatchTogetherActivity context.
     */
    private var mWatchTogetherActivity: WatchTogetherActivity? = null
    /**
     * Set from the link-create result in setUpStarViewLayout; while it is null, showStarView does
     * nothing.
     */
    private var myAgoraUid: Int? = null
    val mLocalStarView: AgoraVideoStarView

    /**
     * Registered with observeForever in init, so it keeps firing without a lifecycle owner until
     * onDetachedFromWindow removes it; an empty list leaves the current layout in place.
     */
    private val observer = Observer<List<StarLayoutInfo>> {
        LogUtils.i(TAG, "calculatedStar observer >>>")
        if (it.isNotEmpty()) {
            showStarView(it)
        }
    }

    /**
     * Hands out layout entries in order to shown tiles only, so hidden tiles do not use up a slot.
     * Example: startViews in order {own uid, 5, 7}, linkedStreamId holding only 7, and two entries
     * gives the own tile it[0], clears and hides tile 5, and gives tile 7 it[1]. Shown tiles
     * beyond the list size get a zero-size layout.
     */
    private fun showStarView(it: List<StarLayoutInfo>) {
        LogUtils.i(TAG, "showStarView >>> myAgoraUid:$myAgoraUid")
        if (myAgoraUid != null) {
            var index = 0
            for ((key, value) in WatchTogetherDataManager.startViews) {
                if (
                    (myAgoraUid != null && key == myAgoraUid!!)
                    || WatchTogetherDataManager.linkedStreamId[key] != null
                ) {
                    val layoutInfo = if (index >= it.size) {
                        StarLayoutInfo(0.0, 0.0, 0.0, 0.0)
                    } else {
                        it[index]
                    }
                    // Double values are truncated to whole pixels, and the x/y position becomes
                    // margins inside this FrameLayout.
                    val layoutParams = LayoutParams(layoutInfo.width.toInt(), layoutInfo.height.toInt())
                    layoutParams.leftMargin = layoutInfo.xpos.toInt()
                    layoutParams.topMargin = layoutInfo.ypos.toInt()
                    value.layoutParams = layoutParams
                    value.isVisible = true
                    index ++
                } else {
                    // Hidden tiles also drop their video view and are sized to zero.
                    value.removeVideoView()
                    value.layoutParams = LayoutParams(0, 0)
                    value.isVisible = false
                }
            }
        }
    }

    /**
     * Each remote tile gets a generated id and a zero size until showStarView places it.
     */
    fun genAgoraVideoStarView(): AgoraVideoStarView {
        return AgoraVideoStarView(context).apply {
            id = generateViewId()
            layoutParams = ViewGroup.LayoutParams(0, 0)
        }
    }

    val watTogetherActivity: WatchTogetherActivity?
        get() {
            if (mWatchTogetherActivity == null && context is WatchTogetherActivity) {
                mWatchTogetherActivity = context as WatchTogetherActivity
            }
            return mWatchTogetherActivity
        }

    /**
     * Uses the activity as the ViewModelStoreOwner, so this returns the instance the activity
     * shares; it is null when the context is not a WatchTogetherActivity.
     */
    fun getWatchTogetherViewModel(): WatchTogetherViewModel? {
        watTogetherActivity.let { activity ->
            if (activity != null) {
                val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application)
                return ViewModelProvider(activity, factory)
                    .get(WatchTogetherViewModel::class.java)
            }
        }
        return null
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_star_view, this, true)
        mLocalStarView = findViewById<AgoraVideoStarView>(R.id.local_star_view)
        addOnLayoutChangeListener(this)
        WatchTogetherDataManager.apply {
            // Removing first keeps the same observer registered only once.
            calculatedStar.removeObserver(observer)
            calculatedStar.observeForever(observer)
        }
    }

    //星星推停不同时布局
    fun layoutStarView() {
        LogUtils.i(
            TAG,
            "changeStarViewLayout >>> dianbo:${WatchTogetherDataManager.dianboLinkUser?.agoraUid}, " +
                    "linkedStreamId:${WatchTogetherDataManager.linkedStreamId}"
        )
        // Both guards only log and return, which leaves the encoder configuration unchanged.
        if (watTogetherActivity == null) {
            LogUtils.i(TAG,"mWatchTogetherActivity is not initialized")
            return
        }
        if (WatchTogetherDataManager.liveMicCreateResult == null) {
            LogUtils.i(TAG,"no start live")
            return
        }
        // The encoder width and height follow the online star count; the mirror flag defaults to
        // false when there is no activity.
        val onLineStar = WatchTogetherDataManager.onLineStar()
        //全局设置一次 SDK 编码设置，用来调整推流的宽高
        WatchTogetherDataManager.changeVideoEncoderConfiguration(
            onLineStar, watTogetherActivity?.isPushMirror() ?: false
        )
        LogUtils.i(TAG, "layoutStarView starCount:$onLineStar")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the removal in onDetachedFromWindow; both look up the ViewModel again, so
        // they act on the same LiveData only while the context is the same activity.
        getWatchTogetherViewModel()?.cameraActive?.observeForever(cameraActiveObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(this)
        WatchTogetherDataManager.calculatedStar.removeObserver(observer)
        getWatchTogetherViewModel()?.cameraActive?.removeObserver(cameraActiveObserver)
    }

    override fun onLayoutChange(
        v: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Only a height change re-runs layoutStarView, for example 1080 to 720; a change in width
        // alone is ignored.
        val newHeight = bottom - top
        val oldHeight = oldBottom - oldTop
        if (newHeight != oldHeight) {
            LogUtils.i(TAG, "onLayoutChange >>> newHeight:$newHeight,oldHeight:$oldHeight")
            layoutStarView()
        }
    }

    /**
     * Rebuilds startViews from the uid list of the result: the own uid maps to the inflated local
     * tile, and every other uid reuses its existing tile or gets a new one.
     */
    fun setUpStarViewLayout(result: LiveLinkCreateResult?) {
        if (result == null) {
            return
        }
        myAgoraUid = result.agoraDetail.agoraUid
        val uids: MutableMap<Int, AgoraVideoStarView> = LinkedHashMap()
        result.converter.uids.forEach { uid ->
            if (uid == myAgoraUid) {
                uids[uid] = mLocalStarView
            } else {
                uids[uid] = WatchTogetherDataManager.startViews[uid] ?: genAgoraVideoStarView()
            }
        }
        // Tiles whose uid is not in the new list lose their video, are unsubscribed as a star
        // stream and are detached; this has to run before startViews is replaced, while the old
        // entries still exist.
        WatchTogetherDataManager.startViews.forEach { (t, u) ->
            if(uids[t] == null) {
                u.removeVideoView()
                mWatchTogetherActivity?.unSubStreamAndRemoveView(t, UserType.STAR().value)
                if (u.parent != null) {
                    removeView(u)
                }
            }
        }
        WatchTogetherDataManager.startViews.apply {
            clear()
            putAll(uids)
        }
        WatchTogetherDataManager.startViews.forEach { (t, u) ->
            if (myAgoraUid == null || t != myAgoraUid) {
                if (u.parent == null) {
                    // Index 0 puts remote tiles before the inflated children, so they draw beneath
                    // them; the local tile is skipped because it is already part of the inflated
                    // layout.
                    addView(u, 0)
                }
            }
        }
        layoutStarView()
    }

    /**
     * Uses getFallbackImageFile when the mask image file is missing or empty, then passes the file
     * URI and the active flag to the local tile.
     */
    private val cameraActiveObserver = Observer<Boolean> { t ->
        val imageUrl = AchievementDataMgr.getInstance().data?.streamMaskImage ?: ""

        var imageFile = WatchTogetherDataManager.getImageFile(
            imageUrl, context
        )
        if (!imageFile.exists() || imageFile.length() <= 0) {
            imageFile = WatchTogetherDataManager.getFallbackImageFile(context)
        }
        var imageUri = imageFile.toUri()
        LogUtils.i(TAG, "camera active observer >>> active:$t,url:${imageFile.absolutePath}")
        mLocalStarView.setStreamerMaskVisible(t, imageUri.toString())
    }
}
