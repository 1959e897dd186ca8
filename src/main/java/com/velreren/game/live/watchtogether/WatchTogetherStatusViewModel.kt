/*
 * Polls the live link configuration on the main thread and pushes each result into the shared
 * WatchTogetherDataManager state and the attached WatchTogetherActivity. startLooper posts
 * mRunnable at once. Every response, whether success, null, error or error code, reschedules it
 * after requestInterval milliseconds, so polling continues until stopLooper or onCleared removes
 * all callbacks. updateConfig applies link status, volumes and layout info, then hands the user
 * list to updateLinkedNumber, which rebuilds the shared user lists and subscribes or unsubscribes
 * streams per user.
 */
package com.velreren.game.live.watchtogether

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import com.velreren.live.push.ui.net.LiveResult
import com.velreren.live.push.ui.net.ResultType
import com.velreren.live.push.ui.net.data.LinkStatusEnum
import com.velreren.live.push.ui.net.data.LiveLinkUser
import com.velreren.live.push.ui.net.data.UserType
import com.velreren.live.push.ui.net.request.GetRequest
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber

/**
 * desc:状态监听
 */
class WatchTogetherStatusViewModel : ViewModel() {
    /**
     * Sent as the liveTrackId parameter on each poll; stopLooper resets it and mActivity to null.
     */
    var liveTrackId: Long? = null
    var mActivity: WatchTogetherActivity? = null
    /**
     * Delay in milliseconds between polls: 20000 until a config arrives, then replaced with the
     * value from the config.
     */
    var requestInterval: Long = 20000L
    val mHandler = Handler(Looper.getMainLooper())

    /**
     * Lazy so the runnable can refer to itself when rescheduling; removeCallbacks before each
     * postDelayed leaves a single pending copy of this runnable.
     */
    val mRunnable: Runnable by lazy {
        Runnable {
            val linkConfig = GetRequest(
                "https://mp-live.example/v2/live/liveLink/config",
                object : ResultType<LiveResult<LiveLinkConfig>>() {}
            )
            linkConfig.addParam("liveTrackId", liveTrackId)
            linkConfig.execute()
                .subscribe(object : LiveSubscriber<LiveLinkConfig>(null) {
                    override fun onSuccess(config: LiveLinkConfig?) {
                        // A null config keeps the previous interval and simply polls again.
                        if (config == null) {
                            mHandler.removeCallbacks(mRunnable)
                            mHandler.postDelayed(mRunnable, requestInterval)
                            return

                        } else {
                            // The config value is scaled by 1000, so 5 becomes a 5000 ms delay; it
                            // is stored before the repost so the next wait already uses it.
                            requestInterval = 1000L * config.requestInterval
                            updateConfig(config)
                            mHandler.removeCallbacks(mRunnable)
                            mHandler.postDelayed(mRunnable, requestInterval)
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        super.onError(throwable)
                        mHandler.removeCallbacks(mRunnable)
                        mHandler.postDelayed(mRunnable, requestInterval)
                    }

                    override fun onErrorCode(code: String?, msg: String?, data: LiveLinkConfig?) {
                        super.onErrorCode(code, msg, data)
                        mHandler.removeCallbacks(mRunnable)
                        mHandler.postDelayed(mRunnable, requestInterval)

                    }
                })
        }

    }


    /**
     * stopLooper also clears mActivity and liveTrackId, so callers must assign them after this
     * call; the first poll then runs on a later turn of the main looper.
     */
    fun startLooper() {
        stopLooper()
        mHandler?.removeCallbacks(mRunnable)
        mHandler.post(mRunnable)
    }


    override fun onCleared() {
        super.onCleared()
        stopLooper()
    }


    /**
     * removeCallbacksAndMessages(null) drops every pending runnable on this handler, which ends
     * the poll cycle.
     */
    private fun stopLooper() {
        mActivity = null
        liveTrackId = null
        mHandler?.removeCallbacksAndMessages(null)
    }


    fun updateConfig(config: LiveLinkConfig) {
        WatchTogetherDataManager.liveMicCreateResult?.linkStatus =
            LinkStatusEnum.fromInt(config.linkStatus)
        mActivity?.changeLiveStatusView()
        // The dialog choice follows the status just stored: in progress shows the start dialog,
        // finished shows the finish dialog, and any other state shows neither.
        if (WatchTogetherDataManager.liveMicCreateResult?.linkStatus == LinkStatusEnum.LIVE_LINK_ING) {
            mActivity?.showLiveMicStartDialog()
        } else if (WatchTogetherDataManager.liveMicCreateResult?.linkStatus == LinkStatusEnum.LIVE_LINK_FINISH) {
            mActivity?.showLiveMicFinishDialog()
        }
        mActivity?.updateStarVolume(
            config.micVolume,
            WatchTogetherDataManager.isMute,
            false
        )
        // Only the first volume entry is applied to the video; a null or empty list leaves the
        // video volume unchanged.
        config.volumeList?.let { list ->
            if(!list.isEmpty()) {
                mActivity?.updateVideoVolume(list.get(0).volume, false)
            }
        }
        WatchTogetherDataManager.liveMicCreateResult?.bobojiLayoutInfo =
            config.bobojiLayoutInfo
        updateLinkedNumber(config.userList)
        mActivity?.let {
            it.updateLayoutId(config.layoutId)
        }
    }

    /**
     * A null or empty list returns before anything is cleared, so the previous user state stays in
     * place.
     */
    private fun updateLinkedNumber(users: List<LiveLinkUser>? = null) {
        if (users.isNullOrEmpty()) return
        // Falls back to 0 when no agora details exist.
        val selfAgoraUid =
            WatchTogetherDataManager.liveMicCreateResult?.agoraDetail?.agoraUid ?: 0
        val starType = UserType.STAR().value
        val liveVideoType = UserType.LiveVideo().value
        val localVideoType = UserType.Video().value
        WatchTogetherDataManager.liveMicCreateResult?.converter?.uids?.let {
            it.clear()
        }
        // Old users are keyed by user type and collected before userList is cleared; if two old
        // users share a type, the later one wins.
        val oldUserMap = mutableMapOf<Int, LiveLinkUser>()
        WatchTogetherDataManager.liveMicCreateResult?.userList?.let { list ->
            list.forEach {
                oldUserMap[it.userType.value] = it
            }
        }
        WatchTogetherDataManager.liveMicCreateResult?.userList?.let {
            it.clear()
        }
        // Star users feed the converter uid list, and every user except self goes back into
        // userList.
        users.forEach {
            if (it.userType.value == starType) {
                WatchTogetherDataManager.liveMicCreateResult?.converter?.uids?.let { list ->
                    list.add(it.agoraUid)
                }
            }
            if(it.agoraUid != selfAgoraUid) {
                WatchTogetherDataManager.liveMicCreateResult?.userList?.let {list ->
                    list.add(it)
                }
            }
            // A live-video or local-video user whose type was present before goes through the swap
            // check. Any other user updates needLinkedUser, then is subscribed if still needed and
            // its stream id is known, or unsubscribed otherwise.
            if ((it.userType.value == liveVideoType || it.userType.value == localVideoType)
                && oldUserMap[it.userType.value] != null
            ) {
                oldUserMap[it.userType.value]?.let { oldUser ->
                    checkLiveVideoAndVideo(oldUser, it)
                }
            } else {
                WatchTogetherDataManager.updateNeedLinkedUser(
                    it.agoraUid,
                    it.linkStatus.value,
                    it.userType.value
                )
                if (WatchTogetherDataManager.needLinkedUser.containsKey(it.agoraUid)) {
                    if (WatchTogetherDataManager.allStreamId.indexOfKey(it.agoraUid)
                        >= 0
                    ) {
                        mActivity?.subStreamAndChangeView(it.agoraUid)
                    }
                } else {
                    mActivity?.unSubStreamAndRemoveView(it.agoraUid, it.userType.value)
                }
            }

        }

        // Lays out the video views from the rebuilt lists once every user has been handled.
        mActivity?.mVideoLayoutView?.setUpVideoViewLayout(
            WatchTogetherDataManager.liveMicCreateResult!!
        )
    }

    //同类型视频用户的agoraUid变化时，断开旧用户并连接新用户
    private fun checkLiveVideoAndVideo(oldUser: LiveLinkUser, newUser: LiveLinkUser) {
        val liveVideoType = UserType.LiveVideo().value
        val localVideoType = UserType.Video().value
        val userType: Int = newUser.userType.value
        // Nothing happens when the uid is unchanged, so a video user that stays the same keeps its
        // stream.
        if ((userType == liveVideoType || userType == localVideoType) && oldUser.agoraUid != newUser.agoraUid) {
            if (localVideoType == newUser.userType.value) {
                WatchTogetherDataManager.dianboLinkUser = newUser
            }
            // The old uid is marked finished and its view removed before the new uid is marked in
            // progress; the new stream is subscribed only if its stream id is already known.
            WatchTogetherDataManager.updateNeedLinkedUser(
                oldUser.agoraUid,
                LinkStatusEnum.LIVE_LINK_FINISH.value,
                newUser.userType.value
            )
            mActivity?.unSubStreamAndRemoveView(oldUser.agoraUid, oldUser.userType.value)
            WatchTogetherDataManager.updateNeedLinkedUser(
                newUser.agoraUid,
                LinkStatusEnum.LIVE_LINK_ING.value,
                newUser.userType.value
            )
            if (WatchTogetherDataManager.allStreamId.indexOfKey(newUser.agoraUid) >= 0) {
                mActivity?.subStreamAndChangeView(newUser.agoraUid)
            }
        }
    }


}
