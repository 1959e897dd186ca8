/*
 * Declares the watch-together live network calls. Each call returns an RxJava Observable of a
 * LiveResult wrapper, and WatchTogetherLiveDataSource implements them over HTTP.
 */
package com.velreren.game.live.watchtogether.source;

import com.velreren.game.live.watchtogether.achievement.AchievementData;
import com.velreren.game.live.watchtogether.star.HostMsgData;
import com.velreren.live.push.ui.net.LiveResult;

import io.reactivex.Observable;

import java.util.List;

public interface IWatchTogetherLiveDataSource {
    Observable<LiveResult<List<LiveVoiceInfo>>> uploadVoice(String voicePath);

    Observable<LiveResult<HostMsgData>> fetchHostMsgList(long chatId, long liveTrackId, int bizType, int page);

    Observable<LiveResult<String>> uploadPhoto(String filePath);

    Observable<LiveResult<AccessToken>> getAccessToken();

    /**
     * Takes the access token as a plain string along with the file's MD5, which the implementation
     * sends as form fields.
     */
    Observable<LiveResult<SecuploadResult>> uploadZipFile(String filePath, String accessToken, String fileMD5);

    Observable<LiveResult<Void>> recordFileAddress(long liveTrackId, String address);

    Observable<LiveResult<AchievementData>> getBroadcastInitialData(long liveTrackId);

    /**
     * volume and vodVolume are boxed, so null can mean leave that value out of the request.
     */
    Observable<LiveResult<Void>> setLiveLinkVolume(long liveTrackId, Integer volume, boolean muted, Integer vodVolume);
}
