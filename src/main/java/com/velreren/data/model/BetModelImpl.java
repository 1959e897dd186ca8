package com.velreren.data.model;

import com.velreren.data.result.bet.BetListData;
import com.velreren.live.push.ui.net.APIConstants;
import com.velreren.live.push.ui.net.LiveResult;
import com.velreren.live.push.ui.net.ResultType;
import com.velreren.live.push.ui.net.request.GetRequest;
import com.velreren.live.push.ui.net.request.LiveRequest;

import io.reactivex.Observable;

/**
 * The game API's bets (guessing topics) of a live room's chat: the list of its topics and closing
 * one of them. Each call goes out when subscribed and answers on the main thread.
 */
public class BetModelImpl {
    /** The code of a successful answer. */
    public static final String SUCCESS = APIConstants.StatusCode.OK;
    private static final String BASE = APIConstants.APIUrl.API_HOST_GAME + "v1/bet/topic/";

    public Observable<LiveResult<BetListData>> getBetList(long chatId) {
        GetRequest<LiveResult<BetListData>> request = new GetRequest<>(BASE + "list",
                new ResultType<LiveResult<BetListData>>() { });
        request.addParam("chatId", chatId);
        return request.execute();
    }

    /** Closes the topic to new bets; its result is settled later. */
    public Observable<LiveResult<Object>> closeBet(long chatId, int topicId) {
        LiveRequest<LiveResult<Object>> request = new LiveRequest<>(BASE + "close",
                new ResultType<LiveResult<Object>>() { });
        request.addParam("chatId", chatId);
        request.addParam("topicId", topicId);
        return request.execute();
    }
}
