package com.velreren.data.source.bet;

import com.velreren.data.model.BetModelImpl;
import com.velreren.data.result.bet.BetListData;
import com.velreren.data.result.bet.BetPermissionData;
import com.velreren.data.result.live.StopLiveData;
import com.velreren.live.push.ui.net.APIConstants;
import com.velreren.live.push.ui.net.LiveResult;
import com.velreren.live.push.ui.net.ResultType;
import com.velreren.live.push.ui.net.request.GetRequest;
import com.velreren.live.push.ui.net.request.LiveRequest;

import io.reactivex.Observable;

/**
 * The game API's side of a live room with bets: whether the anchor may run bets in the room's
 * chat, the room's bet topics, and the end of the room's live with its figures.
 */
public class BetDataSource {
    private final BetModelImpl betModel = new BetModelImpl();

    public Observable<LiveResult<BetPermissionData>> getBetPermission(long chatId) {
        GetRequest<LiveResult<BetPermissionData>> request = new GetRequest<>(
                APIConstants.APIUrl.API_HOST_GAME + "v1/bet/permission",
                new ResultType<LiveResult<BetPermissionData>>() { });
        request.addParam("chatId", chatId);
        return request.execute();
    }

    public Observable<LiveResult<BetListData>> getBetList(long chatId) {
        return betModel.getBetList(chatId);
    }

    public Observable<LiveResult<StopLiveData>> finishLive(long chatId) {
        LiveRequest<LiveResult<StopLiveData>> request = new LiveRequest<>(
                APIConstants.APIUrl.API_HOST_GAME + "v1/live/stop",
                new ResultType<LiveResult<StopLiveData>>() { });
        request.addParam("chatId", chatId);
        return request.execute();
    }
}
