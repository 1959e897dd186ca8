package com.velreren.data.source.room;

import com.velreren.live.push.ui.net.LiveResult;
import com.velreren.live.push.ui.net.ResultType;
import com.velreren.live.push.ui.net.request.LiveRequest;

import io.reactivex.Observable;

/**
 * The room's requests about its viewers.
 */
public class RoomRepository {
    /** The report reason that the chat user panel sends. */
    static final int REASON_USER = 4;
    private static final RoomRepository INSTANCE = new RoomRepository();

    public static RoomRepository getInstance() {
        return INSTANCE;
    }

    /** Reports the viewer userId of the room roomId. */
    public Observable<LiveResult<Object>> reportUser(long roomId, long userId) {
        LiveRequest<LiveResult<Object>> request = new LiveRequest<>(
                "https://vkus.example/v1/house/report/send", new ResultType<LiveResult<Object>>() { });
        request.addParam("houseId", roomId);
        request.addParam("defendantId", userId);
        request.addParam("reason", REASON_USER);
        return request.execute();
    }
}
