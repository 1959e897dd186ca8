/*
 * Declares the network contract for an anchor's live push session: loading broadcast
 * configuration, creating and validating a stream, refreshing tokens, signalling push start and
 * stop, and reading or updating room details, categories, audience counts and share data. Every
 * method is a declaration with no body, so implementations decide how requests are sent and when
 * the returned RxJava Observable runs. Results are always wrapped in LiveResult, and calls that
 * carry no payload use Void as the type argument. Most calls identify the session by a live id
 * passed in as a parameter rather than by shared state.
 */
package com.velreren.live.push.ui.net.datasource

import com.velreren.live.push.ui.camera.data.CreateLiveData
import com.velreren.live.push.ui.camera.data.StartLiveData
import com.velreren.live.push.ui.camera.data.StopLiveData
import com.velreren.live.push.ui.camera.data.WatchNumberData
import com.velreren.live.push.ui.config.BroadcastConfig
import com.velreren.live.push.ui.config.CreateMode
import com.velreren.live.push.ui.config.PrivacyVersionInfo
import com.velreren.live.push.ui.net.LiveResult
import com.velreren.live.push.ui.net.data.AgoraToken
import com.velreren.live.push.ui.net.data.AgoraTokenDetail
import com.velreren.live.push.ui.net.data.CategoryList
import com.velreren.live.push.ui.net.data.LiveLinkCreateResult
import com.velreren.live.push.ui.net.data.LiveLinkInfo
import com.velreren.live.push.ui.net.data.LiveStatus
import com.velreren.live.push.ui.net.data.UploadImage
import com.velreren.live.push.ui.net.data.ZTAnchorInfo
import com.velreren.live.push.ui.net.data.ZTShareInfo

import io.reactivex.Observable

import java.io.File
import java.util.ArrayList

/**
 * Every request returns a Observable wrapping a LiveResult instead of a plain value, so callers read the
 * outcome and payload from that wrapper rather than from a direct return.
 */
interface ILiveDataSource {
    /**
     * 获取广播配置
     */
    fun getBroadcastConfig(appId: String, dfp: String): Observable<LiveResult<BroadcastConfig>>

    /**
     * 创建开播间接口
     */
    fun createRtmpStream(liveMode: Int,
                         createMode: CreateMode,
                         liveTrackId: Long,
                         categoryId: Long,
                         subCategoryId: Long,
                         title: String,
                         coverImage: String?,
                         imageId: String?,
                         description: String?,
                         remind: Int?,
                         screenSize: String?,
                         screenSizeRatio: String?,
                         screenType: Int?): Observable<LiveResult<CreateLiveData>>

    /**
     * 校验标题接口
     */
    fun titleValidate(content: String?, title: String?): Observable<LiveResult<Void>>

    /**
     * 刷新token接口
     */
    fun refreshToken(liveId: Long): Observable<LiveResult<AgoraToken>>

    /**
     * 刷新token接口（返回详情）
     */
    fun refreshTokenDetail(liveId: Long): Observable<LiveResult<AgoraTokenDetail>>

    /**
     * 通知开始推流接口
     */
    fun startStream(liveId: Long): Observable<LiveResult<StartLiveData>>

    /**
     * 通知结束推流接口
     */
    fun breakStream(): Observable<LiveResult<Void>>

    /**
     * 通知结束推流接口
     */
    fun stopStream(): Observable<LiveResult<StopLiveData>>

    /**
     * 通知主播收流接口
     */
    fun anchorStartPush(liveId: Long): Observable<LiveResult<Void>>

    /**
     * 获取直播间分享数据接口
     */
    fun getShareInfo(id: Long, type: String, adaptive: String): Observable<LiveResult<ZTShareInfo>>

    /**
     * The payload is the concrete java.util.ArrayList named in the imports, not the read-only
     * Kotlin List used by fetchLiveLinkList. An implementation must therefore build that exact
     * collection type before wrapping it in LiveResult.
     */
    fun getCategoryList(level: Long): Observable<LiveResult<ArrayList<CategoryList>>>

    /**
     * 获取主播自己直播间详情接口
     */
    fun getAnchorInfo(): Observable<LiveResult<ZTAnchorInfo>>

    /**
     * 获取当前播主开播进入直播间所需的直播信息
     * （包括直播状态、直播标题、直播id等）
     */
    fun getLiveStatus(roomId: Long?): Observable<LiveResult<LiveStatus>>

    /**
     * 获取当前直播时长
     */
    fun getLiveDuration(liveId: Long, roomId: Long): Observable<LiveResult<WatchNumberData>>

    /**
     * 获取当前直播观众人数
     */
    fun getWatchNumber(liveId: Long): Observable<LiveResult<WatchNumberData>>

    /**
     * 更新直播信息
     */
    fun updateRoomInfo(id: Long, title: String, coverImg: String, categoryId: Long, subCategoryId: Long, privacy: Long): Observable<LiveResult<Void>>

    /**
     * 上传图片
     */
    fun uploadLiveImages(file: File, type: String): Observable<LiveResult<UploadImage>>

    /**
     * 获取隐私协议最后更新时间
     */
    fun getPrivacyLastUpdateTime(): Observable<LiveResult<PrivacyVersionInfo>>

    /**
     * This is the only call here that takes the live id as an Int, while liveLinkCreate,
     * liveLinkExit and the other methods take a Long. A caller holding a Long id must convert it
     * before calling.
     */
    fun fetchLiveLinkList(liveId: Int): Observable<LiveResult<List<LiveLinkInfo>>>
    /**
     * The id is a Long here, so it can be passed straight through from the other stream calls
     * without conversion.
     */
    fun liveLinkCreate(liveId: Long): Observable<LiveResult<LiveLinkCreateResult>>
    /**
     * Because the payload type is Void, a caller can learn only the outcome from the LiveResult
     * wrapper and receives no data about the link.
     */
    fun liveLinkExit(liveId: Long): Observable<LiveResult<Void>>
}
