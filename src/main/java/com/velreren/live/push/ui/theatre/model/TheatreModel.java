package com.velreren.live.push.ui.theatre.model;

import com.velreren.live.push.ui.net.LiveResult;
import com.velreren.live.push.ui.net.ResultType;
import com.velreren.live.push.ui.net.request.GetRequest;
import com.velreren.live.push.ui.theatre.data.TheatreAlbumData;
import com.velreren.live.push.ui.theatre.data.TheatrePlayList;
import com.velreren.live.push.ui.theatre.data.TheatreSearchData;

import io.reactivex.Observable;

import java.util.List;

/**
 * The live API's theatre part: the search for films and series, the pages of an album's
 * episodes and the anchor's saved playlist. Each call goes out when subscribed and answers on the main thread.
 */
public class TheatreModel {
    /** The code of a successful answer. */
    public static final String SUCCESS = "A00000";
    /** Results in one page of a search. */
    public static final int SEARCH_PAGE_SIZE = 20;
    private static final String BASE = "https://live-api.example/";

    /** A page of the search for keyword; pages count from 1. */
    public Observable<LiveResult<List<TheatreSearchData>>> search(String keyword, int page) {
        GetRequest<LiveResult<List<TheatreSearchData>>> request = new GetRequest<>(BASE + "v1/theatre/search",
                new ResultType<LiveResult<List<TheatreSearchData>>>() { });
        request.addParam("keyword", keyword);
        request.addParam("page", page);
        request.addParam("pageSize", SEARCH_PAGE_SIZE);
        return request.execute();
    }

    /** A page of the episodes of album qpId; pages count from 0. */
    public Observable<LiveResult<TheatreAlbumData>> getAlbum(long qpId, int page) {
        GetRequest<LiveResult<TheatreAlbumData>> request = new GetRequest<>(BASE + "v1/theatre/album",
                new ResultType<LiveResult<TheatreAlbumData>>() { });
        request.addParam("qpId", qpId);
        request.addParam("page", page);
        return request.execute();
    }

    /** The anchor's playlist as the server keeps it. */
    public Observable<LiveResult<TheatrePlayList>> getPlaylist() {
        return new GetRequest<>(BASE + "v1/theatre/playlist",
                new ResultType<LiveResult<TheatrePlayList>>() { }).execute();
    }
}
