/*
 * keyword and page describe the search the view currently shows. running marks a request in
 * flight, and loadMore checks it to skip. detach disposes that request and clears view, and both
 * callbacks check view before touching it.
 */
package com.velreren.game.live.mvp.theatre;

import com.velreren.live.push.ui.net.LiveResult;
import com.velreren.live.push.ui.theatre.data.TheatreSearchData;
import com.velreren.live.push.ui.theatre.model.TheatreModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Runs a theatre search page by page: doSearch asks for page 1, each loadMore for the next page
 * of the same keyword (an empty page tells the view there is no more). One request runs at a time; a new search drops the one before.
 */
public class SearchResultPresenterImpl implements SearchResultPresenter {
    private SearchResultView view;
    private final TheatreModel model;
    /**
     * Null until doSearch runs; while it is null, loadMore does nothing.
     */
    private String keyword;
    /**
     * The last page shown. It is updated only when an answer arrives, never when a request starts.
     */
    private int page;
    private Disposable running;

    public SearchResultPresenterImpl(SearchResultView view, TheatreModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void doSearch(String keyword) {
        this.keyword = keyword;
        load(1);
    }

    @Override
    public void loadMore() {
        // No search yet, or a request in flight (including a first page), means no extra load, so
        // repeated scroll triggers are dropped.
        if (keyword == null || running != null) {
            return;
        }
        load(page + 1);
    }

    private void load(final int page) {
        if (running != null) {
            running.dispose();
        }
        // Page 1 is a refresh; only a refresh toggles the loading indicator and shows the failed
        // state.
        final boolean refresh = page == 1;
        // Captured so the callback reports the results with the keyword they were asked for.
        final String keyword = this.keyword;
        if (refresh) {
            view.setLoading(true);
        }
        running = model.search(keyword, page).subscribe(new Consumer<LiveResult<List<TheatreSearchData>>>() {
            @Override
            public void accept(LiveResult<List<TheatreSearchData>> result) {
                // Cleared first, even when the view is gone, so a later loadMore is not blocked.
                running = null;
                if (view == null) {
                    return;
                }
                if (refresh) {
                    view.setLoading(false);
                }
                if (!TheatreModel.SUCCESS.equals(result.getCode())) {
                    if (refresh) {
                        view.showLoadFailed();
                    }
                    view.showToast(result.getMessage());
                    return;
                }
                List<TheatreSearchData> results = result.getData();
                // An empty or null follow-up page leaves page unchanged. For example, with page 3
                // shown, an empty page 4 keeps page at 3, so the next loadMore asks for page 4
                // again.
                if (refresh || (results != null && !results.isEmpty())) {
                    SearchResultPresenterImpl.this.page = page;
                }
                view.onResultLoaded(results, keyword, refresh);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                running = null;
                if (view == null) {
                    return;
                }
                if (refresh) {
                    view.setLoading(false);
                    view.showLoadFailed();
                }
                view.showToast(throwable.getMessage());
            }
        });
    }

    @Override
    public void detach() {
        if (running != null) {
            running.dispose();
            running = null;
        }
        view = null;
    }
}
