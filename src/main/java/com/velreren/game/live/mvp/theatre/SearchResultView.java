package com.velreren.game.live.mvp.theatre;

import com.velreren.game.live.base.ToastCapable;
import com.velreren.live.push.ui.theatre.data.TheatreSearchData;

import java.util.List;

/** The results of a theatre search, a page at a time. */
public interface SearchResultView extends ToastCapable {
    /** refresh is true for the first page of a search, false for a page that follows. */
    void onResultLoaded(List<TheatreSearchData> results, String keyword, boolean refresh);

    void showLoadFailed();

    void setLoading(boolean loading);
}
