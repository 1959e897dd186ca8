package com.velreren.data.source;

import com.velreren.live.push.ui.net.APIConstants;
import com.velreren.live.push.ui.net.LiveResult;
import com.velreren.live.push.ui.net.ResultType;
import com.velreren.live.push.ui.net.request.LiveRequest;

import io.reactivex.Observable;

/**
 * The game API's calls of the rainbow (mall) live: the goods package chosen for a live, and the
 * end of the countdown that the mall page started. Each call goes out when subscribed and answers
 * on the main thread.
 */
public class RemoteDataSource {
    private static final String BASE = APIConstants.APIUrl.API_HOST_GAME + "v1/rainbow/";

    public Observable<LiveResult<Object>> submitPackage(String packageId, String episodeId) {
        LiveRequest<LiveResult<Object>> request = new LiveRequest<>(BASE + "package/submit",
                new ResultType<LiveResult<Object>>() { });
        request.addParam("packageId", packageId);
        request.addParam("episodeId", episodeId);
        return request.execute();
    }

    public Observable<LiveResult<Object>> finishCountdown(String episodeId) {
        LiveRequest<LiveResult<Object>> request = new LiveRequest<>(BASE + "countdown/finish",
                new ResultType<LiveResult<Object>>() { });
        request.addParam("episodeId", episodeId);
        return request.execute();
    }
}
