/*
 * Builds one remote call per live-streaming operation and hands it back as an RxJava Observable.
 * Each method creates a LiveRequest, GetRequest or PostFileRequest with a fixed endpoint and a
 * ResultType naming the expected LiveResult payload. It adds parameters inside apply and finally
 * calls execute. The class keeps no state, so methods can be called in any order; any ordering
 * between calls, such as create before start, is left to callers.
 */
package com.velreren.live.push.ui.net.datasource

import android.os.Build
import android.text.TextUtils

import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.camera.data.CreateLiveData
import com.velreren.live.push.ui.camera.data.StartLiveData
import com.velreren.live.push.ui.camera.data.StopLiveData
import com.velreren.live.push.ui.camera.data.WatchNumberData
import com.velreren.live.push.ui.config.BroadcastConfig
import com.velreren.live.push.ui.config.CreateMode
import com.velreren.live.push.ui.config.PrivacyVersionInfo
import com.velreren.live.push.ui.net.LiveResult
import com.velreren.live.push.ui.net.ResultType
import com.velreren.live.push.ui.net.data.AgoraToken
import com.velreren.live.push.ui.net.data.AgoraTokenDetail
import com.velreren.live.push.ui.net.data.CategoryList
import com.velreren.live.push.ui.net.data.LiveLinkCreateResult
import com.velreren.live.push.ui.net.data.LiveLinkInfo
import com.velreren.live.push.ui.net.data.LiveStatus
import com.velreren.live.push.ui.net.data.UploadImage
import com.velreren.live.push.ui.net.data.ZTAnchorInfo
import com.velreren.live.push.ui.net.data.ZTShareInfo
import com.velreren.live.push.ui.net.request.GetRequest
import com.velreren.live.push.ui.net.request.LiveRequest
import com.velreren.live.push.ui.net.request.PostFileRequest

import io.reactivex.Observable

import java.io.File
import java.util.ArrayList

//ZT直播接口
class LiveDataSource : ILiveDataSource {

    //开始直播
    override fun startStream(liveTrackId: Long): Observable<LiveResult<StartLiveData>> {
        // The empty anonymous ResultType subclass records the full generic payload type in its
        // superclass signature, so it stays readable through reflection despite erasure; every
        // method in this class repeats this pattern.
        return LiveRequest("https://live-api.example/v1/live/start", object : ResultType<LiveResult<StartLiveData>>() {}).apply {
            LogUtils.d("LiveDataSource", "start liveTrackId = $liveTrackId")
            // A liveTrackId of 0 or below leaves the parameter out entirely, so startStream(0)
            // sends no liveTrackId at all.
            if (liveTrackId > 0) {
                addParam("liveTrackId", liveTrackId)
            }
        }.execute()
    }

    //停止直播
    override fun stopStream(): Observable<LiveResult<StopLiveData>> {
        // No parameters are sent, so the stopped stream has to be identified by something outside
        // this request.
        return LiveRequest("https://live-api.example/v1/live/stop", object : ResultType<LiveResult<StopLiveData>>() {}).execute()
    }

    //秒推接口
    override fun liveLinkCreate(liveTrackId: Long): Observable<LiveResult<LiveLinkCreateResult>> {
        return LiveRequest(
            "https://live-api.example/v2/live/liveLink/create",
            object : ResultType<LiveResult<LiveLinkCreateResult>>() {}
        ).apply {
            // Unlike startStream, the track id is added without a range check, so 0 or a negative
            // value is sent as given.
            addParam("liveTrackId", liveTrackId)
        }.execute()
    }

    //退出秒推接口
    override fun liveLinkExit(liveTrackId: Long): Observable<LiveResult<Void>> {
        return LiveRequest("https://live-api.example/v2/live/liveLink/exit", object : ResultType<LiveResult<Void>>() {}).apply {
            addParam("liveTrackId", liveTrackId)
        }.execute()
    }

    //通知主播推流
    override fun anchorStartPush(liveStudioId: Long): Observable<LiveResult<Void>> {
       // Keyed by liveStudioId rather than a track id; the Void payload means only the outcome of
       // the LiveResult matters to callers.
       return LiveRequest("https://live-api.example/v1/live/anchorStartPush", object : ResultType<LiveResult<Void>>() {}).apply {
            addParam("liveStudioId", liveStudioId)
        }.execute()
    }

    //刷新直播权限token接口
    override fun refreshToken(liveTrackId: Long): Observable<LiveResult<AgoraToken>> {
        // Shares the liveTrackId parameter with refreshTokenDetail but uses a different endpoint
        // and result type: AgoraToken here, AgoraTokenDetail there.
        return LiveRequest("https://live-api.example/v2/live/liveLink/tokenRefresh", object : ResultType<LiveResult<AgoraToken>>() {}).apply {
            addParam("liveTrackId", liveTrackId)
        }.execute()
    }

    //刷新直播权限token接口
    override fun refreshTokenDetail(liveTrackId: Long): Observable<LiveResult<AgoraTokenDetail>> {
        return LiveRequest("https://live-api.example/v1/live/refreshToken", object : ResultType<LiveResult<AgoraTokenDetail>>() {}).apply {
            addParam("liveTrackId", liveTrackId)
        }.execute()
    }


    //获取播控设备配置
    override fun getBroadcastConfig(
        ppi: String,
        cpu: String
    ): Observable<LiveResult<BroadcastConfig>> {
        return LiveRequest("https://live-api.example/v1/live/tool/deviceConfig", object : ResultType<LiveResult<BroadcastConfig>>() {}).apply {
            addParam("ppi", ppi)
            // deviceType is read from Build.MODEL of the running device, not supplied by the
            // caller, so only ppi and cpu are under the caller's control.
            addParam("deviceType", Build.MODEL)
            addParam("cpu", cpu)
        }.execute()
    }

    //获取直播栏目列表
    override fun getCategoryList(partnerId: Long) : Observable<LiveResult<ArrayList<CategoryList>>> {
        // Built as a GetRequest rather than a LiveRequest, as are the anchor info, status,
        // statistics and link list calls further down.
        return GetRequest("https://live-api.example/v1/live/categoryList", object : ResultType<LiveResult<ArrayList<CategoryList>>>() {}).apply {
            addParam("partnerId", partnerId)
        }.execute()
    }

    //获取隐私协议更新时间
    override fun getPrivacyLastUpdateTime(): Observable<LiveResult<PrivacyVersionInfo>> {
        return LiveRequest("https://live-api.example/v1/live/tool/agreementVersion", object : ResultType<LiveResult<PrivacyVersionInfo>>() {}).execute()
    }

    //关播接口
    override fun breakStream(): Observable<LiveResult<Void>> {
        return LiveRequest(
            "https://live-api.example/v1/live/stream/break",
            object : ResultType<LiveResult<Void>>() {}
        ).execute()
    }


    //创建直播
    override fun createRtmpStream(
        liveMode: Int,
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
        screenType: Int?
    )
            : Observable<LiveResult<CreateLiveData>> {
        return LiveRequest(
            "https://live-api.example/v1/live/create",
            object : ResultType<LiveResult<CreateLiveData>>() {}
        ).apply {
            addParam("liveMode", liveMode)
            addParam("categoryId", categoryId)
            addParam("subCategoryId", subCategoryId)
            // userType, switchType and streamMode are fixed at 0, 0 and 1 for every create call
            // regardless of the arguments.
            addParam("userType", 0)
            //出横屏固定传0
            addParam("switchType", 0)
            addParam("title", title)
            // TextUtils.isEmpty is true for both null and "", so coverImage and imageId are only
            // sent when they hold at least one character.
            if (!TextUtils.isEmpty(coverImage)) {
                addParam("coverImage", coverImage)
            }
            if (!TextUtils.isEmpty(imageId)) {
                addParam("imageId", imageId)
            }
            // description, remind and screenType are passed as given, including null, with no
            // emptiness check; how a null value is encoded depends on addParam.
            addParam("description", description)
            addParam("remind", remind)
            addParam("screenType", screenType)
            addParam("createMode", createMode.value)
            addParam("streamMode", 1)
            // The liveTrackId follows the same above-zero rule as startStream. By contrast,
            // screenSize and screenSizeRatio below are skipped only when null, so an empty string
            // is still sent.
            if (liveTrackId > 0) {
                addParam("liveTrackId", liveTrackId)
            }
            //屏幕尺寸
            screenSize?.let { size ->
                addParam("screenSize", size)
            }
            //屏幕尺寸比
            screenSizeRatio?.let { sizeRatio ->
                addParam("screenSizeRatio", sizeRatio)
            }
        }.execute()
    }

    //修改直播间信息
    override fun updateRoomInfo(
        liveStudioId: Long,
        studioName: String,
        description: String,
        categoryId: Long,
        subCategoryId: Long,
        modifyTime: Long
    )
            : Observable<LiveResult<Void>> {
        return LiveRequest(
            "https://live-api.example/v1/live/update",
            object : ResultType<LiveResult<Void>>() {}
        ).apply {
            // All six fields are added unconditionally, so each update sends the full set of room
            // fields rather than only the changed ones.
            addParam("liveStudioId", liveStudioId)
            addParam("studioName", studioName)
            addParam("description", description)
            addParam("categoryId", categoryId)
            addParam("subCategoryId", subCategoryId)
            addParam("modifyTime", modifyTime)
        }.execute()
    }

    //标题校验
    override fun titleValidate(
        content: String?,
        title: String?
    )
            : Observable<LiveResult<Void>> {
        return LiveRequest(
            "https://live-api.example/v1/live/validate",
            object : ResultType<LiveResult<Void>>() {}
        ).apply {
            // Both values are nullable and passed as given, so a null title or content is not
            // filtered out here.
            addParam("content", content)
            addParam("title", title)
        }.execute()
    }

    //获取分享信息
    override fun getShareInfo(liveStudioId: Long, title: String,channel:String)
            : Observable<LiveResult<ZTShareInfo>> {
        return LiveRequest(
            "https://live-api.example/v1/live/share",
            object : ResultType<LiveResult<ZTShareInfo>>() {}
        ).apply {
            addParam("liveStudioId", liveStudioId)
            addParam("title", title)
            addParam("channel", channel)
        }.execute()
    }

    //上传直播封面
    override fun uploadLiveImages(
        files: File,
        extParams: String
    )
            : Observable<LiveResult<UploadImage>> {
        return PostFileRequest(
            "https://live-api.example/v1/upload/liveImageV2",
            object : ResultType<LiveResult<UploadImage>>() {}
        ).apply {
            // extParams travels as an ordinary field next to the file part in the same request.
            addParam("extParams", extParams)
            // The part name is "files" and the MIME type is fixed to image/jpeg whatever the file
            // actually contains.
            addFile("files", "image/jpeg", files)
        }.execute()
    }

    //获取主播信息
    override fun getAnchorInfo()
            : Observable<LiveResult<ZTAnchorInfo>> {
        // Takes no parameters, so the anchor is not chosen by any value sent from this method.
        return GetRequest(
            "https://live-api.example/v1/live/anchorInfo",
            object : ResultType<LiveResult<ZTAnchorInfo>>() {}
        ).execute()
    }

    //获取直播状态
    override fun getLiveStatus(liveTrackId: Long?)
            : Observable<LiveResult<LiveStatus>> {
        return GetRequest(
            "https://live-api.example/v1/live/status",
            object : ResultType<LiveResult<LiveStatus>>() {}
        ).apply {
            // The null check has to come first because liveTrackId is a Long?; for example, null,
            // 0 and -5 all omit the parameter, while 42 sends it.
            if (liveTrackId != null && liveTrackId > 0) {
                addParam("liveTrackId", liveTrackId)
            }
        }.execute()
    }

    //获取观看人数
    override fun getWatchNumber(liveStudioId: Long)
            : Observable<LiveResult<WatchNumberData>> {
        return GetRequest(
            "https://live-api.example/v1/studio/statistics",
            object : ResultType<LiveResult<WatchNumberData>>() {}
        ).apply {
            addParam("liveStudioId", liveStudioId)
            // The items value picks which statistic the shared statistics endpoint returns;
            // getLiveDuration uses the same endpoint and WatchNumberData type with a different
            // items value.
            addParam("items", "popularity")
        }.execute()
    }

    //获取直播时长
    override fun getLiveDuration(liveStudioId: Long, trackId: Long)
            : Observable<LiveResult<WatchNumberData>> {
        return GetRequest(
            "https://live-api.example/v1/studio/statistics",
            object : ResultType<LiveResult<WatchNumberData>>() {}
        ).apply {
            addParam("liveStudioId", trackId)
            // Requests monthLiveDuration from the statistics endpoint, so the duration arrives
            // wrapped in WatchNumberData rather than a dedicated type.
            addParam("items", "monthLiveDuration")
        }.execute()
    }


    //获取连麦列表
    override fun fetchLiveLinkList(vendorId: Int): Observable<LiveResult<List<LiveLinkInfo>>> {
        return GetRequest(
            "https://live-api.example/v2/live/liveLink/list",
            object : ResultType<LiveResult<List<LiveLinkInfo>>>() {}
        ).apply {
            // vendorId is the only filter sent for the link list and is added without a range
            // check.
            addParam("vendorId", vendorId)
        }.execute()
    }

}
