/*
 * Process-wide singleton holding the state of one watch-together session, shared by the activity,
 * its dialogs and its views: the engine reference, stream configs, volumes, the link info and
 * create result, and three uid collections. needLinkedUser maps each uid the server wants shown to
 * its user type, allStreamId holds uids whose RTC streams have joined, and linkedStreamId holds
 * uids actually subscribed; the activity subscribes a uid only when it is in the first two.
 * calculateLayoutInfo turns the server layout tables into pixel rectangles published through
 * LiveData. release resets everything for the next session.
 */
package com.velreren.game.live.watchtogether

import android.content.Context
import android.text.TextUtils
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import app.AppProxy
import app.util.DisplayUtils
import image.ImageUrlUtils
import com.velreren.live.push.config.StreamConfig
import com.velreren.live.push.impl.agora.AgoraRtcNetworkQualityListener
import com.velreren.live.push.impl.agora.AgoraRtcVolumeListener
import com.velreren.live.push.impl.agora.AgoraStreamingImpl
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.net.data.LinkStatusEnum
import com.velreren.live.push.ui.net.data.LiveLinkCreateResult
import com.velreren.live.push.ui.net.data.LiveLinkInfo
import com.velreren.live.push.ui.net.data.LiveLinkUser
import com.velreren.live.push.ui.net.data.StarLayoutInfo
import com.velreren.live.push.ui.net.data.UserType
import com.velreren.live.push.ui.pref.SharedPreferencesUtil
import com.velreren.live.push.utils.DirectoryUtils
import java.io.File

private const val TAG = "WatchTogetherDataManager"
const val MAX_RECORDER_VOLUME = 100
const val DEFAULT_AUDIO_PLAYER_VOLUME = 100
const val DEFAULT_DIANBO_AUDIO_PLAYER_VOLUME = 30
/**
 * The same key string appears as a literal in initVolume and adjustStarVolume.
 */
const val SHARED_PREFERENCE_ADJUSTSTARVOLUME = "adjustStarVolume"

object WatchTogetherDataManager {
    /**
     * 音视频引擎
     */
    var rtcStreamingImpl : AgoraStreamingImpl? = null

    /**
     * Both are assigned in createRtcStreaming; reading them earlier, as
     * changeVideoEncoderConfiguration does, throws UninitializedPropertyAccessException.
     */
    lateinit var defaultStreamConfig: StreamConfig

    lateinit var currentStreamConfig: StreamConfig

    /**
     * 音量大小
     */
    var mCurVolumeValue = 100

    /**
     * 点播音量
     */
    var mDianboVolumeValue = 30

    /**
     * Local capture volume, reapplied by initRecordVolume when not muted.
     */
    var lastRecordVolume = 50

    /**
     * 连麦信息
     */
    var liveLinkInfo: LiveLinkInfo? = null
    var liveMicCreateResult: LiveLinkCreateResult? = null

    /**
     * 点播的数据
     */
    var dianboLinkUser:LiveLinkUser ? = null

    // 需要连麦的用户
    var needLinkedUser = mutableMapOf<Int,Int>()
    // 已经连麦的用户
    var linkedStreamId = SparseArray<Int>()
    // 所有用户的流
    var allStreamId = SparseArray<Int>()

    /**
     * 标识是否有活动视频view
     */
    var hasLiveVideoView = false

    var contentViewHeight = 0
    var videoViewHeight = 0

    // 底部区域高度，取内容高度减去视频高度
    var bottomPartHeight = 0
        get() = contentViewHeight - videoViewHeight

    /**
     * Star views keyed by uid; genRemoteView attaches star surfaces to them and onUserMuteAudio
     * updates their mic icons.
     */
    var startViews: LinkedHashMap<Int, AgoraVideoStarView> = LinkedHashMap<Int, AgoraVideoStarView>()


    /**
     * 是否静音
     */
    var isMute = false

    /**
     * Filled by calculateLayoutInfo with postValue, so they can be written from any thread and
     * observers receive the latest lists on the main thread.
     */
    val calculatedDianbo  : MutableLiveData<List<StarLayoutInfo>> = MutableLiveData<List<StarLayoutInfo>>()
    val calculatedLive : MutableLiveData<List<StarLayoutInfo>> = MutableLiveData<List<StarLayoutInfo>>()
    val calculatedStar : MutableLiveData<List<StarLayoutInfo>> = MutableLiveData<List<StarLayoutInfo>>()

    /**
     * 是否有主直播间。布局id为3时没有
     */
    fun hasMainVideoView() : Boolean {
        val layoutInfo = liveMicCreateResult
        // Also true when no create result exists, since null is not 3.
        val result = layoutInfo?.layoutId != 3
        return result
    }

    fun removeAudioVolumeListener(listener : AgoraRtcVolumeListener? = null){
        rtcStreamingImpl?.removeAudioVolumeListener(listener)
    }

    /**
     * Counts subscribed star-type users other than the on-demand one, plus one for the local user.
     * Example: two subscribed stars and the on-demand stream give 3. The count is the key into the
     * layout tables.
     */
    fun onLineStar() : Int{
        val starType = UserType.STAR().value
        val userCount = linkedStreamId.size()
        var starCount = 0
        for (i in 0 until userCount) {
            val linkUser = linkedStreamId.valueAt(i)
            val linkUserType = findUserType(linkUser)
            if (linkUser != dianboLinkUser?.agoraUid
                && linkUserType != null
                && linkUserType.value == starType ) {
                starCount ++
            }
        }
        starCount ++
        LogUtils.i("WatchTogetherDataManager","onLineStar >>> size:$starCount")
        return starCount
    }

    /**
     * 计算布局
     */
    fun calculateFlexibleStarLayout(
        layoutWidth: Double,
        layoutHeight: Double,
        dianboStarLayout: List<StarLayoutInfo>? = null,
        stardianboLayout: MutableList<StarLayoutInfo>? = null,
        liveVideoLayout: List<StarLayoutInfo>? = null,
        starLiveVideoLayout: MutableList<StarLayoutInfo>? = null,
        starVideoLayout: List<StarLayoutInfo>? = null,
        starStarVideoLayout: MutableList<StarLayoutInfo>? = null,
        depth: Int
    ) :Double {
        LogUtils.i("VideoLayoutView", "calculateFlexibleStarLayout >>>layoutWidth:$layoutWidth,layoutHeight:$layoutHeight,depth:$depth")

        // Horizontal margin that centres a layout narrower than the screen; zero on the first
        // pass, where layoutWidth is the screen width.
        val topFillWidth = (DisplayUtils.getScreenWidth() - layoutWidth) / 2
        //底部最大高度
        var maxbottomHeight = 0.0

        //点播视频的布局
        dianboStarLayout?.let { dianboLayouts ->
            for (layout in dianboLayouts){
                // Width, height and both positions are all fractions of the layout width, so every
                // box keeps its aspect ratio when the width is scaled down.
                val width = layoutWidth * layout.width
                val height = layoutWidth * layout.height
                val posX = topFillWidth + layoutWidth * layout.xpos
                val posY = layoutWidth * layout.ypos
                val dianboLayoutInfo = StarLayoutInfo(posX,posY,width,height)
                LogUtils.i("VideoLayoutView", "calculate dianbo >>> layoutWidth:$layoutWidth,offset:$topFillWidth,width:$width,height:$height,posX:$posX,posY:$posY")
                // Tracks the lowest bottom edge over all three groups.
                if (dianboLayoutInfo.ypos + dianboLayoutInfo.height > maxbottomHeight)
                    maxbottomHeight = dianboLayoutInfo.ypos + dianboLayoutInfo.height
                stardianboLayout?.add(dianboLayoutInfo)
            }
        }

        //活动视频的布局
        liveVideoLayout?.let { liveVideoLayouts ->
            for (layout in liveVideoLayouts){
                val width = layoutWidth * layout.width
                val height = layoutWidth * layout.height
                val posX = topFillWidth + layoutWidth * layout.xpos
                val posY = layoutWidth * layout.ypos
                val liveVideoLayoutInfo = StarLayoutInfo(posX,posY,width,height)
                LogUtils.i("VideoLayoutView", "calculate live >>> layoutWidth:$layoutWidth,offset:$topFillWidth,width:$width,height:$height,posX:$posX,posY:$posY")
                if (liveVideoLayoutInfo.ypos + liveVideoLayoutInfo.height > maxbottomHeight)
                    maxbottomHeight = liveVideoLayoutInfo.ypos + liveVideoLayoutInfo.height
                starLiveVideoLayout?.add(liveVideoLayoutInfo)
            }
        }

        //星艺人布局
        starVideoLayout?.let { starLayouts ->
            for (layout in starLayouts){
                val width = layoutWidth * layout.width
                val height = layoutWidth * layout.height
                val posX = topFillWidth + layoutWidth * layout.xpos
                val posY = layoutWidth * layout.ypos
                val starLayoutInfo = StarLayoutInfo(posX,posY,width,height)
                LogUtils.i("VideoLayoutView", "calculate star >>> layoutWidth:$layoutWidth,offset:$topFillWidth,width:$width,height:$height,posX:$posX,posY:$posY")
                if (starLayoutInfo.ypos + starLayoutInfo.height > maxbottomHeight)
                    maxbottomHeight = starLayoutInfo.ypos + starLayoutInfo.height
                starStarVideoLayout?.add(starLayoutInfo)
            }
        }
        LogUtils.i("VideoLayoutView", "calculateFlexible Layout >>> largestHeight:$maxbottomHeight,layoutHeight:$layoutHeight")

        // If the boxes reach below the available height, the outputs are cleared and the layout is
        // redone with the width scaled by height over bottom, at most twice. Example: width 1080,
        // height 2000, a box with ypos 1.2 and height 0.8 ends at 2160, so the width becomes 1000,
        // the margin 40 and the bottom 2000, which fits.
        if (!(depth >= 2) && maxbottomHeight > layoutHeight){
            val ratio = layoutHeight / maxbottomHeight
            LogUtils.i("VideoLayoutView", "calculateFlexible Layout >>> largestHeight:$maxbottomHeight,layoutHeight:$layoutHeight,scale:$ratio")
            starStarVideoLayout?.clear()
            starLiveVideoLayout?.clear()
            stardianboLayout?.clear()
            return calculateFlexibleStarLayout(layoutWidth * ratio,
                layoutHeight,
                dianboStarLayout,
                stardianboLayout,
                liveVideoLayout,
                starLiveVideoLayout,
                starVideoLayout,
                starStarVideoLayout,
                depth + 1)
        }
        // Bottom edge of the last pass, which after the second rescale may still exceed the
        // height.
        return maxbottomHeight
    }

    fun calculateLayoutInfo(){
        // Does nothing before a create result exists.
        val layoutInfo = liveMicCreateResult ?: return
        LogUtils.i("VideoLayoutView", "calculateLayoutInfo >>>")

        var mainlayout: List<StarLayoutInfo> = emptyList()
        var liveVideoLayout: List<StarLayoutInfo> = emptyList()
        var starVideoLayout: List<StarLayoutInfo> = emptyList()

        val key = onLineStar()

        //判断大主屏是否有主播，以及活动视频view。
        if (hasMainVideoView() && hasLiveVideoView) {
            mainlayout = layoutInfo.bobojiLayoutInfo?.getVIDEO_SCENE()?.videoLayoutInfoMap?.get(key) ?: emptyList()
            liveVideoLayout = layoutInfo.bobojiLayoutInfo?.getVIDEO_SCENE()?.sceneLayoutInfoMap?.get(key) ?: emptyList()
            starVideoLayout = layoutInfo.bobojiLayoutInfo?.getVIDEO_SCENE()?.starLayoutInfoMap?.get(key) ?: emptyList()
        } else if (hasMainVideoView() && !hasLiveVideoView) {
            mainlayout = layoutInfo.bobojiLayoutInfo?.getVIDEO_NOSCENE()?.videoLayoutInfoMap?.get(key) ?: emptyList()
            liveVideoLayout = emptyList()
            starVideoLayout = layoutInfo.bobojiLayoutInfo?.getVIDEO_NOSCENE()?.starLayoutInfoMap?.get(key) ?: emptyList()
        } else if (!hasMainVideoView() && hasLiveVideoView) {
            mainlayout = emptyList()
            liveVideoLayout = layoutInfo.bobojiLayoutInfo?.getNOVIDEO_SCENE()?.sceneLayoutInfoMap?.get(key) ?: emptyList()
            starVideoLayout = layoutInfo.bobojiLayoutInfo?.getNOVIDEO_SCENE()?.starLayoutInfoMap?.get(key) ?: emptyList()
        } else if (!hasMainVideoView() && !hasLiveVideoView) {
            mainlayout = emptyList()
            liveVideoLayout = emptyList()
            starVideoLayout = layoutInfo.bobojiLayoutInfo?.getNOVIDEO_NOSCENE()?.starLayoutInfoMap?.get(key) ?: emptyList()
        }

        LogUtils.e("VideoLayoutView", "setUpVideoViewLayout >>> hasMainVideoView:${hasMainVideoView()},hasLiveVideoView:$hasLiveVideoView,mainlayout:$mainlayout,liveVideoLayout:$liveVideoLayout")

        val stardianboLayout = mutableListOf<StarLayoutInfo>() //点播数据
        val starLiveVideoLayout = mutableListOf<StarLayoutInfo>() //活动视频数据
        val starStarVideoLayout = mutableListOf<StarLayoutInfo>() //艺人视频数据

        // Available height is the screen minus the navigation bar; the output lists are filled in
        // place and then posted.
        calculateFlexibleStarLayout(
            DisplayUtils.getScreenWidth().toDouble(),
            (DisplayUtils.getScreenHeight() - DisplayUtils.getNavigationBarHeight()).toDouble(),
            mainlayout,
            stardianboLayout,
            liveVideoLayout,
            starLiveVideoLayout,
            starVideoLayout,
            starStarVideoLayout,
            0)
        calculatedDianbo.postValue(stardianboLayout)
        calculatedLive.postValue(starLiveVideoLayout)
        calculatedStar.postValue(starStarVideoLayout)
    }


    /**
     * 消息状态转变成用户状态
     */
    fun msgStateToUserState(msgState: Int, agoraUid: Int? = null, linkStatusValue: Int? = null) {
        // Codes 500001 to 500004 set the overall link status; 500005 sets the status of the
        // matching user and needs both optional arguments; other codes change nothing.
        when (msgState) {
            500001 -> {
                //连麦开始
                liveMicCreateResult?.linkStatus = LinkStatusEnum.LIVE_LINK_READY
            }
            500002 -> {
                //连麦中
                liveMicCreateResult?.linkStatus = LinkStatusEnum.LIVE_LINK_ING
            }
            500003 -> {
                //连麦结束
                liveMicCreateResult?.linkStatus = LinkStatusEnum.LIVE_LINK_FINISH
            }
            500004 -> {
                //连麦所有结束
                liveMicCreateResult?.linkStatus = LinkStatusEnum.LIVE_LINK_ALL_FINISH
            }
            500005 -> {
                if(linkStatusValue==null || agoraUid== null){
                    return
                }
                val livemicresult = liveMicCreateResult
                livemicresult?.userList?.forEach {
                    if(it.agoraUid == agoraUid){
                        it.linkStatus = LinkStatusEnum.fromInt(linkStatusValue)
                    }
                }
            }
        }
    }

    fun findAgoraIdByMcuId(mcuId: String): Int {
        LogUtils.i("WatchTogetherDataManager", "findAgoraIdByMcuId mcuId:$mcuId")
        // Returns 0 when no user has that mcu id.
        return liveMicCreateResult?.userList?.find { it.mcuUserId == mcuId }?.agoraUid ?: 0
    }

    fun findUserType(agoraUserId: Int): UserType? {
        LogUtils.i("WatchTogetherDataManager", "findUserType agoraUserId:$agoraUserId")
        return liveMicCreateResult?.userList?.find { it.agoraUid == agoraUserId }?.userType
    }

    /**
     * Rewrites the matching user's uid in place and makes that user the on-demand user; an unknown
     * mcu id changes nothing.
     */
    fun updateDianboAgoraUid(mcuId: String, agoraUserId: Int) {
        LogUtils.i("WatchTogetherDataManager", "updateAgoraUid mcuId:$mcuId, agoraUserId:$agoraUserId")
        val user = liveMicCreateResult?.userList?.find { it.mcuUserId == mcuId }
        if(user!=null) {
            user.agoraUid = agoraUserId
            WatchTogetherDataManager.dianboLinkUser = user
        }
    }

    /**
     * 更新活动视频的数据
     */
    fun updateLiveVideoData(agoraUserId: Int){
        LogUtils.i("WatchTogetherDataManager", "updateLiveVideoData agoraUserId:$agoraUserId")
        // Every live-scene user with the given uid becomes in progress and every other live-scene
        // user finished.
        val liveVideoType = UserType.LiveVideo().value
        liveMicCreateResult?.userList?.forEach{
            if(it.userType.value == liveVideoType){
                if(it.agoraUid == agoraUserId){
                    it.linkStatus = LinkStatusEnum.LIVE_LINK_ING
                }else{
                    it.linkStatus = LinkStatusEnum.LIVE_LINK_FINISH
                }
            }
        }
    }

    /**
     * Up to two stars use the default size; more halve width and height at the same frame rate.
     * Example: default 960 by 720 with three stars gives 480 by 360. Nothing is sent when the size
     * equals the current one. Bitrates are not copied and keep the StreamConfig defaults.
     */
    fun changeVideoEncoderConfiguration(starCount: Int, isMain: Boolean) {
        val streamConfig = StreamConfig()

        if (starCount <= 2) {
            streamConfig.videoCodecConfig.height = defaultStreamConfig.videoCodecConfig.height
            streamConfig.videoCodecConfig.width = defaultStreamConfig.videoCodecConfig.width
            streamConfig.videoCodecConfig.frameRate = defaultStreamConfig.videoCodecConfig.frameRate
        } else {
            streamConfig.videoCodecConfig.height = defaultStreamConfig.videoCodecConfig.height / 2
            streamConfig.videoCodecConfig.width = defaultStreamConfig.videoCodecConfig.width / 2
            streamConfig.videoCodecConfig.frameRate = defaultStreamConfig.videoCodecConfig.frameRate
        }
        if(currentStreamConfig.videoCodecConfig.height == streamConfig.videoCodecConfig.height
            && currentStreamConfig.videoCodecConfig.width == streamConfig.videoCodecConfig.width) {
            return
        }
        LogUtils.i("WatchTogetherDataManager", "changeVideoEncoderConfiguration >>> starCount:${starCount}, mirror:$isMain,config:$streamConfig")

        rtcStreamingImpl?.setVideoEncoderConfiguration(isMain, streamConfig)
        currentStreamConfig = streamConfig
    }

    /**
     * 获取默认的编码信息
     */
    fun getStreamConfig(): StreamConfig {
        var streamConfig: StreamConfig
        // Without an app-provided codec config the fallback is 960 by 720 at 20 fps with bitrate
        // 1500 and minimum 750; otherwise all five values are copied from it.
        if (AppProxy.getInstance().getVideoCodecConfig() == null) {
            streamConfig = StreamConfig()
            streamConfig.videoCodecConfig.height = 720
            streamConfig.videoCodecConfig.width = 960
            streamConfig.videoCodecConfig.frameRate = 20
            streamConfig.videoCodecConfig.bitrate  = 1500
            streamConfig.videoCodecConfig.minBitrate = 750
        } else {
            streamConfig = StreamConfig()
            streamConfig.videoCodecConfig.height = AppProxy.getInstance().getVideoCodecConfig().height
            streamConfig.videoCodecConfig.width = AppProxy.getInstance().getVideoCodecConfig().width
            streamConfig.videoCodecConfig.frameRate = AppProxy.getInstance().getVideoCodecConfig().frameRate
            streamConfig.videoCodecConfig.bitrate  = AppProxy.getInstance().getVideoCodecConfig().bitrate
            streamConfig.videoCodecConfig.minBitrate = AppProxy.getInstance().getVideoCodecConfig().minBitrate
        }
        return streamConfig
    }

    /**
     * Mute is applied before the volume, and the volume is set on the engine even while muted, so
     * unmuting later uses it.
     */
    fun changeVolumeAndMute(lastRecordVolume: Int, isMute: Boolean) {
        this.isMute = isMute
        muteLocalAudioStream(isMute)
        this.lastRecordVolume = lastRecordVolume
        setAudioRecordVolume(lastRecordVolume)
    }

    fun setAudioRecordVolume(volume: Int) {
        // Values above 100 are capped at 100; smaller values pass through unchanged.
        if(volume >= 100){
            rtcStreamingImpl?.setAudioRecordVolume(100)
        }else{
            rtcStreamingImpl?.setAudioRecordVolume(volume)
        }
    }

    fun muteLocalAudioStream(isMute: Boolean) {
        rtcStreamingImpl?.setMute(isMute)
    }

    fun initVolume(){
        // Restores the saved remote volume, 100 when none was saved.
        mCurVolumeValue = SharedPreferencesUtil.getInt("adjustStarVolume", 100)
    }

    /**
     * Persists the volume and applies it to every subscribed user except the on-demand one; users
     * subscribed later receive it through adjustUserPlaybackSignalVolume(uid).
     */
    fun adjustStarVolume(volume:Int){
        LogUtils.i("WatchTogetherDataManager", "adjustStarVolume >>> dianboAUid:${dianboLinkUser?.agoraUid},volume:$volume")
        mCurVolumeValue = volume
        SharedPreferencesUtil.setInt("adjustStarVolume", volume);
        val userCount = linkedStreamId.size()
        for (i in 0 until userCount) {
            val linkedUserId = linkedStreamId.valueAt(i)
            //跳过点播用户
            if (linkedUserId != dianboLinkUser?.agoraUid) {
                adjustUserPlaybackSignalVolume(linkedUserId, volume)
            }
        }
    }

    fun adjustVideoVolume(volume: Int){
        LogUtils.i("WatchTogetherDataManager", "adjustVideoVolume >>> dianboAUid:${dianboLinkUser?.agoraUid},volume:$volume")
        // An unchanged value is ignored. Without an on-demand user the volume is sent for uid 0.
        if (volume == mDianboVolumeValue){
            return
        }
        mDianboVolumeValue = volume
        adjustUserPlaybackSignalVolume(dianboLinkUser?.agoraUid ?: 0, volume)
    }

    /**
     * The local uid is skipped. In-progress adds the uid or overwrites its type; any other status
     * removes it. Example: uid 1001 with the in-progress value and type 2 maps 1001 to 2; a later
     * finish removes it.
     */
    fun updateNeedLinkedUser( agoraUId:Int, linkStatus:Int, userType:Int){
        LogUtils.i("WatchTogetherDataManager", "updateLinkedUser agoraUId:$agoraUId, linkStatus:$linkStatus, userType:$userType")
        //排除自己
        if(liveMicCreateResult?.agoraDetail != null && agoraUId == liveMicCreateResult?.agoraDetail?.agoraUid){
            return
        }
        //需要连麦的名单
        if(linkStatus == LinkStatusEnum.LIVE_LINK_ING.value){
            needLinkedUser[agoraUId] = userType
        }else{
            needLinkedUser.remove(agoraUId)
        }
    }


    /**
     * Silences every subscribed stream without changing the stored volumes, so
     * resumeAudioPlayerVolume can restore them.
     */
    fun muteAudioPlayerVolume(){
        val userCount = linkedStreamId.size()
        for (i in 0 until userCount) {
            val linkedUserId = linkedStreamId.valueAt(i)
            adjustUserPlaybackSignalVolume(linkedUserId, 0)
        }
    }


    fun resumeAudioPlayerVolume(){
        val userCount = linkedStreamId.size()
        for (i in 0 until userCount) {
            val linkedUserId = linkedStreamId.valueAt(i)
            adjustUserPlaybackSignalVolume(linkedUserId)
        }
    }

    fun addVolumeListener(listener: AgoraRtcVolumeListener? = null){
        rtcStreamingImpl?.addAudioVolumeListener(listener)
    }

    fun adjustUserPlaybackSignalVolume(agoraUid:Int){
        // On-demand uid gets the on-demand volume; every other uid gets the shared remote volume.
        val volume = if(agoraUid == dianboLinkUser?.agoraUid){
            mDianboVolumeValue
        }else{
            mCurVolumeValue
        }
        adjustUserPlaybackSignalVolume(agoraUid , volume)
    }

    /**
     * 设置播放数据音量
     */
    fun adjustUserPlaybackSignalVolume(agoraUid:Int, volume:Int){
        LogUtils.i("WatchTogetherDataManager", "adjustUserPlaybackSignalVolume agoraUid:$agoraUid,volume:$volume")
        rtcStreamingImpl?.adjustUserPlaybackSignalVolume(agoraUid, volume)
    }
    fun addStreamQualityListener(listener : AgoraRtcNetworkQualityListener? = null){
        rtcStreamingImpl?.addNetworkQualityListener(listener)
    }

    fun removeNetworkQualityListener(listener : AgoraRtcNetworkQualityListener? = null){
        rtcStreamingImpl?.removeNetworkQualityListener(listener)
    }

    /**
     * The uid collections are replaced with new instances while startViews is cleared in place;
     * the stream configs and the layout LiveData keep their last values.
     */
    fun release(){
        rtcStreamingImpl = null
        mCurVolumeValue = 100
        mDianboVolumeValue = 30
        liveLinkInfo = null
        liveMicCreateResult = null
        dianboLinkUser = null
        needLinkedUser = mutableMapOf()
        linkedStreamId = SparseArray<Int>()
        allStreamId = SparseArray<Int>()
        startViews.clear()
        isMute = false
        lastRecordVolume = 50
        hasLiveVideoView = false
    }

    //视频背景图file
    fun getImageFile(imageUrl: String, context: Context): File {
        var ext = ""
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.lastIndexOf('.') > 0) {
            val pos: Int = imageUrl.lastIndexOf('.')
            ext = imageUrl.substring(pos)
            val queryPos: Int = ext.indexOf('?', 0)
            if (queryPos > 0) {
                ext = ext.substring(0, queryPos)
            }
        }
        if (ext.length > 10 || ext.contains("/")) {
            ext = ""
        }

        val imageCacheFileNameHashKey: String = ImageUrlUtils.cacheKey(imageUrl)
        val imageFileName = imageCacheFileNameHashKey + ext

        val imageCacheDir: String = DirectoryUtils.getImageCacheDir(context)

        val dir = File(imageCacheDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val file = File(dir, imageFileName)
        return try {
            // Falls back to the plain path when the canonical path cannot be resolved.
            file.canonicalFile
        } catch (e: Exception) {
            file
        }
    }

    //视频背景图file
    fun getFallbackImageFile(context: Context): File {
        val imageCacheDir: String = DirectoryUtils.getImageCacheDir(context)

        val dir = File(imageCacheDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }

        return File(dir, "bg_watch_together_camera_off.png")
    }
}
