/*
 * Implements the watch-together network calls. Each one builds a request object for a fixed
 * endpoint URL, adds parameters and returns the Observable from execute. Reads use GetRequest,
 * other form calls use LiveRequest, and uploads use PostFileRequest with a file part named files.
 * Every endpoint but the zip upload sits under one API host, and the zip upload authenticates with
 * a token the caller passes in. sendHostStarMsg adds media and reply fields only when the content
 * type or reply text calls for them.
 */
package com.velreren.game.live.watchtogether.source;

import android.text.TextUtils;

import com.velreren.game.live.watchtogether.achievement.AchievementData;
import com.velreren.game.live.watchtogether.star.HostMsgData;
import com.velreren.live.push.ui.net.LiveResult;
import com.velreren.live.push.ui.net.ResultType;
import com.velreren.live.push.ui.net.request.ApiRequest;
import com.velreren.live.push.ui.net.request.GetRequest;
import com.velreren.live.push.ui.net.request.LiveRequest;
import com.velreren.live.push.ui.net.request.PostFileRequest;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import app.request.PassportModuleData;

public class WatchTogetherLiveDataSource implements IWatchTogetherLiveDataSource {

    /**
     * Prefix of every endpoint below except URL_SECUPLOAD, which uses its own host.
     */
    private final String API_HOST = "https://api.example/";

    private final String URL_UPLOAD_VOICE = API_HOST + "v1/upload/voice";
    private final String HOST_MSG_LIST = API_HOST + "v1/hostMsg/list";
    private final String URL_UPLOAD_PHOTO = API_HOST +"v1/upload/cmsImage";

    private final String URL_CHAT_HOST_STAR_SEND = API_HOST + "v1/hostMsg/send";

    private final String URL_ACCESS_TOKEN= API_HOST+"v2/live/liveLink/openapi/accessToken";
    private final String URL_UPLOAD= API_HOST + "v2/live/liveLink/openapi/upload";
    private final String URL_SECUPLOAD = "https://upload.example/common_upload";

    private final String URL_BROADCAST_INITIAL = API_HOST + "v1/live/broadcast/initial";
    private final String URL_SET_VOLUME = API_HOST + "v2/live/liveLink/setVolume";

    @Override
    public Observable<LiveResult<HostMsgData>> fetchHostMsgList(long chatId, long liveTrackId, int bizType, int page){
        // The empty anonymous ResultType subclass keeps the full generic type, here
        // LiveResult<HostMsgData>, in the class signature so the response can be mapped to it.
        ApiRequest<LiveResult<HostMsgData>> request = new GetRequest<>(HOST_MSG_LIST, new ResultType<LiveResult<HostMsgData>>() {
        });
        request.addParam("chatId", chatId);
        request.addParam("liveTrackId", liveTrackId);
        request.addParam("bizType", bizType);
        request.addParam("page", page);
        return request.execute();
    }

    @Override
    public Observable<LiveResult<AccessToken>> getAccessToken() {
        // Sends no parameters of its own.
        ApiRequest<LiveResult<AccessToken>> request = new GetRequest<>(URL_ACCESS_TOKEN, new ResultType<LiveResult<AccessToken>>() {
        });
        return request.execute();
    }

    @Override
    public Observable<LiveResult<AchievementData>> getBroadcastInitialData(long liveTrackId) {
        ApiRequest<LiveResult<AchievementData>> request = new GetRequest<>(URL_BROADCAST_INITIAL, new ResultType<LiveResult<AchievementData>>() {
        });
        request.addParam("liveTrackId",liveTrackId);
        return request.execute();
    }

    @Override
    public Observable<LiveResult<Void>> recordFileAddress(long liveTrackId, String address) {
        // Posts to the upload endpoint but sends only the track id and an address under the name
        // url, recording where a file was already uploaded.
        ApiRequest<LiveResult<Void>> request = new LiveRequest<>(URL_UPLOAD, new ResultType<LiveResult<Void>>() {
        });
        request.addParam("liveTrackId",liveTrackId);
        request.addParam("url",address);
        return request.execute();
    }

    /**
     * 发送主持人消息
     * @param bid 作为 chatId 提交
     * @param contentType 图片和gif时附带预览与资源，语音时附带资源与时长
     * @param time 图片预览
     * @param previewRes 预览图资源，同时作为原图资源提交
     * @param resource 图片/语音资源
     * @param replyText 非空时附带回复信息
     * @param duration 语音时长
     */
    public Observable<LiveResult<Void>> sendHostStarMsg(long bid, long liveTrackId, String text, int contentType, String hostExtId,
                                                        String time, String previewRes,
                                          String resource, long replyUid, String replyName, String replyText, long duration) {
        ApiRequest<LiveResult<Void>> request = new LiveRequest<>(URL_CHAT_HOST_STAR_SEND, new ResultType<LiveResult<Void>>() {
        });
        // The passport uid is sent under the parameter name authCookie.
        request.addParam("authCookie", PassportModuleData.getPassportUid());
        request.addParam("liveTrackId", liveTrackId);
        request.addParam("chatId", bid);
        request.addParam("text", text);
        // Every message sent here uses bizType 2 and isTop 0.
        request.addParam("bizType", 2);
        request.addParam("contentType", contentType);
        request.addParam("hostExtId", hostExtId);
        request.addParam("isTop", 0);
        // For contentType 2 or 3 it sends time as preview, previewRes as both previewRes and
        // originalRes, plus resource. For 4 it sends resource and duration. For 1, 5 or 6 none of
        // these go out, and duration is ignored.
        if (MsgContentType.TYPE_PIC == contentType || MsgContentType.TYPE_GIF == contentType) {
            request.addParam("preview", time);
            request.addParam("previewRes", previewRes);
            request.addParam("originalRes", previewRes);
            request.addParam("resource", resource);
        } else if (MsgContentType.TYPE_AUDIO == contentType) {
            request.addParam("resource", resource);
            request.addParam("duration", duration);
        }
        // replyUid and replyName are sent only alongside a non-empty replyText and are dropped
        // otherwise.
        if (!TextUtils.isEmpty(replyText)) {
            request.addParam("replyUid", replyUid);
            request.addParam("replyName", replyName);
            request.addParam("replyText", replyText);
        }
        return request.execute();
    }

    @Override
    public Observable<LiveResult<Void>> setLiveLinkVolume(long liveTrackId, Integer volume, boolean muted, Integer vodVolume) {
        ApiRequest<LiveResult<Void>> request = new LiveRequest<>(URL_SET_VOLUME, new ResultType<LiveResult<Void>>() {
        });
        request.addParam("liveTrackId",liveTrackId);
        // A null volume or vodVolume is left out, while muted is always sent.
        if(volume != null) request.addParam("volume",volume);
        if(vodVolume != null) request.addParam("vodVolume",vodVolume);
        request.addParam("muted",muted);
        return request.execute();
    }

    @Override
    public Observable<LiveResult<String>> uploadPhoto(String filePath) {
        PostFileRequest<LiveResult<String>> request = new PostFileRequest<>(URL_UPLOAD_PHOTO, new ResultType<LiveResult<String>>(){

        });
        // With an empty path the request still executes, just without a file part.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            request.addFile( "files", "image/*", file);
        }
        return request.execute();
    }

    @Override
    public Observable<LiveResult<List<LiveVoiceInfo>>> uploadVoice(String voicePath) {
        PostFileRequest<LiveResult<List<LiveVoiceInfo>>> request = new PostFileRequest<>(URL_UPLOAD_VOICE, new ResultType<LiveResult<List<LiveVoiceInfo>>>(){
        });
        if (!TextUtils.isEmpty(voicePath)) {
            File file = new File(voicePath);
            // Declares audio/aac whatever the file actually holds.
            request.addFile("files", "audio/aac", file);
        }
        return request.execute();
    }

    @Override
    public Observable<LiveResult<SecuploadResult>> uploadZipFile(String filePath, String accessToken, String fileMd5){
        PostFileRequest<LiveResult<SecuploadResult>> request = new PostFileRequest<>(URL_SECUPLOAD, new ResultType<LiveResult<SecuploadResult>>(){
        });
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            request.addFile("files", "application/zip", file);
        }
        // The token and MD5 go out as given, while business_type and share_type are fixed.
        request.addParam("access_token", accessToken);
        request.addParam("file_md5", fileMd5);
        request.addParam("business_type", "all");
        request.addParam("share_type", "external");
        return request.execute();
    }
}
