/*
 * Builds DrawService calls as GET requests through the app's ApiRequest layer. Each request gets
 * its query parameters added before execute() hands back the Observable. The empty {} after each
 * ResultType makes an anonymous subclass, which keeps the full generic type LiveResult<T>
 * available at runtime so the response can be parsed into it.
 */
package com.velreren.game.live.watchtogether.redpacket;

import com.velreren.live.push.ui.net.LiveResult;
import com.velreren.live.push.ui.net.ResultType;
import com.velreren.live.push.ui.net.request.ApiRequest;
import com.velreren.live.push.ui.net.request.GetRequest;

import io.reactivex.Observable;

public class DrawServiceImpl implements DrawService {
    @Override
    public Observable<LiveResult<Void>> draw(long timedId, long bizType, int drawType, String keyWord, String shareContentId, Boolean isMerchant) {
        return null;
    }

    @Override
    public Observable<LiveResult<PrizeWinner>> drawList(long timedId, long drawId) {

        ApiRequest<LiveResult<PrizeWinner>> apiRequest = new GetRequest<LiveResult<PrizeWinner>>("https://api.example/play/v1/draw/list", new ResultType<LiveResult<PrizeWinner>>() {
        });
        // Only the session id and the draw id are sent as query parameters.
        apiRequest.addParam("timedId", timedId);
        apiRequest.addParam("drawId", drawId);
        // The Observable from execute() is returned unchanged, so callers subscribe to it and
        // handle its results and errors.
        return apiRequest.execute();

    }

    @Override
    public Observable<LiveResult<DrawConfig>> fetchConfig(int bizType, long bizId) {

        ApiRequest<LiveResult<DrawConfig>> apiRequest = new GetRequest<LiveResult<DrawConfig>>("https://api.example/play/v1/draw/config", new ResultType<LiveResult<DrawConfig>>() {
        });
        apiRequest.addParam("bizId", bizId);
        apiRequest.addParam("bizType", bizType);
        return apiRequest.execute();

    }

    @Override
    public Observable<LiveResult<DrawResult>> fetchDrawResult(int bizType, long bizId) {
        ApiRequest<LiveResult<DrawResult>> apiRequest = new GetRequest<LiveResult<DrawResult>>("https://api.example/play/v1/draw/result", new ResultType<LiveResult<DrawResult>>() {
        });
        // Sends the same parameters as fetchConfig; only the endpoint path differs, which is what
        // tells config and result requests apart.
        apiRequest.addParam("bizId", bizId);
        apiRequest.addParam("bizType", bizType);
        return apiRequest.execute();


    }

    @Override
    public Observable<LiveResult<Void>> timedRegister(long timedId, long bizId, String keyWord, String shareContentId) {
        return null;
    }
}
